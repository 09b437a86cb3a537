/*
 * Shows chat history images as an expandable list where each ChatHistoryModel is a group with a
 * title. Each group has one child row, and that row holds a NewGridView of all the group's images.
 * The group row shows a down arrow when expanded and a right arrow when collapsed. Each time the
 * child row is drawn, it gets a new ChatHistoryImgChidAdapter for the group's model list, and that
 * adapter handles thumbnail taps.
 */
package net.drarorel.okms_hz.chat.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.chat.chat.bean.ChatHistoryModel;

/**
 * 聊天历史 图片
 **/

public class ChatHistoryImgExpandedAdapter extends BaseExpandableListAdapter {
    /**
     * Kept by reference; each entry must have a title and may have a null model list.
     */
    List<ChatHistoryModel> list;
    Context mContext;
    LayoutInflater mInflater;

    public ChatHistoryImgExpandedAdapter(List<ChatHistoryModel> list,Context context){

        this.list=list;
        this.mContext=context;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child, because a single grid shows every image of the group.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the group's models with childPosition, so with only child 0 it returns the first
        // model and needs a non-empty, non-null list, unlike getChildView which checks for null.
        return list.get(groupPosition).getHistoryModel().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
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
        // A fresh row is inflated each call, ignoring convertView, so the title and arrow are
        // always set on a new view.
        convertView=mInflater.inflate(R.layout.item_chat_history_img_group_layout,parent,false);
        TextView tv_title=(TextView)convertView.findViewById(R.id.tv_group_chathistory_title);
        ImageView iv_img=(ImageView)convertView.findViewById(R.id.iv_group_chathistory_img);

        if(isExpanded){
                iv_img.setImageResource(R.drawable.chat_history_expanded_down);
        }else{
            iv_img.setImageResource(R.drawable.chat_history_expanded_right);
        }

        tv_title.setText(list.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChidViewHolder chidViewHolder = null;
         if(convertView==null){
            chidViewHolder=new ChidViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_chat_history_img_chid_grid_layout,parent,false);
            chidViewHolder.newGridView=(NewGridView)convertView.findViewById(R.id.gv_chat_history_chid);
            convertView.setTag(chidViewHolder);
        }else{
            chidViewHolder=(ChidViewHolder)convertView.getTag();
        }

        // Each call builds a new grid adapter from this list, so a changed list shows the next
        // time the row is drawn.
        List<ChatHistoryModel.HistoryModel> modelList = list.get(groupPosition).getHistoryModel();
        // With a null list, a reused row keeps the adapter set by whichever group used it before.
        if (modelList!=null){
            ChatHistoryImgChidAdapter adapter=new ChatHistoryImgChidAdapter(mContext,modelList);
            chidViewHolder.newGridView.setAdapter(adapter);

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; taps are handled by the thumbnails' own listeners.
        return false;
    }
    static class ChidViewHolder{
        NewGridView newGridView;
    }
}
