/*
 * Edits one attribute of an instrument and saves the whole instrument record to the server.
 * onCreate takes the field key, title and a serialized intrumentBean from the intent. initView
 * pre-fills the editor with the bean's current value for that key and adds an emoji-rejecting
 * filter and a title-bar save action. The action runs editInstrument, which copies every attribute
 * from the bean into a map, substitutes the typed text for the edited attribute only, and posts
 * the map as JSON through editInstrumentInfo. On a successful reply it posts an EventBus event,
 * returns the new text with RESULT_OK and finishes.
 */
package net.drarorel.okms_hz.team.instrument.view;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.instrument.model.intrumentBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class InstrumentInfoChangeActivity extends MyBaseActivity {
    /**
     * Field key from the "field" extra; it selects both the prefill branch in initView and the
     * request branch in editInstrument, and is returned under "field".
     */
    private String mChangeField;
    private EditText mEdit;
    private String mTitle;
    /**
     * Instrument passed under "instrument"; editInstrument reads every unchanged attribute from
     * it, so the request sends the values this copy held when the screen opened.
     */
    private intrumentBean bean;
    private BaseTitleBar.TextAction editAction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instrument_info_change);
        if (getIntent() != null) {
            mChangeField = getIntent().getStringExtra("field");
            mTitle = getIntent().getStringExtra("title");
            bean = (intrumentBean) getIntent().getSerializableExtra("instrument");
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
                editInstrument();

            }
        };

        baseHeader.addAction(editAction);
        // Prefill runs only when both the key and the bean are present; an unrecognised key leaves
        // the editor empty and without a hint.
        if (mChangeField != null && bean != null)
            switch (mChangeField) {
                case "instrumentName":
                    String name = bean.getName();
                    // A null attribute leaves the editor empty with no hint; only a non-null empty
                    // string gets the hint. The same pattern repeats in every case below.
                    if (name != null) {
                        if (!TextUtils.isEmpty(name)) {
                            mEdit.setText(name);

                        } else mEdit.setHint("请输入");

                    }
                    break;
                case "assetNumber":
                    String number = bean.getAssetNumber();
                    if (number != null) {
                        if (!TextUtils.isEmpty(number)) {
                            mEdit.setText(number);

                        } else mEdit.setHint("请输入");

                    }
                    break;
                case "brand":
                    String brand = bean.getBrand();
                    if (brand != null) {
                        if (!TextUtils.isEmpty(brand)) {
                            mEdit.setText(brand);

                        } else mEdit.setHint("请输入");

                    }
                    break;
                case "appointmentContent":
                    String content = bean.getAppointmentContent();
                    if (content != null) {
                        if (!TextUtils.isEmpty(content)) {
                            mEdit.setText(content);

                        } else mEdit.setHint("请输入");

                    }
                    break;
                case "telephone":
                    String telephone = bean.getTelephone();
                    if (telephone != null) {
                        if (!TextUtils.isEmpty(telephone)) {
                            mEdit.setText(telephone);

                        } else mEdit.setHint("请输入");

                    }
                    break;
                case "preservation":
                    String preservation = bean.getPreservation();
                    if (preservation != null) {
                        if (!TextUtils.isEmpty(preservation)) {
                            mEdit.setText(preservation);

                        } else mEdit.setHint("请输入");

                    }
                    break;
                case "keeper":
                    // The keeper key reads holderName, the same value editInstrument sends under
                    // "keeper" for unchanged records.
                    String keeper = bean.getHolderName();
                    if (keeper != null) {
                        if (!TextUtils.isEmpty(keeper)) {
                            mEdit.setText(keeper);

                        } else mEdit.setHint("请输入");

                    }
                    break;

            }

        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        InputFilter emojiFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole source is searched, and returning "" discards the whole insertion, not
                // just the matching characters; null accepts the input as typed.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast.makeText(InstrumentInfoChangeActivity.this, "不支持输入表情", Toast.LENGTH_SHORT).show();
                    return "";
                }
                return null;
            }
        };

        // Replaces any filters declared in the layout with this single filter.
        mEdit.setFilters(new InputFilter[]{emojiFilter});
        // Places the cursor after any prefilled text so typing appends to it.
        if (mEdit.getText() != null)
            mEdit.setSelection(mEdit.getText().length());
    }

    private void editInstrument() {
        Map<String, Object> params = new HashMap<>();
        // userId always comes from the bean's holderId, even when the keeper field is the one
        // being edited.
        params.put("userId", bean.getHolderId());
        if (mChangeField != null) {
            // Each branch fills the same fourteen record keys, all taken from the bean except the
            // one matching the field key, which takes the typed text. A new record attribute has
            // to be added to every branch, or edits through the branches that lack it will send it
            // without a value.
            switch (mChangeField) {
                case "instrumentName":
                    // Only the instrument name is checked for emptiness; an empty name shows a
                    // toast and sends nothing. Every other field may be saved empty.
                    if (mEdit.getText().toString().length() <= 0) {
                        Toast.makeText(this, "仪器名称不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        params.put("instrumentName", mEdit.getText().toString());
                        params.put("appointmentContent", bean.getAppointmentContent());
                        params.put("assetNumber", bean.getAssetNumber());
                        params.put("brand", bean.getBrand());
                        params.put("createTime", bean.getCreateTime());
                        params.put("keeper", bean.getHolderName());
                        params.put("groupId", bean.getGroupId());
                        params.put("id", bean.getId());
                        params.put("preservation", bean.getPreservation());
                        params.put("telephone", bean.getTelephone());
                        // The bean's photo and photoName fill the picture file code and name keys.
                        params.put("instrumentPicFileCode", bean.getPhoto());
                        params.put("instrumentPicFileName", bean.getPhotoName());
                        params.put("instrumentInstructionsFileCode", bean.getInstrumentInstructionsFileCode());
                        params.put("instrumentInstructionsFileName", bean.getInstrumentInstructionsFileName());
                        // The break sits inside the else, so a non-empty name leaves the switch
                        // here rather than falling through into the assetNumber case.
                        break;
                    }
                // Example: editing the asset number to "A-7" sends assetNumber "A-7",
                // instrumentName from bean.getName(), and all other keys unchanged from the bean.
                case "assetNumber":
                    params.put("instrumentName", bean.getName());
                    params.put("appointmentContent", bean.getAppointmentContent());
                    params.put("assetNumber", mEdit.getText().toString());
                    params.put("brand", bean.getBrand());
                    params.put("createTime", bean.getCreateTime());
                    params.put("keeper", bean.getHolderName());
                    params.put("groupId", bean.getGroupId());
                    params.put("id", bean.getId());
                    params.put("preservation", bean.getPreservation());
                    params.put("telephone", bean.getTelephone());
                    params.put("instrumentPicFileCode", bean.getPhoto());
                    params.put("instrumentPicFileName", bean.getPhotoName());
                    params.put("instrumentInstructionsFileCode", bean.getInstrumentInstructionsFileCode());
                    params.put("instrumentInstructionsFileName", bean.getInstrumentInstructionsFileName());
                    break;
                case "brand":
                    params.put("instrumentName", bean.getName());
                    params.put("appointmentContent", bean.getAppointmentContent());
                    params.put("assetNumber", bean.getAssetNumber());
                    params.put("brand", mEdit.getText().toString());
                    params.put("createTime", bean.getCreateTime());
                    params.put("keeper", bean.getHolderName());
                    params.put("groupId", bean.getGroupId());
                    params.put("id", bean.getId());
                    params.put("preservation", bean.getPreservation());
                    params.put("telephone", bean.getTelephone());
                    params.put("instrumentPicFileCode", bean.getPhoto());
                    params.put("instrumentPicFileName", bean.getPhotoName());
                    params.put("instrumentInstructionsFileCode", bean.getInstrumentInstructionsFileCode());
                    params.put("instrumentInstructionsFileName", bean.getInstrumentInstructionsFileName());
                    break;
                case "appointmentContent":
                    params.put("instrumentName", bean.getName());
                    params.put("appointmentContent", mEdit.getText().toString());
                    params.put("assetNumber", bean.getAssetNumber());
                    params.put("brand", bean.getBrand());
                    params.put("createTime", bean.getCreateTime());
                    params.put("keeper", bean.getHolderName());
                    params.put("groupId", bean.getGroupId());
                    params.put("id", bean.getId());
                    params.put("preservation", bean.getPreservation());
                    params.put("telephone", bean.getTelephone());
                    params.put("instrumentPicFileCode", bean.getPhoto());
                    params.put("instrumentPicFileName", bean.getPhotoName());
                    params.put("instrumentInstructionsFileCode", bean.getInstrumentInstructionsFileCode());
                    params.put("instrumentInstructionsFileName", bean.getInstrumentInstructionsFileName());
                    break;
                case "telephone":
                    params.put("instrumentName", bean.getName());
                    params.put("appointmentContent", bean.getAppointmentContent());
                    params.put("assetNumber", bean.getAssetNumber());
                    params.put("brand", bean.getBrand());
                    params.put("createTime", bean.getCreateTime());
                    params.put("keeper", bean.getHolderName());
                    params.put("groupId", bean.getGroupId());
                    params.put("id", bean.getId());
                    params.put("preservation", bean.getPreservation());
                    params.put("telephone", mEdit.getText().toString());
                    params.put("instrumentPicFileCode", bean.getPhoto());
                    params.put("instrumentPicFileName", bean.getPhotoName());
                    params.put("instrumentInstructionsFileCode", bean.getInstrumentInstructionsFileCode());
                    params.put("instrumentInstructionsFileName", bean.getInstrumentInstructionsFileName());
                    break;
                case "preservation":
                    params.put("instrumentName", bean.getName());
                    params.put("appointmentContent", bean.getAppointmentContent());
                    params.put("assetNumber", bean.getAssetNumber());
                    params.put("brand", bean.getBrand());
                    params.put("createTime", bean.getCreateTime());
                    params.put("keeper", bean.getHolderName());
                    params.put("groupId", bean.getGroupId());
                    params.put("id", bean.getId());
                    params.put("preservation", mEdit.getText().toString());
                    params.put("telephone", bean.getTelephone());
                    params.put("instrumentPicFileCode", bean.getPhoto());
                    params.put("instrumentPicFileName", bean.getPhotoName());
                    params.put("instrumentInstructionsFileCode", bean.getInstrumentInstructionsFileCode());
                    params.put("instrumentInstructionsFileName", bean.getInstrumentInstructionsFileName());
                    break;
                case "keeper":
                    params.put("instrumentName", bean.getName());
                    params.put("appointmentContent", bean.getAppointmentContent());
                    params.put("assetNumber", bean.getAssetNumber());
                    params.put("brand", bean.getBrand());
                    params.put("createTime", bean.getCreateTime());
                    params.put("keeper", mEdit.getText().toString());
                    params.put("groupId", bean.getGroupId());
                    params.put("id", bean.getId());
                    params.put("preservation", bean.getPreservation());
                    params.put("telephone", bean.getTelephone());
                    params.put("instrumentPicFileCode", bean.getPhoto());
                    params.put("instrumentPicFileName", bean.getPhotoName());
                    params.put("instrumentInstructionsFileCode", bean.getInstrumentInstructionsFileCode());
                    params.put("instrumentInstructionsFileName", bean.getInstrumentInstructionsFileName());
                    break;
            }
        }
        // Gson writes the map as a single JSON object whose keys are the map's string keys.
        String strEntity = new Gson().toJson(params);
        // The JSON string is sent as the raw request body, declared as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        // The progress dialog is shown before the request and dismissed first thing in the
        // callback for every reply, including a null one.
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .editInstrumentInfo(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> bean) {
                HZconfig.MissProgressDialog();
                // A null or unsuccessful reply only closes the dialog; the screen stays open with
                // the typed text, so the user can press save again.
                if (bean == null) {
                    return;
                } else {
                    if (bean.isSuccess()) {
                        Toast.makeText(InstrumentInfoChangeActivity.this, "成功", Toast.LENGTH_SHORT).show();
                        // Posts an HZeventBusObject with code 12993 and a tag string to the
                        // default EventBus for any subscribers registered for it, before the
                        // result is set.
                        EventBus.getDefault().post(new HZeventBusObject(12993, "choose_instrument_for_order"));
                        Intent intent = new Intent();
                        // The result uses the keys "field" and "result", unlike the "mChangeField"
                        // key returned by InstrumentAddEditActivity.
                        intent.putExtra("field", mChangeField);
                        intent.putExtra("result", mEdit.getText().toString());
                        setResult(RESULT_OK, intent);
                        InstrumentInfoChangeActivity.this.finish();
                    }
                }


            }
        });
    }


}
