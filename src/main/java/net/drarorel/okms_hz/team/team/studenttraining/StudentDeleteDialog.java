/*
 * A confirmation dialog for deleting an item: deleteType picks the title and question text, and
 * the two buttons report to an optional OnClickBottomListener.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

/**
 * desc : 删除弹框
 */
public class StudentDeleteDialog extends Dialog {

    /**
     * Chooses the texts in initViews. Types 1 and 3 show the same texts, and a value outside 0 to
     * 3 leaves whatever the layout holds.
     */
    private int deleteType = 0;//0：删除资料 1:删除成果 2：删除意见 3:删除成果

    private TextView mTv1,mTv2,mCancle,mSure;

    public StudentDeleteDialog(@NonNull Context context) {
        // Keeps deleteType at 0.
        super(context, R.style.deleteDialog);
    }

    public StudentDeleteDialog(@NonNull Context context, int deleteType) {
        super(context, R.style.deleteDialog);
        this.deleteType = deleteType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tapping outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_student_train_delete);
        // Views can be found only after setContentView, so initViews must follow it. The texts are
        // therefore set when the dialog is first created.
        initViews();
    }

    private void initViews(){

        mTv1 = findViewById(R.id.student_train_delete_tv1);
        mTv2 = findViewById(R.id.student_train_delete_tv2);
        mCancle = findViewById(R.id.student_train_delete_cancle);
        mSure = findViewById(R.id.student_train_delete_sure);

        switch (deleteType){
            case 0:
                mTv1.setText("删除资料");
                mTv2.setText("确定删除该资料？");
                break;
            case 1:
                mTv1.setText("删除成果");
                mTv2.setText("确定删除该成果？");
                break;
            case 2:
                mTv1.setText("删除意见");
                mTv2.setText("确定删除该意见？");
                break;
            case 3:
                mTv1.setText("删除成果");
                mTv2.setText("确定删除该成果？");
                break;
        }

        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither button dismisses the dialog; the listener has to do that. With no
                // listener set, a click does nothing.
                if (onClickBottomListener != null){
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });

        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null){
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
    }

    /**
     * The listener is read at click time, so it can be set before or after the dialog is shown.
     */
    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }

    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {

        /**
         * 点击确认按钮回调
         */
        void onPositiveClick();

        /**
         * 点击取消按钮回调
         */
        void onNegtiveClick();
    }
}
