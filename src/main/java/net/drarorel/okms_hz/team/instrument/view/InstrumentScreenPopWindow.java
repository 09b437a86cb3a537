/*
 * Shows a 320dp-wide, full-height popup with two three-column grids of selectable items. One grid
 * is filled from the instrument list and the other from the user list, and each grid can be
 * collapsed with its arrow icon. The adapters are given the same lists the popup keeps, and the
 * reset and finish buttons read and write the selected flag on those list items. Finish passes one
 * instrument id and every selected user id to the registered listener, then dismisses. Showing
 * dims the host window to 0.7 alpha and dismissing restores it to 1, so the context must be an
 * Activity.
 */
package net.drarorel.okms_hz.team.instrument.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.instrument.adapter.InstrumentSelectAdapter;
import net.drarorel.okms_hz.team.instrument.adapter.InstrumentUserSelectAdapter;
import net.drarorel.okms_hz.team.instrument.model.BottomDialogInstruments;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.widgets.DividerItemDecoration;

public class InstrumentScreenPopWindow extends PopupWindow implements View.OnClickListener {
    private View mView;
    private Context mContext;

    private ImageView mInstrumentDrop;
    private ImageView mResearcherDrop;
    /**
     * These flags track whether each grid is expanded. Both start true in initView, and each
     * dropdown click flips its flag together with the grid's visibility and the arrow icon.
     */
    private boolean isInstrumentOpen;
    private boolean isResearcherOpen;
    private RecyclerView mInstrumentRecycler;
    private RecyclerView mResearcherRecycler;
    private TextView mReScreenTv;
    private TextView mFinishScreenTv;
    private InstrumentSelectAdapter mInstrumentAdapter;
    private InstrumentUserSelectAdapter mInstrumentUserAdapter;
    /**
     * These lists are kept so the reset and finish buttons can walk the same items the adapters
     * were built from.
     */
    private List<BottomDialogInstruments> intrumentBeanList;
    private List<BottomDialogInstruments> userList;

    /**
     * This stays null until setFinishScreenListener is called; with no listener the finish button
     * only dismisses.
     */
    private onFinishScreenListener listener;

    public InstrumentScreenPopWindow(Context mContext, List<BottomDialogInstruments> intrumentBeanList,
                                     List<BottomDialogInstruments> userList) {
        super(mContext);
        this.mContext = mContext;
        this.intrumentBeanList = intrumentBeanList;
        this.userList = userList;
        // The layout is inflated without a parent and becomes the content view at the end of
        // initView.
        mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_window_instrument_screen, null);
        initView();
    }

    private void initView() {
        isInstrumentOpen = true;
        isResearcherOpen = true;
        mInstrumentDrop = (ImageView) mView.findViewById(R.id.instrument_select_dropdown_img);
        mResearcherDrop = (ImageView) mView.findViewById(R.id.researchers_select_dropdown_img);
        mReScreenTv = (TextView) mView.findViewById(R.id.instrument_screen_reselect_tv);
        mFinishScreenTv = (TextView) mView.findViewById(R.id.instrument_screen_select_finish_tv);
        mInstrumentRecycler = (RecyclerView) mView.findViewById(R.id.instrument_select_recycler);
        mResearcherRecycler = (RecyclerView) mView.findViewById(R.id.researchers_select_recycler);
        mInstrumentAdapter = new InstrumentSelectAdapter(mContext, intrumentBeanList);
        mInstrumentRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(mContext);
        builder.horSize(13).verSize(13).color(R.color.white).showLastDivider(true).build();
        // One decoration instance, with 13 spacing on both axes and the white colour, is added to
        // both the instrument grid and the researcher grid.
        DividerItemDecoration itemDecoration1 = new DividerItemDecoration(builder);
        mInstrumentRecycler.addItemDecoration(itemDecoration1);
        mInstrumentRecycler.setAdapter(mInstrumentAdapter);
        mInstrumentUserAdapter = new InstrumentUserSelectAdapter(mContext, userList);
        mResearcherRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        mResearcherRecycler.addItemDecoration(itemDecoration1);
        mResearcherRecycler.setAdapter(mInstrumentUserAdapter);

        mInstrumentDrop.setOnClickListener(this::onClick);
        mResearcherDrop.setOnClickListener(this::onClick);
        mReScreenTv.setOnClickListener(this::onClick);
        mFinishScreenTv.setOnClickListener(this::onClick);
        setContentView(mView);
        // The width is converted from 320dp to pixels for the device density, and the height fills
        // the parent.
        setWidth(ScreenUtils.dp2PxInt(mContext, 320));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With focus, outside touches and a background drawable set, a tap outside closes the
        // popup through the overridden dismiss, which restores the window alpha.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.instrument_select_dropdown_img:
                // An open grid is hidden with GONE so it takes no space, and its arrow switches to
                // the down icon. A closed grid is shown again with the up icon.
                if (isInstrumentOpen) {
                    mInstrumentRecycler.setVisibility(View.GONE);
                    mInstrumentDrop.setImageResource(R.drawable.ic_drop_down);
                    isInstrumentOpen = false;
                } else {
                    mInstrumentRecycler.setVisibility(View.VISIBLE);
                    mInstrumentDrop.setImageResource(R.drawable.ic_drop_up);
                    isInstrumentOpen = true;
                }
                break;
            case R.id.researchers_select_dropdown_img:
                if (isResearcherOpen) {
                    mResearcherRecycler.setVisibility(View.GONE);
                    mResearcherDrop.setImageResource(R.drawable.ic_drop_down);
                    isResearcherOpen = false;
                } else {
                    mResearcherRecycler.setVisibility(View.VISIBLE);
                    mResearcherDrop.setImageResource(R.drawable.ic_drop_up);
                    isResearcherOpen = true;
                }
                break;
            case R.id.instrument_screen_reselect_tv:
                // Every item in both lists is cleared. notifyDataSetChanged then redraws all
                // cells, because any position may have changed.
                for (int i = 0; i < intrumentBeanList.size(); i++) {
                    intrumentBeanList.get(i).setSelected(false);
                }
                for (int j = 0; j < userList.size(); j++) {
                    userList.get(j).setSelected(false);
                }
                mInstrumentAdapter.notifyDataSetChanged();
                mInstrumentUserAdapter.notifyDataSetChanged();
                break;
            case R.id.instrument_screen_select_finish_tv:
                if (listener != null) {
                    String instrumentId = "";
                    List<String> userIds = new ArrayList<>();
                    // Only one instrument id is kept, because each selected item overwrites the
                    // last. If items 1 and 4 are selected, item 4's id is sent; if none is
                    // selected, the empty string is sent.
                    for (int i = 0; i < intrumentBeanList.size(); i++) {
                        if (intrumentBeanList.get(i).isSelected()) {
                            instrumentId = intrumentBeanList.get(i).getId();
                        }
                    }
                    // Selected user ids are collected in list order; if none is selected, the
                    // listener gets an empty list, not null.
                    for (int j = 0; j < userList.size(); j++) {
                        if (userList.get(j).isSelected()) {
                            userIds.add(userList.get(j).getId());
                        }
                    }
                    listener.onFinishScreen(instrumentId, userIds);
                }
                // This runs even without a listener, so the finish button always closes the popup.
                dismiss();
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The window is dimmed before the popup appears, so the background is darkened the whole
        // time it is up.
        setBackgroundAlpha(0.7f, mContext);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        setBackgroundAlpha(0.7f, mContext);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBackgroundAlpha(1f, mContext);
    }

    /**
     * The context is cast to Activity, so any other context throws ClassCastException. The alpha
     * is written into the window's LayoutParams and reapplied with setAttributes, because editing
     * the returned object alone does not update the window.
     */
    public static void setBackgroundAlpha(float alpha, Context context) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void setFinishScreenListener(onFinishScreenListener listener) {
        this.listener = listener;
    }

    /**
     * This callback receives the finished selection: an instrument id, which may be empty, and the
     * selected user ids.
     */
    public interface onFinishScreenListener {
        void onFinishScreen(String instrumentId, List<String> userIds);
    }
}
