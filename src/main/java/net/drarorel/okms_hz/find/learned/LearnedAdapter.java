/*
 * Binds expert entries to rows of the discovery list and opens that user's personal page when a
 * row is tapped. Each row shows an avatar, name, company, major and a follow label. The list
 * passed in, or given to setData, is read at bind time, so callers that change it in place must
 * still notify the adapter. Empty text fields are collapsed, and the divider is hidden on the
 * final row.
 */
package net.drarorel.okms_hz.find.learned;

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
import net.drarorel.okms_hz.mine.personalpage.PersonalMainPageActivity;
import net.drarorel.okms_hz.utils.GlideUtil;

/**
 * 描述：发现 达人 适配器
 */
public class LearnedAdapter extends RecyclerView.Adapter<LearnedAdapter.LearnedViewHolder> {
    List<LearnedModel> list;
    Context mContext;

    public LearnedAdapter(List<LearnedModel> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Replaces the backing list reference and redraws every row; passing the same list after
     * changing it in place just refreshes it.
     */
    public void setData(List<LearnedModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public LearnedViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LearnedViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_find_learned_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(LearnedViewHolder viewHolder, int i) {
        final LearnedModel model = list.get(i);
        // publishStatus 1 shows the grey followed label "已关注". Any other value, including 0 when
        // the field is absent, shows the white "关注" label. Both branches set text, colour and
        // background, so a recycled row never keeps the other state's look.
        if (model.getPublishStatus() == 1) {
            viewHolder.tv_focus.setText("已关注");
            viewHolder.tv_focus.setTextColor(mContext.getResources().getColor(R.color.color_8b8a8a));
            viewHolder.tv_focus.setBackground(mContext.getResources().getDrawable(R.drawable.bg_learned_focus));
        } else {
            viewHolder.tv_focus.setText("关注");
            viewHolder.tv_focus.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tv_focus.setBackground(mContext.getResources().getDrawable(R.drawable.bg_learced_nofocus));
        }
        // Loads the logo as a rounded image with 49 passed to GlideUtil, and falls back to the
        // home_mine drawable when loading fails.
        GlideUtil.loadRoundImgWithError(mContext, model.getLogo(), viewHolder.iv_head, R.drawable.home_mine, 49);
        String name = model.getRealName();
        // Null and empty strings both hide the view with GONE, so the row closes the gap instead
        // of leaving blank space. Company and major below follow the same rule.
        if (name != null && name.length() > 0) {
            viewHolder.tv_author.setVisibility(View.VISIBLE);
            viewHolder.tv_author.setText(name);
        } else {
            viewHolder.tv_author.setVisibility(View.GONE);
        }
        String company = model.getUnitName();
        if (company != null && company.length() > 0) {
            viewHolder.tv_company.setVisibility(View.VISIBLE);
            viewHolder.tv_company.setText(company);
        } else {
            viewHolder.tv_company.setVisibility(View.GONE);
        }
        String major = model.getExMajor();
        if (major != null && major.length() > 0) {
            viewHolder.tv_major.setVisibility(View.VISIBLE);
            viewHolder.tv_major.setText(major);
        } else {
            viewHolder.tv_major.setVisibility(View.GONE);
        }
        // Captures the final model, so each row opens the page for its own userId.
        viewHolder.ll_item.setOnClickListener(view -> PersonalMainPageActivity.startActivity(mContext, model.getUserId()));

        // Hides the divider under the final row with INVISIBLE, which keeps its height; for 10
        // items only position 9 hides it. Every other position resets it to VISIBLE because rows
        // are recycled.
        if (i == getItemCount() - 1) {
            viewHolder.line.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so it reflects in-place changes made by the caller.
        return list.size();
    }

    static class LearnedViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_author;
        TextView tv_company;
        TextView tv_major;
        TextView tv_focus;
        LinearLayout ll_item;
        View line;

        public LearnedViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_item_head_learned);
            tv_author = itemView.findViewById(R.id.tv_item_author_learned);
            tv_company = itemView.findViewById(R.id.tv_item_company_learned);
            tv_major = itemView.findViewById(R.id.tv_item_major_learned);
            tv_focus = itemView.findViewById(R.id.tv_item_focus_learned);
            ll_item = itemView.findViewById(R.id.ll_item_find_learned);
            line = itemView.findViewById(R.id.line_learned);
        }
    }
}
