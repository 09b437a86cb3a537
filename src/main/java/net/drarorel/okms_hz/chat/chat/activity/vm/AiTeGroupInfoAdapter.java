/*
 * Shows a list of group members in a RecyclerView, one row per entry, with a name and a round
 * avatar, and reports row taps to a registered listener by position. The adapter keeps the
 * caller's list by reference, so getItemCount and binding read whatever that list holds at the
 * time. Rows with no real name show blank text and a placeholder image instead of an avatar.
 */
package net.drarorel.okms_hz.chat.chat.activity.vm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.net.URLDecoder;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.chat.chat.bean.WorkGroupInfoBean;
import net.drarorel.okms_hz.utils.GlideUtil;

public class AiTeGroupInfoAdapter extends RecyclerView.Adapter<AiTeGroupInfoAdapter.AiTeViewHold> {

    Context mContext;
    List<WorkGroupInfoBean.MembersBean> list;
    OnItemClickListenner onItemClickListenner;

    public AiTeGroupInfoAdapter(List<WorkGroupInfoBean.MembersBean> succeedList, Context context) {
        this.list = succeedList;
        mContext = context;
    }

    @Override
    public AiTeViewHold onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_aite_group_info_layout, viewGroup, false);
        return new AiTeViewHold(view);
    }

    @Override
    public void onBindViewHolder(AiTeViewHold aiTeViewHold, final int position) {
        String logo;
        // The name decides everything below. TextUtils.isEmpty is true for both null and "", so
        // either case falls into the blank branch.
        WorkGroupInfoBean.MembersBean membersBean = list.get(position);
        logo = membersBean.getLogo();
        String realName = membersBean.getRealName();
        if (!TextUtils.isEmpty(realName)) {
            aiTeViewHold.tv_personNmae.setText(realName);
            if (position == 0) {
                // the first entry shows the member's own logo
                GlideUtil.loadRoundImg(mContext, URLDecoder.decode(logo),aiTeViewHold.iv_personPhoto);
            } else {
                // Rows other than the first look up the photo by user ID through HZconfig rather
                // than using the bean's logo. The single-argument URLDecoder.decode turns %xx
                // escapes and '+' into characters, so "a%2Fb+c" becomes "a/b c".
                String decode = URLDecoder.decode(HZconfig.getInstance().getUserPhoto(membersBean.getUserID()));
                GlideUtil.loadRoundImg(mContext, decode,aiTeViewHold.iv_personPhoto);
            }
        } else {
            aiTeViewHold.tv_personNmae.setText("");
            // Glide.clear cancels any load still pending for this recycled view. Without it, an
            // avatar started for an earlier row could land after the placeholder is set.
            Glide.clear(aiTeViewHold.iv_personPhoto);
            aiTeViewHold.iv_personPhoto.setImageResource(R.drawable.ph_image);
        }
        // A new listener is attached on every bind and captures the position passed to that bind.
        // Taps are ignored while no listener is registered.
        aiTeViewHold.ll_aiTe.setOnClickListener(view -> {
            if (onItemClickListenner!=null){
                Log.e("clickAite","00000");
                onItemClickListenner.onClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListenner(OnItemClickListenner onItemClickListenner) {
        this.onItemClickListenner = onItemClickListenner;
    }

    static class AiTeViewHold extends RecyclerView.ViewHolder {
        ImageView iv_personPhoto;
        TextView tv_personNmae;
        LinearLayout ll_aiTe;

        public AiTeViewHold(View itemView) {
            super(itemView);
            iv_personPhoto = itemView.findViewById(R.id.iv_aite_personPhoto);
            tv_personNmae = itemView.findViewById(R.id.tv_aite_personName);
            ll_aiTe = itemView.findViewById(R.id.ll_aiTe);
        }
    }

    public interface OnItemClickListenner {
        void onClick(int position);
    }
}
