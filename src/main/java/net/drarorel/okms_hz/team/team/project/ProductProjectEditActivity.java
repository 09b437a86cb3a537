/*
 * Shows a one-field editor that adds or renames project stages and tasks, and adds or edits task
 * check items. An integer mode in the launching Intent picks the title, hint, prefill and submit
 * method. The static launchers pack the mode, a serialized bean, an index and sometimes a name or
 * id into extras. onCreate reads these back into fields, and the confirm button dispatches on the
 * same mode. Each submit method trims and validates the text, sends a Gson-built JSON map through
 * a Retrofit-created LYDapis call observed with this activity as lifecycle owner, and on success
 * posts EventBus events and finishes.
 */
package net.drarorel.okms_hz.team.team.project;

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
import net.drarorel.okms_hz.team.team.task.bean.TaskDetailChangeBean;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;
import net.drarorel.okms_hz.utils.ScreenUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ProductProjectEditActivity extends MyBaseActivity {
    /**
     * Stage list with project data, used only in modes 0 and 1; it stays null in the other modes
     * because onCreate casts the "bean" extra to this type only there.
     */
    private StageTaskBean beanStages;
    /**
     * Target project for mode 3 (add stage), whose id becomes the new stage's projectId.
     */
    private TeamPageProjectBean chooseProject;
    //0 添加任务  1 编辑阶段名称  2 编辑任务名称  3 添加阶段  4 添加检查项  5 修改检查项
    private int type;
    private EditText editText;
    /**
     * Meaning depends on the mode: in modes 0 and 1 it picks a stage from beanStages, and in mode
     * 3 it is sent as the sort value. It defaults to 0 when the extra is missing, and every
     * success path posts it as the payload of the refresh event.
     */
    private int index;

    /**
     * Task entity shared by modes 2, 4 and 5; its id and projectId go into each of their requests.
     */
    private StageTaskBean.StagesEntity.TasksVOSEntity taskBean;

    /**
     * Launcher for modes 0 and 1, where the caller supplies the mode; no name extra is set, so
     * mode 1 opened this way starts with an empty field.
     */
    public static void startActivity(Context context, StageTaskBean beanStages, int index, int type) {
        Intent intent = new Intent(context, ProductProjectEditActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("bean", beanStages);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    //任务重命名
    public static void startActivity(Context context, StageTaskBean.StagesEntity.TasksVOSEntity tasksVOSEntity, int index, String name) {
        // Mode is fixed at 2, and the "bean" key carries a task entity rather than a
        // StageTaskBean, so onCreate must cast by mode to read it back correctly.
        Intent intent = new Intent(context, ProductProjectEditActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("bean", tasksVOSEntity);
        intent.putExtra("index", index);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    //添加阶段名称
    public static void startActivity(Context context, TeamPageProjectBean chooseProject, int index) {
        // Mode 3 stores the project under the same "bean" key that other modes use for stage or
        // task beans.
        Intent intent = new Intent(context, ProductProjectEditActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("bean", chooseProject);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * Same as the four-argument launcher plus a name extra, which modes 1, 2 and 5 use to prefill
     * the field with the current text.
     */
    public static void startActivity(Context context, StageTaskBean beanStages, int index, int type, String name) {
        Intent intent = new Intent(context, ProductProjectEditActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("bean", beanStages);
        intent.putExtra("index", index);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    //添加检查项
    public static void startActivityAddCheck(Context context, StageTaskBean.StagesEntity.TasksVOSEntity tasksVOSEntity, int index, String tasksContentBean) {
        // Mode 4 stores the task entity, so addCheckPoint can take the taskId and projectId from
        // it.
        Intent intent = new Intent(context, ProductProjectEditActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("bean", tasksVOSEntity);
        intent.putExtra("index", index);
        intent.putExtra("name", tasksContentBean);

        context.startActivity(intent);
    }
    //修改检查项
    public static void startActivityChangeCheck(Context context, StageTaskBean.StagesEntity.TasksVOSEntity tasksVOSEntity, int index, String tasksContentBean, String id) {
        Intent intent = new Intent(context, ProductProjectEditActivity.class);
        intent.putExtra("type", 5);
        intent.putExtra("bean", tasksVOSEntity);
        intent.putExtra("index", index);
        intent.putExtra("name", tasksContentBean);
        // The check item's id is not read in onCreate; changeCheck fetches it from the Intent at
        // submit time and returns silently if it is absent.
        intent.putExtra("id", id);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_product_edit);
        editText = findViewById(R.id.edit_text);

        // The listener is attached before type is read from the Intent, which works because the
        // field is read at click time, after onCreate has finished.
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A mode outside 0–5 falls through every branch, so the confirm button then does
                // nothing.
                if (type == 0) {
                    addTask();
                } else if (type == 1) {
                    renameStage();
                } else if (type == 2) {
                    renameTask();
                } else if (type == 3) {
                    addStage();
                } else if (type == 4) {
                    addCheckPoint();
                } else if (type == 5) {
                    changeCheck();
                }

            }
        });
        // With no "type" extra this defaults to 0, so the screen opens in add-task mode and
        // expects a StageTaskBean under "bean".
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            baseHeader.setTitle("添加任务");
            editText.setHint("请输入任务名称，200字以内，必填");
            // The cast assumes the sender stored a StageTaskBean; a task entity under "bean" with
            // mode 0 would throw ClassCastException here.
            beanStages = (StageTaskBean) getIntent().getSerializableExtra("bean");
            index = getIntent().getIntExtra("index", 0);

        } else if (type == 1) {
            baseHeader.setTitle("编辑阶段名称");

            editText.setHint("请输入阶段名称，200字以内，必填");
            beanStages = (StageTaskBean) getIntent().getSerializableExtra("bean");
            index = getIntent().getIntExtra("index", 0);
            String name = getIntent().getStringExtra("name");
            // The field is prefilled only when the name has a non-space character; a blank name
            // leaves the field empty so the hint still shows.
            if (name != null && name.trim().length() > 0) {
                editText.setText(name);
                // Placing the cursor after the prefilled text lets the user append or delete from
                // the end at once.
                editText.setSelection(editText.getText().length());
            }
        } else if (type == 2) {
            baseHeader.setTitle("编辑任务名称");

            // This hint does not mention the limit, but renameTask still rejects trimmed text over
            // 200 characters.
            editText.setHint("请输入任务名称");
            index = getIntent().getIntExtra("index", 0);
            taskBean = (StageTaskBean.StagesEntity.TasksVOSEntity) getIntent().getSerializableExtra("bean");
            String name = getIntent().getStringExtra("name");
            if (name != null && name.trim().length() > 0) {
                editText.setText(name);
                editText.setSelection(editText.getText().length());
            }

        } else if (type == 3) {
            baseHeader.setTitle("添加阶段名称");

            editText.setHint("请输入阶段名称，200字以内，必填");
            // chooseProject is set only here, so addStage returns without a request in any other
            // mode.
            chooseProject = (TeamPageProjectBean) getIntent().getSerializableExtra("bean");
            index = getIntent().getIntExtra("index", 0);
        } else if (type == 4) {//添加检查项
            baseHeader.setTitle("添加检查项");
            editText.setHint("请输入检查项，200字以内，必填");
            index = getIntent().getIntExtra("index", 0);
            // Mode 4 keeps the field empty even though its launcher also sends a name extra.
            taskBean = (StageTaskBean.StagesEntity.TasksVOSEntity) getIntent().getSerializableExtra("bean");
        } else if (type == 5) {//检查项修改
            baseHeader.setTitle("修改检查项");
            editText.setHint("请输入检查项，200字以内，必填");
            index = getIntent().getIntExtra("index", 0);
            taskBean = (StageTaskBean.StagesEntity.TasksVOSEntity) getIntent().getSerializableExtra("bean");
            String name = getIntent().getStringExtra("name");
            if (name != null && name.trim().length() > 0) {
                editText.setText(name);
                editText.setSelection(editText.getText().length());
            }
        }
        //打开键盘
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.showSoftInputFromWindow(editText);
            }
        }, 100);

        //过滤表情
        editText.setFilters(new InputFilter[]{new EmojiInputFilter()});
    }

    //添加阶段
    private void addStage() {
        // Both the empty check and the 200 limit use the trimmed text, so leading and trailing
        // spaces do not count.
        if (editText.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入阶段名称!", Toast.LENGTH_SHORT).show();
            return;
        } else if (editText.getText().toString().trim().length() > 200) {
            Toast.makeText(this, "输入字数超过200！", Toast.LENGTH_SHORT).show();
            return;
        }
        // This returns without a toast, and after the text checks, so a bad launch shows no
        // message.
        if (chooseProject == null) {
            return;
        }
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();

        map.put("name", editText.getText().toString().trim());
        // The launcher's index becomes the sort string, e.g. index 2 is sent as "2".
        map.put("sort", index + "");
        map.put("projectId", chooseProject.getId());
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // The dialog is shown before the request; both callback branches first dismiss it, so it
        // stays up until a response is delivered.
        HZconfig.ShowColleagueProgressDialog(ProductProjectEditActivity.this);
        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .addStage(body)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> stringBaseBean) {
                        HZconfig.MissProgressDialog();
                        // Success needs a non-null, non-empty content string; a message alone
                        // counts as failure.
                        if (stringBaseBean != null && stringBaseBean.getContent() != null && stringBaseBean.getContent().length() > 0) {
                            // A server message with non-space text replaces the default success
                            // text.
                            Toast.makeText(ProductProjectEditActivity.this, (stringBaseBean.getMessage() != null && stringBaseBean.getMessage().trim().length() > 0 ? stringBaseBean.getMessage() : "添加成功"), Toast.LENGTH_SHORT).show();
                            // The refresh event uses code 7001, the tag "RefreshProjectTask" and
                            // the index as payload, and it is posted before finish so subscribers
                            // can reload the list.
                            EventBus.getDefault().post(new HZeventBusObject(7001, "RefreshProjectTask", index));
                            finish();

                        } else {
                            // A null response lands here too, and the null check on it comes first
                            // so the default failure text is shown.
                            Toast.makeText(ProductProjectEditActivity.this, (stringBaseBean != null && stringBaseBean.getMessage() != null && stringBaseBean.getMessage().trim().length() > 0 ? stringBaseBean.getMessage() : "添加失败"), Toast.LENGTH_SHORT).show();
                        }
                    }


                });
    }

    //重命名task
    private void renameTask() {
        if (editText.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入任务名称!", Toast.LENGTH_SHORT).show();
            return;
        } else if (editText.getText().toString().trim().length() > 200) {
            Toast.makeText(this, "输入字数超过200！", Toast.LENGTH_SHORT).show();
            return;
        }
        // A task without an id cannot be renamed on the server, so the method stops without a
        // toast.
        if (taskBean == null || taskBean.getId() == null) {
            return;
        }
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();

        // The old name from the bean goes out as "name" and the edited text as "newName", so the
        // request carries both values.
        map.put("name", taskBean.getName());
        map.put("id", taskBean.getId());
        map.put("projectId", taskBean.getProjectId());
        map.put("newName", editText.getText().toString().trim());
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        HZconfig.ShowColleagueProgressDialog(ProductProjectEditActivity.this);
        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .renameTask(body)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> stringBaseBean) {
                        HZconfig.MissProgressDialog();
                        // Content must be Boolean true; false and null are both treated as
                        // failure, and this path never shows the server message.
                        if (stringBaseBean != null && stringBaseBean.getContent() != null && stringBaseBean.getContent()) {
                            Toast.makeText(ProductProjectEditActivity.this, "任务重命名成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new HZeventBusObject(7001, "RefreshProjectTask", index));
                            // The new name is read from the field again in the callback; it
                            // matches the submitted text unless the user edited it while waiting.
                            TaskDetailChangeBean taskDetailChangeBean = new TaskDetailChangeBean(0, editText.getText().toString().trim());
                            // A second event, tagged "CHANGE_PROJECT_TASK", carries a
                            // TaskDetailChangeBean with kind 0 and the new name for subscribers
                            // showing this task.
                            EventBus.getDefault().post(new HZeventBusObject(7001, "CHANGE_PROJECT_TASK", taskDetailChangeBean));
                            finish();

                        } else {
                            Toast.makeText(ProductProjectEditActivity.this, "任务重命名失败", Toast.LENGTH_SHORT).show();
                        }
                    }


                });
    }

    //修改阶段名称
    private void renameStage() {
        if (editText.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入阶段名称!", Toast.LENGTH_SHORT).show();
            return;
        } else if (editText.getText().toString().trim().length() > 200) {
            Toast.makeText(this, "输入字数超过200！", Toast.LENGTH_SHORT).show();
            return;
        }
        // An absent or empty stage list returns without a toast before any stage is looked up by
        // index.
        if (beanStages == null || beanStages.getStages() == null || beanStages.getStages().size() == 0) {
            return;
        }
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();

        map.put("name", editText.getText().toString().trim());
        // The stage id comes from the list entry at index, while projectId is the StageTaskBean's
        // own id.
        map.put("id", beanStages.getStages().get(index).getId());
        map.put("projectId", beanStages.getId());
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        HZconfig.ShowColleagueProgressDialog(ProductProjectEditActivity.this);
        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .renameStage(body)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> stringBaseBean) {
                        HZconfig.MissProgressDialog();
                        if (stringBaseBean != null && stringBaseBean.getContent() != null && stringBaseBean.getContent()) {
                            Toast.makeText(ProductProjectEditActivity.this, (stringBaseBean.getMessage() != null && stringBaseBean.getMessage().trim().length() > 0 ? stringBaseBean.getMessage() : "修改成功"), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new HZeventBusObject(7001, "RefreshProjectTask", index));
                            finish();

                        } else {
                            Toast.makeText(ProductProjectEditActivity.this, (stringBaseBean != null && stringBaseBean.getMessage() != null && stringBaseBean.getMessage().trim().length() > 0 ? stringBaseBean.getMessage() : "修改失败"), Toast.LENGTH_SHORT).show();
                        }
                    }


                });
    }

    //添加任务
    private void addTask() {
        if (editText.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入任务名称!", Toast.LENGTH_SHORT).show();
            return;
        } else if (editText.getText().toString().trim().length() > 200) {
            Toast.makeText(this, "输入字数超过200！", Toast.LENGTH_SHORT).show();
            return;
        } else if (EditTextModifyUtil.hasSpecialWord(editText.getText().toString().trim())) {
            Toast.makeText(this, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The StageTaskBean is checked only after all three text checks, so a bad launch still
        // shows text-validation toasts first.
        if (beanStages == null) {
            return;
        }
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();

        map.put("name", editText.getText().toString().trim());
        map.put("projectId", beanStages.getId());
        map.put("projectName", beanStages.getName());
        // Sort is the number of tasks already in the stage, so the new task goes after them: a
        // stage with 3 tasks sends "3", and a null task list sends "0".
        map.put("sort", beanStages.getStages().get(index) != null && beanStages.getStages().get(index).getTasksVOS() != null && beanStages.getStages().get(index).getTasksVOS().size() >= 0 ? beanStages.getStages().get(index).getTasksVOS().size() + "" : 0 + "");
        // stageId and stageName both come from the stage at index, the same one used for the sort
        // count.
        map.put("stageId", beanStages.getStages().get(index).getId());
        map.put("stageName", beanStages.getStages().get(index).getName());
        // teamId is taken from the bean's sourceId.
        map.put("teamId", beanStages.getSourceId());
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        HZconfig.ShowColleagueProgressDialog(ProductProjectEditActivity.this);
        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .addTask(body)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> stringBaseBean) {
                        HZconfig.MissProgressDialog();
                        if (stringBaseBean != null && stringBaseBean.getContent() != null && stringBaseBean.getContent()) {
                            Toast.makeText(ProductProjectEditActivity.this, (stringBaseBean.getMessage() != null && stringBaseBean.getMessage().trim().length() > 0 ? stringBaseBean.getMessage() : "添加任务成功"), Toast.LENGTH_SHORT).show();
                            // Only the list refresh event is posted here; no CHANGE_PROJECT_TASK
                            // event follows an added task.
                            EventBus.getDefault().post(new HZeventBusObject(7001, "RefreshProjectTask", index));
                            finish();

                        } else {
                            Toast.makeText(ProductProjectEditActivity.this, (stringBaseBean != null && stringBaseBean.getMessage() != null && stringBaseBean.getMessage().trim().length() > 0 ? stringBaseBean.getMessage() : "添加任务失败"), Toast.LENGTH_SHORT).show();

                        }
                    }


                });
    }

    //任务添加检查项
    private void addCheckPoint() {
        if (editText.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入检查项名称!", Toast.LENGTH_SHORT).show();
            return;
        } else if (editText.getText().toString().trim().length() > 200) {
            Toast.makeText(this, "输入字数超过200！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (taskBean == null || taskBean.getId() == null) {
            return;
        }
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();

        // The check item is tied to its task by taskId and projectId, both from the passed task
        // entity.
        map.put("taskId", taskBean.getId());
        map.put("content", editText.getText().toString().trim());
        // Every new check item is sent with status "0".
        map.put("status", "0");
        map.put("projectId", taskBean.getProjectId());
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        HZconfig.ShowColleagueProgressDialog(ProductProjectEditActivity.this);
        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .inserteTaskCheckPoint(body)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> stringBaseBean) {
                        HZconfig.MissProgressDialog();
                        if (stringBaseBean != null && stringBaseBean.getContent() != null && stringBaseBean.getContent()) {
                            Toast.makeText(ProductProjectEditActivity.this, "添加检查项成功", Toast.LENGTH_SHORT).show();
                            // Subscribers receive a TaskDetailChangeBean of kind 3 with the item
                            // text; no list refresh event is posted for check items.
                            TaskDetailChangeBean taskDetailChangeBean = new TaskDetailChangeBean(3, editText.getText().toString().trim());
                            EventBus.getDefault().post(new HZeventBusObject(7001, "CHANGE_PROJECT_TASK", taskDetailChangeBean));
                            finish();

                        } else {
                            Toast.makeText(ProductProjectEditActivity.this, "添加检查项失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    /**
     * The order matters here: a missing taskBean returns silently before the 200-character check
     * can show its toast.
     */
    private void changeCheck() {
        if (editText.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入检查项名称!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (taskBean == null || taskBean.getId() == null) {
            return;
        }

        if (editText.getText().toString().trim().length() > 200) {
            Toast.makeText(this, "输入字数超过200！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The id is read at submit time; a null id ends the method silently after the text checks.
        String id = getIntent().getStringExtra("id");
        if (id == null) {
            return;
        }
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();

        // The update is keyed by the check item's id plus its taskId and projectId, and only
        // content is changed.
        map.put("taskId", taskBean.getId());
        map.put("id", id);
        map.put("content", editText.getText().toString().trim());
        map.put("projectId", taskBean.getProjectId());
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        HZconfig.ShowColleagueProgressDialog(ProductProjectEditActivity.this);
        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .updateTaskCheckPoint(body)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> stringBaseBean) {
                        HZconfig.MissProgressDialog();
                        if (stringBaseBean != null && stringBaseBean.getContent() != null && stringBaseBean.getContent()) {
                            Toast.makeText(ProductProjectEditActivity.this, "修改检查项成功", Toast.LENGTH_SHORT).show();
                            // This uses the same kind 3 as addCheckPoint, so the kind alone does
                            // not tell subscribers whether an item was added or changed.
                            TaskDetailChangeBean taskDetailChangeBean = new TaskDetailChangeBean(3, editText.getText().toString().trim());
                            EventBus.getDefault().post(new HZeventBusObject(7001, "CHANGE_PROJECT_TASK", taskDetailChangeBean));
                            finish();

                        } else {
                            Toast.makeText(ProductProjectEditActivity.this, "修改检查项失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }
}
