/*
 * Outer level of a nested list. Each row shows a ChildPhase name and hosts its own vertical
 * RecyclerView, filled by a StudentPagerSecondaryAdapter with that phase's achievement list.
 * Clicks and deletes from the inner rows are passed up to one OnPagerSecondaryListener together
 * with the outer row position, so the caller learns both the phase and the result that were
 * touched.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskPaperBean;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskResultBean;

/**
 * desc : 三级列表一级目录适配器
 */
public class StudentPagerAdapter extends RecyclerView.Adapter<StudentPagerAdapter.PagerMainItemViewHolder> {

    private Context mContext;
    /**
     * The reference is kept as given and may be null, in which case getItemCount returns 0.
     * setDataList swaps it.
     */
    private List<TaskPaperBean.ChildPhase> mList;
    public StudentPagerAdapter(Context mContext, List<TaskPaperBean.ChildPhase> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    private OnPagerSecondaryListener secondaryListener;

    @Override
    public PagerMainItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_student_pager_main, viewGroup, false);
        return new PagerMainItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PagerMainItemViewHolder viewHolder, final int i) {
        TaskPaperBean.ChildPhase childBean = mList.get(i);
        viewHolder.titltTv.setText(childBean.getName());
        // Each bind builds a new inner adapter, which replaces whatever the recycled holder showed
        // before.
        StudentPagerSecondaryAdapter adapter = new StudentPagerSecondaryAdapter(mContext,childBean.getLearningTaskAchievement());
        adapter.setTwoClickListener(new StudentPagerSecondaryAdapter.onStudyPagerTwoClickListener() {
            @Override
            public void onItemClick(TaskResultBean resultBean) {
                if (secondaryListener != null){
                    // i is the outer position captured at bind time; notifyDataSetChanged rebinds
                    // rows, so the captured value is refreshed with them.
                    secondaryListener.onSecondaryClick(i,resultBean);
                }
            }
            @Override
            public void onItemDeleteClick(TaskResultBean resultBean) {
                if (secondaryListener != null){
                    secondaryListener.onSecondaryDelete(i,resultBean);
                }
            }
        });

        // Setting the adapter here, after the listener, means the inner list is ready before it
        // draws.
        viewHolder.achievementRc.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class PagerMainItemViewHolder extends RecyclerView.ViewHolder{

        private TextView titltTv;
        private RecyclerView achievementRc;

        public PagerMainItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titltTv = itemView.findViewById(R.id.item_pager_stage_main_title);
            achievementRc = itemView.findViewById(R.id.item_pager_stage_secondary_recycler);
            // The layout manager is set once per holder and reused across binds; only the adapter
            // changes.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            //设置布局
            achievementRc.setLayoutManager(layoutManager);
        }
    }

    public void setDataList(List<TaskPaperBean.ChildPhase> list){
        // Replaces the reference and redraws every row, which also rebuilds each inner adapter.
        mList = list;
        notifyDataSetChanged();
    }

    public void setSecondaryListener(OnPagerSecondaryListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    /**
     * 三级目录监听
     */
    public interface OnPagerSecondaryListener{
        /**
         * pos is the outer phase row, and resultBean is the inner item that was tapped.
         */
        void onSecondaryClick(int pos,TaskResultBean resultBean);
        void onSecondaryDelete(int pos,TaskResultBean resultBean);
    }
}
