/*
 * Collects a title and a second field (a link address when the type extra is 0, an opinion text
 * when it is 1) for a training task, then sends them to the server. Each arrow image opens
 * StudentStudyEditCommonActivity with an editType code and the current text, and onActivityResult
 * writes the returned text into the matching view according to resultType. The confirm button
 * checks that both fields are non-empty and calls createTrainKnowledge or createTeacherAdvice.
 * Each of these sends a JSON body, hides the progress dialog on reply, and on success posts an
 * EventBus refresh event and finishes.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class StudentStudyEditAddActivity extends MyBaseActivity {

    //操作类型   0——添加知识    1——添加师长意见
    public static String STUDENT_STUDY_EDIT_ADD_TYPE = "study_edit_add_type";
    /**
     * Intent extra key for the task id that both requests send; createTrainKnowledge sends nothing
     * when it is missing, while createTeacherAdvice still sends the null value.
     */
    public static String STUDY_KNOWLEDGE_ADD_INTERNET_TASKID = "study_knowledge_add_taskId";
    /**
     * Mode read from the intent: 0 (also the default when the extra is absent) selects link adding
     * and 1 selects opinion adding. Any other value leaves the layout's own labels, and the
     * confirm button then takes the link path.
     */
    private int type = 0;
    private String taskId;
    private TextView titleTv;
    private TextView contentTv;
    private ImageView titleAddImg;
    private ImageView contentAddImg;
    private TextView sureTv;
    private TextView addTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_study_edit_add);

        initView();
    }

    private void initView() {

        // Both extras are read before initDate runs, because the header, labels, hints and editor
        // codes all branch on type.
        type = getIntent().getIntExtra(STUDENT_STUDY_EDIT_ADD_TYPE, 0);
        taskId = getIntent().getStringExtra(STUDY_KNOWLEDGE_ADD_INTERNET_TASKID);

        titleTv = findViewById(R.id.study_edit_add_title_tv);
        contentTv = findViewById(R.id.study_edit_add_name_tv);
        addTv = findViewById(R.id.study_edit_add_tv2_title);
        sureTv = findViewById(R.id.study_edit_add_sure_tv);
        titleAddImg = findViewById(R.id.study_edit_add_arrow1);
        contentAddImg = findViewById(R.id.study_edit_add_arrow2);

        initDate();
    }

    private void initDate() {

        // Text is cleared and only hints are shown, so confirmTitle and confirmContent fail until
        // the user fills both fields through the editor screen.
        if (type == 0) {
            baseHeader.setTitle("互联网链接添加");
            addTv.setText("链接");
            titleTv.setText("");
            titleTv.setHint("请输入链接标题");
            contentTv.setText("");
            contentTv.setHint("请输入链接地址");
        } else if (type == 1) {
            //师长意见添加 标题内容
            baseHeader.setTitle("添加意见");
            addTv.setText("内容");
            titleTv.setText("");
            titleTv.setHint("请输入意见标题");
            contentTv.setText("");
            contentTv.setHint("请输入内容");
        }

        titleAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(StudentStudyEditAddActivity.this, StudentStudyEditCommonActivity.class);
                // Title edits use editType 1 for links and 3 for opinions; the editor sends this
                // code back as resultType, and onActivityResult routes both values to titleTv.
                if (type == 0) {
                    //添加知识 标题名称
                    intent.putExtra("editType", 1);
                } else if (type == 1) {
                    //师长意见添加 标题内容
                    intent.putExtra("editType", 3);
                }
                // Passing the current text lets the editor prefill it, so a second tap edits the
                // value instead of starting blank.
                intent.putExtra("content", titleTv.getText().toString());
                // Both arrows share request code 10099, so the two fields are told apart by
                // resultType, not by the request code.
                startActivityForResult(intent, 10099);
            }
        });

        contentAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentStudyEditAddActivity.this, StudentStudyEditCommonActivity.class);

                if (type == 0) {
                    //添加知识 链接地址
                    intent.putExtra("editType", 2);
                } else if (type == 1) {
                    //师长意见添加 内容
                    intent.putExtra("editType", 4);
                }

                intent.putExtra("content", contentTv.getText().toString());
                startActivityForResult(intent, 10099);
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //师长意见添加
                if (type == 1) {
                    // Both checks count raw characters, so a field holding only spaces passes
                    // here.
                    if (confirmTitle() && confirmContent()) {
                        createTeacherAdvice();

                    } else {
                        Toast.makeText(StudentStudyEditAddActivity.this, "标题和内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Every type other than 1 goes to the knowledge-link request.
                    if (confirmTitle() && confirmContent()) {
                        createTrainKnowledge();

                    } else {

                        Toast.makeText(StudentStudyEditAddActivity.this, "标题和地址不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //新增师长意见
    private void createTeacherAdvice() {
        // The dialog is closed at the start of the observer callback, whether the reply is null,
        // failed or successful.
        HZconfig.ShowColleagueProgressDialog(StudentStudyEditAddActivity.this);

        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("title", titleTv.getText().toString());
        params.put("opinion", contentTv.getText().toString());
        // Serialized as one JSON object with taskId, title and opinion; unlike the knowledge
        // request, the title is not trimmed.
        String listJson = new Gson().toJson(params);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), listJson);

        RetrofitUtils.getInstance().createClass(WHYapis.class).createTeacherAdvice(body)
                .observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> bean) {
                HZconfig.MissProgressDialog();
                if (bean == null) {
                    return;
                }

                // The refresh event is posted and the screen closed only on success; a null or
                // failed reply leaves the screen open with no message.
                if (bean.isSuccess()) {
                    EventBus.getDefault().post(new HZeventBusObject(100110, StudentTrainingItemDetailActivity.REFRESH_ADVICE_REFRESH));
                    finish();

                }
            }
        });
    }


    //新增知识成果
    private void createTrainKnowledge() {
        // This returns before the dialog is shown, so with no task id a confirm tap has no visible
        // effect.
        if (taskId == null) {
            return;
        }

        HZconfig.ShowColleagueProgressDialog(StudentStudyEditAddActivity.this);

        Map<String, String> params = new HashMap<>();
        // The operationType value is a fixed string; the title is trimmed but the link address is
        // sent exactly as shown.
        params.put("operationType", "2");
        params.put("taskId", taskId);
        params.put("title", titleTv.getText().toString().trim());
        params.put("sourceUrl", contentTv.getText().toString());

        List<Map<String, String>> paramlist = new ArrayList<>();
        paramlist.add(params);

        String listJson = new Gson().toJson(paramlist);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), listJson);

        RetrofitUtils.getInstance()
                .createClass(WHYapis.class)
                .createTrainingKnowledge(body)
                .observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> bean) {
                HZconfig.MissProgressDialog();
                if (bean == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    //成功通知
                    EventBus.getDefault().post(new HZeventBusObject(101011, StudentTrainingItemDetailActivity.REFRESH_STUDY_KNOWLEDGE));
                    finish();
                }
            }
        });
    }

    /**
     * Returns true when the title view holds at least one character, whitespace included.
     */
    private boolean confirmTitle() {
        return titleTv.getText() != null && titleTv.getText().length() > 0;
    }

    private boolean confirmContent() {
        return contentTv.getText() != null && contentTv.getText().length() > 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the editor is applied, so backing out leaves the field
        // unchanged. A resultType of 0 or any value outside 1 to 4 is ignored.
        if (requestCode == 10099 && resultCode == Activity.RESULT_OK) {
            int resultType = data.getIntExtra("resultType", 0);
            if (resultType == 1 || resultType == 3) {
                titleTv.setText(data.getStringExtra("result"));
            } else if (resultType == 2 || resultType == 4) {
                contentTv.setText(data.getStringExtra("result"));
            }
        }
    }
}
