/*
 * Lets the user type one free-text value and returns it to the launching screen without saving it
 * anywhere itself. onCreate reads the field key, title and starting text from the intent. initView
 * builds the editor with an emoji-rejecting input filter and a title-bar save action. That action
 * calls setInfoBack, which validates the text according to the field key and, on success, returns
 * it with RESULT_OK and finishes.
 */
package net.drarorel.okms_hz.team.instrument.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;

public class InstrumentAddEditActivity extends MyBaseActivity {
    /**
     * Field key read from the "field" extra; it picks the validation branch in setInfoBack and is
     * sent back under the "mChangeField" result key.
     */
    private String mChangeField;
    private EditText mEdit;
    private String mTitle;
    /**
     * Starting text from the "default" extra; when it is null or empty the editor shows a hint
     * instead.
     */
    private String defaulfString;
    private BaseTitleBar.TextAction editAction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instrument_info_change);
        if (getIntent() != null) {
            mChangeField = getIntent().getStringExtra("field");
            mTitle = getIntent().getStringExtra("title");
            defaulfString = getIntent().getStringExtra("default");
        }
        initView();
    }

    private void initView() {
        if (mTitle != null) {
            baseHeader.setTitle(mTitle);
        }
        mEdit = findViewById(R.id.instrument_change_message_ed);
        editAction = new BaseTitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                setInfoBack();

            }
        };
        baseHeader.addAction(editAction);
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        InputFilter emojiFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The pattern is searched over the whole source rather than only start..end.
                // Returning "" drops the entire insertion, so pasted text containing one matching
                // character is lost in full; returning null keeps the input unchanged.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast.makeText(InstrumentAddEditActivity.this, "不支持输入表情", Toast.LENGTH_SHORT).show();
                    return "";
                }
                return null;
            }
        };

        // setFilters replaces any filters declared in the layout, so this is the only filter on
        // the field.
        mEdit.setFilters(new InputFilter[]{emojiFilter});
        if (defaulfString != null && defaulfString.length() > 0) {
            mEdit.setText(defaulfString);
            // Places the cursor after the prefilled text.
            mEdit.setSelection(mEdit.getText().length());
        } else
            mEdit.setHint("请输入");
    }

    private void setInfoBack() {
        // Telephone text must pass validataPhonNumb, comment text must pass both the 200-character
        // limit and the special-character check, and any other field only the length limit. Any
        // failure shows a toast and keeps the screen open.
        if (mChangeField.equals("telephone")) {
            if (!EditTextModifyUtil.validataPhonNumb(mEdit.getText().toString())) {
                Toast.makeText(this, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
                return;
            }

        } else if (mChangeField.equals("comment")) {
            // Example: a 200-character comment passes this check, while a 201-character comment is
            // rejected.
            if (mEdit.getText().toString().length() > 200) {
                Toast.makeText(this, "最多输入200字", Toast.LENGTH_SHORT).show();
                return;
            }
            if (EditTextModifyUtil.hasSpecialWord(mEdit.getText().toString())) {
                Toast.makeText(this, "请勿输入'\"<>\\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                return;
            }

        } else {
            if (mEdit.getText().toString().length() > 200) {
                Toast.makeText(this, "最多输入200字", Toast.LENGTH_SHORT).show();
                return;
            }

        }


        // The edited text goes back under "result" and the field key under "mChangeField".
        Intent intent = new Intent();
        intent.putExtra("mChangeField", mChangeField);
        intent.putExtra("result", mEdit.getText().toString());
        setResult(RESULT_OK, intent);
        this.finish();
    }
}
