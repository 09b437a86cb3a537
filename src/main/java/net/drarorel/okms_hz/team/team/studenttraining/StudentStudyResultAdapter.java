/*
 * Binds a list of TaskResultBean items into item_team_document rows showing the name, the charge
 * man's real name, the update time and a file-type icon. The more button is shown when the item
 * has no charge man or when that person's user id equals the logged-in user's id in HZconfig. Taps
 * on the row or on the more button are forwarded by position to an OnTrainResultClickListener set
 * through setListener. With no listener set, taps do nothing.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskResultBean;

//探究结果适配器
public class StudentStudyResultAdapter extends RecyclerView.Adapter<StudentStudyResultAdapter.StudentStudyResultViewHolder> {

    private Context mContext;
    /**
     * The list is held by reference, not copied, so a caller that changes it must notify the
     * adapter for the rows to update.
     */
    private List<TaskResultBean> mList;

    public StudentStudyResultAdapter(Context context, List<TaskResultBean> dataList){
        mContext = context;
        mList = dataList;

    }

    @NonNull
    @Override
    public StudentStudyResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_document,parent,false);
        StudentStudyResultViewHolder viewHolder = new StudentStudyResultViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final StudentStudyResultViewHolder holder, final int position) {
            final TaskResultBean bean = mList.get(position);
            // The avatar slot of the shared layout is hidden on every row.
            holder.ivAvatar.setVisibility(View.GONE);
            if(bean != null){
                // Name and date are written only when non-null, so a recycled row keeps its
                // earlier text in those views; the user name, by contrast, is always reset, to
                // empty when missing.
                if(bean.getName() != null){
                    holder.tvTitle.setText(bean.getName());
                }

                if(bean.getChargeMan() != null && bean.getChargeMan().getRealName() != null){
                    holder.tvUserName.setText(bean.getChargeMan().getRealName());
                }else {
                    holder.tvUserName.setText("");
                }

                if(bean.getUpdateTime()!= null){
                    holder.tvDate.setText(bean.getUpdateTime());
                }

                // A null charge man counts as owned by the current user. When a charge man exists,
                // getUserId() is called for equals, so it must return non-null.
                if(bean.getChargeMan() == null || bean.getChargeMan().getUserId().equals(HZconfig.getInstance().user.getUserId())){
                    holder.ivMore.setVisibility(View.VISIBLE);
                    holder.ivMore.setClickable(true);


                }else {
                    // INVISIBLE rather than GONE keeps the row layout the same whether or not the
                    // button shows.
                    holder.ivMore.setVisibility(View.INVISIBLE);
                    holder.ivMore.setClickable(false);
                }

                // projectType 3 selects the pdf icon, 4 the excel icon, and every other value the
                // word icon.
                switch (bean.getProjectType()){
                    case 3://pdf
                        holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_team_pdf));
                        break;
                    case 4://excel
                        holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_team_excel));
                        break;
                    default:
                        holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_team_word));
                        break;
                }
            }

            // Listeners are attached even when the bean is null. They report the position captured
            // at bind time, which matches mList only until the list changes without a rebind.
            holder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onResultMoreClick(position);
                    }
                }
            });

            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onResultClick(position);
                    }
                }
            });

    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    class StudentStudyResultViewHolder extends RecyclerView.ViewHolder{
        ImageView ivIcon;
        ImageView ivAvatar;
        ImageView ivMore;
        TextView tvTitle;
        TextView tvUserName;
        TextView tvDate;
        RelativeLayout item;

        public StudentStudyResultViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivMore = itemView.findViewById(R.id.iv_more);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            item = itemView.findViewById(R.id.rl_item_document);
        }
    }


    private OnTrainResultClickListener listener;

    public void setListener(OnTrainResultClickListener listener){
        this.listener = listener;
    }


    /**
     * Both callbacks receive the adapter position, which the caller maps back into its own list.
     */
    public interface OnTrainResultClickListener{
        void onResultMoreClick(int index);
        void onResultClick(int index);
    }

}
