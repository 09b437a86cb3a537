/*
 * Full-screen text editor that hands one trimmed string back to the screen that opened it. The
 * caller passes a type code: 0 sets the "task name" header and 1 sets the "task description"
 * header. On confirm, the text, the type and the position are wrapped in an AddConsumEvent, posted
 * on EventBus under the TEAM_ADD_TASK_EDIT tag, and the activity closes. TaskLabAddActivity
 * listens for that tag and routes the text to the name or the description by type.
 */
package net.drarorel.okms_hz.team.team.team.lab.task.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.team.groups.utils.EmojiInputFilter;
import net.drarorel.okms_hz.team.team.team.lab.consumableapply.AddConsumEvent;
import net.drarorel.okms_hz.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class AddTaskLabEditActivity extends MyBaseActivity {
    private Handler mHandler = new Handler();
    private EditText editText;
    private int type;
    private int position;

    /**
     * This launcher puts only "type" into the intent, so the read of "position" in onCreate falls
     * back to -1 for callers that use it.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, AddTaskLabEditActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_comment_edit);
        editText =  findViewById(R.id.edit_text);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnConfirm();
            }
        });
        type = getIntent().getIntExtra("type", -1);
        position = getIntent().getIntExtra("position", -1);
        // Asks for the soft keyboard through the view's message queue 100 ms later, not inline
        // during onCreate.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.showSoftInputFromWindow(editText);
            }
        },100);
        // setFilters replaces any filters set on the view with the emoji filter alone, so the
        // length limit is checked at confirm instead.
        editText.setFilters(new InputFilter[]{new EmojiInputFilter()});
        handleData();
    }

    private void handleData() {
        if (type == 0) {
            baseHeader.setTitle("输入任务名称");
        } else if (type == 1) {
            baseHeader.setTitle("输入任务描述");
        }
    }


    /**
     * 完成事件
     */
    private void setOnConfirm() {
        // Empty input leaves trim as null, so the event carries null rather than an empty string.
        // Whitespace-only input gets past this check and becomes "".
        String trim = null;
        if (editText.getText() != null && editText.getText().toString().length() > 0) {
            trim = editText.getText().toString().trim();
        }
        // The 200-character limit is checked after trimming, so leading and trailing spaces don't
        // count. When the text is too long, the screen stays open and nothing is posted.
        if (trim != null && trim.length()>200) {
            Toast.makeText(this, "最多输入200字", Toast.LENGTH_SHORT).show();
            return;
        }
        AddConsumEvent event = new AddConsumEvent(type, position, trim);
        // The tag must match TaskLabAddActivity.TEAM_ADD_TASK_EDIT, or the subscriber there
        // ignores the event.
        HZeventBusObject busObject = new HZeventBusObject(80003, "TEAM_ADD_TASK_EDIT", event);
        EventBus.getDefault().post(busObject);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
