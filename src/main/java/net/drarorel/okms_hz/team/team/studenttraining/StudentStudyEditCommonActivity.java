/*
 * Single-field text editor opened for a result: the editType extra picks the header title, the
 * hint and the validation rule, and the content extra prefills the field. On confirm, confirm()
 * validates the text for that type and may rewrite a link address. It then returns the text as
 * result and the same code as resultType with RESULT_OK. A failed check shows a toast and keeps
 * the screen open.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;

public class StudentStudyEditCommonActivity extends MyBaseActivity {

    private EditText editText;
    private String mContent;
    /**
     * Edit mode from the launcher, 0 when the extra is absent; it is sent back unchanged as
     * resultType so the caller knows which field was edited.
     */
    private int type = 0;
    private TextView sureTv;

    /* 0 - 文件名称  1 - 链接标题  2 - 链接地址  3 - 导师意见标题  4 - 导师意见内容 */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_comment_edit);

        initView();
    }

    private void initView() {
        type = getIntent().getIntExtra("editType", 0);
        mContent = getIntent().getStringExtra("content");
        // A null extra becomes empty so that the isEmpty check below can choose between showing a
        // hint and prefilling the text.
        if (mContent == null) {
            mContent = "";
        }

        editText = findViewById(R.id.edit_text);
        sureTv = findViewById(R.id.tv_confirm);
        if (type == 0) {
            baseHeader.setTitle("文件名称");
        } else if (type == 1) {
            baseHeader.setTitle("链接标题");
        } else if (type == 2) {
            baseHeader.setTitle("链接地址");
        } else if (type == 3) {
            baseHeader.setTitle("导师意见标题");
        } else if (type == 4) {
            baseHeader.setTitle("导师意见内容");
        }

        if (mContent.isEmpty()) {
            switch (type) {
                case 0:
                    editText.setHint("系统自动识别上传的文件名，可修改");
                    break;
                case 1:
                    editText.setHint("请输入链接标题");
                    break;
                case 2:
                    editText.setHint("请输入链接地址");
                    break;
                case 3:
                    editText.setHint("请输入意见标题");
                    break;
                case 4:
                    editText.setHint("请输入内容");
                    break;
            }
        } else {
            editText.setText(mContent);
            //光标到最后
            editText.setSelection(editText.getText().length());
        }


        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                confirm();

            }
        });
    }


    private void confirm() {
        //根据规则限制条件后点确定

        if (type == 0) {
            // Types 0 and 1 only require non-empty text, and spaces count as content.
            if (editText.getText().length() == 0) {
                Toast.makeText(this, "文件名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (type == 1) {
            if (editText.getText().length() == 0) {
                Toast.makeText(this, "链接标题不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (type == 2) {
            if (editText.getText().length() == 0) {
                Toast.makeText(this, "链接地址不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if(!editText.getText().toString().contains("http")){
                StringBuilder sb = new StringBuilder(editText.getText().toString());
                sb.insert(0,"https://");
                editText.setText(sb);
                editText.setSelection(editText.getText().length());
            }

        } else if (type == 3) {
            if (editText.getText().length() == 0) {
                Toast.makeText(this, "导师意见标题不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The limit counts characters after trimming, so 50 letters plus padding spaces still
            // pass. The empty check above does not trim, so input of only spaces also passes.
            if (editText.getText().toString().trim().length() > 50) {
                Toast.makeText(this, "不能超过50字", Toast.LENGTH_SHORT).show();
                return;
            }

        } else if (type == 4) {
            if (editText.getText().length() == 0) {
                Toast.makeText(this, "导师意见内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (editText.getText().toString().trim().length() > 500) {
                Toast.makeText(this, "不能超过500字", Toast.LENGTH_SHORT).show();
                return;
            }
        }


        Intent intent = new Intent();
        // The untrimmed text is returned, so any trimming is left to the caller.
        intent.putExtra("result", editText.getText().toString());
        intent.putExtra("resultType", type);

        setResult(Activity.RESULT_OK, intent);

        finish();

    }


}
