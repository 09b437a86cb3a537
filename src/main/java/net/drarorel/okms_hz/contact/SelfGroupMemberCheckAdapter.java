/*
 * Fills RecyclerView rows with group join applications: name, a fixed "申请加入团队" label, remark,
 * avatar and date. Each row's look is chosen by its apply result: -1 shows refused in red, 1 shows
 * agreed in blue, and any other value shows the handle area. A click on that handle area is passed
 * to the listener's handleClick with the row position. The activity replaces the list with
 * setDatas for the first page and extends it with addDatas for later pages.
 */
package net.drarorel.okms_hz.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.contact.classes.GroupApplyBean;
import net.drarorel.okms_hz.utils.GlideUtil;

public class SelfGroupMemberCheckAdapter extends RecyclerView.Adapter<SelfGroupMemberCheckAdapter.GroupNotificationViewHolder> {

    private final Context mContext;

    /**
     * Holds the list passed to setDatas without copying it. addDatas and clearData therefore
     * change the caller's list as well.
     */
    private List<GroupApplyBean> mDatas;
    OnItemClickListener onItemClickListener;

    public SelfGroupMemberCheckAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public GroupNotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_member_check, parent, false);
        return new GroupNotificationViewHolder(view);
    }

    public void setDatas(List<GroupApplyBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * setDatas must have been called first, because appending to a null list fails. A null
     * argument is ignored.
     */
    public void addDatas(List<GroupApplyBean> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public List<GroupApplyBean> getDatas() {
        return mDatas;
    }

    @Override
    public void onBindViewHolder(GroupNotificationViewHolder holder, final int posFinal) {
        GroupApplyBean applyBean = mDatas.get(posFinal);
        holder.tvName.setText(applyBean.getUserRealName());
        holder.tvEvent.setText("申请加入团队");
        holder.tvRemark.setText(applyBean.getApplyExt());
        // The avatar URL joins the stored "loginIP" preference, the fixed avatar path and the
        // applicant's user id. If the image fails, R.drawable.home_mine is shown instead.
        String imgPath = HZconfig.getPre("loginIP", "") + "/api/api/image/avatar/" + applyBean.getUserId();
        GlideUtil.loadRoundImgWithError(mContext, imgPath, holder.ivAvatar, R.drawable.home_mine);
        // String concatenation turns a null time into the text "null".
        holder.tvTime.setText(""+ handlePostTime(applyBean.getApplyTime()));

        if(applyBean.getApplyResult()==-1){
            holder.tvRemark.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.rlHandle.setVisibility(View.GONE);
            holder.tvStatus.setText("已拒绝");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.dec2042));
        }else if(applyBean.getApplyResult()==1){
            holder.tvRemark.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.rlHandle.setVisibility(View.GONE);
            holder.tvStatus.setText("已同意");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.tv_navigation_blue));
        }else{
            holder.tvRemark.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.GONE);
            holder.rlHandle.setVisibility(View.VISIBLE);
            // The listener is set only for pending rows. Recycled rows that become agreed or
            // refused hide rlHandle, so a stale listener cannot receive clicks.
            holder.rlHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null){
                        onItemClickListener.handleClick(posFinal);
                    }
                }
            });
        }
    }

    /**
     * Keeps only the text before the first "T"; for example, "DATEThh:mm:ss" becomes "DATE". Null
     * or empty input is returned unchanged, and input that starts with "T" becomes "".
     */
    private String handlePostTime(String time) {
        if (time == null) return time;
        if (time.length()<= 0) return time;
        if (time.contains("T")) {
            String[] strings = time.split("T");
            time = strings[0];
        }
        return time;
    }

    @Override
    public int getItemCount() {
        // Before setDatas is called, a null list counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public class GroupNotificationViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivAvatar;
        private final TextView tvName;
        private final TextView tvEvent;
        private final TextView tvRemark;
        private final TextView tvStatus;
        private final TextView tvTime;
        private RelativeLayout rlHandle;

        public GroupNotificationViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvEvent = (TextView) itemView.findViewById(R.id.tv_event);
            tvRemark = (TextView) itemView.findViewById(R.id.tv_remark);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            rlHandle = (RelativeLayout) itemView.findViewById(R.id.rl_handle);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so the caller has to refresh the
     * view.
     */
    public void clearData() {
        if(mDatas !=null){
            mDatas.clear();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * handleClick is fired by the handle area of pending rows. The adapter itself never calls
     * handleItemClick.
     */
    public interface OnItemClickListener {
        public void handleItemClick(int pos);
        public void handleClick(int pos);
    }
}
