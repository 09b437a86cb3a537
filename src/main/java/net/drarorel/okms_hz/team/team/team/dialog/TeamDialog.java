/*
 * Confirmation dialog with an optional title, a message and one or two buttons, shown as soon as
 * any constructor runs. Every constructor forwards to initView. initView inflates the layout and
 * hides the title when it is null, and hides the left button and the vertical divider when
 * leftButton is null. It then creates an AlertDialog that neither the back key nor an outside
 * touch can cancel, shows it, sizes it to 90% of screen width and swaps in the custom content
 * view. Subclasses override buttonLeft or buttonRight; onClick calls the override and then
 * dismisses.
 */
package net.drarorel.okms_hz.team.team.team.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

/**
 * 配置dialog
 */
public abstract class TeamDialog implements View.OnClickListener {
    private Context context;
    private AlertDialog dialog;

    public TeamDialog(Context context, String message, String rightButton) {
        initView(context, null, message, null, rightButton, false);
    }

    public TeamDialog(Context context, String message, String leftButton, String rightButton) {
        initView(context, null, message, leftButton, rightButton, false);
    }

    public TeamDialog(Context context, String title, String message, String rightButton, Boolean setModify) {
        initView(context, title, message, null, rightButton, true);
    }

    public TeamDialog(Context context, String title, String message, String leftButton, String rightButton) {
        initView(context, title, message, leftButton, rightButton, false);
    }

    public void initView(Context context, String title, String message, String leftButton, String rightButton, Boolean maodfy) {
         /*初始化View*/
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_team, null);
        //标题
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        // A null title removes the title view from the layout with GONE, so it takes no space; an
        // empty string still shows an empty title row.
        if (title != null) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        //内容
        final TextView tvMessage = (TextView) contentView.findViewById(R.id.app_dialog_message);
        //水平划分线
        View lineHor2 = contentView.findViewById(R.id.app_dialog_linehor2);
        //下方按钮
        LinearLayout llButton = (LinearLayout) contentView.findViewById(R.id.app_dialog_buttonll);
        final TextView tvButtonLeft = (TextView) contentView.findViewById(R.id.app_dialog_buttonleft);
        tvButtonLeft.setOnClickListener(this);
        //垂直划分线
        View lineVer = contentView.findViewById(R.id.app_dialog_linever);
        final TextView tvButtonRight = (TextView) contentView.findViewById(R.id.app_dialog_buttonright);
        tvButtonRight.setOnClickListener(this);

        //自定义样式
        if (title != null) {
            // The message colour changes only when a title is present; untitled dialogs keep the
            // layout's colours.
            tvTitle.setTextColor(context.getResources().getColor(R.color.color_333333));
            tvMessage.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        //为控件添加对应属性
        if (leftButton == null) {//只有右边按钮
            tvMessage.setText(message);
            tvButtonRight.setText(rightButton);
            lineVer.setVisibility(View.GONE);
            tvButtonLeft.setVisibility(View.GONE);
        } else {//左右按钮都有
            tvMessage.setText(message);
            tvButtonLeft.setText(leftButton);
            tvButtonRight.setText(rightButton);
        }

        /*初始表示Builder对象*/
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // show() comes before the window is adjusted and the content is swapped, because
        // AlertDialog installs its own layout while showing and would replace content set any
        // earlier.
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        /*宽度为屏幕宽度的90%*/
        lp.width = (int) (getPhoneWidth(context) * 0.9);
        /*高度为WRAP_CONTENT*/
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        /*设置居中*/
        lp.gravity = Gravity.CENTER;

        /*设置lp*/
        window.setAttributes(lp);

        /*设置内容视图*/
        dialog.getWindow().setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        // Each button calls its subclass hook first and then dismisses, so the hook still runs
        // while the dialog is on screen.
        switch (v.getId()) {
            case R.id.app_dialog_buttonleft://左按钮方法
                buttonLeft();
                dismiss();
                break;
            case R.id.app_dialog_buttonright://右按钮方法
                buttonRight();
                dismiss();
                break;
        }
    }

    //子类可以重写这个方法，自己定义需要实现的方法
    public void buttonRight() {
    }

    public void buttonLeft() {
    }

    /**
     * 获取屏幕宽度
     */
    public int getPhoneWidth(Context context) {
        // Reads the default display's size through the application context, so the result does not
        // depend on the calling screen.
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        return outSize.x;
    }

    /*如果需要在外要主动使用这个dialog*/
    public void dismiss() {
        // The reference is cleared after closing, so later calls do nothing. Calling this from
        // outside closes the dialog without running either button hook.
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }
}
