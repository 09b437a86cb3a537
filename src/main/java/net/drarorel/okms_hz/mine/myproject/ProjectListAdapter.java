/*
 * Binds a two-level list in which each group is a MyProjectBean shown by name, and its children
 * are the SearchProjectModel entries from getDatalist. setData swaps in the whole list and
 * refreshes the view, and null data or a null child list counts as zero rows. Each child row gets
 * a status label worked out from its status code and its end time. Its content area and its more
 * button pass the item to the OnItemClickListener. Group and child rows are recycled through
 * holders stored in the view tag.
 */
package net.drarorel.okms_hz.mine.myproject;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.home.search.model.SearchProjectModel;

public class ProjectListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MyProjectBean> data;
    /**
     * Parses child end times in the device's default time zone; this one instance is reused on
     * every child bind.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    public ProjectListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<MyProjectBean> data) {
        // Keeps the caller's list itself, so later edits to that list only show after another
        // setData or notifyDataSetChanged.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A null list, an empty list, a null group or a group without a child list each count as
        // zero children; an index past the end of a non-empty list still throws.
        if (data == null || data.size() <= 0 || data.get(i) == null || data.get(i).getDatalist() == null) {
            return 0;
        }
        return data.get(i).getDatalist().size();
    }

    @Override
    public Object getGroup(int i) {
        // No bounds or null checks here; the list view only asks for positions below
        // getGroupCount.
        return data.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return data.get(i).getDatalist().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // A group's ID comes from its team id, so an expanded group stays expanded where setData
        // moves it. A child's ID is its index within its group.
        return data.get(i).getId() == null ? i : data.get(i).getId().hashCode();
    }

    @Override
    public long getChildId(int i, int i1) {
        // The child's index within its group, so the same IDs repeat across groups.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {
        ParentViewHolder parentViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myprojetc_list_item_parent, viewGroup, false);
            parentViewHolder = new ParentViewHolder(convertView);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }
        MyProjectBean bean = data.get(i);
        // b is the expanded flag. An expanded group gets icon_arrow_blue and a color_5f86f1 name,
        // and a collapsed one gets icon_arrow_gray and d333333.
        parentViewHolder.ivStatus.setImageResource(b ? R.drawable.icon_arrow_blue : R.drawable.icon_arrow_gray);
        parentViewHolder.tvName.setTextColor(context.getResources().getColor(b ? R.color.color_5f86f1 : R.color.d333333));
        parentViewHolder.tvName.setText(bean.getName());
        // The first group's divider is INVISIBLE, so it still takes up space. Both branches are
        // needed because a recycled row keeps whatever visibility it had before.
        if (i == 0) {
            parentViewHolder.line.setVisibility(View.INVISIBLE);
        } else {
            parentViewHolder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int position, boolean b, View convertView, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_project_ex, viewGroup, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        if (data.get(groupPosition).getDatalist() == null) {
            // With no child list, the row is returned without being bound, so a recycled row keeps
            // its earlier text.
            return convertView;
        }
        SearchProjectModel bean = data.get(groupPosition).getDatalist().get(position);
        holder.tvTitle.setText(bean.getName());
        // Stays false unless an end time parses and lies before now; a null or unparseable end
        // time counts as not expired.
        boolean isTimeout = false;
        try {
            String timeEnd = bean.getEndTime();
            if (timeEnd != null) {
                long lastTime = sdf.parse(timeEnd).getTime();
                long currentTime = System.currentTimeMillis();
                if (lastTime < currentTime) {
                    isTimeout = true;
                }
            }
        } catch (Exception e) {
            // 结束时间无法解析时视为未过期
        }

        // Worked cases: status 0 with an end time already passed shows "已过期" in #EF5551. Status 0
        // with a future, null or unparseable end time shows "进行中" in #0EAEF7. Any other status
        // shows "已完成" in color_999999, whatever the end time.
        if (bean.getStatus() == 0 && isTimeout) {
            holder.tvStatus.setTextColor(Color.parseColor("#EF5551"));
            holder.tvStatus.setText("已过期");
        } else if (bean.getStatus() == 0) {
            holder.tvStatus.setTextColor(Color.parseColor("#0EAEF7"));
            holder.tvStatus.setText("进行中");
        } else {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.tvStatus.setText("已完成");
        }
        // Listeners are set again on every bind, so a recycled row reports the item it now shows.
        // The listener field is read at tap time.
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean);
                }
            }
        });
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemMoreClick(bean);
                }
            }
        });
        // Same divider rule as for groups: the first child of each group hides it and keeps its
        // space.
        if (position == 0) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Cached lookups for a group row, stored as the row's tag so a recycled row skips
     * findViewById.
     */
    class ParentViewHolder {
        private TextView tvName;
        private ImageView ivStatus;
        private View line;

        private ParentViewHolder(View view) {
            ivStatus = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
            line = view.findViewById(R.id.line);
        }
    }

    /**
     * Cached lookups for a child row; llContent is the rl_content area whose tap triggers
     * onItemClick.
     */
    private class ChildViewHolder {

        private TextView tvTitle, tvStatus;
        private View ivMore;
        private View llContent;
        private View line;

        private ChildViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tv_title);
            tvStatus = view.findViewById(R.id.tv_status);
            ivMore = view.findViewById(R.id.iv_more);
            line = view.findViewById(R.id.line);
            llContent = view.findViewById(R.id.rl_content);

        }
    }

    public interface OnItemClickListener {

        /**
         * Called when a child row's content area is tapped, with the SearchProjectModel bound to
         * that row.
         */
        void onItemClick(SearchProjectModel item);

        /**
         * Called when a child row's more button is tapped.
         */
        void onItemMoreClick(SearchProjectModel item);
    }

    /**
     * Null until setOnItemClickListener is called; taps do nothing while it is null.
     */
    OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
