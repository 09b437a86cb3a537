/*
 * Shows a bottom sheet-style dialog with edit and delete rows for a work-experience entry. The
 * constructor inflates the layout, wires both rows and sizes the window immediately, so the dialog
 * is ready as soon as it is constructed. Tapping either row notifies the registered
 * onExperienceListener, if any, and then dismisses the dialog. setHeight makes the window full
 * width and anchors it to the bottom, capping its height at 60 percent of the screen.
 */
package net.drarorel.okms_hz.mine.personalpage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import net.drarorel.okms_hz.R;

public class PersonalExperienceDealDialog extends Dialog {

    Context mContext;
    LinearLayout editLy, deleteLy;
    onExperienceListener listener;

    /**
     * R.style.DialogStyle supplies the dialog theme.
     */
    public PersonalExperienceDealDialog(Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tapping outside the window cancels the dialog.
        this.setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.personal_experience_dialog, null);
        editLy = contentView.findViewById(R.id.experience_dialog_edit_ly);
        deleteLy = contentView.findViewById(R.id.experience_dialog_delete_ly);
        // The dialog is dismissed whether or not a listener is set, so a tap always closes it.
        editLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit();
                }
                dismiss();
            }
        });
        deleteLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete();
                }
                dismiss();
            }
        });
        // setHeight must follow setContentView because it measures the window's decor view, which
        // holds the inflated content.
        setContentView(contentView);
        setHeight();
    }

    private void setHeight() {
        Window dialogWindow = this.getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        View decorView = dialogWindow.getDecorView();
        // Width is measured at exactly the screen width and height is unspecified, so the measured
        // height is the content's natural height.
        decorView.measure(View.MeasureSpec.makeMeasureSpec(d.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = decorView.getMeasuredHeight();
        // For example, on a 2000-pixel-tall screen the cap is 1200: content measuring 1300 is set
        // to 1200, while content measuring 800 leaves p.height as it was.
        if (height >= (int) (d.heightPixels * 0.6))
            p.height = (int) (d.heightPixels * 0.6);
        p.width = d.widthPixels;
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * Without a listener, both rows just close the dialog.
     */
    public void setOnExperienceListener(onExperienceListener listener) {
        this.listener = listener;
    }

    public interface onExperienceListener {
        void onEdit();

        void onDelete();
    }
}
