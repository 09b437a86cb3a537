/*
 * Shows the settings of a collaborative document: its name, the person in charge and the
 * participants, starting from a MyCooperationBean.ContentEntity passed in the intent. After the
 * views are set up, the document info is fetched and the two grids are filled. If the signed-in
 * user is the person in charge, the edit arrows are shown and the exit option is hidden; otherwise
 * the reverse. EventBus messages keep the screen current: a name change updates the title and the
 * bean, and a member change fetches the info again. Leaving the document posts to a quit endpoint
 * through OkHttp and passes each result back to the main thread through a Handler.
 */
package net.drarorel.okms_hz.team.team.doc;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.groups.utils.OkhttpUtil;
import net.drarorel.okms_hz.team.team.project.ProJectInfoEditActivity;
import net.drarorel.okms_hz.team.team.task.TaskMemberMannageActivity;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailMemberAdapter;
import net.drarorel.okms_hz.team.team.task.bean.DocInfoBean;
import net.drarorel.okms_hz.team.team.task.bean.ProjectMemberBean;
import net.drarorel.okms_hz.team.team.team.bean.MyCooperationBean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectDocSettingsActivity extends MyBaseActivity implements View.OnClickListener{

    public static final String BEAN = "bean";

    private TextView mTvProjectName;
    private RecyclerView mRecyclerviewManager;
    private RecyclerView mRecyclerviewMember;

    /**
     * The manager grid holds at most the one person in charge, and the member grid holds the
     * participant list. Both lists are passed to the member management screen.
     */
    TaskDetailMemberAdapter mannagerAdapter;
    TaskDetailMemberAdapter memberAdapter;
    /**
     * Stays 0 unless the intent carries TYPE_DOC. Any other value leaves the screen unfilled.
     */
    int type = 0;
    public static final String TYPE = "settings_type";
    public static final int TYPE_DOC = 2;

    /**
     * Set only from the intent in initData. The click handlers, quitDoc, getTeamDocInfo and the
     * event handler all read its id or set its name.
     */
    MyCooperationBean.ContentEntity beanDoc;

    public static final String PROJECT_DOC_EVENT_NAME = "PROJECT_DOC_EVENT_NAME";
    public static final String PROJECT_DOC_EVENT_MEMBER = "PROJECT_DOC_EVENT_MEMBER";
    public static final String PROJECT_DOC_EVENT_RESFRESH = "PROJECT_DOC_EVENT_RESFRESH";
    private TextView mTvExitDoc;
    /**
     * Mirrors the last handleMannage call. It starts false, so the management screens stay closed
     * until the info request confirms that the user is in charge.
     */
    boolean isCanMannge = false;

    public static void startActivity(Context context, MyCooperationBean.ContentEntity bean) {
        Intent intent = new Intent(context, ProjectDocSettingsActivity.class);
        intent.putExtra(TYPE, TYPE_DOC);
        intent.putExtra(BEAN, bean);
        context.startActivity(intent);
    }
    /**
     * Only this overload supplies projectId, which both member management arrows require. A screen
     * opened with the other overload shows an error toast instead.
     */
    public static void startActivity(Context context, MyCooperationBean.ContentEntity bean,String projectId) {
        Intent intent = new Intent(context, ProjectDocSettingsActivity.class);
        intent.putExtra(TYPE, TYPE_DOC);
        intent.putExtra(BEAN, bean);
        intent.putExtra("projectId", projectId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_project_doc_settings);
        // Registered for as long as the activity exists, so edits made on the screens it opens are
        // received when those screens post back.
        EventBus.getDefault().register(this);
        initView();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {
        // PROJECT_DOC_EVENT_NAME with a String payload renames the document on screen and in
        // beanDoc, so a later edit screen opens with the new name.
        if (event != null
                && event.msg != null
                && TextUtils.equals(event.msg, PROJECT_DOC_EVENT_NAME)) {
            if (event != null
                    && event.obj != null && event.obj instanceof String) {
                String name = (String) event.obj;
                mTvProjectName.setText(name);
                beanDoc.setName(name);
            }
        }else if (event != null
                && event.msg != null
                && TextUtils.equals(event.msg, PROJECT_DOC_EVENT_MEMBER)) {
            // A member change fetches the whole document info again instead of patching the grids,
            // which also re-evaluates whether the user may manage.
            getTeamDocInfo();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void initView() {
        mTvProjectName = (TextView) findViewById(R.id.tv_project_name);
        mRecyclerviewManager = (RecyclerView) findViewById(R.id.recyclerview_manager);
        mRecyclerviewMember = (RecyclerView) findViewById(R.id.recyclerview_member);
        mTvExitDoc = (TextView) findViewById(R.id.tv_exit_doc);

        findViewById(R.id.iv_name_arrow).setOnClickListener(this);
        findViewById(R.id.iv_manager_arrow).setOnClickListener(this);
        findViewById(R.id.iv_member_arrow).setOnClickListener(this);
        mTvExitDoc.setOnClickListener(this);
        // Seven columns. The item at index TaskDetailMemberAdapter.TASK_MEMBER_SIZE spans two
        // columns, and every other item spans one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == TaskDetailMemberAdapter.TASK_MEMBER_SIZE ? 2 : 1;
            }
        });
        mRecyclerviewManager.setLayoutManager(gridLayoutManager);

        // A second layout manager is needed because one LayoutManager can be attached to only one
        // RecyclerView.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 7);
        gridLayoutManager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == TaskDetailMemberAdapter.TASK_MEMBER_SIZE ? 2 : 1;
            }
        });
        mRecyclerviewMember.setLayoutManager(gridLayoutManager1);
        mannagerAdapter = new TaskDetailMemberAdapter(context);
        memberAdapter = new TaskDetailMemberAdapter(context);
        mRecyclerviewManager.setAdapter(mannagerAdapter);
        mRecyclerviewMember.setAdapter(memberAdapter);
        // initData starts the info request, but its LiveData observer is not notified before the
        // activity is started. The arrows hidden below therefore cannot overwrite a result.
        initData();

        // The arrows stay hidden until handleMannage(true) runs. Hidden views receive no clicks,
        // and the name arrow's click is gated by this visibility alone.
        findViewById(R.id.iv_name_arrow).setVisibility(View.GONE);
        findViewById(R.id.iv_manager_arrow).setVisibility(View.GONE);
        findViewById(R.id.iv_member_arrow).setVisibility(View.GONE);

    }

    private void initData() {
        if (getIntent() == null) return;
        type = getIntent().getIntExtra(TYPE, 0);
        if (type == TYPE_DOC) {
            beanDoc = (MyCooperationBean.ContentEntity) getIntent().getSerializableExtra(BEAN);
        }
        // With no bean, no request is made, and the screen keeps an empty name and hidden arrows.
        if (beanDoc == null) {
            return;
        }

        if (type == TYPE_DOC) {
            getTeamDocInfo();
            baseHeader.setTitle("协同文档设置");
            mTvProjectName.setText(beanDoc.getName()==null?"":beanDoc.getName());
        }
    }

    private void getTeamDocInfo() {
        // Both grids and the manage state are refreshed from the same response. A null bean or
        // content leaves the previous state in place.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getDocInfo(beanDoc.getId()).
                observe(this, new Observer<BaseBean<DocInfoBean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<DocInfoBean> taskInfoBaseBean) {
                        if (taskInfoBaseBean != null && taskInfoBaseBean.getContent() != null) {
                            if (taskInfoBaseBean.getContent().getChargeMan() != null) {
                                // The person in charge is wrapped in a one-item list because the
                                // adapter takes lists.
                                ArrayList<ProjectMemberBean> mannagerList = new ArrayList<>();
                                mannagerList.add(taskInfoBaseBean.getContent().getChargeMan());
                                mannagerAdapter.setDataList(mannagerList);
                            }
                            if (taskInfoBaseBean.getContent().getPartManInfo() != null) {
                                memberAdapter.setDataList(taskInfoBaseBean.getContent().getPartManInfo());
                            }
                            // The user manages the document only when both user ids are non-null
                            // and equal. A missing id on either side counts as not in charge, so
                            // the exit option is shown.
                            if (taskInfoBaseBean.getContent().getChargeMan() != null
                                    &&HZconfig.getInstance().user.getUserId()!=null
                                    && taskInfoBaseBean.getContent().getChargeMan().getUserId()!=null
                                    && TextUtils.equals(taskInfoBaseBean.getContent().getChargeMan().getUserId(),HZconfig.getInstance().user.getUserId())) {
                                    mTvExitDoc.setVisibility(View.GONE);
                                handleMannage(true);
                            }else {
                                mTvExitDoc.setVisibility(View.VISIBLE);
                                handleMannage(false);
                            }
                        }
                    }
                });

    }

    /**
     * Shows or hides the three edit arrows together and records the result in isCanMannge.
     */
    private void handleMannage(boolean isMannage) {

        isCanMannge = isMannage;
        if (isMannage) {
            findViewById(R.id.iv_name_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_manager_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_member_arrow).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_name_arrow).setVisibility(View.GONE);
            findViewById(R.id.iv_manager_arrow).setVisibility(View.GONE);
            findViewById(R.id.iv_member_arrow).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_exit_doc) {
            quitDoc();
        }
         else if (i == R.id.iv_name_arrow) {
            ProJectInfoEditActivity.startActivity(context, beanDoc, 2);
        } else if (i == R.id.iv_manager_arrow) {
            // Manager arrow: requires manage rights and a projectId from the intent. Both current
            // lists go to the management screen, so it starts from what is shown here.
            if (!isCanMannge) return;
            if(!isCanMannge)return;
            String projectId = getIntent().getStringExtra("projectId");
            if (projectId == null) {
                Toast.makeText(this, "发送错误", Toast.LENGTH_SHORT).show();
                return;
            }
            TaskMemberMannageActivity.startActivity(this, beanDoc.getId(),projectId, memberAdapter.getDataList(), mannagerAdapter.getDataList());
        } else if (i == R.id.iv_member_arrow) {
            // Member arrow: applies the same checks, but opens the management screen with
            // TYPE_DOC_MEMBER.
            if(!isCanMannge)return;
            String projectId = getIntent().getStringExtra("projectId");
            if (projectId == null) {
                Toast.makeText(this, "发送错误", Toast.LENGTH_SHORT).show();
                return;
            }
            TaskMemberMannageActivity.startActivity(this, TaskMemberMannageActivity.TYPE_DOC_MEMBER, beanDoc.getId(),projectId, memberAdapter.getDataList(), mannagerAdapter.getDataList());
        }
    }

    private void quitDoc() {
        Map<String, String> map = new HashMap<>();
        // The document's own id is sent under the key projectId.
        map.put("projectId", beanDoc.getId());
        final Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // Copied to a final local because onDestroy clears mHandler. The callbacks keep posting
        // through this copy even if the activity is destroyed while the request runs.
        final Handler handler = mHandler;
        HZconfig.ShowColleagueProgressDialog(this);
        // OkHttp runs these callbacks on a background thread, so each UI step is posted to the
        // handler, which runs on the main thread.
        OkhttpUtil.getInstance().getPostCall(requestBody,"/creation/project/quit").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        HZconfig.MissProgressDialog();
                        Toast.makeText(ProjectDocSettingsActivity.this, "退出文档失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The progress dialog is dismissed on every response before the body is read,
                // whatever the outcome.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        HZconfig.MissProgressDialog();
                    }
                });
                String data = response.body().string();
                if (data != null) {
                    // The body is parsed as BaseBean<String>. Anything other than a bean with
                    // isSuccess true falls through to the failure toast below.
                    java.lang.reflect.Type type = new TypeToken<BaseBean<String>>() {
                    }.getType();
                    Log.e("TAG", data);
                    BaseBean<String> bean = gson.fromJson(data, type);
                    if (bean != null && bean.isSuccess()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ProjectDocSettingsActivity.this, "退出文档成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Code 8001 with PROJECT_DOC_EVENT_RESFRESH lets listeners for that
                        // message react to the quit. The return skips the failure toast.
                        EventBus.getDefault().post(new HZeventBusObject(8001, PROJECT_DOC_EVENT_RESFRESH));
                        finish();
                      return;
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ProjectDocSettingsActivity.this, "退出文档失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper. onDestroy removes its pending callbacks and clears it.
     */
    private Handler mHandler = new Handler();

}
