/*
 * Shows a bottom dialog with agree, disagree and cancel actions. The constructor inflates the
 * layout and wires the buttons. Agree and disagree call the matching listener method and then
 * close the dialog, while cancel only closes it. The window is sized to screen width and placed at
 * the bottom on each focus change, and its height is capped at 60 percent of the screen once its
 * laid-out height reaches that limit.
 */
package net.drarorel.okms_hz.home.upcoming;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

/**
 * 类描述：底部弹出框
 */

public class UpcomingBottomDialog extends Dialog {
    Context mContext;
    private TextView mAgree;
    private TextView mDisagree;
    private TextView mCancle;
    onItemViewClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets a tap outside the window close the dialog, the same way the cancel button does.
        setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
    }

    public UpcomingBottomDialog(Context context, onItemViewClickListener listener) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.listener = listener;
        initViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setHeight();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_bottom_upcoming, null);
        mAgree = (TextView) rootView.findViewById(R.id.upcoming_dialog_agree);
        mDisagree = (TextView) rootView.findViewById(R.id.upcoming_dialog_disagree);
        mCancle = (TextView) rootView.findViewById(R.id.upcoming_dialog_cancle);
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the tap does nothing and the dialog stays open; the
                // disagree button behaves the same way.
                if (listener != null) {
                    listener.onAgree();
                    dismiss();
                }
            }
        });

        mDisagree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisAgree();
                    dismiss();
                }
            }
        });

        mCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rootView);
        // Before the dialog is shown, its decor view has not been laid out and reports height 0,
        // so the height cap can only take effect through the later call from onWindowFocusChanged.
        setHeight();
    }

    private void setHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕分辨率
        //设定窗口的高宽

        WindowManager.LayoutParams lp;
        lp = dialogWindow.getAttributes();

        // 高度最多为屏幕的0.6
        if (dialogWindow.getDecorView().getHeight() >= (int) (d.heightPixels * 0.6)) {
            lp.height = (int) (d.heightPixels * 0.6);
        }
        lp.width = d.widthPixels;// 宽度设置为屏幕宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);

    }

    /**
     * Implemented by the caller; each method runs on its button tap just before the dialog
     * dismisses.
     */
    public interface onItemViewClickListener {

        void onAgree();

        void onDisAgree();

    }


}
