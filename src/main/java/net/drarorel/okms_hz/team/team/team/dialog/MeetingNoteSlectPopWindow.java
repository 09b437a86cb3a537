/*
 * Drop-down popup listing two fixed meeting-note views, with ids 0 and 1, and marking the one
 * whose id matches the constructor argument as selected. The constructor inflates the layout,
 * applies the window settings in initPop, and then builds the list and adapter in initView.
 * showAsDropDown dims the host window to 0.7 alpha and dismiss restores it to 1.0, so the context
 * must be an Activity. A row tap passes the bean and its position to the listener registered
 * through setOnItemClickListener, then moves the check mark to that row.
 */
package net.drarorel.okms_hz.team.team.team.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.team.bean.SlectPopBean;

public class MeetingNoteSlectPopWindow extends PopupWindow {

    private List<SlectPopBean> list = new ArrayList<>();
    private Context mContext;
    private RecyclerView recyclerView;
    private MeetingNotePopAdapter adapter;
    private View mTransparent;
    private View mView;
    /**
     * Id of the entry marked at start; it is compared against bean ids 0 and 1, so any other value
     * leaves no row marked.
     */
    private int slectedItem;//选中的项

    public MeetingNoteSlectPopWindow(Context context, int slected) {
        super(context);
        this.mContext = context;
        this.slectedItem = slected;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popwindow_meeting_note_list_layout, null);
        initPop();
        initView();
    }

    private void initView() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.rv_meetingNote_popwindow);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mTransparent = mView.findViewById(R.id.popwindow_transparent_view);
        // A tap on the transparent part of the layout goes through the overridden dismiss, so the
        // background alpha is restored too.
        mTransparent.setOnClickListener(view -> dismiss());

        // Builds exactly two entries: i = 0 gets id 0 and i = 1 gets id 1, so each id equals its
        // row position.
        for (int i = 0; i < 2; i++) {
            SlectPopBean bean = new SlectPopBean();
            if (i == 0) {
                bean.setId(0);
                bean.setTitle("最新会议纪要");
            } else {
                bean.setTitle("会议纪要分类");
                bean.setId(1);
            }
            if (slectedItem == bean.getId()) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            list.add(bean);
        }
        adapter = new MeetingNotePopAdapter();
        recyclerView.setAdapter(adapter);
    }

    private View viewCheck;
    private View lineCheck;
    /**
     * Must be set before any row is tapped, because the row click handler calls it without
     * checking.
     */
    private OnItemClickListener onItemClickListener;

    class MeetingNotePopAdapter extends RecyclerView.Adapter<MeetingNotePopAdapter.ViewHold> {


        @Override
        public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_meetnote_popwindow_select_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHold holder, int position) {
            SlectPopBean bean = list.get(position);
            String title = bean.getTitle();
            if (title != null && title.length() > 0) {
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_title.setText(title);
            } else {
                holder.tv_title.setVisibility(View.INVISIBLE);
            }
            // The selected row shows the check icon and the accent text colour; every other row
            // hides the icon and uses the dark text colour.
            if (bean.isSelect()) {
                holder.iv_select.setVisibility(View.VISIBLE);
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_5f86f1));
            } else {
                holder.iv_select.setVisibility(View.INVISIBLE);
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.d333333));
            }
            holder.ll_item.setOnClickListener(view -> {
                // The listener runs before the selection flags change, so bean.isSelect() still
                // reports the previous state during the callback.
                onItemClickListener.onItemClick(bean, position);

                // Leaves exactly one entry selected, the tapped one; notifyDataSetChanged then
                // rebinds every row so the icons and colours follow.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            });
            // The divider is hidden only under the last row; it is set both ways because holders
            // are recycled.
            if (position == list.size() - 1) {
                holder.divideLine.setVisibility(View.INVISIBLE);
            } else {
                holder.divideLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHold extends RecyclerView.ViewHolder {

            TextView tv_title;
            ImageView iv_select;
            LinearLayout ll_item;
            View divideLine;

            public ViewHold(View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_name_select_popwindow_meet);
                iv_select = itemView.findViewById(R.id.iv__select_popwindow_meet);
                ll_item = itemView.findViewById(R.id.ll_item_meetNote_pop);
                divideLine = itemView.findViewById(R.id.divider_line_meetingPop);
            }
        }
    }

    private void initPop() {
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, together with a background drawable, lets an outside
        // touch or the back key close the popup through dismiss.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The background is dimmed before super shows the popup, so the dim is in place when the
        // popup appears.
        setBackgroundAlpha(0.7f, mContext);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * 此方法用来设置popwindow消失
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Alpha returns to 1.0 after the popup is gone, undoing the 0.7 set when it was shown.
        setBackgroundAlpha(1.0f, mContext);
    }

    /**
     * Casts the context to Activity, so any other Context type throws ClassCastException. It sets
     * the window-wide alpha (0.7 on show, 1.0 on dismiss) and adds FLAG_DIM_BEHIND on every call
     * without ever clearing it.
     */
    public static void setBackgroundAlpha(float bgAlpha, Context context) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(SlectPopBean bean, int positon);
    }
}
