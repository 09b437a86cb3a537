/*
 * A screen where the user writes a comment on one task and submits it. startActivity puts the task
 * object into the Intent under "bean", and onCreate reads it back under the same key. onCreate
 * also sets the EmojiInputFilter on the text box and wires the confirm button to addGroupApply.
 * That method checks the text, then posts taskId, taskName and the trimmed content as a JSON body.
 * On a successful reply it broadcasts a task-change event with code 7002 and closes the screen.
 */
package net.drarorel.okms_hz.team.team.task;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.groups.utils.EmojiInputFilter;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskAddCommentBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskDetailChangeBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class TaskAddCommentActivity extends MyBaseActivity {

    private EditText editText;
    private StageTaskBean.StagesEntity.TasksVOSEntity taskBean;

    /**
     * The extra key "bean" must match the key onCreate reads, and the task travels as a
     * Serializable extra.
     */
    public static void startActivity(Context context, StageTaskBean.StagesEntity.TasksVOSEntity bean) {
        Intent intent = new Intent(context,TaskAddCommentActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_comment_edit);
        editText = (EditText) findViewById(R.id.edit_text);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGroupApply();
            }
        });

        // This is null when the activity is started without the extra. addGroupApply then stops
        // after its text checks without sending anything.
        taskBean = (StageTaskBean.StagesEntity.TasksVOSEntity) getIntent().getSerializableExtra("bean");

        baseHeader.setTitle("添加评论");
        editText.setHint("说点什么");
        editText.setFilters(new InputFilter[]{new EmojiInputFilter()});
    }

    private void addGroupApply() {
        // The empty check counts the trimmed text; the 200 check counts the text as typed,
        // untrimmed, while the content sent below is trimmed.
        if (editText.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入评论!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (editText.getText().toString().length() > 200) {
            Toast.makeText(this, "最多输入200字!", Toast.LENGTH_SHORT).show();
            return;
        }

        // A missing task ends the submit with no message and no request.
        if (taskBean == null){
            return;
        }

        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskBean.getId());
        params.put("taskName", taskBean.getName());
        params.put("content", editText.getText().toString().trim());
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // The dialog is shown before the request, and onChanged dismisses it first on both of its
        // branches.
        HZconfig.ShowColleagueProgressDialog(this);
        // The observer is tied to this activity's lifecycle, so the reply is delivered only while
        // the screen is active and is dropped after it is destroyed.
        RetrofitUtils.getInstance().createClass(LYDapis.class).insertTaskComment(body).observe(this, new Observer<BaseBean<TaskAddCommentBean>>() {
            @Override
            public void onChanged(BaseBean<TaskAddCommentBean> taskAddCommentBeanBaseBean) {
                HZconfig.MissProgressDialog();
                // A null reply, null content or content whose isResult() is false counts as
                // failure. The server message is shown if it has non-blank text; otherwise the
                // fixed failure text is shown, and the screen stays open.
                if (taskAddCommentBeanBaseBean == null || taskAddCommentBeanBaseBean.getContent() == null || !taskAddCommentBeanBaseBean.getContent().isResult()) {
                    Toast.makeText(TaskAddCommentActivity.this, taskAddCommentBeanBaseBean != null && taskAddCommentBeanBaseBean.getMessage() != null && taskAddCommentBeanBaseBean.getMessage().trim().length() > 0 ? taskAddCommentBeanBaseBean.getMessage() : "评论失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TaskAddCommentActivity.this, taskAddCommentBeanBaseBean.getMessage() != null && taskAddCommentBeanBaseBean.getMessage().trim().length() > 0 ? taskAddCommentBeanBaseBean.getMessage() : "评论成功", Toast.LENGTH_SHORT).show();
                    // Listeners of 7002 / CHANGE_PROJECT_TASK receive a TaskDetailChangeBean(1).
                    // The event is posted before finish() closes the screen.
                    EventBus.getDefault().post(new HZeventBusObject(7002, "CHANGE_PROJECT_TASK", new TaskDetailChangeBean(1)));
                    finish();
                }
            }
        });

    }
}
