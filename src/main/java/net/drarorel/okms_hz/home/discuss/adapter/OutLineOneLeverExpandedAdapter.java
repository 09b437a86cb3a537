/*
 * Shows the top level of a discussion outline as an expandable list, with each OutLineDiscussModel
 * as a group whose header shows its title and an open or closed indicator. Each group has exactly
 * one child row. That row is a nested MyExpandableLV driven by OutLineTwoLeverExpandedAdapter over
 * the group's children, with every non-null second-level entry expanded at once. The list is held
 * by reference, so whoever changes it must call notifyDataSetChanged afterwards.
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
import net.drarorel.okms_hz.home.discuss.view.MyExpandableLV;

public class OutLineOneLeverExpandedAdapter extends BaseExpandableListAdapter {

    Context mContext;
    LayoutInflater mInflater;
    /**
     * Held by reference, not copied; getGroupCount reads its size directly, so the list must not
     * be null.
     */
    List<OutLineDiscussModel> list;

    public OutLineOneLeverExpandedAdapter(Context mContext, List<OutLineDiscussModel> list) {
        this.mContext = mContext;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getGroupCount() {
        return list.size();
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
        // Returns the childPosition-th second-level entry; a group whose children are null throws
        // NullPointerException here.
        return list.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they shift whenever the list changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A fresh header is inflated on every call and convertView is ignored, so no recycled view
        // carries state from another group.
        View view = mInflater.inflate(R.layout.item_outline_group_layout, parent, false);
        TextView tv_outline_category = (TextView) view.findViewById(R.id.tv_group_outLineName);
        ImageView iv_outline_indicator = (ImageView) view.findViewById(R.id.iv_group_outLine_oneLever);
        RelativeLayout rl_outline = (RelativeLayout) view.findViewById(R.id.rl_group_outline);
        if (isExpanded) {
            iv_outline_indicator.setImageResource(R.drawable.close_down);
        } else {
            iv_outline_indicator.setImageResource(R.drawable.open_up);
        }
        String Title = list.get(groupPosition).getCataTitle();

        // A null or empty title hides the whole header row (GONE) instead of showing a blank line,
        // but the group still exists and its child row still appears when expanded.
        if ((Title == null) || TextUtils.isEmpty(Title)) {
            rl_outline.setVisibility(View.GONE);
        } else {
            rl_outline.setVisibility(View.VISIBLE);
            tv_outline_category.setText(Title);
        }

        // A group with null children hides its indicator with INVISIBLE, which keeps the
        // indicator's layout space, unlike GONE.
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

        // The nested list is inflated fresh each time, and a new second-level adapter is built
        // over this group's children, which may be null; that adapter then reports zero groups.
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View viewChild = mInflater.inflate(R.layout.item_outline_twolever_elv_layout, parent, false);
        MyExpandableLV expandableListView = (MyExpandableLV) viewChild.findViewById(R.id.eplv_outline_twoLevel);
        List<OutLineDiscussModel.ChildrenBean> listTwo = list.get(groupPosition).getChildren();
        if (list.size() >= 0) {
            // 去除默认控件 不显示默认的展开按钮
            expandableListView.setGroupIndicator(null);
            expandableListView.setAdapter(new OutLineTwoLeverExpandedAdapter(mContext, listTwo));

            if (listTwo != null) {
                int size = listTwo.size();
                if (size > 0) {
                    // Each non-null second-level entry is expanded right away; for example, with
                    // three entries where index 1 is null, groups 0 and 2 open and group 1 stays
                    // collapsed.
                    for (int i = 0; i < size; i++) {
                        if (listTwo.get(i) == null) {
                            continue;
                        }
                        expandableListView.expandGroup(i);
                    }
                }
            }
        }
        // Returns the nested list found inside the inflated layout rather than the layout's root,
        // so the child row is that list view itself.
        return expandableListView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Always one child per group, even when children are null; that single row holds the entire
     * second level.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

}
