/*
 * Confirmation dialog that reuses the default delete layout, can replace the tip text, and closes
 * itself after either button. Callers set the text with setEditText and the listener with
 * setClickBottomListener. onCreate then applies the text and wires the buttons, which notify the
 * listener first and dismiss afterwards.
 */
package net.drarorel.okms_hz.utils.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

public class DeleteTextDialog extends Dialog {

    private TextView mCancle;
    private TextView mSure;
    private TextView mTips;

    private OnClickBottomListener clickBottomListener;
    /**
     * This is read only once, in initViews during onCreate, so it must be set before the dialog is
     * first shown. Later changes do not update the tip that is already displayed.
     */
    private String editText;
    private Context mContext;

    public DeleteTextDialog(Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;
    }

    public void setEditText(String editText) {
        this.editText = editText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置Dialog点击边缘消失
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_default_delete);
        initViews();
    }
    private void initViews() {

        mCancle = (TextView) findViewById(R.id.default_delete_cancle);
        mSure = (TextView) findViewById(R.id.default_delete_sure);
        mTips = (TextView) findViewById(R.id.default_delete_tips);
        // Null or empty text keeps the tip defined in the layout. For example, setEditText("")
        // leaves the default message in place.
        if(editText!=null && !editText.isEmpty()){
            mTips.setText(editText);
        }
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickBottomListener != null) {
                    clickBottomListener.onPositiveClick();
                }
                // The dialog is dismissed after the listener call whether or not a listener is
                // set, so a press on either button closes it.
                DeleteTextDialog.this.dismiss();
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickBottomListener != null) {
                    clickBottomListener.onNegtiveClick();
                }
                 DeleteTextDialog.this.dismiss();
            }
        });
    }

    public void setClickBottomListener(OnClickBottomListener clickBottomListener) {
        this.clickBottomListener = clickBottomListener;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

}
