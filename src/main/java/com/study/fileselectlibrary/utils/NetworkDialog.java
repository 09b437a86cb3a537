/*
 * A modal dialog asks whether to keep going on mobile data and reports the choice through
 * OnClickBottomListener. Callers chain setFileSize and setOnClickBottomListener, then call show.
 * The first show runs onCreate, which finds the views, and refreshView then sets the text.
 */
package com.study.fileselectlibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.study.fileselectlibrary.R;

public class NetworkDialog extends Dialog {
    private Button mCancel, mSure;
    public OnClickBottomListener onClickBottomListener;
    private TextView text;

    private String fileSize;

    public NetworkDialog(Context context) {
        super(context, R.style.RemindDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touch-outside and back-press cancelling are both off, so the dialog closes only through
        // its buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_network_tips);
        initView();
    }

    private void initView() {
        mCancel = findViewById(R.id.net_warning_cancelBtn);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, neither button dismisses the dialog, and since it cannot
                // be cancelled it stays open.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                    NetworkDialog.this.dismiss();
                }
            }
        });
        mSure = findViewById(R.id.net_warning_sureBtn);
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                    NetworkDialog.this.dismiss();
                }
            }
        });
        text = findViewById(R.id.net_warning_text);
    }

    public NetworkDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public NetworkDialog setFileSize(String fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    private void refreshView() {
        // The message is fixed; fileSize only decides whether it replaces the layout's own text,
        // which is kept when fileSize is null or empty.
        if (!TextUtils.isEmpty(fileSize)) {
            text.setText("正在使用移动网络，是否继续？");
        }
    }

    @Override
    public void show() {
        // refreshView must run after super.show, because text is looked up in onCreate, which the
        // first show triggers; running it earlier would find text still null.
        super.show();
        refreshView();
    }

    public interface OnClickBottomListener {
        //点击确定按钮事件
        public void onPositiveClick();

        //点击取消按钮事件
        public void onNegtiveClick();
    }
}
