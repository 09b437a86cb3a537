/*
 * Renders a list of per-rule point statistics. Each row shows the rule name, a "total/max" score
 * text, a progress bar filled to the total out of the maximum, and an icon chosen by comparing the
 * entry's pointIdentityName against fixed names. The list is passed in at construction and kept by
 * reference; this adapter has no method to replace or extend it, so callers that change the list
 * must notify the adapter themselves.
 */
package net.drarorel.okms_hz.mine.integral.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.mine.integral.model.GetDailyIntegralModel;

public class GetDailyIntegralAdapter extends RecyclerView.Adapter<GetDailyIntegralAdapter.DailyIntegralViewHold> {


    Context mContext;
    /**
     * Held by reference, not copied, so every row reads the caller's current list contents at bind
     * time.
     */
    private List<GetDailyIntegralModel.PointIdentityStaticsDetailBean> list;

    public GetDailyIntegralAdapter(List<GetDailyIntegralModel.PointIdentityStaticsDetailBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public DailyIntegralViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DailyIntegralViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_daily_integral_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(DailyIntegralViewHold holder, int position) {
        // Both initial values are overwritten from the model before they are used.
        int maxUserPoint = 0;
        int totalPoint = 0;
        GetDailyIntegralModel.PointIdentityStaticsDetailBean model = list.get(position);
        // A null entry returns before any view of the row is touched.
        if (model == null) {
            return;
        }

        String ruleName = model.getRuleName();
        // A null rule name leaves the name view's existing text in place.
        if (ruleName != null) {
            holder.tv_dailyName.setText(ruleName);
        }
        maxUserPoint = model.getMaxUserPoint();
        totalPoint = model.getTotalPoint();
        // For example, totalPoint 5 and maxUserPoint 20 produce "5分/20分".
        holder.tv_score.setText(totalPoint + "分/" + maxUserPoint + "分");

        // The max is set before the progress so the progress is measured against this row's
        // maximum. For example, max 20 with progress 5 fills a quarter of the bar, and the
        // ProgressBar clamps a total above the max to a full bar.
        holder.pb_integral.setMax(maxUserPoint);
        holder.pb_integral.setProgress(totalPoint);

        // Each if is checked independently, and the names are distinct, so at most one branch sets
        // the icon. Several names share a drawable: "Login" and "FirstLogin" both use
        // integral_first_login, and the group project and task rules reuse the personal project
        // and task icons. A name with no match sets no image here.
        String pointIdentityName = model.getPointIdentityName();
        if (pointIdentityName.equals("CompeletePersonalInformation")) {
            holder.iv_type.setImageResource(R.drawable.integral_person_message);
        }
        if (pointIdentityName.equals("FirstLogin")) {
            holder.iv_type.setImageResource(R.drawable.integral_first_login);
        }
        if (pointIdentityName.equals("Login")) {
            holder.iv_type.setImageResource(R.drawable.integral_first_login);
        }
        if (pointIdentityName.equals("FeedBack")) {
            holder.iv_type.setImageResource(R.drawable.integral_feed_back);
        }
        if (pointIdentityName.equals("SharePersonalKnowledge")) {
            holder.iv_type.setImageResource(R.drawable.integral_kownlage_share);
        }
        if (pointIdentityName.equals("UploadSharedData")) {
            holder.iv_type.setImageResource(R.drawable.integral_commit_share_data);
        }
        if (pointIdentityName.equals("VoiceNote")) {
            holder.iv_type.setImageResource(R.drawable.integral_join_discuss);
        }
        if (pointIdentityName.equals("CreateProject")) {
            holder.iv_type.setImageResource(R.drawable.integral_create_project);
        }
        if (pointIdentityName.equals("CreateTask")) {
            holder.iv_type.setImageResource(R.drawable.integral_add_project_task);
        }
        if (pointIdentityName.equals("UploadProjectKnowledge")) {
            holder.iv_type.setImageResource(R.drawable.integral_add_project_data);
        }
        if (pointIdentityName.equals("PersonalStudy")) {
            holder.iv_type.setImageResource(R.drawable.integral_note_and_digest);
        }
        if (pointIdentityName.equals("PersonalKnowledgeRead")) {
            holder.iv_type.setImageResource(R.drawable.integral_kownlege_read);
        }
        if (pointIdentityName.equals("CreativeMember")) {
            holder.iv_type.setImageResource(R.drawable.integral_join_document);
        }
        if (pointIdentityName.equals("CompeleteGroupInformation")) {
            holder.iv_type.setImageResource(R.drawable.integral_message_team);
        }
        if (pointIdentityName.equals("UploadGroupShareData")) {
            holder.iv_type.setImageResource(R.drawable.integral_commit_share_data_team);
        }
        if (pointIdentityName.equals("CreateGroupDiscuss")) {
            holder.iv_type.setImageResource(R.drawable.integral_create_discuss_team);
        }
        if (pointIdentityName.equals("CreateGroupCooperativeDocument")) {
            holder.iv_type.setImageResource(R.drawable.integral_create_document_team);
        }
        if (pointIdentityName.equals("CreateGroupProject")) {
            holder.iv_type.setImageResource(R.drawable.integral_create_project);
        }
        if (pointIdentityName.equals("CreateGroupTask")) {
            holder.iv_type.setImageResource(R.drawable.integral_add_project_task);
        }
        if (pointIdentityName.equals("GroupKnowledgeRead")) {
            holder.iv_type.setImageResource(R.drawable.integral_kownlege_read_team);
        }
        if (pointIdentityName.equals("GroupDiscussMember")) {
            holder.iv_type.setImageResource(R.drawable.integral_join_discuss_team);
        }
        if (pointIdentityName.equals("GroupCreativeMember")) {
            holder.iv_type.setImageResource(R.drawable.integral_join_document_team);
        }
        if (pointIdentityName.equals("UploadGroupProjectKnowledge")) {
            holder.iv_type.setImageResource(R.drawable.integral_add_project_data);
        }
        if (pointIdentityName.equals("FeedbackAdoption")) {
        }

    }

    @Override
    public int getItemCount() {
        // This returns the same value as list.size(), because a list size is never negative.
        return list.size() > 0 ? list.size() : 0;
    }


    /**
     * Looks up the four row views once, when the row is inflated, so binding a recycled row only
     * sets values and does not search the view tree again.
     */
    class DailyIntegralViewHold extends RecyclerView.ViewHolder {
        ImageView iv_type;
        TextView tv_dailyName;
        ProgressBar pb_integral;
        TextView tv_score;

        public DailyIntegralViewHold(View itemView) {
            super(itemView);
            iv_type = (ImageView) itemView.findViewById(R.id.iv_integral_daily_type);
            tv_dailyName = (TextView) itemView.findViewById(R.id.tv_integral_daily_type);
            pb_integral = (ProgressBar) itemView.findViewById(R.id.pb_integral_daily_type);
            tv_score = (TextView) itemView.findViewById(R.id.tv_integral_daily_score);
        }
    }
}
