/*
 * Shows one mentor advice, passed in the intent, with its title and text in two edit fields,
 * editable only when the logged-in user is the mentor who wrote it. The confirm button sends the
 * id, title and text as JSON to editTeacherAdvice. On success it posts REFRESH_ADVICE_REFRESH on
 * EventBus so listening screens can reload, then closes.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskTeacherAdviceBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 *  编辑导师意见
 */
public class StudentTeacherAdviceEditActivity extends MyBaseActivity {

    private EditText titleEdit;
    private EditText contentEdit;
    private TextView sureTv;
    /**
     * The advice read from the intent extra; without it, or without its id, the confirm button
     * sends nothing.
     */
    private TaskTeacherAdviceBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_teacher_advice_edit);
        // initView finds the fields before initData fills them, so the order of these calls
        // matters.
        initView();
    }

    private void initView() {
        titleEdit=findViewById(R.id.student_teacher_advice_edit_title);
        contentEdit=findViewById(R.id.student_teacher_advice_edit_content);
        sureTv=findViewById(R.id.student_teacher_advice_edit_sureTv);
        initData();
    }

    private void initData() {
        // The advice arrives as a Serializable under "adviceBean"; a missing extra leaves bean
        // null.
        bean= (TaskTeacherAdviceBean) getIntent().getSerializableExtra("adviceBean");
        baseHeader.setTitle("导师意见");

        if(bean!=null){
            if(bean.getTitle()!=null){
                titleEdit.setText(bean.getTitle());
            }

            if(bean.getOpinion()!=null){
                contentEdit.setText(bean.getOpinion());
            }

            // Without a mentor or mentor userId neither branch runs, so the fields and button keep
            // their layout defaults.
            if(bean.getMentor()!=null&&bean.getMentor().getUserId()!=null){
                if(bean.getMentor().getUserId().equals(HZconfig.getInstance().user.getUserId())){
                    sureTv.setVisibility(View.VISIBLE);
                    titleEdit.setFocusable(true);
                    titleEdit.setEnabled(true);
                    contentEdit.setFocusable(true);
                    contentEdit.setEnabled(true);

                }else {
                    // INVISIBLE keeps the button's space in the layout while hiding it from other
                    // users.
                    sureTv.setVisibility(View.INVISIBLE);
                    // Both focus and enabled state are turned off so the fields can neither be
                    // focused nor edited.
                    titleEdit.setFocusable(false);
                    titleEdit.setEnabled(false);
                    contentEdit.setFocusable(false);
                    contentEdit.setEnabled(false);
                }
            }
        }
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time because bean may be null or lack an id even when the
                // button is visible.
                if(bean==null){
                    return;
                }
                if(bean.getId()==null){
                    return;
                }
                editAdvice();
            }
        });

    }

    /**
     * 修改 导师意见内容
     */
    private void editAdvice() {
        // The title is trimmed but the opinion is sent as typed, so "  Draft " is sent as "Draft"
        // while spaces in the opinion are kept.
        HashMap<String,String> map=new HashMap<>();
        map.put("id",bean.getId());
        map.put("title",titleEdit.getText().toString().trim());
        map.put("opinion",contentEdit.getText().toString());

        Gson gson=new Gson();
        String json=gson.toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

        // Observing with this activity ties the callback to its lifecycle.
        RetrofitUtils.getInstance().createClass(WHYapis.class).editTeacherAdvice(requestBody).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> mBean) {
                // A null response or a failed one shows no message and leaves the screen open for
                // another try.
                if(mBean==null){
                    return;
                }
                if(mBean.isSuccess()){
                    Toast.makeText(StudentTeacherAdviceEditActivity.this,"编译成功",Toast.LENGTH_SHORT).show();
                    // The event is posted before finish, so subscribers waiting for
                    // REFRESH_ADVICE_REFRESH can reload the advice list.
                    EventBus.getDefault().post(new HZeventBusObject(101011,StudentTrainingItemDetailActivity.REFRESH_ADVICE_REFRESH));
                    finish();
                }
            }
        });
    }
}
