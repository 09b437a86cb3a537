/*
 * Confirmation dialog with cancel and confirm buttons, whose prompt is chosen by a number set
 * through setTipText. Either button notifies the listener, if one is set, and then closes the
 * dialog.
 */
package net.drarorel.okms_hz.mine.handnote;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

public class HandNoteDeleteDialog extends Dialog {
    private Context mContext;
    private TextView mCancle;
    private TextView mSure;
    private TextView tipText;
    private OnClickBottomListener onClickBottomListener;
    /**
     * 1 is category delete, 2 content delete, 3 permanent delete, 4 restore and 5 empty the
     * recycle bin. Any other value, including the default 0, keeps the layout's own text.
     */
    private int tipType = 0;

    public HandNoteDeleteDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
    }

    /**
     * Must be called before the first show(). The prompt is picked in onCreate, which runs once
     * when the dialog is first shown; later calls change only the field.
     */
    public void setTipText(int type) {
        tipType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views exist only after setContentView, so initViews has to follow it.
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_hand_note_delete);
        initViews();
    }


    private void initViews() {
        mCancle = findViewById(R.id.hand_note_delete_cancle);
        mSure = findViewById(R.id.hand_note_delete_sure);
        tipText = findViewById(R.id.hand_note_delete_text);
        if (tipType == 1) {
            tipText.setText("确定删除该分类?");
        } else if (tipType == 2) {
            tipText.setText("确定删除该内容?");
        } else if (tipType == 3) {
            tipText.setText("确定永久删除该内容?");
        } else if (tipType == 4) {
            tipText.setText("确定还原该内容?");
        } else if (tipType == 5) {
            tipText.setText("确定清空回收站?");
        }

        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
                dismiss();
            }
        });

        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
                dismiss();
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
