/*
 * Provides a single-text editor that other screens open for a result. onCreate reads the starting
 * text from "brief" and a field label from "title". initView uses the label for the header and
 * hint. On confirm, a per-label length limit and, for some labels, a special-character check are
 * applied; if they pass, the text is returned as "edittedBrief" with the label echoed as "extitle"
 * and the activity finishes with RESULT_OK.
 */
package net.drarorel.okms_hz.mine.personalpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;

/**
 * 简介编辑
 */
public class PersonalBriefEditActivity extends MyBaseActivity {

    private EditText editText;
    private TextView sureTv;
    /**
     * Initial text from the caller; may be null when the extra is absent.
     */
    private String defaultString;
    /**
     * Field label from the caller; it selects the header, hint and validation rules, and is
     * returned unchanged so the caller can route the result.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_brief_edit);
        defaultString = getIntent().getStringExtra("brief");
        title = getIntent().getStringExtra("title");
        initView();
    }

    private void initView() {
        editText = findViewById(R.id.personal_brief_editTv);
        sureTv = findViewById(R.id.personal_brief_sureTv);

        // Without a label, the editor falls back to the personal-profile header and hint.
        if (!TextUtils.isEmpty(title)) {
            baseHeader.setTitle("编辑" + title);
            editText.setHint("请输入" + title);
        } else {
            baseHeader.setTitle("编辑个人简介");
            editText.setHint("请输入个人简介");
        }

        if (!TextUtils.isEmpty(defaultString))
            editText.setText(defaultString);

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is only reached with a non-empty title, since a String switch on null
                // would throw.
                if (!TextUtils.isEmpty(title)) {
                    switch (title) {
                        case "单位":
                            // Limits compare String.length(), which counts UTF-16 units; for
                            // example, 60 characters entered under the unit label exceed 50, show
                            // a toast and keep the editor open.
                            if (editText.getText().toString().length() > 50) {
                                Toast.makeText(PersonalBriefEditActivity.this, "输入不得超过50字", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (EditTextModifyUtil.hasSpecialWord(editText.getText().toString())) {
                                Toast.makeText(PersonalBriefEditActivity.this, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                        // These three labels share a 200-character limit and skip the
                        // special-character check.
                        case "题名":
                        case "刊名":
                        case "作者":
                            if (editText.getText().toString().length() > 200) {
                                Toast.makeText(PersonalBriefEditActivity.this, "输入不得超过200字", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                        // The research-direction label has the tightest limit (20) and also
                        // rejects special characters via EditTextModifyUtil.hasSpecialWord.
                        case "研究方向":
                            if (editText.getText().toString().length() > 20) {
                                Toast.makeText(PersonalBriefEditActivity.this, "输入不得超过20字", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (EditTextModifyUtil.hasSpecialWord(editText.getText().toString())) {
                                Toast.makeText(PersonalBriefEditActivity.this, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                        case "摘要":
                            if (editText.getText().toString().length() > 5000) {
                                Toast.makeText(PersonalBriefEditActivity.this, "输入不得超过5000字", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                        // Any other label, including the work-achievement label sent by
                        // PersonalAddWorkExperienceActivity, gets a 500-character limit.
                        default:
                            if (editText.getText().toString().length() > 500) {
                            Toast.makeText(PersonalBriefEditActivity.this, "输入不得超过500字", Toast.LENGTH_SHORT).show();
                            return;
                        }
                            break;
                    }
                } else {
                    // With no label, the same 500-character limit as the default case applies.
                    if (editText.getText().toString().length() > 500) {
                        Toast.makeText(PersonalBriefEditActivity.this, "输入不得超过500字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Empty text passes every check and is returned; callers decide whether to ignore
                // it.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("edittedBrief", editText.getText().toString());
                // The title is echoed exactly as received, possibly null, so callers can match it
                // against the label they sent.
                resultIntent.putExtra("extitle", title);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        });
    }

}
