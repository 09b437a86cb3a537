/*
 * Backs a grid of chat image thumbnails, treating each item's msg as the image URL and loading it
 * with Glide. Views are reused through a tag-held holder. Tapping any thumbnail gathers the msg of
 * every item into an array. It then starts ShowChatImgActivity with that array and the tapped
 * index, so the viewer can page through the whole group from the chosen image.
 */
package net.drarorel.okms_hz.chat.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.chat.chat.activity.ShowChatImgActivity;
import net.drarorel.okms_hz.chat.chat.bean.ChatHistoryModel;

/**
 * 聊天历史图片 子
 **/

public class ChatHistoryImgChidAdapter extends BaseAdapter{
    Context mContext;
    List<ChatHistoryModel.HistoryModel> list;
    /**
     * Created once in the constructor and reused for every new cell.
     */
    LayoutInflater mInflater;
    public ChatHistoryImgChidAdapter(Context context,List<ChatHistoryModel.HistoryModel> list){
        this.mContext=context;
        this.list=list;
        mInflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImgViewHold holder;
        // A new cell is inflated only when no recycled view is given; otherwise the holder is read
        // back from the view's tag.
        if(convertView==null){
            holder=new ImgViewHold();
            convertView=mInflater.inflate(R.layout.item_chat_history_img_layout,parent,false);
            holder.iv_history=(ImageView)convertView.findViewById(R.id.iv_chatHistory_item_img);
            convertView.setTag(holder);
        }else{
            holder=(ImgViewHold)convertView.getTag();
        }

        String imgUrl = list.get(position).msg;

        // An empty URL skips the load, so a recycled cell keeps its earlier image; the same
        // default drawable serves as placeholder and error image.
        if(!TextUtils.isEmpty(imgUrl)){
            Glide.with(mContext).load(imgUrl)
                    .placeholder(R.drawable.icon_default)
                    .error(R.drawable.icon_default)
                    .into(holder.iv_history);

        }

        // The listener is set again on every call so it captures the current position.
        holder.iv_history.setOnClickListener(v -> {
            List<String> stringList=new ArrayList<>();
            // Every msg is added, nulls included, so array indices match list positions and the
            // passed index points at the tapped image.
            for(int i=0;i<list.size();i++){
                stringList.add(list.get(i).msg);
            }
            String[] strings = stringList.toArray(new String[stringList.size()]);

            Intent intent=new Intent(mContext, ShowChatImgActivity.class);
            Bundle bundle=new Bundle();
            // These extra keys are the names the viewer activity must read.
            bundle.putStringArray("chatImgArray",strings);
            bundle.putInt("setSelectIndex",position);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });

        return convertView;
    }
    static class ImgViewHold{
        ImageView iv_history;
    }
}
