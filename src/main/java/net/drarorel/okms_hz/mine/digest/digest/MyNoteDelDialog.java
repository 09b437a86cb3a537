/*
 * Builds and shows a non-cancelable confirm dialog from the mynote_del_dialog_main layout as soon
 * as an instance is created, with a message and one or two buttons. A click on either button calls
 * the matching buttonLeft or buttonRight hook, which a subclass can override, and then dismisses
 * the dialog. The dialog is sized to four fifths of the screen width and is centered.
 */
package net.drarorel.okms_hz.mine.digest.digest;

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

public abstract class MyNoteDelDialog implements View.OnClickListener {
    private AlertDialog dialog;
    private Context context;

    /**
     * One-button form: with a null left label only the right button is shown.
     */
    public MyNoteDelDialog(Context context, String strmessage, String buttonright) {
        initView(context, null, strmessage, null, buttonright, false);
    }


    /**
     * Two-button form with a message and both button labels.
     */
    public MyNoteDelDialog(Context context, String strmessage, String buttonleft, String buttonright) {
        initView(context, null, strmessage, buttonleft, buttonright, false);
    }

    public MyNoteDelDialog(Context context, String strtitle, String strmessage, String buttonright, Boolean isshow) {
        initView(context, strtitle, strmessage, null, buttonright, true);
    }

    public MyNoteDelDialog(Context context, String strtitle, String strmessage, String buttonleft, String buttonright) {
        initView(context, strtitle, strmessage, buttonleft, buttonright, false);
    }

    /**
     * 创建并显示对话框；左侧按钮文字为空时只显示右侧按钮
     */
    public void initView(Context context, String strtitle, String strmessage, String buttonleft, String buttonright, Boolean isTihsi) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.mynote_del_dialog_main, null);

        TextView message = (TextView) view.findViewById(R.id.app_dialog_message);
        View linhor2 = view.findViewById(R.id.app_dialog_linehor2);

        LinearLayout buttonll = (LinearLayout) view.findViewById(R.id.app_dialog_buttonll);
        TextView buttonleftview = (TextView) view.findViewById(R.id.app_dialog_buttonleft);
        buttonleftview.setOnClickListener(this);
        View linever = view.findViewById(R.id.app_dialog_linever);
        TextView buttonrightview = (TextView) view.findViewById(R.id.app_dialog_buttonright);
        buttonrightview.setOnClickListener(this);

        // Only null hides the left button and its vertical divider; an empty string still shows a
        // blank left button.
        if (buttonleft == null) {
            message.setText(strmessage);
            buttonrightview.setText(buttonright);
            linever.setVisibility(View.GONE);
            buttonleftview.setVisibility(View.GONE);
        } else {
            message.setText(strmessage);
            buttonleftview.setText(buttonleft);
            buttonrightview.setText(buttonright);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // show() comes before the window is changed; the layout and size set on the window
        // afterwards replace the builder's default content.
        dialog = builder.create();
        // The back key and taps outside do not close it; only the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a 1080 px wide screen gives a dialog 864 px wide.
        params.width = getPhoneWidth(context) * 4 / 5;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        dialog.getWindow().setContentView(view);
    }


    @Override
    public void onClick(View view) {
        // Each hook runs before the dialog is dismissed; clicks from other views are ignored.
        switch (view.getId()) {
            case R.id.app_dialog_buttonleft:
                buttonLeft();
                dismiss();
                break;
            case R.id.app_dialog_buttonright:
                buttonRight();
                dismiss();
                break;
        }
    }

    /**
     * Screen width in pixels, read from the default display's size.
     */
    public int getPhoneWidth(Context context) {
        Display display = ((WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * The field is set to null after closing, so a second call does nothing.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * 左侧按钮点击，子类可重写
     */
    public void buttonLeft() {
    }

    /**
     * Right button click; does nothing unless a subclass overrides it.
     */
    public void buttonRight() {
    }

}
