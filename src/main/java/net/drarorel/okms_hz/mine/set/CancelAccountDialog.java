/*
 * Shows a two-button dialog in the deleteDialog style that also closes when the user touches
 * outside it. Each button first notifies the optional OnClickBottomListener (onCopy or onOK) and
 * then dismisses the dialog, so the listener runs while the dialog is still showing. The buttons
 * read the listener field only at click time, so it can be set before or after show.
 */
package net.drarorel.okms_hz.mine.set;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

public class CancelAccountDialog extends Dialog {
    private TextView mCopy, mSure;

    public CancelAccountDialog(Context context) {
        super(context, R.style.deleteDialog);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);
        this.setContentView(R.layout.dialog_cancel_account);
        // initViews has to follow setContentView, because findViewById searches the inflated
        // layout.
        initViews();

    }

    private void initViews() {
        mCopy = findViewById(R.id.dialog_copy);
        mSure = findViewById(R.id.dialog_ok);
        mCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, the button just dismisses the dialog.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCopy();
                }
                dismiss();
            }
        });

        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onOK();
                }
                dismiss();
            }
        });
    }

    /**
     * The field is public and mutable; replacing it while the dialog is open affects only later
     * clicks.
     */
    public OnClickBottomListener onClickBottomListener;

    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }

    public interface OnClickBottomListener {
        /**
         * 复制
         */
        void onCopy();

        /**
         * 确认
         */
        void onOK();

    }
}
