/*
 * Single-line edit screen that renames a project, edits a project description, renames a
 * cooperation document, or collects a learning-space name, depending on an integer mode passed in
 * the launching Intent. A static launcher packs the mode with either a serializable bean or a
 * plain name. onCreate reads the mode, then sets the title and hint and prefills the field. The
 * confirm button sends control to one of three submit methods. Project edits go through a Retrofit
 * LiveData call, and document renames through a raw OkHttp call whose callbacks post back via
 * mHandler. Every successful path posts the new text on EventBus and closes the screen.
 */
package net.drarorel.okms_hz.team.team.project;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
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
import net.drarorel.okms_hz.team.groups.utils.OkhttpUtil;
import net.drarorel.okms_hz.team.team.team.bean.MyCooperationBean;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;
import net.drarorel.okms_hz.utils.ScreenUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

//项目名称、项目简介、协同文档名称、学习空间名称修改页面

public class ProJectInfoEditActivity extends MyBaseActivity {

    private EditText editText;
    private int type;   //0：修改项目名称    1：修改项目简介    2：修改协同文档名称    3：学习空间名称
    private TeamPageProjectBean bean;
    /**
     * Set only in mode 2. Mode 0 and 1 use bean instead, because both launchers store their object
     * under the same "bean" extra key.
     */
    private MyCooperationBean.ContentEntity beanDoc;
    /**
     * Bound to the looper of the thread that constructs the activity. onDestroy sets it to null,
     * which is the signal the OkHttp callbacks check before posting UI work.
     */
    private Handler mHandler = new Handler();


    /**
     * Launcher for modes 0 and 1. A null bean returns without starting anything.
     */
    public static void startActivity(Context context, TeamPageProjectBean bean, int type) {
        if (bean == null) return;
        Intent intent = new Intent(context, ProJectInfoEditActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Launcher for mode 2. It uses the same "bean" key as the overload above, so onCreate chooses
     * the cast from the mode, not from the extra.
     */
    public static void startActivity(Context context, MyCooperationBean.ContentEntity bean, int type) {
        if (bean == null) return;
        Intent intent = new Intent(context, ProJectInfoEditActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Launcher for mode 3, which needs no bean. A null name leaves the field empty.
     */
    public static void startActivity(Context context, int type,String name) {

        Intent intent = new Intent(context, ProJectInfoEditActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_comment_edit);
        editText = findViewById(R.id.edit_text);
        // The listener is attached before type is read, but it only runs on a click, after
        // onCreate has finished. A mode outside 0 to 3, such as the default -1, makes the button
        // do nothing.
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==0||type==1) addGroupApply();
                else if(type==2) changeDocName();
                else if(type==3) sendTrainCreateName();
            }
        });
        // Falls back to -1 when the Intent carries no mode.
        type = getIntent().getIntExtra("type", -1);

        if (type == 0) {
            bean = (TeamPageProjectBean) getIntent().getSerializableExtra("bean");
            baseHeader.setTitle("修改项目名称");
            editText.setHint("请输入项目名称，限50字以内");
            if (bean.getName() != null) {
                editText.setText(bean.getName());
                // Places the cursor after the prefilled text.
                editText.setSelection(editText.getText().length());
            }
        } else if (type == 1) {
            bean = (TeamPageProjectBean) getIntent().getSerializableExtra("bean");
            baseHeader.setTitle("修改项目简介");
            editText.setHint("请输入项目简介，限200字以内");

            if (bean.getDescription() != null) {
                editText.setText(bean.getDescription());
                editText.setSelection(editText.getText().length());
            }
        } else if (type == 2) {
            beanDoc = (MyCooperationBean.ContentEntity) getIntent().getSerializableExtra("bean");
            baseHeader.setTitle("修改协同文档名称");
            editText.setHint("输入协同文档名称，限200字以内");

            if (beanDoc.getName() != null) {
                editText.setText(beanDoc.getName());
                editText.setSelection(editText.getText().length());
            }
        }else if(type==3){
            baseHeader.setTitle("学习空间名称");
            editText.setHint("输入学习空间名称，限50字以内");
            if (getIntent().getStringExtra("name") != null) {
                editText.setText(getIntent().getStringExtra("name"));
                editText.setSelection(editText.getText().length());
            }
        }

        // && binds tighter than ||, so this reads as (mode 0 or 1 without bean) or (mode 2 without
        // beanDoc). Mode 3 and unknown modes always pass.
        if ((type == 0 || type == 1) && bean == null || type == 2 && beanDoc == null) {
            Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Showing the keyboard is deferred by 100 ms instead of running while onCreate is still
        // executing.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.showSoftInputFromWindow(editText);
            }
        }, 100);

        // setFilters replaces the whole filter array, so only the emoji filter applies here.
        // Length limits are enforced by the submit methods, not while typing.
        editText.setFilters(new InputFilter[]{new EmojiInputFilter()});
    }


    /**
     * Validates the trimmed text, then POSTs JSON {name, projectId} to the rename endpoint. Limits
     * are measured after trimming: "  abc  " counts as 3 characters, and a 201-character name is
     * rejected.
     */
    private void changeDocName() {
        ScreenUtils.hideSoftInputKeyBoard(this, editText);
        if (editText.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入文字!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (type == 2 && editText.getText().toString().trim().length() > 200) {
            Toast.makeText(this, "字数限制在200字以内！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (type == 2 && EditTextModifyUtil.hasSpecialWord(editText.getText().toString().trim())) {
            Toast.makeText(this, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
            return;
        }

        Gson gson = new Gson();
        Map param = new HashMap<String, String>();
        final String nameStr = editText.getText().toString().trim();
        param.put("name", nameStr);
        param.put("projectId", beanDoc.getId());
        String jsonString = gson.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);
        // The dialog shown here is dismissed by both the failure path and the response path.
        HZconfig.ShowColleagueProgressDialog(ProJectInfoEditActivity.this);
        OkhttpUtil.getInstance().getPostCall(body, "/creation/project/rename").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs enqueue callbacks off the main thread. The field is copied once so a
                // later onDestroy cannot null it mid-callback; a null copy means the activity is
                // gone and nothing is posted.
                final Handler handler = mHandler;
                if (handler == null) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        HZconfig.MissProgressDialog();
                        Toast.makeText(ProJectInfoEditActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final Handler handler = mHandler;
                if (handler == null) {
                    // The body is not read on this path, so closing the response releases its
                    // connection.
                    response.close();
                    return;
                }
                // The dismiss is posted before the body is read, so the dialog closes whatever the
                // parse outcome.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        HZconfig.MissProgressDialog();
                    }
                });


                // string() reads the whole body on this background thread and consumes it.
                String json = response.body().string();
                if (json != null) {
                    // Inside this block the local name type is the Gson Type, which shadows the
                    // activity's mode field.
                    Type type = new TypeToken<BaseBean<String>>() {
                    }.getType();
                    Log.e("TAG", json);
                    BaseBean baseBean = null;
                    // A malformed body leaves baseBean null, which falls through to the failure
                    // toast below.
                    try {
                        baseBean = gson.fromJson(json, type);
                    } catch (JsonParseException e) {
                        Log.e("TAG", "parse failed", e);
                    }
                    if (baseBean != null && baseBean.isSuccess()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ProJectInfoEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Event 8001 with the document-name tag carries the trimmed name. It is
                        // posted from the callback thread, not the main thread.
                        EventBus.getDefault().post(new HZeventBusObject(8001, "PROJECT_DOC_EVENT_NAME", nameStr));
                        ProJectInfoEditActivity.this.finish();
                        return;
                    }
                }
                // Reached when the body is null, fails to parse, or reports no success.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ProJectInfoEditActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    /**
     * Handles modes 0 and 1 by sending {id, name} or {id, description}. Mode 0 allows up to 50
     * characters and mode 1 up to 200, so a 60-character text fails as a name but passes as a
     * description.
     */
    private void addGroupApply() {
        ScreenUtils.hideSoftInputKeyBoard(this, editText);
        if (editText.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入文字!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (bean == null) return;
        if (type == 0 && editText.getText().toString().trim().length() > 50) {
            Toast.makeText(this, "字数限制在50字以内！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (type == 1 && editText.getText().toString().trim().length() > 200) {
            Toast.makeText(this, "字数限制在200字以内！", Toast.LENGTH_SHORT).show();
            return;
        }

        Gson gson = new Gson();
        Map param = new HashMap<String, String>();
        param.put("id", bean.getId());
        final String nameStr = editText.getText().toString().trim();
        if (type == 0) {
            param.put("name", nameStr);
        } else if (type == 1) {
            param.put("description", nameStr);
        }
        String jsonString = gson.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);
        HZconfig.ShowColleagueProgressDialog(ProJectInfoEditActivity.this);
        // The LiveData is observed with this activity as lifecycle owner, so onChanged runs on the
        // main thread only while the activity is active.
        RetrofitUtils.getInstance().createClass(LYDapis.class).updateProjectVO(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> baseBean) {
                HZconfig.MissProgressDialog();
                // Success requires a non-null content value as well as the success flag. Otherwise
                // the failure toast is shown and the screen stays open.
                if (baseBean != null && baseBean.getContent() != null && baseBean.isSuccess()) {
                    Toast.makeText(ProJectInfoEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    // The 7003 refresh event is always posted. A second 8001 event then carries
                    // the text, tagged as a name in mode 0 or a description otherwise.
                    EventBus.getDefault().post(new HZeventBusObject(7003, "REFRSH_PROJECT_TEAM_MANNAGE"));
                    if (type == 0) {
                        EventBus.getDefault().post(new HZeventBusObject(8001, "PROJECT_CHANGE_EVENT_NAME", nameStr));
                    } else {
                        EventBus.getDefault().post(new HZeventBusObject(8001, "PROJECT_CHANGE_EVENT_DESC", nameStr));
                    }
                    ProJectInfoEditActivity.this.finish();
                } else {
                    Toast.makeText(ProJectInfoEditActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any runnables still queued and nulls the handler, which the in-flight OkHttp
        // callbacks check before posting.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Mode 3 makes no network call. After the same empty, 50-character and special-character
     * checks, it hands the trimmed name to subscribers as event 8010 and closes.
     */
    private void sendTrainCreateName(){
            if (editText.getText().toString().trim().length() == 0) {
                Toast.makeText(this, "请输入文字!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (editText.getText().toString().trim().length() > 50) {
                Toast.makeText(this, "字数限制在50字以内！", Toast.LENGTH_SHORT).show();
                return;
            }
        if (EditTextModifyUtil.hasSpecialWord(editText.getText().toString().trim())) {
            Toast.makeText(this, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
            return;
        }
        EventBus.getDefault().post(new HZeventBusObject(8010, "Student_Training_Create_NAME", editText.getText().toString().trim()));
        ProJectInfoEditActivity.this.finish();
    }
}
