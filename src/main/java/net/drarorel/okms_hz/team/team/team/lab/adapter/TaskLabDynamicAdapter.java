/*
 * Renders a feed of task activity entries. Each row shows the actor's avatar, the post time and an
 * HTML sentence describing the action. The holder reads the adapter's dataList directly, so
 * setData and addData decide what every bound row shows. getContentStr first checks specific pairs
 * of resource type and operation type in order, and each pair produces a fixed sentence with the
 * affected item's name in a coloured font tag. If no pair matches, it composes a sentence from a
 * verb for the operation type, a noun for the resource type and the related name or info.
 */
package net.drarorel.okms_hz.team.team.team.lab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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
 * 科研工作台 任务动态adapter类
 */
public class TaskLabDynamicAdapter extends RecyclerView.Adapter<TaskLabDynamicAdapter.DynamicHolder> {

    private Context mContext;
    /**
     * Starts empty, so the list shows zero rows before any data arrives.
     */
    private List<TaskDynamicBean> dataList;

    public TaskLabDynamicAdapter(Context context) {
        mContext = context;
        dataList = new ArrayList<>();
    }

    @Override
    public DynamicHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_task_dynamic, viewGroup, false);
        // The adapter's context is handed to the holder, which uses it for the image load.
        return new DynamicHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(DynamicHolder dynamicHolder, int i) {
        dynamicHolder.setData(i);
    }

    @Override
    public int getItemCount() {
        // A list set to null through setData counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 对外数据更新方法
     */
    public void setData(List<TaskDynamicBean> list) {
        // The list is kept by reference, and null gives an empty view. Later addData calls append
        // into this same list, or into a new one if it was null.
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored, and a null current list is replaced by a new one before
     * appending. Otherwise the items go into the list object that setData stored, so the caller's
     * list grows too. The whole list is redrawn.
     */
    public void addData(List<TaskDynamicBean> list) {
        if (list != null) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 主viewholder
     */
    class DynamicHolder extends RecyclerView.ViewHolder {

        private View mitemView;
        private ImageView imgHead;
        private TextView tvTime, tvContent;
        private Context mContext;

        public DynamicHolder(Context context, View itemView) {
            super(itemView);
            mitemView = itemView;
            mContext = context;
            imgHead = itemView.findViewById(R.id.img_view);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
        }

        /**
         * Looks up the bean by position in the outer adapter's dataList. The logo address is
         * URL-decoded before GlideUtil loads it as a round image, with the home_mine drawable
         * shown on error. The post time is turned into text by string concatenation.
         */
        public void setData(int pos) {
            TaskDynamicBean bean = dataList.get(pos);
            GlideUtil.loadRoundImgWithError(mContext, URLDecoder.decode(bean.getUserLogo()), imgHead, R.drawable.home_mine);
            tvTime.setText("" + bean.getPostTime());
            // Html.fromHtml turns the font tags from getContentStr into coloured spans, so names
            // stand out from the rest of the sentence.
            tvContent.setText(Html.fromHtml(getContentStr(bean)));
        }

    }

    /**
     * 拼接动态信息
     */
    private String getContentStr(TaskDynamicBean bean) {
        // A null bean yields an empty string, so the row shows no content text.
        String content = "";
        if (bean == null) {
            return content;
        }
        String realname = bean.getUserRealName();
        // The first matching pair wins. For example, resource type 4 with operation 0 reads as
        // "<actor>将<font>resourceRealName</font>设置为负责人", which sets that person as task leader.
        // Upload-style pairs use getResourceInfo, while the deadline pair uses getResourceNewInfo.
        if (bean.getResourceType() == 9 && bean.getOperationType() == 4) {
            content = realname + "上传了附件<font color='#4480ee'>" + bean.getResourceInfo() + "</font>";
        } else if (bean.getResourceType() == 8 && bean.getOperationType() == 4) {
            content = realname + "上传了成果<font color='#4480ee'>" + bean.getResourceInfo() + "</font>";
        } else if (bean.getResourceType() == 4 && bean.getOperationType() == 1) {
            content = realname + "将<font color='#4480ee'>" + bean.getResourceRealName() + "</font>移除负责人";
        } else if (bean.getResourceType() == 4 && bean.getOperationType() == 0) {
            content = realname + "将<font color='#4480ee'>" + bean.getResourceRealName() + "</font>设置为负责人";
        } else if (bean.getResourceType() == 7 && bean.getOperationType() == 4) {
            content = realname + "上传了资料<font color='#4480ee'>" + bean.getResourceInfo() + "</font>";
        } else if (bean.getResourceType() == 6 && bean.getOperationType() == 2) {
            content = realname + "设置了截止时间<font color='#4480ee'>" + bean.getResourceNewInfo() + "</font>";
        } else if (bean.getResourceType() == 5 && bean.getOperationType() == 0) {
            content = realname + "将<font color='#4480ee'>" + bean.getResourceRealName() + "</font>添加到任务执行人";
        } else if (bean.getResourceType() == 0 && bean.getOperationType() == 0) {
            content = realname + "添加了任务<font color='#4480ee'>" + bean.getResourceInfo() + "</font>";
        } else if (bean.getResourceType() == 3 && bean.getOperationType() == 2) {
            content = realname + "编辑了任务描述";
        } else if (bean.getResourceType() == 0 && bean.getOperationType() == 1) {
            content = realname + "删除了任务";
        } else if (bean.getResourceType() == 7 && bean.getOperationType() == 8) {
            content = realname + "分享了资料<font color='#4480ee'>" + bean.getResourceInfo() + "</font>";
        } else if (bean.getResourceType() == 0 && bean.getOperationType() == 7) {
            content = realname + "将任务取消归档";
        } else if (bean.getResourceType() == 0 && bean.getOperationType() == 6) {
            content = realname + "将任务归档";
        } else if (bean.getResourceType() == 0 && bean.getOperationType() == 5) {
            content = realname + "还原了任务";
        } else if (bean.getResourceType() == 2 && bean.getOperationType() == 2 && bean.getResourceNewInfo() != null && TextUtils.equals(bean.getResourceNewInfo(), "0")) {
            content = realname + "将任务状态修改为未完成";
        } else if (bean.getResourceType() == 2 && bean.getOperationType() == 2 && bean.getResourceNewInfo() != null && TextUtils.equals(bean.getResourceNewInfo(), "1")) {
            content = realname + "将任务状态修改为已完成";
        } else if (bean.getResourceType() == 5 && bean.getOperationType() == 1) {
            content = realname + "将<font color='#4480ee'>" + bean.getResourceRealName() + "</font>移出任务执行人";
        }
        // The generic sentence is the actor's name, then a verb for operations 0–8, then a noun
        // for resource types 0–10. Codes outside those ranges add nothing. For example, resource
        // type 1 with operation 2 matches no pair above and becomes name + "修改" + "任务名称", followed
        // by the resource info in a font tag when it is non-null.
        if (content == null || content.length() == 0) {//默认拼接
            content = bean.getUserRealName();
            if (bean.getOperationType() == 0) {
                content = content + "添加";
            } else if (bean.getOperationType() == 1) {
                content = content + "删除";
            } else if (bean.getOperationType() == 2) {
                content = content + "修改";
            } else if (bean.getOperationType() == 3) {
                content = content + "下载";
            } else if (bean.getOperationType() == 4) {
                content = content + "上传";
            } else if (bean.getOperationType() == 5) {
                content = content + "恢复";
            } else if (bean.getOperationType() == 6) {
                content = content + "归档";
            } else if (bean.getOperationType() == 7) {
                content = content + "取消归档";
            } else if (bean.getOperationType() == 8) {
                content = content + "分享";
            }
            if (bean.getResourceType() == 0) {
                content = content + "任务";
            } else if (bean.getResourceType() == 1) {
                content = content + "任务名称";
            } else if (bean.getResourceType() == 2) {
                content = content + "任务状态";
            } else if (bean.getResourceType() == 3) {
                content = content + "任务描述";
            } else if (bean.getResourceType() == 4) {
                content = content + "任务负责人";
            } else if (bean.getResourceType() == 5) {
                content = content + "任务执行人";
            } else if (bean.getResourceType() == 6) {
                content = content + "截止时间";
            } else if (bean.getResourceType() == 7) {
                content = content + "参考资料";
            } else if (bean.getResourceType() == 8) {
                content = content + "成果";
            } else if (bean.getResourceType() == 9) {
                content = content + "附件";
            } else if (bean.getResourceType() == 10) {
                content = content + "提醒";
            }
            //添加或删除关联对象的名称
            if ((bean.getResourceType() == 4 || bean.getResourceType() == 5) && bean.getResourceRealName() != null) {
                content = content + "<font color='#4480ee'>" + bean.getResourceRealName() + "</font>";
            } else {//其他的显示resourceInfo
                if (bean.getResourceInfo() != null) {
                    content = content + "<font color='#4480ee'>" + bean.getResourceInfo() + "</font>";
                }
            }
        }
        return content;
    }
}
