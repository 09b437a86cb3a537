/*
 * Binds learning-material entries to rows that show title, uploader name, upload day, a file-type
 * icon, reading progress, a revocation label and a more button. Each bind fills these from one
 * TaskDataBean and decides from the uploader whether the more button shows. It then attaches tap
 * handlers for the more button and the row body, which hand the entry to a listener set through
 * setStudyItemClickListener and read at tap time.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskDataBean;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.utils.TimeTools;

public class StudentStudyAdapter extends RecyclerView.Adapter<StudentStudyAdapter.StudentStudyViewHolder> {

    private Context mContext;
    private List<TaskDataBean> mList;
    private onStudyItemClickListener studyItemClickListener;

    public StudentStudyAdapter(Context context, List<TaskDataBean> list){
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public StudentStudyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_student_study, viewGroup, false);
        return new StudentStudyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StudentStudyViewHolder viewHolder, int i) {

        TaskDataBean taskDataBean = mList.get(i);
        // Text fields are set only when non-null, so a recycled row keeps the earlier title, name
        // or day for a null field.
        if (taskDataBean != null){

            if (taskDataBean.getTitle() != null){
                viewHolder.titleTv.setText(taskDataBean.getTitle());
            }

            // More-button rule: no uploader hides it; an uploader without a user id shows it; an
            // uploader id equal to the current user's shows it, and any other id hides it.
            // INVISIBLE keeps the button's space so the row layout does not shift.
            if (taskDataBean.getUploadUSer() != null){
                if (taskDataBean.getUploadUSer().getRealName() != null){
                    viewHolder.nameTv.setText(taskDataBean.getUploadUSer().getRealName());
                }

                if (taskDataBean.getUploadUSer().getUserId() != null){
                    // Compares with the user held in HZconfig at bind time; a row keeps its result
                    // until it is bound again.
                    if (!taskDataBean.getUploadUSer().getUserId().equals(HZconfig.getInstance().user.getUserId())){
                        viewHolder.itemMore.setVisibility(View.INVISIBLE);
                        viewHolder.itemMore.setClickable(false);
                    }else {
                        viewHolder.itemMore.setVisibility(View.VISIBLE);
                        viewHolder.itemMore.setClickable(true);
                    }
                }else {
                    viewHolder.itemMore.setVisibility(View.VISIBLE);
                    viewHolder.itemMore.setClickable(true);
                }
            }else {
                viewHolder.itemMore.setVisibility(View.INVISIBLE);
                viewHolder.itemMore.setClickable(false);
            }

            // Only the value 1 shows the revocation label; every other value removes it with GONE.
            if (taskDataBean.getIsRevocation() == 1){
                viewHolder.revocation.setVisibility(View.VISIBLE);
            }else {
                viewHolder.revocation.setVisibility(View.GONE);
            }

            if (taskDataBean.getCreatedTime() != null){
                // A ParseException is printed and the day text is left as it was.
                try {
                    viewHolder.dayTv.setText(TimeTools.liberaryTimFormat(taskDataBean.getCreatedTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The icon comes from the format; the URL branch below may replace it.
            viewHolder.itemImage.setImageDrawable(mContext.getResources().getDrawable(FileIconUtils.selectFileIcon(taskDataBean.getFormat())));

            // The match is by substring: "jpg" matches, while "jpeg" does not. The progress views
            // are shown first and then hidden here and in the URL branch.
            viewHolder.progressTv.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            if (taskDataBean.getFormat() != null && taskDataBean.getFormat().contains("jpg")){
                viewHolder.progressTv.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
            }

            //如果是网址
            if (taskDataBean.getOperationType() == 2){
                viewHolder.progressTv.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.itemImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_student_knowledge_url));
            }

            // Set for every entry, even when the views are hidden; a read progress of 45 shows
            // "45%" and sets the bar to 45 on the bar's own scale.
            viewHolder.progressTv.setText(taskDataBean.getReadProgress()+"%");
            viewHolder.progressBar.setProgress(taskDataBean.getReadProgress());
        }

        // Handlers are attached outside the null check, so for a null entry a tap passes null to
        // the listener.
        viewHolder.itemMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (studyItemClickListener != null){
                    studyItemClickListener.onItemMoreImgClick(taskDataBean);
                }
            }
        });

        viewHolder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (studyItemClickListener != null){
                    studyItemClickListener.onStudyItemClick(taskDataBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return null == mList? 0 : mList.size();
    }


    class StudentStudyViewHolder extends RecyclerView.ViewHolder{
        private TextView titleTv, nameTv, progressTv, dayTv, revocation;
        private ImageView itemImage, itemMore;
        private ProgressBar progressBar;
        private RelativeLayout rlContent;

        public StudentStudyViewHolder(View view){
            super(view);
            nameTv = view.findViewById(R.id.item_study_name_tv);
            progressTv = view.findViewById(R.id.item_study_progress_tv);
            dayTv = view.findViewById(R.id.item_study_time_tv);
            progressBar = view.findViewById(R.id.item_study_progress);
            itemImage = view.findViewById(R.id.item_study_type_img);
            titleTv = view.findViewById(R.id.item_study_tv_title);
            itemMore = view.findViewById(R.id.item_study_iv_more);
            rlContent = view.findViewById(R.id.item_study_Rl);
            revocation = view.findViewById(R.id.item_study_tv_reVocation);
        }
    }

    public interface onStudyItemClickListener{
        void onItemMoreImgClick(TaskDataBean taskDataBean);
        void onStudyItemClick(TaskDataBean taskDataBean);
    }

    public void setStudyItemClickListener(onStudyItemClickListener itemClickListener){
        this.studyItemClickListener = itemClickListener;
    }
}
