/*
 * Lets the user edit either the title or the summary of a discussion and save that change to the
 * server. The static launcher puts a mode string and the serializable discussion object into the
 * Intent. initView reads them back, sets the header text and pre-fills the field. A tap on confirm
 * checks the trimmed length: 1 to 200 characters for "title", 1 to 5000 for any other mode. It
 * then calls saveData, which posts a JSON body. On success the screen shows a toast, posts
 * ChatEventBus(15) and finishes; on failure it shows the server message.
 */
package net.drarorel.okms_hz.home.discuss.set;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.home.discuss.model.GetDiscussInfoBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EditDiscussTitleActivity extends MyBaseActivity {
    /**
     * Intent key for the mode; the value "title" selects title editing and any other value falls
     * through to summary editing.
     */
    public static final String TYPE = "settings_type";
    public static final String BEAN="bean";
    String getType = "";
    //修改标题or简介
    @BindView(R.id.edit_text)
    EditText et_discuss;
    /**
     * Returned by ButterKnife.bind and released in onDestroy.
     */
    Unbinder mUnbinder;
    GetDiscussInfoBean.DiscussUserDiscussBean discussBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_discuss_title);
        // Binding must come before initView, because initView writes into et_discuss.
        mUnbinder = ButterKnife.bind(this);
        initView();
    }


    public static void startActivity(Context context, String type,GetDiscussInfoBean.DiscussUserDiscussBean bean) {
        Intent intent = new Intent(context, EditDiscussTitleActivity.class);
        intent.putExtra(BEAN,bean);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    private void initView() {
        getType = getIntent().getStringExtra(TYPE);
        // The same object supplies the id and, in summary mode, the unchanged title that saveData
        // sends back.
        discussBean= (GetDiscussInfoBean.DiscussUserDiscussBean) getIntent().getSerializableExtra(BEAN);
        String title = discussBean.getTitle();
        // Every branch below keys on this comparison, so "Title" or null does not count as title
        // mode.
        if (getType.equals("title")) {
            baseHeader.setTitle("编辑研讨名称");
            if (title != null && !TextUtils.isEmpty(title)) {
                et_discuss.setText(title);
            } else {
                et_discuss.setHint("请输入研讨名称，200字以内");
            }

        } else {
            baseHeader.setTitle("编辑研讨简介");
            String summary = discussBean.getSummary();
            if (summary != null && !TextUtils.isEmpty(summary)) {
                et_discuss.setText(summary);
            } else {
                et_discuss.setHint("请输入简介，5000字以内");
            }
        }
    }

    @OnClick({R.id.tv_confirm})
    public void onViewOnClick() {
        // An empty or whitespace-only field is rejected here. The limits below count trimmed text, so 201
        // characters ending in a space pass the 200 limit.
        if (et_discuss.getText().toString().trim().length() == 0) {
            if (getType.equals("title")) {
                Toast.makeText(this, "请输入研讨名称!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "请输入研讨简介!", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        //200
        if (getType.equals("title")) {
            if (et_discuss.getText().toString().trim().length() > 200) {
                Toast.makeText(this, "输入字数超过200！", Toast.LENGTH_SHORT).show();
                return;
            }
        }else{
            //5000
            if (et_discuss.getText().toString().trim().length() > 5000) {
                Toast.makeText(this, "输入字数超过5000！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Only reached once the text passes the emptiness and length checks above.
        saveData();
    }
    //保存提交数据
    private void saveData() {
        JSONObject jsonparam = new JSONObject();
        try {
            jsonparam.put("id", discussBean.getId());
            jsonparam.put("userId", HZconfig.getInstance().user.getUserId());
            if  (getType.equals("title")){
                // The raw field text is sent, so spaces that the length checks trimmed away are
                // still included.
                jsonparam.put("title", et_discuss.getText().toString());
            }else{
                // Summary mode also sends the stored title, so the request always carries a title
                // key.
                jsonparam.put("title", discussBean.getTitle());
                jsonparam.put("summary", et_discuss.getText().toString());
            }

        } catch (JSONException e) {
            // A failed put is only logged, and the request below is still sent with whatever keys
            // were added before it.
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonparam.toString());
        // The observer is registered with this activity as its lifecycle owner.
        RetrofitUtils.getInstance().createClass(ZWJapis.class)
                .changeDiscussSetData(requestBody)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<String> stringBaseBean) {
                        if (stringBaseBean.isSuccess()) {
                            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                            // Code 15 goes on the default bus just before the screen closes, so
                            // subscribers elsewhere can react to the change.
                            EventBus.getDefault().post(new ChatEventBus(15));
                            finish();
                        } else {
                            // Concatenating with "" turns a null message into the text "null"
                            // rather than passing null to makeText.
                            Toast.makeText(context, "" + stringBaseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check plus reset means unbind runs at most once, even if onDestroy is reached
        // again.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
