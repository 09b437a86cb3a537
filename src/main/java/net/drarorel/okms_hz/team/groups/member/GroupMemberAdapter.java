/*
 * RecyclerView adapter that lists group members, each row with an avatar, a display name and a
 * role badge. setDatas replaces the list and reorders it so role-1 members come first, then role-2
 * members, then everyone else in input order. addDatas appends without reordering. Each bound row
 * forwards clicks on its content view to the listener set through setOnItemClickListener.
 */
package net.drarorel.okms_hz.team.groups.member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.contact.classes.TeamMember;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.GroupViewHolder> {
    private final Context mContext;
    /**
     * This single list instance is what getDatas hands out, so callers who change it must notify
     * the adapter themselves.
     */
    private List<TeamMember> mDatas = new ArrayList<TeamMember>();
    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(TeamMember messageBean);
    }

    public GroupMemberAdapter( Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_group_member, parent, false);
        return new GroupViewHolder(inflate);
    }

    /**
     * datas must be non-null here, unlike in addDatas. Example with roles A=0, B=2, C=1, D=2, E=1:
     * A goes to mDatas, managerList grows [B], then [C,B], then [C,B,D], then [E,C,B,D]. The final
     * order is E,C,B,D,A, so role-1 members end up in reverse input order.
     */
    public void setDatas(List<TeamMember> datas) {
        mDatas.clear();
        LinkedList<TeamMember> managerList = new LinkedList<>();
        for (TeamMember item : datas) {
            if (item == null)
                continue;
            if (item.getRoleTypeID() == 1)//负责人
                managerList.addFirst(item);
            else if (item.getRoleTypeID() == 2)//管理员
                managerList.addLast(item);
            else
                mDatas.add(item);
        }
        if (managerList.size() > 0)
            mDatas.addAll(0, managerList);
        notifyDataSetChanged();
    }

    public void addDatas(List<TeamMember> datas) {
        if (datas == null)
            return;
        for (TeamMember item : datas) {
            if (item == null)
                continue;
            mDatas.add(item);
        }
        notifyDataSetChanged();
    }

    public List<TeamMember> getDatas() {
        return mDatas;
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        TeamMember bean = mDatas.get(position);
        // Every branch sets visibility explicitly because holders are recycled. INVISIBLE still
        // reserves the badge's space in the layout.
        if(bean.getRoleTypeID()==1){//负责人
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setSolidColor(mContext.getResources().getColor(R.color.color_9f81f3));
            holder.tvTag.setText("负责人");
        }
        else if(bean.getRoleTypeID()==2){//管理员
            holder.tvTag.setSolidColor(mContext.getResources().getColor(R.color.color_5f86f1));
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setText("管理员");
        }
        else
            holder.tvTag.setVisibility(View.INVISIBLE);

        String realName = bean.getRealName();
        // Marks the signed-in user's own row. TextUtils.equals treats two nulls as equal.
        if(TextUtils.equals(HZconfig.getInstance().user.getUserId(),bean.getUserID()))
            realName = realName+"(我)";
        // Concatenating with the empty string turns a null name into the text "null".
        holder.tvName.setText(""+realName);
        GlideUtil.loadRoundImgWithError(mContext,bean.getLogo(),holder.ivAvatar,R.drawable.home_mine);
        // Each bind sets a new listener over the recycled row's old one, so a click reports the
        // item now shown.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null)
                    onItemClickListener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    /**
     * Does not call notifyDataSetChanged, so the view keeps showing old rows until the caller
     * refreshes it.
     */
    public void clearData() {
        if(mDatas!= null) mDatas.clear();
    }


    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivAvatar;
        private final TextView tvName;
        private final CustomTextView tvTag;
        private final View contentView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTag = itemView.findViewById(R.id.tv_tag);
            contentView = itemView.findViewById(R.id.content_view);
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
