/*
 * Shows a task's project members in a RecyclerView, where the view type returned for each position
 * is the layout resource to inflate. In mode 0, which is the default, at most TASK_MEMBER_SIZE
 * members are shown, and one extra "more" cell follows them when the list is longer. Tapping that
 * cell opens TaskDetailMemberMoreActivity with the whole list. Mode 2 shows every member in the
 * small layout, and any other mode shows every member in the big layout.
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

import java.net.URLDecoder;
import java.util.ArrayList;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.task.TaskDetailMemberMoreActivity;
import net.drarorel.okms_hz.team.team.task.bean.ProjectMemberBean;
import net.drarorel.okms_hz.utils.GlideUtil;

public class TaskDetailMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<ProjectMemberBean> dataList;
    /**
     * Cap on member cells in mode 0. For example, 30 members give 27 cells: positions 0 to 25 are
     * members and position 26 is the "more" cell.
     */
    public static final int TASK_MEMBER_SIZE = 26;
    /**
     * Fixed once the adapter is built and read by both getItemViewType and getItemCount, so the
     * two always agree on the layout.
     */
    private int TYPE = 0;//0 显示更多按钮


    public TaskDetailMemberAdapter(Context context) {
        this.mContext = context;
        dataList = new ArrayList<>();
    }

    /**
     * Any type other than 0 or 2 selects the big layout for every row.
     */
    public TaskDetailMemberAdapter(Context context, int type) {
        this.mContext = context;
        dataList = new ArrayList<>();
        this.TYPE = type;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller show up on the
     * next rebind.
     */
    public ArrayList<ProjectMemberBean> getDataList() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View groupItem;
        // viewType is a layout id from getItemViewType, and any id other than the two member
        // layouts falls through to the "more" cell.
        if (viewType == R.layout.layout_item_task_member_big) {
            // Inflated with no parent, so the root layout params in the item XML are not applied.
            groupItem = LayoutInflater.from(mContext).inflate(R.layout.layout_item_task_member_big, null, false);
            return new GroupHolder(mContext, groupItem);
        } else if (viewType == R.layout.layout_item_task_member) {
            groupItem = LayoutInflater.from(mContext).inflate(R.layout.layout_item_task_member, null, false);
            return new GroupHolder(mContext, groupItem);
        } else {
            groupItem = LayoutInflater.from(mContext).inflate(R.layout.layout_item_task_member_more, null, false);
            return new MoreHolder(mContext, groupItem);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the "more" cell is bound to something other than a member. Its listener passes the
        // full dataList, including members beyond the cap.
        if (holder instanceof GroupHolder) {
            ((GroupHolder) holder).setData(dataList.get(position));
        } else {
            ((MoreHolder) holder).mitemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaskDetailMemberMoreActivity.startActivity(mContext, dataList);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (TYPE == 0) {
            if (position < TASK_MEMBER_SIZE) {
                return R.layout.layout_item_task_member;
            } else {
                return R.layout.layout_item_task_member_more;
            }
        } else if (TYPE == 2) {
            return R.layout.layout_item_task_member;
        } else {
            return R.layout.layout_item_task_member_big;
        }
    }

    @Override
    public int getItemCount() {
        if (TYPE == 0) {
            // Exactly 26 members give 26 cells and no "more" cell; 27 members give 27 cells, the
            // last of which is the "more" cell rather than the 27th member.
            return dataList == null ? 0 : (dataList.size() > TASK_MEMBER_SIZE ? TASK_MEMBER_SIZE + 1 : dataList.size());
        } else {
            return dataList == null ? 0 : dataList.size();
        }
    }

    /**
     * Stores the given list by reference. Passing null leaves the count at 0.
     */
    public void setDataList(ArrayList<ProjectMemberBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }


    class GroupHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private View mitemView, ivCrown;
        private ImageView imgHead;
        private TextView lblName;

        public GroupHolder(Context context, View itemView) {
            super(itemView);
            this.mitemView = itemView;
            this.mContext = context;
            imgHead = mitemView.findViewById(R.id.img_view);
            lblName = mitemView.findViewById(R.id.tv_name);
            ivCrown = mitemView.findViewById(R.id.iv_crown);
        }

        /**
         * Each bind resets the text, the head image and the crown, so a recycled holder keeps
         * nothing from a previous member.
         */
        public void setData(final ProjectMemberBean item) {
            String name = item.getRealName();
            String img = item.getLogo();
            lblName.setText(name);
            if (!TextUtils.isEmpty(img)) {
                // The logo is URL-decoded before loading, and home_mine is shown if the load fails
                // or the logo is empty.
                GlideUtil.loadRoundImgWithError(mContext, URLDecoder.decode(img), imgHead, R.drawable.home_mine);
            } else {
                imgHead.setImageResource(R.drawable.home_mine);
            }
            // The crown is hidden in every row this holder binds.
            ivCrown.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds only the root view, which receives the click listener set in onBindViewHolder.
     */
    class MoreHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private View mitemView;

        public MoreHolder(Context context, View itemView) {
            super(itemView);
            this.mitemView = itemView;
            this.mContext = context;
        }

    }
}
