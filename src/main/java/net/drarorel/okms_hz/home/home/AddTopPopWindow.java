/*
 * Popup for the home screen's top-right button with two rows, which report positions 0 and 2 to an
 * OnItemClickListener and then close the popup. Showing it as a drop-down dims the host activity's
 * window to alpha 0.7, and dismissing restores 1, so the context passed in must be an Activity.
 */
package net.drarorel.okms_hz.home.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import net.drarorel.okms_hz.R;

/**
 * description:首页右上角加号
 */
public class AddTopPopWindow extends PopupWindow {
    private Context mContext;
    private View mView;
    private int type = 0;
    private View viewCheck;
    private View lineCheck;

    public AddTopPopWindow(Context context) {
        super(context);
        mContext = context;
        // The layout is inflated with no parent, so its root's layout_ attributes are ignored, and
        // the width and height set in initView decide the popup's size.
        mView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindow_top_home, null);
        initView();
    }

    private void initView() {
        View ll_searchUser = mView.findViewById(R.id.ll_invite);
        ll_searchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The invite row reports position 0 and the member row reports 2. No row here
                    // reports 1.
                    onItemClickListener.onItemClick(0);
                }
                // Closes through the overridden dismiss, so the window alpha is restored after a
                // choice.
                dismiss();
            }
        });
        lineCheck = mView.findViewById(R.id.line_check);
        View ll_member = mView.findViewById(R.id.ll_member);
        ll_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(2);
                }
                dismiss();
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mView);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 设置点击外面，消失
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        setBackgroundAlpha(0.7f, mContext);
        // The activity is dimmed before the popup appears.
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBackgroundAlpha(1f, mContext);
    }

    public static void setBackgroundAlpha(float bgAlpha, Context context) {
        // The cast throws ClassCastException when context is not an Activity. Alpha ranges from
        // 0.0 to 1.0, so 0.7 leaves the activity 70 percent opaque behind the popup and 1 restores
        // it. FLAG_DIM_BEHIND is added on every call, including the restore.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setCheckVisVible(boolean isVisible) {
        // Each view is null-checked, so one that was never found is skipped instead of failing.
        // True shows the views, and false removes them from layout with GONE.
        if (viewCheck != null) {
            if (isVisible) {
                viewCheck.setVisibility(View.VISIBLE);
            } else {
                viewCheck.setVisibility(View.GONE);
            }
        }
        if (lineCheck != null) {
            if (isVisible) {
                lineCheck.setVisibility(View.VISIBLE);
            } else {
                lineCheck.setVisibility(View.GONE);
            }
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
