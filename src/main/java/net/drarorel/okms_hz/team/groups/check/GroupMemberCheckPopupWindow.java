/*
 * A bottom popup offering agree, refuse and cancel for one application, dimming the host activity
 * while it is open. The constructor inflates the layout, applies window settings and wires the
 * three buttons. The host calls setOnItemClickListener to receive the choice, 0 for agree and 1
 * for refuse. The dim is applied 150 ms after construction through a lazily created Handler, and
 * dismiss both undims the window and drops that pending task.
 */
package net.drarorel.okms_hz.team.groups.check;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import net.drarorel.okms_hz.R;

public class GroupMemberCheckPopupWindow extends PopupWindow {
    private final Activity mContext;
    /**
     * Created on first use by getHandler and cleared in dismiss, so a fresh one is made if needed
     * again.
     */
    private Handler mHandler;
    private final View mDialogView;

    public GroupMemberCheckPopupWindow(Activity context) {
        mContext = context;
        //初始化布局
        mDialogView = View.inflate(context, R.layout.popupwindow_group_notificaiton_handle, null);
        setContentView(mDialogView);//将布局加载到窗口上
        init();
        initView();
    }

    private void init() {
        // Full-width window sized to its content; outside touch and focus let the user close it by
        // tapping outside it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);//窗口外可触摸
        setFocusable(true);//可获取焦点
        // A background drawable is set alongside outside-touch so the platform can dismiss the
        // popup on touches outside it.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.anim_menu_bottombar);
        // After 150 ms the activity window gets alpha 0.5 and FLAG_DIM_BEHIND; dismiss reverses
        // both.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 0.5f;
                mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mContext.getWindow().setAttributes(lp);
            }
        }, 150);

    }

    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    private void initView() {

        mDialogView.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses before notifying, so the window is undimmed before the
                // activity sends its request.
                GroupMemberCheckPopupWindow.this.dismiss();
                if (onItemClickListener != null) {
                    // 0 means agree, which the activity maps to status 1.
                    onItemClickListener.onItemClick(0);
                }
            }
        });
        mDialogView.findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupMemberCheckPopupWindow.this.dismiss();
                if (onItemClickListener != null) {
                    // 1 means refuse, which the activity maps to status -1.
                    onItemClickListener.onItemClick(1);
                }
            }
        });
        mDialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes; with no listener call, no request is made.
                GroupMemberCheckPopupWindow.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full alpha and clears the dim flag set in init.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 1.0f;
        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
        // Removing pending callbacks stops the delayed dim from running after a dismissal in the
        // first 150 ms, which would otherwise leave the activity dimmed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From Android N the height is set to the screen space below the anchor's visible frame; a
        // 1920-pixel-tall display and a visible bottom of 300 give a height of 1620.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
