/*
 * Shows a drop-down sort menu with two rows, and a tap on either reports a sort code to the
 * listener and then closes the menu: the time row sends 0 and the relevance row sends 2. Showing
 * it through showAsDropDown lowers the host Activity window's alpha to 0.7. Row taps end in the
 * overridden dismiss, as do touches outside, since PopupWindow closes itself through dismiss(),
 * and that override restores alpha 1.0. setChecked takes the same codes, 0 and 2, to highlight the
 * row for the current sort. The Context must be an Activity, because the dimming casts it.
 */
package net.drarorel.okms_hz.mine.myproject;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

public class MyprojectFindWindow extends PopupWindow {

    /**
     * The constructor's Context, used for colour lookups and for the Activity cast when dimming.
     */
    private Context mContext;
    private View mView;
    private ImageView iv_timeDes,iv_timeUp,iv_correlation;
    private TextView tv_timeDes,tv_timeUp,tv_correlation;
    private OnItemClickListener onItemClickListener;
    private View viewCheck,lineCheck;

    public MyprojectFindWindow(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout width and height are not applied;
        // initView sets the popup size with WRAP_CONTENT instead.
        mView = inflater.inflate(R.layout.popupwindow_my_project, null);
        // Must run after mView is inflated, because initView looks up its children and sets it as
        // the content view.
        initView();
    }

    private void initView() {
        lineCheck = mView.findViewById(R.id.line_check);
        iv_timeUp = mView.findViewById(R.id.iv_time_up);
        iv_timeDes = mView.findViewById(R.id.iv_time_des);
        iv_correlation = mView.findViewById(R.id.iv_time_correlation);
        tv_timeUp = mView.findViewById(R.id.tv_time_up);
        tv_timeDes = mView.findViewById(R.id.tv_time_des);
        tv_correlation = mView.findViewById(R.id.tv_time_correlation);
        /*按时间排列*/
        mView.findViewById(R.id.ll_document_time_ascending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null){
                    // Code 0 is time order, and setChecked(0) highlights the same row.
                    onItemClickListener.onItemClick(0);
                }
                // Goes through the overridden dismiss, so the window alpha lowered on show is
                // restored.
                dismiss();
            }
        });

        /*相关度排列*/
        mView.findViewById(R.id.ll_document_correlation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null){
                    // The relevance choice is code 2, not 1, and callers and setChecked must use
                    // the same value.
                    onItemClickListener.onItemClick(2);
                }
                dismiss();
            }
        });
        /**
         * 设置弹出窗体的View
         */
        this.setContentView(mView);
        /**
         * 设置弹出窗体的宽
         */
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        /**
         * 设置弹出窗体的高
         */
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        /**
         * 设置弹出窗体可点击
         */
        this.setFocusable(true);
        // With focus and outside touch on, a touch outside the popup closes it through dismiss().
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));

    }

    @Override
    public void showAsDropDown(View parent, int xoff, int yoff) {
        // Dims first, then shows; the alpha applies to the whole Activity window.
        setBackgroundAlpha(0.7f,mContext);
        super.showAsDropDown(parent, xoff, yoff);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restored after super.dismiss(), so the Activity stays dimmed until the popup is gone.
        setBackgroundAlpha(1.0f,mContext);
    }

    public static void setBackgroundAlpha(float bgAlpha, Context mContext) {
        // Throws ClassCastException when the Context is not an Activity, for example an
        // application context.
        Activity activity = (Activity) mContext;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 用于设置背景变暗
        // The changed alpha only takes effect once setAttributes is called; editing lp alone does
        // not update the window.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * GONE takes the hidden view out of the layout instead of leaving blank space, and the null
     * checks skip any view that is absent.
     */
    public void setCheckVisVible(boolean isCheck) {
        if (viewCheck!=null){
            if (isCheck){
                viewCheck.setVisibility(View.VISIBLE);
            } else {
                viewCheck.setVisibility(View.GONE);
            }
        }
        if (lineCheck!=null){
            if (isCheck){
                lineCheck.setVisibility(View.VISIBLE);
            } else {
                lineCheck.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Colours the chosen row's label color_5f86f1 and the other label d333333; the icons are the
     * same in both cases. For example setChecked(2) gives the relevance label color_5f86f1 and the
     * time label d333333. Any code other than 0 or 2 changes nothing.
     */
    public void setChecked(int position){
        switch (position){
            case 0:
                iv_timeUp.setImageResource(R.drawable.icon_task_check);
                tv_timeUp.setTextColor(mContext.getResources().getColor(R.color.color_5f86f1));
                iv_correlation.setImageResource(R.drawable.icon_task_group);
                tv_correlation.setTextColor(mContext.getResources().getColor(R.color.d333333));
                break;
            case 2:
                iv_correlation.setImageResource(R.drawable.icon_task_group);
                tv_correlation.setTextColor(mContext.getResources().getColor(R.color.color_5f86f1));
                iv_timeUp.setImageResource(R.drawable.icon_task_check);
                tv_timeUp.setTextColor(mContext.getResources().getColor(R.color.d333333));
                break;
        }
    }

    /**
     * Can be set before or after the popup is shown, because the field is read at click time;
     * while it is null, a row tap only closes the popup.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * type is 0 for time order or 2 for relevance.
         */
        void onItemClick(int type);
    }

}
