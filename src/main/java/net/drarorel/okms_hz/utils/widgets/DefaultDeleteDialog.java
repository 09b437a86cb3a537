/*
 * Shows a two-button confirmation dialog using the deleteDialog theme and passes each button press
 * to an optional OnClickBottomListener. Pressing a button does not close the dialog, so the
 * listener decides whether to dismiss it. Touching outside the dialog closes it.
 */
package net.drarorel.okms_hz.utils.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

public class DefaultDeleteDialog  extends Dialog {

    private TextView mCancle;
    private TextView mSure;

    /**
     * This field is public and can also be set through setOnClickBottomListener. It is read at
     * click time, so it may be assigned before or after showing. When it is null, presses do
     * nothing.
     */
    public OnClickBottomListener onClickBottomListener;
    public DefaultDeleteDialog(Context context) {
        super(context, R.style.deleteDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置Dialog点击边缘消失
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_default_delete);

        initViews();
    }

    /**
     * This must run after setContentView, because findViewById only finds views in the layout
     * already set.
     */
    private void initViews() {
        mCancle = findViewById(R.id.default_delete_cancle);
        mSure = findViewById(R.id.default_delete_sure);
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
