/*
 * Shows the points of either the current user or a team, chosen by the integralType extra.
 * onCreate binds views and reads the extras in initView, then starts three lifecycle-bound
 * LiveData requests. The total request stores the user's total. The daily request fills the daily
 * figure and the filtered list behind the RecyclerView. The current request, user or team, fills
 * the big points text. The header action opens IntegralExplainActivity, and the detail row opens
 * MyIntegralDetailActivity with the same type.
 */
package net.drarorel.okms_hz.mine.integral;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.integral.adapter.GetDailyIntegralAdapter;
import net.drarorel.okms_hz.mine.integral.model.GetDailyIntegralModel;
import net.drarorel.okms_hz.mine.integral.model.GetUserTotalIntegralModel;
import net.drarorel.okms_hz.mine.integral.model.TeamCurrentIntegralModel;
import net.drarorel.okms_hz.mine.integral.model.UserUsedIntegralModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegralActivity extends MyBaseActivity {

    @BindView(R.id.rv_my_integral)
    RecyclerView rv_myIntegral;
    @BindView(R.id.tv_totalIntegral)
    TextView tv_totalIntegral;
    @BindView(R.id.tv_daily_addIntegral)
    TextView tv_dailyIntegral;

    Unbinder unbinder;
    private int totalIntegral;
    /**
     * The adapter holds this same list instance, so the daily callback refreshes it in place with
     * clear and add, followed by notifyDataSetChanged. Replacing the list would detach the adapter
     * from it.
     */
    private List<GetDailyIntegralModel.PointIdentityStaticsDetailBean> totalList = new ArrayList<>();
    private GetDailyIntegralAdapter adapter;
    private String[] dailyArray = new String[]{"完善个人信息", "BBB", "CCC"};
    /**
     * Filled from the team group chosen in HZconfig, if any. The detail screen receives this
     * value, not teamId.
     */
    private String groupId = "";
    private String integralType = "";
    private String teamId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        // initView must come first: it reads integralType and teamId, which the requests use, and
        // it creates the adapter that the daily callback notifies.
        initView();
        getTotalIntegralData();
        getDailyIntegralData();
        // Only "person" loads the user's current points; any other type loads the team's points
        // for teamId.
        if (integralType.equals(IntentConfig.INTEGRAL_TYPE_PERSON_VALUE)) {
            getUserCurrentIntegralData();
        } else {
            getTeamCurrentIntegralData();
        }

    }


    /**
     * Callers pass IntentConfig.INTEGRAL_TYPE_PERSON_VALUE or INTEGRAL_TEAM_VALUE. teamId matters
     * only for the team type.
     */
    public static void startActivity(Context context, String integralType, String teamId) {
        Intent intent = new Intent(context, MyIntegralActivity.class);
        intent.putExtra(IntentConfig.INTEGRAL_TYPE, integralType);
        intent.putExtra(IntentConfig.INTEGRAL_TEAM_ID, teamId);
        context.startActivity(intent);
    }


    private void getTeamCurrentIntegralData() {
        RetrofitUtils.getInstance()
                .createClass(ZWJapis.class)
                .getTeamCurrentIntegral(teamId)
                .observe(this, new Observer<BaseBean<TeamCurrentIntegralModel>>() {
                    @Override
                    public void onChanged(BaseBean<TeamCurrentIntegralModel> TeamCurrentIntegralBaseBean) {
                        // Dismisses the progress dialog that getDailyIntegralData opened, whether
                        // the request succeeded or not.
                        HZconfig.MissProgressDialog();
                        if (null != TeamCurrentIntegralBaseBean && TeamCurrentIntegralBaseBean.isSuccess()) {
                            TeamCurrentIntegralModel content = TeamCurrentIntegralBaseBean.getContent();
                            if (content == null) {
                                return;
                            }
                            // Only the current team points are displayed; the consumed figure
                            // appears only in the log.
                            int teamCurrentIntegral = content.getTeamCurrentIntegral();
                            int teamConsumIntegral = content.getTeamConsumIntegral();
                            // On failure or empty content the text keeps whatever the layout gave
                            // it.
                            tv_totalIntegral.setText(teamCurrentIntegral + "");
                            Log.e("totalIntegral", totalIntegral + ",,,," + teamConsumIntegral + ",,,," + teamCurrentIntegral);

                        }

                    }
                });
    }

    private void getUserCurrentIntegralData() {
        RetrofitUtils.getInstance()
                .createClass(ZWJapis.class)
                .getUserCurrentIntegral(HZconfig.getInstance().user.getUserId())
                .observe(this, new Observer<BaseBean<UserUsedIntegralModel>>() {
                    @Override
                    public void onChanged(BaseBean<UserUsedIntegralModel> UserCurrentIntegralBaseBean) {
                        // Same dismissal as the team callback; only one of the two callbacks runs
                        // for a given type.
                        HZconfig.MissProgressDialog();
                        if (null != UserCurrentIntegralBaseBean && UserCurrentIntegralBaseBean.isSuccess()) {
                            UserUsedIntegralModel content = UserCurrentIntegralBaseBean.getContent();
                            if (content == null) {
                                return;
                            }
                            int consumIntegral = content.getConsumIntegral();
                            int currentIntegral = content.getCurrentIntegral();
                            // Current points rather than the total go into tv_totalIntegral.
                            tv_totalIntegral.setText(currentIntegral + "");
                            Log.e("totalIntegral", totalIntegral + ",,,," + consumIntegral + ",,,," + content.getCurrentIntegral());

                        }

                    }
                });
    }

    private void getDailyIntegralData() {
        // The dialog stays up until the current-points callback dismisses it, not the daily
        // callback.
        HZconfig.ShowColleagueProgressDialog(this);
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        // The names requested here must match the filter in the response callback below. When
        // adding an item, change both lists.
        if (integralType.equals(IntentConfig.INTEGRAL_TYPE_PERSON_VALUE)) {
            // 个人积分 12项
            array.put("CompeletePersonalInformation");  //个人完善个人信息
            array.put("Login");  //个人登录
            array.put("SharePersonalKnowledge");  //个人分享知识
            array.put("FeedBack");  //个人反馈
            array.put("UploadSharedData");  //个人上传共享资料
            array.put("VoiceNote");  //个人语音笔记
            array.put("CreativeMember");  //创建团队
            array.put("CreateProject");  //创建项目
            array.put("CreateTask");  //创建任务
            array.put("UploadProjectKnowledge");  //个人项目上传
            array.put("PersonalKnowledgeRead");  //个人知识阅读
            array.put("PersonalStudy");  //个人学习


        } else {
            // 团队积分 10项
            array.put("CompeleteGroupInformation");  // 团队完善团队信息
            array.put("UploadGroupShareData");  // 团队上传共享资料
            array.put("CreateGroupDiscuss");  // 创建讨论
            array.put("CreateGroupCooperativeDocument");  // 创建协作文档
            array.put("CreateGroupProject");  // 创建项目
            array.put("CreateGroupTask");  // 创建任务
            array.put("GroupKnowledgeRead");  // 团队知识阅读
            array.put("GroupDiscussMember");  // 邀请成员讨论
            array.put("GroupCreativeMember");  // 邀请成员创建
            array.put("UploadGroupProjectKnowledge");  // 团队项目上传

        }
        try {
            // The body is {organizationId, beneficiaryId, pointIdentityNameList}. The beneficiary
            // is the logged-in user for "person" and teamId otherwise.
            json.put("organizationId", HZconfig.ORGANIZATIONID_INTEGRAL);
            if (integralType.equals(IntentConfig.INTEGRAL_TYPE_PERSON_VALUE)) {
                json.put("beneficiaryId", HZconfig.getInstance().user.getUserId());
            } else {
                json.put("beneficiaryId", teamId);
            }
            json.put("pointIdentityNameList", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a raw JSON body with a UTF-8 content type rather than as form fields.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        RetrofitUtils.getInstance()
                .createClass(ZWJapis.class)
                .getDailyIntegralData(requestBody)
                .observe(this, new Observer<BaseBean<GetDailyIntegralModel>>() {
                    @Override
                    public void onChanged(BaseBean<GetDailyIntegralModel> GetDailyIntegralBaseBean) {
                        if (null != GetDailyIntegralBaseBean && GetDailyIntegralBaseBean.isSuccess()) {
                            GetDailyIntegralModel content = GetDailyIntegralBaseBean.getContent();
                            if (content == null) {
                                return;
                            }
                            // The daily figure is shown even when the detail list turns out to be
                            // null.
                            int dailyPoint = content.getDailyPoint();
                            tv_dailyIntegral.setText(dailyPoint + "");
                            List<GetDailyIntegralModel.PointIdentityStaticsDetailBean> pointIdentityStaticsDetail = content.getPointIdentityStaticsDetail();
                            // When the detail list is null, totalList keeps its previous rows.
                            if (pointIdentityStaticsDetail == null) {
                                return;
                            }
                            // Clearing first means a repeated LiveData delivery replaces the rows
                            // instead of duplicating them.
                            totalList.clear();
                            for (int i = 0; i < pointIdentityStaticsDetail.size(); i++) {
                                GetDailyIntegralModel.PointIdentityStaticsDetailBean bean = pointIdentityStaticsDetail.get(i);
                                String pointIdentityName = bean.getPointIdentityName();

                                // Keeps only rows whose name belongs to the current type's
                                // requested set. Example for "person": a response of Login, X,
                                // VoiceNote leaves Login and VoiceNote, in server order.
                                if (integralType.equals(IntentConfig.INTEGRAL_TYPE_PERSON_VALUE)) {
                                    if (pointIdentityName.equals("CompeletePersonalInformation") ||
                                            pointIdentityName.equals("Login") ||
                                            pointIdentityName.equals("SharePersonalKnowledge") ||
                                            pointIdentityName.equals("FeedBack") ||
                                            pointIdentityName.equals("UploadSharedData") ||
                                            pointIdentityName.equals("VoiceNote") ||
                                            pointIdentityName.equals("CreativeMember") ||
                                            pointIdentityName.equals("CreateProject") ||
                                            pointIdentityName.equals("CreateTask") ||
                                            pointIdentityName.equals("UploadProjectKnowledge") ||
                                            pointIdentityName.equals("PersonalKnowledgeRead") ||
                                            pointIdentityName.equals("PersonalStudy")) {
                                        totalList.add(bean);
                                    }
                                } else {
                                    if (pointIdentityName.equals("CompeleteGroupInformation") ||
                                            pointIdentityName.equals("UploadGroupShareData") ||
                                            pointIdentityName.equals("CreateGroupDiscuss") ||
                                            pointIdentityName.equals("CreateGroupCooperativeDocument") ||
                                            pointIdentityName.equals("CreateGroupProject") ||
                                            pointIdentityName.equals("CreateGroupTask") ||
                                            pointIdentityName.equals("GroupKnowledgeRead") ||
                                            pointIdentityName.equals("GroupDiscussMember") ||
                                            pointIdentityName.equals("GroupCreativeMember") ||
                                            pointIdentityName.equals("UploadGroupProjectKnowledge")) {
                                        totalList.add(bean);
                                    }
                                }


                            }

                            // One full refresh after the loop, since the rows that remain can
                            // differ in number and position.
                            adapter.notifyDataSetChanged();


                        }

                    }
                });


    }

    /**
     * integralType must be non-null by the time the equals calls below and in onCreate run, so the
     * extra is expected to be present.
     */
    private void initView() {
        if (getIntent() != null) {
            integralType = getIntent().getStringExtra(IntentConfig.INTEGRAL_TYPE);
            teamId = getIntent().getStringExtra(IntentConfig.INTEGRAL_TEAM_ID);

        }
        // Binds the annotated fields and the detail-row click. The RecyclerView is used right
        // after this, so the order matters.
        unbinder = ButterKnife.bind(this);
        if (integralType.equals(IntentConfig.INTEGRAL_TYPE_PERSON_VALUE)) {
            this.baseHeader.setTitle("我的积分");
        } else {
            this.baseHeader.setTitle("团队积分");

        }
        // Adds the explanation icon to the title bar; see geIntegralAction.
        this.baseHeader.addAction(geIntegralAction());

        rv_myIntegral.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new GetDailyIntegralAdapter(totalList, this);
        rv_myIntegral.setAdapter(adapter);
        // The ID is read only when a group is chosen and has an ID; otherwise groupId stays empty.
        MyGroupsBean teamGroupChoose = HZconfig.getInstance().getTeamGroupChoose();
        if (teamGroupChoose != null && teamGroupChoose.getID() != null) {
            groupId = HZconfig.getInstance().getTeamGroupChoose().getID();

        }
    }

    /**
     * Wired through the view binding. Only the detail row is handled; it passes the current type
     * and groupId on.
     */
    @OnClick({R.id.ll_myIntegral_detail})
    public void onViewOnclick(View view) {
        switch (view.getId()) {
            case R.id.ll_myIntegral_detail:
                MyIntegralDetailActivity.startActivity(this,integralType,groupId);
                break;
        }
    }


    /**
     * The icon opens the explanation screen for the same type, so the person and team screens each
     * explain their own rules.
     */
    private BaseTitleBar.ImageAction geIntegralAction() {

        BaseTitleBar.ImageAction action = new BaseTitleBar.ImageAction(R.drawable.integral_instructions) {
            @Override
            public void performAction(View view) {
                IntegralExplainActivity.startActivity(MyIntegralActivity.this,integralType);
            }
        };
        // Sets the padding of the title-bar icon.
        action.setPadding(10);
        return action;
    }

    /**
     * Always queries the logged-in user's total, even for the team type. The result lands only in
     * totalIntegral, which the current-points callbacks write to their logs.
     */
    private void getTotalIntegralData() {
        RetrofitUtils.getInstance()
                .createClass(ZWJapis.class)
                .getUserTotalIntegral(HZconfig.getInstance().user.getUserId())
                .observe(this, new Observer<BaseBean<GetUserTotalIntegralModel>>() {
                    @Override
                    public void onChanged(BaseBean<GetUserTotalIntegralModel> GetUserTotalIntegralBaseBean) {
                        if (null != GetUserTotalIntegralBaseBean && GetUserTotalIntegralBaseBean.isSuccess()) {
                            GetUserTotalIntegralModel content = GetUserTotalIntegralBaseBean.getContent();
                            if (content == null) {
                                return;
                            }
                            totalIntegral = content.getTotalPoint();
                            Log.e("totalIntegralqqqq", totalIntegral + ",,,");

                        }

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the view fields and the click listener. The null check and reset keep
        // it from running twice, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


}
