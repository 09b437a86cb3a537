/*
 * Shows a drop-down sort menu over a host Activity with three rows: time ascending, time
 * descending and correlation. The constructor inflates the layout, and initView binds each row to
 * report a code through OnItemClickListener and then close the window. showAsDropDown dims the
 * host window and dismiss restores it, so both must go through these overrides to keep the
 * brightness in step. setChecked marks the current choice.
 */
package net.drarorel.okms_hz.find.popupwindow;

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

/**
 * Des: 发现文档
 */
public class FindDocumentPopUpWindow extends PopupWindow {

    /**
     * This must be an Activity, because setBackgroundAlpha casts it to reach the window it dims.
     */
    private Context mContext;
    private View lineCheck;
    private TextView tv_timeUp;
    private ImageView iv_timeUp;
    private TextView tv_timeDes;
    private ImageView iv_timeDes;
    private ImageView iv_correlation;
    private TextView tv_correlation;

    private View mView;
    private View viewCheck;
    private OnItemClickListener onItemClickListener;

    /**
     * The layout is inflated with a null parent, so the root layout parameters in the XML are not
     * applied; the window size is set in initView instead.
     */
    public FindDocumentPopUpWindow(Context context) {
        super(context);
        this.mContext = context;
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_find_document, null);
        initView();
    }

    private void initView() {
        lineCheck = mView.findViewById(R.id.line_check);
        iv_timeUp = (ImageView) mView.findViewById(R.id.iv_time_up);
        iv_timeDes = (ImageView) mView.findViewById(R.id.iv_time_des);
        iv_correlation = (ImageView) mView.findViewById(R.id.iv_time_correlation);
        tv_timeUp = (TextView) mView.findViewById(R.id.tv_time_up);
        tv_timeDes = (TextView) mView.findViewById(R.id.tv_time_des);
        tv_correlation = (TextView) mView.findViewById(R.id.tv_time_correlation);

        // Each row sends a fixed code: 0 for ascending, 1 for descending and 2 for correlation,
        // matching the cases in setChecked.
        mView.findViewById(R.id.ll_document_time_ascending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, a tap only closes the window.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(0);
                }
                // Dismiss runs after the callback, so the listener executes while the window is
                // still showing and the dim is still applied.
                dismiss();
            }
        });
        mView.findViewById(R.id.ll_document_time_descending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(1);
                }
                dismiss();
            }
        });

        mView.findViewById(R.id.ll_document_correlation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(2);
                }
                dismiss();
            }
        });
        //设置PopupWindow的View
        this.setContentView(mView);

        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置PopupWindow弹出窗体可获取焦点
        this.setFocusable(true);

        //设置PopupWindow点击外部区域关闭
        this.setOutsideTouchable(true);

        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
        //设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Dimming happens before super shows the popup, so the popup first appears over an already
     * darkened window.
     */
    @Override
    public void showAsDropDown(View parent, int xOff, int yOff) {
        //设置背景颜色变暗
        setBackgroundAlpha(0.7f, mContext);
        super.showAsDropDown(parent, xOff, yOff);
    }

    /**
     * 设置窗口关闭事件
     */
    @Override
    public void dismiss() {
        // PopupWindow also routes outside touches and the back key to dismiss, so those closes
        // reset the alpha here as well.
        super.dismiss();
        //设置背景颜色变亮
        setBackgroundAlpha(1f, mContext);
    }

    /**
     * 设置背景透明
     *
     * @param bgAlpha
     * @param context
     */
    public static void setBackgroundAlpha(float bgAlpha, Context context) {
        // Throws ClassCastException if the context is not an Activity. The alpha change takes
        // effect only once setAttributes is called on the window.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // 0.7f dims the window while the popup is shown and 1f restores full opacity;
        // FLAG_DIM_BEHIND stays added after the reset.
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * 选中显示对钩
     *
     * @param isVisible
     */
    public void setCheckVisVible(boolean isVisible) {
        if (viewCheck != null) {
            if (isVisible) {
                viewCheck.setVisibility(View.VISIBLE);
            } else {
                viewCheck.setVisibility(View.GONE);
            }
        }
        // lineCheck follows the same flag; if the layout has no line_check view it is null and is
        // skipped.
        if (lineCheck != null) {
            if (isVisible) {
                lineCheck.setVisibility(View.VISIBLE);
            } else {
                lineCheck.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Turns the chosen row's icon blue and its text color_5f86f1, and resets the other two rows to
     * their plain icon and d333333. Any other value leaves every row as it was. For example,
     * setChecked(1) highlights descending and restores ascending and correlation.
     */
    public void setChecked(int type) {
        switch (type) {
            case 0:
                iv_timeUp.setImageResource(R.drawable.popup_time_ascending_blue);
                tv_timeUp.setTextColor(mContext.getResources().getColor(R.color.color_5f86f1));
                iv_timeDes.setImageResource(R.drawable.time_descending);
                tv_timeDes.setTextColor(mContext.getResources().getColor(R.color.d333333));
                iv_correlation.setImageResource(R.drawable.correlation);
                tv_correlation.setTextColor(mContext.getResources().getColor(R.color.d333333));
                break;
            case 1:
                iv_timeDes.setImageResource(R.drawable.popup_time_descending_blue);
                tv_timeDes.setTextColor(mContext.getResources().getColor(R.color.color_5f86f1));
                iv_timeUp.setImageResource(R.drawable.time_ascending);
                tv_timeUp.setTextColor(mContext.getResources().getColor(R.color.d333333));
                iv_correlation.setImageResource(R.drawable.correlation);
                tv_correlation.setTextColor(mContext.getResources().getColor(R.color.d333333));
                break;
            case 2:
                iv_correlation.setImageResource(R.drawable.popup_correlation_blue);
                tv_correlation.setTextColor(mContext.getResources().getColor(R.color.color_5f86f1));
                iv_timeDes.setImageResource(R.drawable.time_descending);
                tv_timeDes.setTextColor(mContext.getResources().getColor(R.color.d333333));
                iv_timeUp.setImageResource(R.drawable.time_ascending);
                tv_timeUp.setTextColor(mContext.getResources().getColor(R.color.d333333));
                break;
        }
    }

    /**
     * 设置列表项点击时的回调事件。
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener; passing null stops the callbacks, but taps still dismiss
        // the window.
        this.onItemClickListener = listener;
    }

    /**
     * 列表项被点击时监听。
     */
    public interface OnItemClickListener {
        /**
         * type is 0, 1 or 2, as sent by the rows in initView.
         */
        void onItemClick(int type);
    }
}
