/*
 * Shows project templates as cards, each with the template's name, a tag that tells system
 * templates from custom ones, and a background picked from one category title shared by every row.
 * setDataList swaps the list and the title together and redraws all rows. Tapping a card reads
 * "sourceId" from the hosting activity's intent at that moment and opens
 * ProductProjectCreateEditActivity with it and the template's id. The click handler casts the
 * context to Activity, so the adapter has to be built with an Activity context.
 */
package net.drarorel.okms_hz.team.team.project.create;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;

public class ProjectCreateAdapter extends RecyclerView.Adapter<ProjectCreateAdapter.ProjectHolder> {
    private Context mContext;
    /**
     * Starts as an empty list so rows can be counted before any data arrives; setDataList may
     * later store null, which getItemCount treats as zero rows.
     */
    private List<ProjectTemplateBean.TemplateVOSEntity> dataList;
    /**
     * A single category name for the whole list, not per template, so every card gets the same
     * background.
     */
    private String titleName;

    public ProjectCreateAdapter(Context mContext) {
        this.mContext = mContext;
        dataList = new ArrayList<>();
    }

    @Override
    public ProjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_project_create, parent, false);
        return new ProjectHolder(view);
    }

    @Override
    public void onBindViewHolder(ProjectHolder holder, int position) {
        // Declared final so the anonymous click listener below can capture this row's template.
        final ProjectTemplateBean.TemplateVOSEntity entity = dataList.get(position);
        holder.mTvName.setText(entity.getName());
        holder.mitemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looked up on each click rather than once, so it always reflects the activity's
                // current intent.
                String sourceId = ((Activity) mContext).getIntent().getStringExtra("sourceId");
                ProductProjectCreateEditActivity.startActivity(mContext,sourceId,entity.getId());
            }
        });
        if (entity.isSystemStatus()) {
            holder.mTvTag.setText("系统模板");
        } else {
            holder.mTvTag.setText("自定义模板");
        }

        // Runs on every bind because recycled views keep whatever background they had before.
        setViewBackground(holder.mViewContent, titleName);
    }

    // Picks the card background by industry category name; unknown names use the default drawable
    private void setViewBackground(View view, String titleName) {
        // Zero is used as "no match": no valid drawable id is zero, so "科研教育" and any unlisted
        // title both end up on the default drawable below.
        int id = 0;
        // With a null title or view nothing is set, and a recycled card keeps its previous
        // background.
        if (titleName != null && view != null) {
            switch (titleName) {
                case "通用":
                    id = R.drawable.team_build_template_general;
                    break;
                case "互联网":
                    id = R.drawable.team_build_template_science;
                    break;
                case "能源":
                    id = R.drawable.team_build_template_energy;
                    break;
                case "房地产行业":
                    id = R.drawable.team_build_template_realty;
                    break;
                case "商贸流通":
                    id = R.drawable.team_build_template_commerce;
                    break;
                case "电子制造":
                    id = R.drawable.team_build_template_electronics;
                    break;
                case "机械工业":
                    id = R.drawable.team_build_template_mechanical;
                    break;
                case "交通运输":
                    id = R.drawable.team_build_template_transportation;
                    break;
                case "汽车制造":
                    id = R.drawable.team_build_template_automobile;
                    break;
                case "科研教育":
                    break;
                case "党校智库":
                    id = R.drawable.team_build_template_think_tank;
                    break;
            }
            if (id == 0) {
                id = R.drawable.team_build_template_default;
            }
            view.setBackgroundDrawable(mContext.getResources().getDrawable(id));
        }
    }

    /**
     * Stores the caller's list reference without copying it, so later changes the caller makes to
     * that list show up here; getDataList hands back the same reference.
     */
    public void setDataList(List<ProjectTemplateBean.TemplateVOSEntity> dataList, String titleName) {
        this.dataList = dataList;
        this.titleName = titleName;
        notifyDataSetChanged();
    }

    public List<ProjectTemplateBean.TemplateVOSEntity> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets text,
     * listener and background.
     */
    class ProjectHolder extends RecyclerView.ViewHolder {
        private View mitemView;
        private TextView mTvName;
        private CustomTextView mTvTag;
        private View mViewContent;

        public ProjectHolder(View itemView) {
            super(itemView);
            mitemView = itemView;
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvTag = (CustomTextView) itemView.findViewById(R.id.tv_tag);
            mViewContent = itemView.findViewById(R.id.rl_content);
        }

    }
}
