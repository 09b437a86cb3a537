/*
 * Edits either the name (type 0) or the description (type 1) of a research task passed in the
 * intent. The edit uses one EditText that filters emoji and opens the soft keyboard on start. On
 * confirm the trimmed text is sent as a JSON body to labRename or updateDescriptionLab. Only when
 * the server returns true does it show a toast, post two EventBus events with code 80002 and
 * close. Any other answer shows a failure toast and keeps the screen open for another try.
 */
package net.drarorel.okms_hz.team.team.team.lab.task;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.digest.digest.HtmlUtil;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.groups.utils.EmojiInputFilter;
import net.drarorel.okms_hz.team.team.team.lab.bean.ResearchTaskBean;
import net.drarorel.okms_hz.team.team.team.lab.consumableapply.AddConsumEvent;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.Util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class TaskLabEditActivity extends MyBaseActivity {

    private EditText editText;
    /**
     * 0 edits the name and 1 edits the description; any other value sets no title or text, and
     * confirm then sends nothing.
     */
    private int type;
    private Handler mHandler = new Handler();

    private ResearchTaskBean bean;

    public static void startActivity(Context context, ResearchTaskBean bean, int type) {
        Intent intent = new Intent(context, TaskLabEditActivity.class);
        intent.putExtra("type", type);
        // The bean is put in as an extra and read back with getParcelableExtra; a missing type
        // extra falls back to 0, the name mode.
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_comment_edit);
        editText = findViewById(R.id.edit_text);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnConfirm();
            }
        });
        //设置打开键盘
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.showSoftInputFromWindow(editText);
            }
        }, 100);
        // setFilters replaces any filters from the layout with this single emoji filter.
        editText.setFilters(new InputFilter[]{new EmojiInputFilter()});
        handleData();
    }

    private void handleData() {
        type = getIntent().getIntExtra("type", 0);
        bean = getIntent().getParcelableExtra("bean");
        // Without a task there is nothing to edit, so the screen closes at once.
        if (bean == null) {
            finish();
            return;
        }

        if (type == 0) {
            baseHeader.setTitle("输入任务名称");
            editText.setText(bean.getName());
            // Puts the cursor after the existing text.
            editText.setSelection(editText.getText().length());
        } else if (type == 1) {
            baseHeader.setTitle("输入任务描述");
            // The stored description is HTML-decoded before it is shown for editing.
            editText.setText(HtmlUtil.htmlDecode(bean.getDescription()));
            editText.setSelection(editText.getText().length());
        }
    }

    private void setOnConfirm() {
        // Rejects empty or whitespace-only input. The text is trimmed after this check.
        if (editText.getText() == null || editText.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, "请输入文字", Toast.LENGTH_SHORT).show();
            return;
        }
        // Trims leading and trailing spaces, so "  abc " is sent as "abc".
        String content = editText.getText().toString().trim();
        if (type == 0) {
            handleName(content);
        } else if (type == 1) {
            handleDescription(content);
        }
    }

    private void handleDescription(String content) {
        // The progress dialog shown here is hidden first in the callback, whatever the result.
        HZconfig.ShowColleagueProgressDialog(this);
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        // The body is a JSON object with the task id and the new description; HashMap does not fix
        // the key order.
        map.put("id", bean.getId());
        map.put("description", content);
        String gsonBody = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gsonBody);
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .updateDescriptionLab(requestBody)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> bean) {
                        HZconfig.MissProgressDialog();
                        // Success needs a response whose content is Boolean true; a null response
                        // or null content counts as failure.
                        if (bean != null && bean.getContent() != null && bean.getContent()) {
                            Toast.makeText(TaskLabEditActivity.this, Util.getNetMsg(bean, "修改成功"), Toast.LENGTH_SHORT).show();
                            // The event carries the edit type and the new text so receivers of
                            // TASK_LAB_DETAIL_EVENT can tell a name change from a description
                            // change; a second event with the same code, another tag and no
                            // payload follows.
                            AddConsumEvent event = new AddConsumEvent(type, content);
                            EventBus.getDefault().post(new HZeventBusObject(80002, "TASK_LAB_DETAIL_EVENT", event));
                            EventBus.getDefault().post(new HZeventBusObject(80002, "TEAM_LAB_RESERARCH_TASK_RESFRSH"));
                            // The screen closes only on success; after a failure the text stays
                            // for another try.
                            finish();
                        } else {
                            Toast.makeText(TaskLabEditActivity.this, Util.getNetMsg(bean, "修改失败"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Works like handleDescription but calls labRename, and the request also carries the previous
     * name.
     */
    private void handleName(String content) {
        HZconfig.ShowColleagueProgressDialog(this);
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("id", bean.getId());
        map.put("name", content);
        // The field bean still holds the name from before this edit, so it is sent as oldName.
        map.put("oldName", bean.getName());
        String gsonBody = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gsonBody);
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .labRename(requestBody)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> bean) {
                        HZconfig.MissProgressDialog();
                        if (bean != null && bean.getContent() != null && bean.getContent()) {
                            Toast.makeText(TaskLabEditActivity.this, Util.getNetMsg(bean, "修改成功"), Toast.LENGTH_SHORT).show();
                            AddConsumEvent event = new AddConsumEvent(type, content);
                            EventBus.getDefault().post(new HZeventBusObject(80002, "TASK_LAB_DETAIL_EVENT", event));
                            EventBus.getDefault().post(new HZeventBusObject(80002, "TEAM_LAB_RESERARCH_TASK_RESFRSH"));
                            finish();
                        } else {
                            Toast.makeText(TaskLabEditActivity.this, Util.getNetMsg(bean, "修改失败"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops all pending callbacks and messages of mHandler and clears the field once the
            // activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
