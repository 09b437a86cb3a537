/*
 * Shows a full-width drop-down where the user picks one of five numbered states, and reports the
 * choice through a callback. The constructor inflates the layout. initView then highlights the row
 * for the passed item, greys the other rows and wires the click handlers. Choosing a row stores
 * its number, calls the listener and dismisses the window. The three-argument showAsDropDown dims
 * the host window to 0.7 alpha, and dismiss always sets it back to 1, so both calls need the
 * context to be an Activity.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

public class StudentTrainingStateTopPopWindow extends PopupWindow {

    private View mView;
    private RelativeLayout mWaitDealRl1;
    private TextView mWaitDealTv1;
    private ImageView mWaitDealImg1;
    private RelativeLayout mHaveDoneRl2;
    private TextView mHaveDoneTv2;
    private ImageView mHaveDoneImg2;
    private RelativeLayout mLaunchRl3;
    private TextView mLaunchTv3;
    private ImageView mLaunchImg3;

    private RelativeLayout mHaveDoneRl4;
    private TextView mHaveDoneTv4;
    private ImageView mHaveDoneImg4;

    private RelativeLayout mHaveDoneRl5;
    private TextView mHaveDoneTv5;
    private ImageView mHaveDoneImg5;

    private TextView mStateTv;
    private View mTransparent;
    /**
     * Receives the chosen number from 1 to 5. While it is null, the five rows ignore clicks and
     * the window stays open.
     */
    private stateSelectListener listener;
    /**
     * Selected state number. In initView only 1 to 4 pick their own row, and any other value
     * selects row 5. Each row click overwrites it before calling the listener.
     */
    private int item = 1;

    private Context mContext;

    /**
     * The context is kept for resources and for setBackgroundAlpha. It must be an Activity, since
     * dismiss always casts it to one.
     */
    public StudentTrainingStateTopPopWindow(Context context,int item) {
        super(context);
        mContext = context;
        this.item = item;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout params are not applied. The window size
        // comes from setWidth and setHeight at the end of initView.
        mView = inflater.inflate(R.layout.popwindow_student_train_state_choose, null);
        initView();
    }

    private void initView() {
        mWaitDealRl1 = mView.findViewById(R.id.popwindow_waiting_deal_rl1);
        mWaitDealTv1 = mView.findViewById(R.id.popwindow_waiting_deal_tv1);
        mWaitDealImg1 = mView.findViewById(R.id.popwindow_waiting_deal_img1);

        mHaveDoneRl2 = mView.findViewById(R.id.popwindow_have_done_rl2);
        mHaveDoneTv2 = mView.findViewById(R.id.popwindow_have_done_tv2);
        mHaveDoneImg2 = mView.findViewById(R.id.popwindow_have_done_img2);

        mLaunchRl3 = mView.findViewById(R.id.popwindow_launch_rl3);
        mLaunchTv3 = mView.findViewById(R.id.popwindow_launch_tv3);
        mLaunchImg3 = mView.findViewById(R.id.popwindow_launch_img3);

        mHaveDoneRl4 = mView.findViewById(R.id.popwindow_have_done_rl4);
        mHaveDoneTv4 = mView.findViewById(R.id.popwindow_have_done_tv4);
        mHaveDoneImg4 = mView.findViewById(R.id.popwindow_have_done_img4);

        mHaveDoneRl5 = mView.findViewById(R.id.popwindow_have_done_rl5);
        mHaveDoneTv5 = mView.findViewById(R.id.popwindow_have_done_tv5);
        mHaveDoneImg5 = mView.findViewById(R.id.popwindow_have_done_img5);

        mStateTv = mView.findViewById(R.id.popwindow_state_tv);
        mTransparent = mView.findViewById(R.id.popwindow_transparent_view);

        // Exactly one row is highlighted: its image is visible and its text uses color_5f86f1. The
        // other four images are invisible but still take their space, and their texts use
        // color_333333. For example, item 3 highlights the third row, while 0 or 7 fall to the
        // else branch and highlight the fifth.
        if (item == 1){
            mWaitDealImg1.setVisibility(View.VISIBLE);
            mHaveDoneImg2.setVisibility(View.INVISIBLE);
            mLaunchImg3.setVisibility(View.INVISIBLE);
            mHaveDoneImg4.setVisibility(View.INVISIBLE);
            mHaveDoneImg5.setVisibility(View.INVISIBLE);
            mWaitDealTv1.setTextColor(mContext.getResources().getColor(R.color.color_5f86f1));
            mHaveDoneTv2.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mLaunchTv3.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mHaveDoneTv4.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mHaveDoneTv5.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else if (item == 2){
            mWaitDealImg1.setVisibility(View.INVISIBLE);
            mHaveDoneImg2.setVisibility(View.VISIBLE);
            mLaunchImg3.setVisibility(View.INVISIBLE);
            mHaveDoneImg4.setVisibility(View.INVISIBLE);
            mHaveDoneImg5.setVisibility(View.INVISIBLE);
            mWaitDealTv1.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mHaveDoneTv2.setTextColor(mContext.getResources().getColor(R.color.color_5f86f1));
            mLaunchTv3.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mHaveDoneTv4.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mHaveDoneTv5.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else if (item == 3){
            mWaitDealImg1.setVisibility(View.INVISIBLE);
            mHaveDoneImg2.setVisibility(View.INVISIBLE);
            mLaunchImg3.setVisibility(View.VISIBLE);
            mHaveDoneImg4.setVisibility(View.INVISIBLE);
            mHaveDoneImg5.setVisibility(View.INVISIBLE);
            mWaitDealTv1.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mHaveDoneTv2.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mLaunchTv3.setTextColor(mContext.getResources().getColor(R.color.color_5f86f1));
            mHaveDoneTv4.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mHaveDoneTv5.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else if (item == 4){
            mWaitDealImg1.setVisibility(View.INVISIBLE);
            mHaveDoneImg2.setVisibility(View.INVISIBLE);
            mLaunchImg3.setVisibility(View.INVISIBLE);
            mHaveDoneImg4.setVisibility(View.VISIBLE);
            mHaveDoneImg5.setVisibility(View.INVISIBLE);
            mWaitDealTv1.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mHaveDoneTv2.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mLaunchTv3.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mHaveDoneTv4.setTextColor(mContext.getResources().getColor(R.color.color_5f86f1));
            mHaveDoneTv5.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else{
            mWaitDealImg1.setVisibility(View.INVISIBLE);
            mHaveDoneImg2.setVisibility(View.INVISIBLE);
            mLaunchImg3.setVisibility(View.INVISIBLE);
            mHaveDoneImg4.setVisibility(View.INVISIBLE);
            mHaveDoneImg5.setVisibility(View.VISIBLE);
            mWaitDealTv1.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mHaveDoneTv2.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mLaunchTv3.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mHaveDoneTv4.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mHaveDoneTv5.setTextColor(mContext.getResources().getColor(R.color.color_5f86f1));
        }

        // Each row handler follows the same order: set item, notify the listener, then dismiss. So
        // the listener runs while the window is still showing, and the alpha is restored
        // afterwards.
        mWaitDealRl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    item = 1;
                    listener.selectListener(item);
                    dismiss();
                }
            }
        });

        mHaveDoneRl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    item = 2;
                    listener.selectListener(item);
                    dismiss();
                }
            }
        });

        mLaunchRl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    item = 3;
                    listener.selectListener(item);
                    dismiss();
                }
            }
        });

        mHaveDoneRl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    item = 4;
                    listener.selectListener(item);
                    dismiss();
                }
            }
        });

        mHaveDoneRl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    item = 5;
                    listener.selectListener(item);
                    dismiss();
                }
            }
        });

        // Tapping the transparent area closes the window without notifying the listener, and it
        // works even when no listener is set.
        mTransparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The window is full width and as tall as its content. With focusable and outside
        // touchable set and a background drawable present, a touch outside the window or the back
        // key dismisses it through the overridden dismiss, which restores the alpha.
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
    }

    /**
     * Dims the host window before showing. The overloads below, with gravity or a location, pass
     * straight through without dimming, but dismiss still sets alpha to 1 after them.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        setBackgroundAlpha(0.7f, mContext);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBackgroundAlpha(1f, mContext);
    }

    /**
     * Changes the alpha of the whole Activity window, for example 0.7 while the popup shows and 1
     * after it closes. It throws ClassCastException when the context is not an Activity, and it
     * adds FLAG_DIM_BEHIND on each call.
     */
    public static void setBackgroundAlpha(float alpha, Context context) {
        Activity attach = (Activity) context;
        WindowManager.LayoutParams layoutParams = attach.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        attach.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The attributes object is edited in place and must be passed back through setAttributes
        // for the window to apply the new alpha.
        attach.getWindow().setAttributes(layoutParams);
    }

    public void setStateSelectListener(stateSelectListener listener){
        this.listener = listener;
    }

    /**
     * Callback for a row click, where item is the row number from 1 to 5.
     */
    public interface stateSelectListener{
        void selectListener(int item);
    }
}
