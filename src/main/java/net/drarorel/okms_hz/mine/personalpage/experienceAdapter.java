/*
 * Shows work-experience entries as RecyclerView rows with the organisation, a date range, the post
 * and the content, and hides the divider lines under the last row. The edit icon is hidden for
 * non-admins, and its taps are forwarded with the row position to the onExperienceClickListener
 * set through setOnExperienceClickListener.
 */
package net.drarorel.okms_hz.mine.personalpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.mine.personalpage.model.ExperienceModel;
import net.drarorel.okms_hz.utils.TimeTools;

/**
 * 个人信息公用adapter
 */
public class experienceAdapter extends RecyclerView.Adapter<experienceAdapter.experienceViewHolder> {

    private Context mContext;
    private List<ExperienceModel> mList;
    /**
     * Fixed at construction; when false, the edit icon is hidden on every row.
     */
    private boolean isAdmin;

    public experienceAdapter(Context mContext, List<ExperienceModel> mList, boolean isAdmin) {
        this.mContext = mContext;
        this.mList = mList;
        this.isAdmin = isAdmin;
    }

    @Override
    public experienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(mContext).inflate(R.layout.item_adapter_personal_page_experience, parent, false);
        experienceViewHolder experienceViewHolder = new experienceViewHolder(view);
        return experienceViewHolder;
    }

    @Override
    public void onBindViewHolder(experienceViewHolder holder, final int position) {
        ExperienceModel model = mList.get(position);
        if (model.getOrgName() != null) {
            holder.companyName.setText(model.getOrgName());
        } else {
            holder.companyName.setText("");
        }

        // Both ends of the date range go through TimeTools; a missing end shows the start followed
        // by 至今, and a parse failure or a missing start leaves the field empty.
        if (model.getStartTime() != null) {
            //结束时间不为null
            if (model.getEndTime() != null) {
                try {
                    String s = TimeTools.liberaryTimFormat(model.getStartTime());
                    String s1 = TimeTools.liberaryTimFormat(model.getEndTime());
                    holder.time.setText(s + " - " + s1);
                } catch (ParseException e) {
                    e.printStackTrace();
                    holder.time.setText("");
                }

            } else {
                //结束时间为null
                try {
                    String s = TimeTools.liberaryTimFormat(model.getStartTime());
                    holder.time.setText(s + " - 至今");
                } catch (ParseException e) {
                    e.printStackTrace();
                    holder.time.setText("");
                }
            }
        } else {
            holder.time.setText("");
        }


        if (model.getPostName() != null) {
            holder.job.setText(model.getPostName());
        } else {
            holder.job.setText("");
        }
        if (model.getContent() != null) {
            holder.content.setText(model.getContent());
        } else {
            holder.content.setText("");
        }

        //判断下是否是最后一个item
        if (position == mList.size() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
            holder.line1.setVisibility(View.INVISIBLE);

            holder.line.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.VISIBLE);
            holder.line.getLayoutParams().height = holder.lineHeight;
        }
        //编辑
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.more(position);
            }
        });
        //管理员可见编辑按钮，一般人不可见
        if (!isAdmin) {
            holder.more.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    class experienceViewHolder extends RecyclerView.ViewHolder {

        private View line, line1;
        private TextView time, companyName, job, content;
        private ImageView more;
        private int lineHeight;

        public experienceViewHolder(View view) {
            super(view);
            line1 = view.findViewById(R.id.line1);
            line = view.findViewById(R.id.line2);
            // Keeps the layout's original line height so that rows can restore it after the
            // last-row resize.
            lineHeight = line.getLayoutParams().height;
            time = view.findViewById(R.id.experience_time);
            companyName = view.findViewById(R.id.experience_company_name);
            job = view.findViewById(R.id.experience_job);
            content = view.findViewById(R.id.experience_content);
            more = view.findViewById(R.id.experience_more);

        }
    }


    private onExperienceClickListener listener;

    public interface onExperienceClickListener {
        void more(int position);
    }


    public void setOnExperienceClickListener(onExperienceClickListener listener) {
        this.listener = listener;
    }


}
