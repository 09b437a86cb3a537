/*
 * Binds the mentor advice items of a training task to rows showing title, time and mentor name.
 * Row taps and more-button taps are passed to an optional listener as the row position, and with
 * no listener set the taps do nothing. The list passed to the constructor is read on every bind
 * and count, so the owner can change it and then notify the adapter.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskTeacherAdviceBean;

/**
 *  导师意见
 */
public class StudentTeacherAdviceAdapter extends RecyclerView.Adapter<StudentTeacherAdviceAdapter.TeacherAdviceViewHolder> {
    /**
     * Read on every bind and count; a null list shows no rows.
     */
    private List<TaskTeacherAdviceBean> mList;
    private Context mContext;
    /**
     * Optional and set through setAdviceItemClickListener; it may be set after rows are bound.
     */
    private OnAdviceItemClickListener adviceItemClickListener;

    /**
     * onItemClick is the tap on the row body and onItemMoreClick the tap on the more button, both
     * given the bound position.
     */
    public interface OnAdviceItemClickListener {
        void onItemClick(int position);
        void onItemMoreClick(int position);
    }


    public StudentTeacherAdviceAdapter(Context context,List<TaskTeacherAdviceBean> list) {
        mContext=context;
        mList=list;
    }

    @Override
    public TeacherAdviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherAdviceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_student_teacher_advice, parent, false));
    }



    @Override
    public void onBindViewHolder(TeacherAdviceViewHolder holder, final int position) {
        // A null entry shows an empty row without the more button but still wires both click handlers.
        TaskTeacherAdviceBean adviceBean=mList.get(position);
        // Recycled holders keep old text and visibility, so every field is cleared before the new
        // item fills it.
        holder.titleTv.setText("");
        holder.timeTv.setText("");
        holder.nameTv.setText("");
        holder.moreImg.setVisibility(View.GONE);
        if(adviceBean!=null){
            if(adviceBean.getTitle()!=null){
                holder.titleTv.setText(adviceBean.getTitle());
            }

            if(adviceBean.getCreatedTime()!=null){
                holder.timeTv.setText(adviceBean.getCreatedTime());
            }

            if(adviceBean.getMentor()!=null&& adviceBean.getMentor().getRealName()!=null){
                holder.nameTv.setText(adviceBean.getMentor().getRealName());
            }

            if(adviceBean.getMentor()!=null&&adviceBean.getMentor().getUserId()!=null){
                // Only the mentor who wrote the advice, matched by userId against the logged-in
                // user, sees the more button. Without a mentor or userId the button stays hidden.
                if(adviceBean.getMentor().getUserId().equals(HZconfig.getInstance().user.getUserId())){
                    holder.moreImg.setVisibility(View.VISIBLE);
                }else {
                    holder.moreImg.setVisibility(View.GONE);
                }
            }
        }

        holder.content_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the tap happens, so a listener set after binding still
                // receives it.
                if(adviceItemClickListener!=null){
                    adviceItemClickListener.onItemClick(position);
                }
            }
        });

        holder.moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adviceItemClickListener!=null){
                    adviceItemClickListener.onItemMoreClick(position);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        // Returns 0 when no list was given instead of failing.
        return (mList==null)?0:mList.size();
    }

    /**
     * Finds the row's views once per holder so binding does not search the layout again.
     */
    class TeacherAdviceViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView timeTv;
        private TextView nameTv;
        private LinearLayout content_ll;
        private ImageView moreImg;

        public TeacherAdviceViewHolder(View itemView) {
            super(itemView);
            titleTv=itemView.findViewById(R.id.item_teacher_advice_title);
            timeTv=itemView.findViewById(R.id.item_teacher_advice_time);
            nameTv=itemView.findViewById(R.id.item_teacher_advice_name);
            content_ll=itemView.findViewById(R.id.item_teacher_advice_Ll);
            moreImg=itemView.findViewById(R.id.item_teacher_advice_more_img);
        }
    }
    /**
     * Replacing the listener takes effect for all visible rows without rebinding.
     */
    public void  setAdviceItemClickListener(OnAdviceItemClickListener adviceItemClickListener) {
        this.adviceItemClickListener = adviceItemClickListener;
    }
}
