/*
 * Renders a task's activity feed, where each row shows the acting user's avatar, the post time and
 * a sentence built from the record's resource and operation codes. The owner fills the list with
 * setData or appends further pages with addData, and both redraw the whole list. On bind, the
 * holder reads the bean at its position from the adapter's dataList. getContentStr then turns the
 * code pair into an HTML fragment, which Html.fromHtml styles so that resource names appear in the
 * highlight color.
 */
package net.drarorel.okms_hz.team.team.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.task.bean.TaskDynamicBean;
import net.drarorel.okms_hz.utils.GlideUtil;

/**
 * @describe 任务动态数据列表数据展示
 */
public class TaskDynamicAdapter extends RecyclerView.Adapter<TaskDynamicAdapter.DynamicHolder> {
    private Context mContext;
    /**
     * Starts as an empty list so addData works before any setData call, but setData may replace it
     * with the caller's list or with null.
     */
    private List<TaskDynamicBean> dataList;

    public TaskDynamicAdapter(Context context) {
        this.mContext = context;
        dataList = new ArrayList<>();
    }

    @Override
    public TaskDynamicAdapter.DynamicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, and the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_task_dynamic, parent, false);
        DynamicHolder holder = new DynamicHolder(mContext, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TaskDynamicAdapter.DynamicHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // The null check is needed because setData stores whatever it is given, including null.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Keeps the caller's list by reference, not a copy, so later addData calls append to that same
     * list object.
     */
    public void setData(List<TaskDynamicBean> datas) {
        this.dataList = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of records and redraws all rows; a null page is ignored without any refresh.
     */
    public void addData(List<TaskDynamicBean> datas) {
        if (datas != null) {
            dataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * An inner, non-static class, so setData can read the enclosing adapter's dataList and call
     * getContentStr directly.
     */
    class DynamicHolder extends RecyclerView.ViewHolder {
        private View mitemView;
        private Context mContext;
        private ImageView imgHead;
        private TextView tvTime;
        private TextView tvContent;

        public DynamicHolder(Context context, View mitemView) {
            super(mitemView);
            this.mitemView = mitemView;
            this.mContext = context;
            imgHead = (ImageView) mitemView.findViewById(R.id.img_view);
            tvTime = (TextView) mitemView.findViewById(R.id.tv_time);
            tvContent = (TextView) mitemView.findViewById(R.id.tv_content);
        }

        public void setData(int position) {
            TaskDynamicBean data = dataList.get(position);
            // A null logo becomes an empty string before loading, and a non-null logo is
            // URL-decoded first, so a percent-encoded address is passed on in plain form;
            // home_mine is the fallback drawable.
            GlideUtil.loadRoundImgWithError(mContext, data.getUserLogo() == null ? "" : URLDecoder.decode(data.getUserLogo()),imgHead, R.drawable.home_mine);
            // Concatenating with an empty string turns the post time, whatever its type, into
            // text.
            tvTime.setText("" + data.getPostTime());
            tvContent.setText(Html.fromHtml(getContentStr(data)));
        }
    }

    /**
     * Branches are tested top to bottom and the first match wins; a pair that matches no branch
     * leaves only the user name.
     */
    private String getContentStr(TaskDynamicBean dataBean) {
        if (null == dataBean) {
            return "";
        }
        String result = "";
        String userName = dataBean.getUserRealName();
        // Every sentence starts with the acting user's real name, and the matched phrase is
        // appended right after it with no separator.
        result = userName;
        //任务设置
        if (dataBean.getResourceType() == 0 && dataBean.getOperationType() == 0) {
            // Example: with name A, info T and parent S, the result is A将任务<font
            // color='#4480ee'>T</font>添加到<font color='#4480ee'>S</font>.
            result += "将任务<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>添加到<font color='#4480ee'>" + dataBean.getResourceParentInfo() + "</font>";
        } else if (dataBean.getResourceType() == 0 && dataBean.getOperationType() == 4) {
            result += "在阶段<font color='#4480ee'>" + dataBean.getResourceParentInfo() + "</font>内移动了任务<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        } else if (dataBean.getResourceType() == 0 && dataBean.getOperationType() == 5) {
            result += "通过复制将任务<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>添加到<font color='#4480ee'>" + dataBean.getResourceNewParentInfo() + "</font>阶段";
        } else if (dataBean.getResourceType() == 1) {
            result += "将任务标记为<font color='#4480ee'>" + dataBean.getResourceNewInfo() + "</font>";
        } else if (dataBean.getResourceType() == 2) {
            result += "修改了任务名称，修改前：<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>，修改后：<font color='#4480ee'>" + dataBean.getResourceNewInfo() + "</font>";
        } else if (dataBean.getResourceType() == 3 && dataBean.getOperationType() == 0) {
            result += "将<font color='#4480ee'>" + dataBean.getResourceRealName() + "</font>添加到任务成员";
        } else if (dataBean.getResourceType() == 3 && dataBean.getOperationType() == 1) {
            result += "将<font color='#4480ee'>" + dataBean.getResourceRealName() + "</font>移出任务成员";
        } else if (dataBean.getResourceType() == 4) {
            result += "编辑了任务描述";
        } else if (dataBean.getResourceType() == 5 && dataBean.getOperationType() == 0) {
            result += "发表了评论<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        }  else if (dataBean.getResourceType() == 5  && dataBean.getOperationType() != 0) {
            result += "删除了评论<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        } else if (dataBean.getResourceType() == 6  && dataBean.getOperationType() == 0) {
            result += "设置了标签<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        } else if (dataBean.getResourceType() == 6 && dataBean.getOperationType() != 0) {
            result += "移出了标签<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        }  else if (dataBean.getResourceType() == 7  && dataBean.getOperationType() == 2) {
            result += "设置了截止时间<font color='#4480ee'>" + dataBean.getResourceNewInfo() + "</font>";
        } else if (dataBean.getResourceType() == 7  && dataBean.getOperationType() == 1) {
            result += "清除了截止时间";
        } else if (dataBean.getResourceType() == 8 && dataBean.getOperationType() == 0) {
            result += "上传了附件<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        } else if (dataBean.getResourceType() == 8 && dataBean.getOperationType() == 1) {
            result += "下载了附件<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        } else if (dataBean.getResourceType() == 8 && dataBean.getOperationType() != 0 && dataBean.getOperationType() != 1) {
            result += "删除了附件<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        } else if (dataBean.getResourceType() == 9 && dataBean.getOperationType() == 0) {
            result += "添加了检查项<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        } else if (dataBean.getResourceType() == 9 && dataBean.getOperationType() == 1) {
            result += "删除了检查项<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        } else if (dataBean.getResourceType() == 9 && dataBean.getOperationType() == 2) {
            result += "修改了检查项，修改前：<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>修改后：<font color='#4480ee'>" + dataBean.getResourceNewInfo() + "</font>";
        } else if (dataBean.getResourceType() == 10) {
            result += "将检查项<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>标记为<font color='#4480ee'>" + dataBean.getResourceNewInfo() + "</font>";
        } else if (dataBean.getResourceType() == 11 && dataBean.getOperationType() == 0) {
            result += "上传了成果<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        } else if (dataBean.getResourceType() == 11 && dataBean.getOperationType() == 1) {
            result += "删除了成果<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        } else if (dataBean.getResourceType() == 11 && dataBean.getOperationType() != 1 && dataBean.getOperationType() != 0) {
            result += "下载了成果<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        } else if (dataBean.getResourceType() == 12 && dataBean.getOperationType() == 4) {
            result += "将任务<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>从<font color='#4480ee'>" + dataBean.getResourceParentInfo() + "</font>阶段移动到<font color='#4480ee'>" + dataBean.getResourceNewParentInfo() + "</font>阶段";
        } else if (dataBean.getResourceType() == 13  && dataBean.getOperationType() == 0) {
            result += "创建了协同研讨：<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        } else if (dataBean.getResourceType() == 13  && dataBean.getOperationType() == 1) {
            result += "删除了协同研讨：<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        } else if (dataBean.getResourceType() == 13  && dataBean.getOperationType() == 2) {
            result += "修改了协同研讨：<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>信息";
        } else if (dataBean.getResourceType() == 14  && dataBean.getOperationType() == 0) {
            result += "创建了协同文档：<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        } else if (dataBean.getResourceType() == 14  && dataBean.getOperationType() == 1) {
            result += "删除了协同文档：<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>";
        } else if (dataBean.getResourceType() == 14  && dataBean.getOperationType() == 2) {
            result += "修改了协同文档：<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>信息";
        } else if (dataBean.getResourceType() == 0  && dataBean.getOperationType() == 1) {
            result += "将任务<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>从<font color='#4480ee'>" + dataBean.getResourceParentInfo() + "</font>阶段移除至回收站";
        } else if (dataBean.getResourceType() == 0 && dataBean.getOperationType() == 6) {
            result += "将任务<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>从回收站恢复至<font color='#4480ee'>" + dataBean.getResourceParentInfo() + "</font>阶段";
        } else if (dataBean.getResourceType() == 16  && dataBean.getOperationType() == 1) {
            result += "清除检查项<font color='#4480ee'>" + dataBean.getResourceParentInfo() + "</font>的截止时间";
        } else if (dataBean.getResourceType() == 16 && dataBean.getOperationType() == 2) {
            result += "设置了检查项<font color='#4480ee'>" + dataBean.getResourceParentInfo() + "</font>的截止时间为<font color='#4480ee'>" + dataBean.getResourceNewInfo() + "</font>";
        } else if (dataBean.getResourceType() == 15 && dataBean.getOperationType() == 2) {
            result += "设置了检查项<font color='#4480ee'>" + dataBean.getResourceParentInfo() + "</font>的负责人为<font color='#4480ee'>" + dataBean.getResourceRealName() + "</font>";
        }  else if (dataBean.getResourceType() == 17  && dataBean.getOperationType() == 2) {
            result += "将检查项<font color='#4480ee'>" + dataBean.getResourceInfo() + "</font>转为任务";
        }
        // The result is raw HTML, and field values are inserted unescaped, so any markup in them
        // is also interpreted by Html.fromHtml.
        return result;
    }
}
