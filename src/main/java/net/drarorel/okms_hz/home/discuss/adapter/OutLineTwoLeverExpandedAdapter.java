/*
 * Shows the second outline level inside a first-level child row, with each ChildrenBean as a group
 * with a title header and indicator. Its single child row is a MyListView whose
 * OutLineThirdLevelAdapter lists that entry's own children. It follows the same header rules as
 * the first level. It reports no groups for a null list, and leaves the inner list without an
 * adapter when an entry has no children.
 */
package net.drarorel.okms_hz.home.discuss.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.home.discuss.model.OutLineDiscussModel;
import net.drarorel.okms_hz.home.discuss.view.MyListView;

public class OutLineTwoLeverExpandedAdapter extends BaseExpandableListAdapter {

    Context mContext;
    LayoutInflater mInflater;
    /**
     * May be null when the first-level entry has no children; only getGroupCount guards against
     * that, so the other accessors run only when it reports groups.
     */
    List<OutLineDiscussModel.ChildrenBean> list;

    public OutLineTwoLeverExpandedAdapter(Context mContext, List<OutLineDiscussModel.ChildrenBean> list) {
        this.mContext = mContext;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the nested view renders empty instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflated fresh on each call, ignoring convertView; the header container here is looked
        // up as rl_group_outLine.
        View view = mInflater.inflate(R.layout.item_outline_group_twolevel_layout, parent, false);
        TextView tv_outline_category = (TextView) view.findViewById(R.id.tv_group_outLineName);
        ImageView iv_outline_indicator = (ImageView) view.findViewById(R.id.iv_group_outLine_oneLever);
        RelativeLayout rl_outline_layout = (RelativeLayout) view.findViewById(R.id.rl_group_outLine);
        if (isExpanded) {
            iv_outline_indicator.setImageResource(R.drawable.close_down);
        } else {
            iv_outline_indicator.setImageResource(R.drawable.open_up);
        }
        String Title = list.get(groupPosition).getCataTitle();
        // Same rule as the first level: a null or empty title hides the header row, and null
        // children hide the indicator while keeping its space.
        if (Title == null || TextUtils.isEmpty(Title)) {
            rl_outline_layout.setVisibility(View.GONE);
        } else {
            rl_outline_layout.setVisibility(View.VISIBLE);
            tv_outline_category.setText(Title);
        }

        if (list.get(groupPosition).getChildren() == null) {
            iv_outline_indicator.setVisibility(View.INVISIBLE);
        } else {
            iv_outline_indicator.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // The third level is a plain list, not an expandable one, built from this entry's
        // children.
        View viewChild = mInflater.inflate(R.layout.item_outline_threelevel_lv_layout, parent, false);
        MyListView lv = (MyListView) viewChild.findViewById(R.id.lv_outline_threeLevel);

        List<OutLineDiscussModel.ChildrenBean> listThird = list.get(groupPosition).getChildren();

        // With no children, the list is returned without an adapter and shows no rows; an entry
        // with an empty children list still gets its one child row, just empty.
        if (listThird != null && listThird.size() > 0) {
            lv.setAdapter(new OutLineThirdLevelAdapter(mContext, listThird));
        }
        return lv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child row, which holds the whole third-level list.
        return 1;
    }

}
