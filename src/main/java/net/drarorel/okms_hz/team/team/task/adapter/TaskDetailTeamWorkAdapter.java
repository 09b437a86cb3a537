/*
 * Lists a task's linked items, either documents or discussions as fixed by isDoc, using a single
 * row layout. Tapping a row opens the item when isCanJump allows it and shows a toast when it does
 * not. Documents open OpenXmlActivity with a file bean built from the item. Discussions parse
 * discussId and literatureId out of the item's mobileUrl with getUrlParams and open
 * JumpDiscussActivity. When the adapter is built as manager, each row shows a delete icon whose
 * click is passed to the registered OnItemClickListener.
 */
package net.drarorel.okms_hz.team.team.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.chat.chat.activity.OpenXmlActivity;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.home.discuss.JumpDiscussActivity;
import net.drarorel.okms_hz.team.team.task.bean.TaskCreationBean;

public class TaskDetailTeamWorkAdapter extends RecyclerView.Adapter<TaskDetailTeamWorkAdapter.TeamWorkHolder> {
    private Context mContext;
    private List<TaskCreationBean> dataList;
    /**
     * Chooses both the row icon and what a tap opens, and cannot change after construction.
     */
    private final boolean isDoc;
    /**
     * Stays false when the two-argument constructor is used, which keeps the delete icon hidden.
     */
    private boolean isMannger;

    public TaskDetailTeamWorkAdapter(Context context, boolean isDoc) {
        this.mContext = context;
        dataList = new ArrayList<>();
        this.isDoc = isDoc;
    }

    public TaskDetailTeamWorkAdapter(Context context, boolean isDoc, boolean isManger) {
        this.mContext = context;
        dataList = new ArrayList<>();
        this.isDoc = isDoc;
        this.isMannger = isManger;
    }

    @Override
    public TeamWorkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View groupItem;
        groupItem = LayoutInflater.from(mContext).inflate(R.layout.layout_item_task_doc, parent, false);
        return new TeamWorkHolder(mContext, groupItem);
    }

    @Override
    public void onBindViewHolder(TeamWorkHolder holder, int position) {
        holder.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void setData(List<TaskCreationBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    class TeamWorkHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private View mitemView;
        private ImageView imgHead, ivDel;
        private TextView lblName;

        public TeamWorkHolder(Context context, View itemView) {
            super(itemView);
            this.mitemView = itemView;
            this.mContext = context;
            imgHead = mitemView.findViewById(R.id.img_view);
            lblName = mitemView.findViewById(R.id.tv_name);
            ivDel = mitemView.findViewById(R.id.iv_del);
        }

        /**
         * Listeners are set again on every bind so that they capture the item now at this
         * position, because holders are recycled between rows.
         */
        public void setData(final TaskCreationBean item) {
            lblName.setText(item.getName());
            if (isDoc) {
                imgHead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.team_project_detail_abstract));
            } else {
                imgHead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.team_project_detail_discuss));
            }
            if (isDoc) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isCanJump()) {
                            Intent intent = new Intent(mContext, OpenXmlActivity.class);
                            // Only the source id, name and mobile URL come from the item; every
                            // other field is filled with zero or an empty string.
                            PostAndGetFileModel.ContentBean fileContenBean = new PostAndGetFileModel.ContentBean(item.getSourceId(), item.getName(), item.getMobileUrl(), 0L, "", "", "", "", "", "", 0, "");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("fileContenBean", fileContenBean);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "文件无法跳转", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isCanJump()) {
                            // A key missing from the URL comes back null. A URL with no query
                            // gives an empty map, so both ids become null.
                            Map params = getUrlParams(item.getMobileUrl());
                            String discussId = (String) params.get("discussId");
                            String fileId = (String) params.get("literatureId");
                            JumpDiscussActivity.open(mContext, fileId,
                                    discussId, item.getChargeMan().getUserId(), "", item.getChargeMan().getRealName(), item.getName(), "");
                        } else {
                            Toast.makeText(mContext, "文件无法跳转", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            // Visibility is set in both branches so that a recycled row does not keep the state of
            // the row it showed before.
            if (isMannger) {
                ivDel.setVisibility(View.VISIBLE);
            } else {
                ivDel.setVisibility(View.GONE);
            }
            // The click does nothing until setOnItemClickListener has been called; removing the
            // item is left to the listener.
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemDel(item);
                    }
                }
            });
        }
    }

    /**
     * Called only for delete taps, not for row taps.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemDel(TaskCreationBean item);
    }



    /**
     * For example, "a/b?discussId=5&literatureId=9" becomes "a/b;discussId=5&literatureId=9",
     * arr[1] is "discussId=5&literatureId=9", and the result is {discussId=5, literatureId=9}.
     */
    public static Map getUrlParams(String url) {
        // After this step, a ";" already in the URL splits it the same way a "?" does, so only the
        // text between the first and second separator is parsed.
        url = url.replace("?", ";");
        if (!url.contains(";")) {
            return new HashMap();
        }
        Map<String, String> params = new HashMap();
        String[] arr = url.split(";");
        // a trailing "?" leaves no query part after splitting
        if (arr.length <= 1) {
            return new HashMap();
        }
        // Repeated keys keep the last value.
        String[] paramsArr = arr[1].split("&");
        for (String param : paramsArr) {
            // "flag" maps to "". For "x=1=2", only "1" is kept, because further pieces are
            // ignored.
            String[] result = param.split("=");
            if (result.length == 1) {
                params.put(result[0], "");
            } else {
                params.put(result[0], result[1]);
            }
        }
        return params;
    }
}
