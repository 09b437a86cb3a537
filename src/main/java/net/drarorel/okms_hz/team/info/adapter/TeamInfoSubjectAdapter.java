/*
 * Shows an accordion of subjects in which at most one row is expanded, chosen through the shared
 * chooseId field. chooseId may hold a subject's own ID or the ID of one of its majors, and
 * isChooseItem treats either as selecting that subject's row. An expanded row lists its majors as
 * tappable labels in a FlexboxLayout. Tapping a header toggles that row and notifies the scroll
 * listener, while tapping a label selects or unselects that major without notifying it. Every
 * change redraws the whole list, so the expanded state and the highlights always follow chooseId.
 */
package net.drarorel.okms_hz.team.info.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.info.bean.TeamInfoSubject;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;

public class TeamInfoSubjectAdapter extends RecyclerView.Adapter<TeamInfoSubjectAdapter.TeamHolder> {

    private Context mContext;
    private List<TeamInfoSubject> dataList;
    /**
     * Null means no row is expanded.
     */
    private String chooseId;
    private final LayoutInflater layoutInflater;
    OnItemClickListener onItemClickListener;

    public TeamInfoSubjectAdapter(Context mContext) {
        this.mContext = mContext;
        dataList = new ArrayList<>();
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    public String getChooseId() {
        return chooseId;
    }

    /**
     * Lets the caller preset the selection, for example a major ID, which expands the row holding
     * that major.
     */
    public void setChooseId(String chooseId) {
        this.chooseId = chooseId;
        notifyDataSetChanged();
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_item_team_info_subject, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamHolder holder, int position) {
        TeamInfoSubject subject = dataList.get(position);
        holder.tvHead.setText(subject.getMajorName());
        // The chosen row shows its labels with a highlighted header and an up arrow. Any other row
        // collapses with the normal colour and a down arrow.
        if (isChooseItem(subject)) {
            holder.mFlexboxLayout.setVisibility(View.VISIBLE);
            holder.space.setVisibility(View.GONE);
            handleLabel(holder.mFlexboxLayout, subject.getMajors());
            holder.tvHead.setTextColor(mContext.getResources().getColor(R.color.color_5f86f1));
            holder.ivHead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_team_info_subject_up));
        } else {
            holder.mFlexboxLayout.setVisibility(View.GONE);
            holder.space.setVisibility(View.GONE);
            holder.tvHead.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            holder.ivHead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_team_info_subject_down));
        }
        holder.rlRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current layout position rather than the bound one, and skips
                // the tap when that position is outside the list, as with -1 for a holder not yet
                // laid out.
                if (holder.getLayoutPosition() < dataList.size() && holder.getLayoutPosition() >= 0) {
                    // A row counts as chosen even when only one of its majors is selected, so
                    // tapping its header clears the selection and collapses it.
                    if (isChooseItem(dataList.get(holder.getLayoutPosition()))) {
                        chooseId = null;
                    } else {
                        chooseId = dataList.get(holder.getLayoutPosition()).getID();
                    }
                    if (onItemClickListener != null) {
                        // The listener is called before the redraw, with the tapped position,
                        // whether the row just expanded or collapsed.
                        onItemClickListener.onItemClickScorll(holder.getLayoutPosition());
                    }
                    notifyDataSetChanged();

                }
            }
        });


    }

    /**
     * 判断当前是不是选择的学科
     */
    private boolean isChooseItem(TeamInfoSubject subject) {
        // With no selection, a null subject or a subject without an ID, the row is treated as not
        // chosen.
        if (chooseId == null || subject == null || subject.getID() == null) {
            return false;
        }
        if (TextUtils.equals(chooseId, subject.getID())) {
            return true;
        }
        // Trace: a subject with ID "A" and majors "A1" and "A2" is chosen for chooseId "A" or
        // "A1", and not for "B".
        if (subject.getMajors() != null) {
            for (TeamInfoSubject.MajorsBean bean : subject.getMajors()) {
                if (bean.getID() != null && TextUtils.equals(bean.getID(), chooseId)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 处理 类型标签
     */
    private void handleLabel(FlexboxLayout mFlexboxLayout, final List<TeamInfoSubject.MajorsBean> labelBeans) {
        // Rows are recycled, so the labels of an earlier binding must be cleared before new ones
        // are added.
        mFlexboxLayout.removeAllViews();
        if (labelBeans == null || labelBeans.size() == 0) {
            return;
        }
        // One params object with a 6 dp margin on every side is shared by all labels in the row.
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) ScreenUtils.dip2px(6),
                (int) ScreenUtils.dip2px(6), (int) ScreenUtils.dip2px(6), (int) ScreenUtils.dip2px(6));
        for (int i = 0; i < labelBeans.size(); i++) {
            final int finalI = i;
            // Inflated without a parent, so the label gets its size and margins only from the
            // params passed to addView.
            final CustomTextView view = (CustomTextView) layoutInflater.inflate(R.layout.layout_team_subject_label_textview, null);
            view.setText(labelBeans.get(i).getMajorName());
            view.setTag(Integer.valueOf(i));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = labelBeans.get(finalI).getID();
                    // Tapping the label that is already selected moves chooseId to that major's
                    // getParentMajorID(). Tapping any other label selects it.
                    if (chooseId != null && TextUtils.equals(chooseId, id)) {
                        chooseId = labelBeans.get(finalI).getParentMajorID();
                    } else {
                        chooseId = id;
                    }
                    notifyDataSetChanged();
                }
            });
            // Only the label whose ID equals chooseId gets white text on the highlight colour. The
            // rest get dark text on a light background.
            if (chooseId != null && labelBeans.get(i).getID() != null && TextUtils.equals(chooseId, labelBeans.get(i).getID())) {
                view.setTextColor(mContext.getResources().getColor(R.color.white));
                view.setSolidColor(mContext.getResources().getColor(R.color.color_5f86f1));
            } else {
                view.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                view.setSolidColor(mContext.getResources().getColor(R.color.color_f6f7f8));
            }
            mFlexboxLayout.addView(view, layoutParams);
        }


    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setData(List<TeamInfoSubject> dataList) {
        // Keeps the given list itself without copying. Null is allowed and shows an empty list.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickScorll(int pos);
    }

    class TeamHolder extends RecyclerView.ViewHolder {
        TextView tvHead;
        ImageView ivHead;
        View rlRead;
        View line;
        View space;
        FlexboxLayout mFlexboxLayout;

        public TeamHolder(View view) {
            super(view);
            mFlexboxLayout = view.findViewById(R.id.flexbox_label);
            rlRead = view.findViewById(R.id.rl_head);
            tvHead = view.findViewById(R.id.tv_title);
            ivHead = view.findViewById(R.id.iv_head);
            line = view.findViewById(R.id.line);
            space = view.findViewById(R.id.view_space);
        }
    }

}
