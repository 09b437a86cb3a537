/*
 * Recycler adapter for a task's attached knowledge documents, where each row shows the title and
 * an icon chosen by FileIconUtils from the file format. Tapping a row passes the document's
 * details to OpenFileUtil.open. The list can be replaced, added to, or have one entry removed, and
 * each change triggers a full refresh. Removal matches entries by title and download address
 * rather than by object identity. A manager flag, set at construction or later through setMannger,
 * shows a delete icon. Its taps go to OnItemClickListener, and the caller then drops the entry
 * through remove.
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

import java.util.ArrayList;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.task.bean.TaskKnowledgeBean;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;

public class TaskDetailDocAdapter extends RecyclerView.Adapter<TaskDetailDocAdapter.DocHolder> {
    OnItemClickListener onItemClickListener;
    private Context mContext;
    private ArrayList<TaskKnowledgeBean> dataList;
    /**
     * Defaults to false, which hides delete icons, as in the nested lists built by
     * TaskDetailCommentAdapter.
     */
    private boolean isMannger;

    public TaskDetailDocAdapter(Context mcontext) {
        this.mContext = mcontext;
        dataList = new ArrayList<>();
    }
    public TaskDetailDocAdapter(Context mcontext,boolean isMannger) {
        this.mContext = mcontext;
        this.isMannger=isMannger;
        dataList = new ArrayList<>();
    }
    public ArrayList<TaskKnowledgeBean> getDataList(){
        // For a null list this returns a new empty list that is not stored, so additions to it
        // never reach the adapter.
        return dataList==null?new ArrayList<TaskKnowledgeBean>():dataList;
    }
    /**
     * Replaces the list without notifying, so callers must refresh the view themselves.
     */
    public void setDataList( ArrayList<TaskKnowledgeBean> dataList){
      this.dataList=dataList;
    }
    @Override
    public DocHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_task_doc, parent, false);
        DocHolder holder = new DocHolder(mContext, v);
        return holder;
    }

    @Override
    public void onBindViewHolder(DocHolder holder, int position) {
        holder.setData(dataList.get(position));
    }
    /**
     * Rebinds all rows so the delete icons follow the new flag.
     */
    public void setMannger(boolean isMannger){
        this.isMannger=isMannger;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    public void setData(ArrayList<TaskKnowledgeBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Creates the list again if setData left it null, then appends and refreshes.
     */
    public void addData(TaskKnowledgeBean bean) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.add(bean);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first entry whose title and download address both match, and
     * TextUtils.equals treats two nulls as equal. For example, from [(t1,u1),(t1,u2)], removing a
     * bean with (t1,u2) drops index 1. Returning right after the removal avoids skipping entries
     * as the indices shift.
     */
    public void remove(TaskKnowledgeBean bean) {
        if(dataList!=null){
            for (int i =0;i<dataList.size();i++){
                if(TextUtils.equals(bean.getTitle(),dataList.get(i).getTitle())&&TextUtils.equals(bean.getDownloadUrl(),dataList.get(i).getDownloadUrl())){
                    dataList.remove(i);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    class DocHolder extends RecyclerView.ViewHolder {
        private View mitemView;
        private Context mContext;
        private TextView lblName;
        private ImageView imgHead;
        private ImageView ivDel;//删除
        private ImageView ivEdit;

        public DocHolder(Context mContext, View itemView) {
            super(itemView);
            mitemView = itemView;
            this.mContext = mContext;
            imgHead = (ImageView) itemView.findViewById(R.id.img_view);
            ivDel = (ImageView)itemView.findViewById(R.id.iv_del);
            lblName = (TextView) itemView.findViewById(R.id.tv_name);


        }

        public void setData(final TaskKnowledgeBean bean) {
            // Visibility is reset on every bind so recycled rows match the current manager flag.
            if (isMannger) {
                ivDel.setVisibility(View.VISIBLE);
            } else {
                ivDel.setVisibility(View.GONE);
            }
            String name = bean.getTitle();
            lblName.setText(name);
            // The icon resource comes from FileIconUtils based on the document's format string.
            imgHead.setImageDrawable(mContext.getResources().getDrawable(FileIconUtils.selectSmallFileIcon(bean.getFormat())));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean != null) {
                        String sender = "";
                        // The sender falls back to an empty string when the creator or the
                        // creator's real name is missing.
                        if (bean.getCreator() != null && bean.getCreator().getRealName() != null) {
                            sender = bean.getCreator().getRealName();
                        }
                        OpenFileUtil.open(mContext, 0, bean.getFormat(), bean.getDownloadUrl(),
                                bean.getId(), bean.getTitle(), sender, bean.getPostTime(), 0L);
                    }
                }
            });
            // Captures this row's bean, and the tap does nothing while no listener is set.
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemDel(bean);
                    }
                }
            });

        }
    }

    /**
     * 监听接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the document whose delete icon was tapped, and the caller decides whether to
         * call remove.
         */
        void onItemDel(TaskKnowledgeBean bean);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
