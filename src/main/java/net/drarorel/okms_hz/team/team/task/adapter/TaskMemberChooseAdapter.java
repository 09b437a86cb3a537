/*
 * Lists project members for choosing, each with an avatar, a name and a check toggle. setDatas
 * replaces the list and redraws, setDataList replaces it without redrawing, and addDatas appends
 * and redraws. Tapping the check icon reports the member and position to the listener. The adapter
 * only draws each bean's isCheck state and never changes it, so the listener must update the bean
 * and refresh the list for the icon to change.
 */
package net.drarorel.okms_hz.team.team.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.task.bean.ProjectMemberBean;
import net.drarorel.okms_hz.utils.GlideUtil;

/**
 * @describe 添加任务新的选择成员数据显示
 */
public class TaskMemberChooseAdapter extends RecyclerView.Adapter<TaskMemberChooseAdapter.GroupHolder> {
    private Context mContext;
    /**
     * Starts empty so addDatas works before any replacement, but both setters store the caller's
     * list by reference, or null.
     */
    private List<ProjectMemberBean> dataList;
    OnItemClickListener onItemClickListener;

    public TaskMemberChooseAdapter(Context context) {
        this.mContext = context;
        dataList = new ArrayList<>();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_add_choose_member, parent, false);
        GroupHolder holder = new GroupHolder(mContext, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        holder.setData(position);
    }

    /**
     * Unlike setDatas, this does not notify the RecyclerView, so the caller must trigger a refresh
     * before the new rows appear.
     */
    public void setDataList(List<ProjectMemberBean> datas) {
        this.dataList = datas;
    }

    public List<ProjectMemberBean> getDataList() {
        return dataList;
    }
    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    public void setDatas(List<ProjectMemberBean> datas) {
        this.dataList = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends into whichever list is currently held and redraws everything; a null argument is
     * ignored.
     */
    public void addDatas(List<ProjectMemberBean> datas) {
        if (datas != null) {
            dataList.addAll(datas);
            notifyDataSetChanged();
        }
    }
    class GroupHolder extends RecyclerView.ViewHolder {
        private View mitemView;
        private Context mContext;
        private ImageView imgHead,  ivCheck;
        private TextView lblName;

        public GroupHolder(Context context, View mitemView) {
            super(mitemView);
            this.mitemView = mitemView;
            this.mContext = context;
            imgHead = (ImageView) mitemView.findViewById(R.id.iv_img);
            lblName = (TextView) mitemView.findViewById(R.id.tv_name);
            ivCheck = (ImageView) mitemView.findViewById(R.id.iv_check);

        }

        public void setData(int position) {
            ProjectMemberBean projectMember = dataList.get(position);
            String name = projectMember.getRealName();
            String logoUrl = projectMember.getLogo();

            lblName.setText(name);

            // A null or empty logo skips the image load and shows the default avatar.
            if (!TextUtils.isEmpty(logoUrl)) {
                GlideUtil.loadRoundImgWithError(mContext, logoUrl, imgHead, R.drawable.home_mine);
            } else {
                imgHead.setImageResource(R.drawable.home_mine);
            }

            // Only the check icon is clickable, not the whole row; the bean and position are
            // captured at bind time.
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null != onItemClickListener){
                        onItemClickListener.onItemChooseClick(projectMember,position);
                    }
                }
            });
            // The icon follows isCheck on every bind, so a recycled row never keeps the previous
            // member's state.
            if (projectMember.isCheck()) {
                ivCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.team_project_detail_check));
            } else {
                ivCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.team_project_detail_uncheck));
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemChooseClick(ProjectMemberBean projectMemberBean, int postion);
    }
}
