/*
 * Centered text-entry dialog used to name a new category or rename one. Views are built in the
 * constructor, so setEdit can prefill the field before show(). Confirm passes the text to the
 * listener and closes only if it is 1 to 80 characters long. Cancel notifies the listener and
 * closes without checking.
 */
package net.drarorel.okms_hz.mine.handnote;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.drarorel.okms_hz.R;

public class HandNoteEditDialog extends Dialog {
    private Context mContext;
    private TextView mCancle;
    private TextView mSure;
    private EditText editText;
    private TextView tip;
    private TextView tiptext;
    private OnClickBottomListener onClickBottomListener;
    private int type;//0新建分类  1重命名分类

    public HandNoteEditDialog(Context context, int type) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.type = type;
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
    }


    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_hand_note_edit, null);
        mCancle = view.findViewById(R.id.hand_note_edit_cancle);
        mSure = view.findViewById(R.id.hand_note_edit_sure);
        editText = view.findViewById(R.id.hand_note_edittext);
        tip = view.findViewById(R.id.hand_note_edit_tip);
        tiptext = view.findViewById(R.id.hand_note_edit_tip_text);

        // Type 0 shows the tip view and the name label; every other value hides the tip and shows
        // the rename label.
        if (type == 0) {
            tip.setVisibility(View.VISIBLE);
            tiptext.setText("分类名称");
        } else {
            tip.setVisibility(View.GONE);
            tiptext.setText("重命名分类");
        }

        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
                dismiss();
            }
        });

        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length counts the raw characters, so whitespace-only input passes: "   " has
                // length 3. 80 characters is accepted and 81 shows the limit toast. After either
                // toast the dialog stays open.
                if (editText.getText().toString().length() == 0) {
                    Toast.makeText(mContext, "不能为空", Toast.LENGTH_SHORT).show();
                } else if (editText.getText().toString().length() > 80) {
                    Toast.makeText(mContext, "最多输入80字", Toast.LENGTH_SHORT).show();
                } else {
                    if (onClickBottomListener != null) {
                        onClickBottomListener.onPositiveClick(editText.getText().toString());
                    }
                    dismiss();
                }
            }
        });

        setContentView(view);
        setHeight();
    }

    /**
     * Reapplies the width on every focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setHeight();
    }

    /**
     * Sets the width to 80% of the screen, which is 864 pixels on a 1080-wide screen, and centers
     * the window. The height is left as the window attributes already have it.
     */
    private void setHeight() {
        Window dialogWindow = this.getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }


    /**
     * Overwrites whatever is in the field. It works before show() because the view exists from
     * construction.
     */
    public void setEdit(String s) {
        editText.setText(s);
    }

    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }

    public interface OnClickBottomListener {

        void onPositiveClick(String s);

        void onNegtiveClick();
    }
}
