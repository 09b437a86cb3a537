/*
 * Binds a list of followed people to rows showing an avatar, a name and a major, and reports taps
 * to an optional listener. The action view in each row calls cancleFoucs, and the rest of the row
 * calls headClick, each with that row's personalPageInfo. With no listener set, taps do nothing.
 * Whether the action view appears is decided once, by the isAdmin flag given to the constructor.
 */
package net.drarorel.okms_hz.mine.personalpage.foucs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.mine.personalpage.model.personalPageInfo;
import net.drarorel.okms_hz.utils.GlideUtil;

/**
 * 我的关注的数据Adapter
 */
public class PersonalFouceListAdapter extends RecyclerView.Adapter<PersonalFouceListAdapter.PersonalFouceViewHolder> {

    /**
     * May be null. getItemCount then reports 0, so no row is bound.
     */
    private List<personalPageInfo> mList;
    private Context mContext;
    private onFoucsListener listener;
    /**
     * Fixed for the adapter's whole life, so hiding the action view never needs undoing on a
     * recycled row.
     */
    private boolean isAdmin;

    public PersonalFouceListAdapter(Context context, List<personalPageInfo> list, boolean isAdmin){
        this.mContext = context;
        this.mList = list;
        this.isAdmin = isAdmin;
    }

    /**
     * Replaces the list reference and redraws every row. The list is not copied, so later changes
     * by the caller show after the next notify.
     */
    public void setmList(List<personalPageInfo> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setListener(onFoucsListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public PersonalFouceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_personal_foucs, viewGroup, false);

        return new PersonalFouceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonalFouceViewHolder personalFouceViewHolder, int i) {
        final personalPageInfo pageInfo = mList.get(i);
        GlideUtil.loadRoundImgWithError(mContext, pageInfo.getLogo(), personalFouceViewHolder.headImg,R.drawable.home_mine, 50);
        // Empty or null values become "" so a recycled row does not show a previous person's text.
        if (!TextUtils.isEmpty(pageInfo.getRealName()))
            personalFouceViewHolder.name.setText(pageInfo.getRealName());
        else
            personalFouceViewHolder.name.setText("");
        if (!TextUtils.isEmpty(pageInfo.getExMajor()))
            personalFouceViewHolder.creator.setText(pageInfo.getExMajor());
        else
            personalFouceViewHolder.creator.setText("");
        personalFouceViewHolder.publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.cancleFoucs(pageInfo);
            }
        });
        // GONE removes the action view from the row so it takes no space.
        if (!isAdmin)
            personalFouceViewHolder.publish.setVisibility(View.GONE);
        personalFouceViewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.headClick(pageInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }


    class PersonalFouceViewHolder extends RecyclerView.ViewHolder{
        private ImageView headImg;
        private TextView publish;
        private TextView name;
        private TextView creator;
        private RelativeLayout rl;


        public PersonalFouceViewHolder(@NonNull View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.adapter_foucs_img);
            publish = itemView.findViewById(R.id.adapter_foucs_deal);
            name = itemView.findViewById(R.id.adapter_foucs_name);
            creator = itemView.findViewById(R.id.adapter_foucs_creator);
            rl = itemView.findViewById(R.id.adapter_foucs_Rl);
        }
    }

    /**
     * Both callbacks receive the bound item itself rather than its position.
     */
    public interface onFoucsListener{
        public void cancleFoucs(personalPageInfo pageInfo);
        public void headClick(personalPageInfo pageInfo);
    }

}
