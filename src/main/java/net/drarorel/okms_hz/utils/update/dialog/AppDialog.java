/*
 * Keeps at most one dialog open through a single enum instance. createAppDialogView fills in a
 * config's inflated view. showDialog dismisses any open dialog, then wraps the view in a new
 * untitled Dialog. getDialog returns null before the first show and after dismissDialog.
 */
package net.drarorel.okms_hz.utils.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

/**
 * Shows one app dialog at a time (the update dialog).
 */
public enum AppDialog {
    INSTANCE;

    private Dialog mDialog;

    /**
     * The config's view with title (tvDialogTitle), content (tvDialogContent), OK (btnDialogOK) and
     * cancel (btnDialogCancel) filled in where the layout has them.
     */
    public View createAppDialogView(Context context, final AppDialogConfig config) {
        // The config caches its view, so repeated calls for one config fill in and return the same
        // view.
        View view = config.getView(context);
        TextView tvTitle = view.findViewById(R.id.tvDialogTitle);
        if (tvTitle != null) {
            tvTitle.setText(config.getTitle());
        }
        TextView tvContent = view.findViewById(R.id.tvDialogContent);
        if (tvContent != null) {
            tvContent.setText(config.getContent());
        }
        View btnCancel = view.findViewById(R.id.btnDialogCancel);
        if (btnCancel != null) {
            btnCancel.setVisibility(config.isHideCancel() ? View.GONE : View.VISIBLE);
            // A null listener from the config clears any listener already set.
            btnCancel.setOnClickListener(config.getOnClickCancel());
        }
        View btnOk = view.findViewById(R.id.btnDialogOK);
        if (btnOk != null) {
            btnOk.setOnClickListener(config.getOnClickOk());
        }
        return view;
    }

    public void showDialog(Context context, View contentView, boolean isCancel) {
        // Closing the previous dialog first keeps only one shown at a time.
        dismissDialog();
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCancelable(isCancel);
        // Touches outside never close the dialog; the back key closes it only when isCancel is
        // true.
        mDialog.setCanceledOnTouchOutside(false);
        if (mDialog.getWindow() != null) {
            // A transparent window background lets only the layout's own background show.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.show();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
