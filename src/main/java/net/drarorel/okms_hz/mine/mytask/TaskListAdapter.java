/*
 * Feeds an expandable list from a list of teams: each group row shows a team name, and each child
 * row shows one task's name and a status chip. setData swaps the whole list and calls
 * notifyDataSetChanged, and every later call indexes into that list. The count methods return 0
 * for a null list, team or datalist, while getGroup, getChild and the view methods assume
 * positions are in range. Clicks on a task's body or its more icon go to the single
 * OnItemClickListener, which is read at click time, so it can be set after rows are drawn.
 */
package net.drarorel.okms_hz.mine.mytask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;

/**
 * Tasks grouped by team: the groups are MyTaskListBean (team name) and the children their tasks,
 * drawn like the rows of MyTaskAdapter.
 */
public class TaskListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MyTaskListBean> data;

    public TaskListAdapter(Context context) {
        this.context = context;
        // The inflater is fetched from the system service once and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<MyTaskListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Any missing level gives 0 children instead of an exception, so a team without tasks
        // shows as an empty group.
        if (data == null || data.get(i) == null || data.get(i).getDatalist() == null) {
            return 0;
        }
        return data.get(i).getDatalist().size();
    }

    @Override
    public Object getGroup(int i) {
        return data.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return data.get(i).getDatalist().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // The group id is the hash of the team id, falling back to the position when the id is
        // null. Different ids can hash alike, and hasStableIds returns false, so these ids are not
        // promised to hold across setData.
        return data.get(i).getId() == null ? i : data.get(i).getId().hashCode();
    }

    @Override
    public long getChildId(int i, int i1) {
        // The child id is just the position within its group, so the same ids repeat in every
        // group.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myprojetc_list_item_parent, viewGroup, false);
        }
        ImageView ivStatus = convertView.findViewById(R.id.iv_icon);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        View line = convertView.findViewById(R.id.line);
        // Here b is isExpanded: an open group gets the blue arrow and blue name, a closed one the
        // gray arrow and dark name.
        ivStatus.setImageResource(b ? R.drawable.icon_arrow_blue : R.drawable.icon_arrow_gray);
        tvName.setTextColor(context.getResources().getColor(b ? R.color.color_5f86f1 : R.color.d333333));
        tvName.setText(data.get(i).getName());
        // The divider is hidden on the first group only.
        line.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int position, boolean b, View convertView, ViewGroup viewGroup) {
        // A reused view keeps its old text, colours and listeners, so every field and both click
        // listeners below are set again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_team_my_task, viewGroup, false);
        }
        // final, so the click listeners capture the task bound in this call.
        final MyTaskBean bean = data.get(groupPosition).getDatalist().get(position);
        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        View tvStatus = convertView.findViewById(R.id.tv_status);
        TextView tvProjet = convertView.findViewById(R.id.tv_projet);
        tvTitle.setText(bean.getName());
        // Cleared on each bind, so a reused view never shows text left from an earlier row.
        tvProjet.setText("");
        // Same colours as the flat list: 0 blue, 1 red, anything else gray with a light title.
        if (bean.getStatus() == 0) {
            tvStatus.setBackground(context.getResources().getDrawable(R.drawable.product_project_task_item_type_lab_blue_bg));
            tvTitle.setTextColor(context.getResources().getColor(R.color.color_000000));
        } else if (bean.getStatus() == 1) {
            tvStatus.setBackground(context.getResources().getDrawable(R.drawable.product_project_task_item_type_lab_red_bg));
            tvTitle.setTextColor(context.getResources().getColor(R.color.color_000000));
        } else {
            tvStatus.setBackground(context.getResources().getDrawable(R.drawable.product_project_task_item_type_lab_gray_bg));
            tvTitle.setTextColor(context.getResources().getColor(R.color.color_cccccc));
        }
        // setOnClickListener replaces the previous listener rather than adding one, so a reused
        // view reports only its current task.
        convertView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean);
                }
            }
        });
        convertView.findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemMoreClick(bean);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning true lets the expandable list deliver clicks on child rows.
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(MyTaskBean myTaskBean);

        void onItemMoreClick(MyTaskBean myTaskBean);
    }

    /**
     * Null until setOnItemClickListener is called, and row taps do nothing while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
