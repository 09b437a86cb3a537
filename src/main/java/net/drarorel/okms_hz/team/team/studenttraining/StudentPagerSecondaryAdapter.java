/*
 * Binds a list of task results to rows that show a type icon, a title and a delete button. Taps on
 * the title or on the delete button go to one listener registered through setTwoClickListener.
 * Each bound row's handlers capture that row's result object. The listener field is read at tap
 * time, so a listener set after binding still receives the taps, and with no listener a tap does
 * nothing.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskResultBean;

public class StudentPagerSecondaryAdapter extends RecyclerView.Adapter<StudentPagerSecondaryAdapter.PagerSecondaryViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied: changes the caller makes show after a notify call, and a null
     * list gives zero rows.
     */
    private List<TaskResultBean> mResultList;
    private onStudyPagerTwoClickListener twoClickListener;

    public StudentPagerSecondaryAdapter(Context context, List<TaskResultBean> list){
        this.mContext = context;
        this.mResultList = list;
    }

    @NonNull
    @Override
    public PagerSecondaryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_student_pager_secondary, viewGroup, false);
        return new StudentPagerSecondaryAdapter.PagerSecondaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PagerSecondaryViewHolder viewHolder, int i) {
        TaskResultBean taskResultBean = mResultList.get(i);
        // A null entry returns before anything is set, so a recycled row keeps the title, icon and
        // tap handlers it was last bound with.
        if (taskResultBean == null){
            return;
        }


        viewHolder.titleTv.setText(taskResultBean.getName());
        // Project type 3 picks the ppt drawable and 4 the excel drawable; every other value,
        // including 1, 2 and 5, falls to the word drawable.
        switch (taskResultBean.getProjectType()){
            case 3:
                viewHolder.typeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.team_project_detail_ppt));
                break;
            case 4:
                viewHolder.typeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.team_project_detail_excle));
                break;
            default:
                viewHolder.typeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.team_project_detail_world));
                break;
        }

        // New handlers are made on each bind and replace the earlier ones, so a tap reports the
        // result bound most recently to this row.
        viewHolder.titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (twoClickListener != null){
                    twoClickListener.onItemClick(taskResultBean);
                }
            }
        });

        viewHolder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (twoClickListener != null){
                    twoClickListener.onItemDeleteClick(taskResultBean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return null == mResultList ? 0 : mResultList.size();
    }

    class PagerSecondaryViewHolder extends RecyclerView.ViewHolder{

        private ImageView typeImg;
        private TextView titleTv;
        private ImageView deleteImg;

        public PagerSecondaryViewHolder(View view){
            super(view);
            typeImg = view.findViewById(R.id.iv_pager_stage_secondary_type);
            titleTv = view.findViewById(R.id.pager_stage_secondary_title);
            deleteImg = view.findViewById(R.id.pager_stage_secondary_delete);
        }
    }

    public interface onStudyPagerTwoClickListener{
        void onItemClick(TaskResultBean itemData);
        void onItemDeleteClick(TaskResultBean itemData);
    }

    public void setTwoClickListener(onStudyPagerTwoClickListener itemClickListener){
        this.twoClickListener = itemClickListener;
    }
}
