/*
 * Shows and edits one team discussion's settings: its title, creator, members, begin and end
 * times, and summary. The launching intent supplies a TeamDiscussBean and the team's Contact list.
 * initView wires the views, and initData reads the extras, hides the edit arrows for anyone but
 * the creator, and calls getDisscussInfo. getDisscussInfo fetches the current settings, which
 * initDiscussContent copies into the views, the members list and contactMap. A date pick or a
 * contact-picker result sends a change request. On success it posts a ChatEventBus event of type
 * 15, which this activity also receives, so it then refetches and redraws.
 */
package net.drarorel.okms_hz.home.discuss.set;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.contact.classes.Contact;
import net.drarorel.okms_hz.contact.outView.ChooseContactActivity;
import net.drarorel.okms_hz.home.discuss.model.GetDiscussInfoBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.team.task.ProjectAddMemberActivity;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailMemberAdapter;
import net.drarorel.okms_hz.team.team.task.bean.ProjectMemberBean;
import net.drarorel.okms_hz.team.team.team.bean.TeamDiscussBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DisscussSetInfoActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * This is the intent value for TYPE. initData reads BEAN only when TYPE equals this value, and
     * startActivity always puts it.
     */
    public static final int TYPE_DISCUSS = 1;
    private View mLlStatus;
    private TextView mTvStatus;
    private TextView mTvProjectName;
    private TextView mTvManager;
    private TextView mTvMember;
    private RecyclerView mRecyclerviewManager;
    private RecyclerView mRecyclerviewMember;
    private View mLlStartTime;
    private TextView mTvStartTime;
    private View mLlEndTime;
    private TextView mTvEndTime;
    private View mRlTaskDescription;
    private TextView mTvDescriptionContent;
    private TextView mTvExitDoc;
    /**
     * These extra keys are shared by startActivity and initData. startActivity never puts GROUPID,
     * so getGroupid is null for launches made through it.
     */
    public static final String TYPE = "settings_type";
    public static final String BEAN = "bean";
    public static final String TEAMLIST = "teamList";
    public static final String GROUPID = "groupId";
    int type = 0;
    boolean isCanMannge = false;
    /**
     * Request code for the contact picker. onActivityResult acts only when the returned request
     * code matches it.
     */
    public int REQUEST_CODE = 106;
    private TeamDiscussBean discussBean;
    private String getGroupid;
    TaskDetailMemberAdapter memberAdapter;
    TaskDetailMemberAdapter mannagerAdapter;
    /**
     * Maps each user id to itself. It holds only team contacts found among the current members.
     * Lookups use containsValue, which works because key and value are always equal.
     */
    Map<String, String> contactMap = new HashMap<>();
    /**
     * Null until a fetch succeeds with a discussUserDiscuss record. The title and description
     * editors receive whatever is stored here at click time.
     */
    GetDiscussInfoBean.DiscussUserDiscussBean discussUserDiscuss;
    /**
     * The current members after initDiscussContent drops entries whose position is 0.
     * onActivityResult compares the picker's result against this list.
     */
    List<GetDiscussInfoBean.MembersBean> members = new ArrayList<>();
    /**
     * Team contacts from the launching intent. initDiscussContent resets and then sets their
     * checked flags to mark current members before the list goes to the contact picker.
     */
    private List<Contact> teamMembersList;

    /**
     * Packs the discussion bean and the team contact list as serializable extras. The list must be
     * Serializable at runtime, or the cast throws ClassCastException.
     */
    public static void startActivity(Context context, TeamDiscussBean projectBean, List<Contact> list) {
        Intent intent = new Intent(context, DisscussSetInfoActivity.class);
        intent.putExtra(TYPE, TYPE_DISCUSS);
        intent.putExtra(BEAN, projectBean);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TEAMLIST, (Serializable) list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_discuss_settings);
        // Guarded so the subscriber is registered only once. onDestroy unregisters it, and
        // onRefreshEvent receives events only while it is registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        mTvProjectName = findViewById(R.id.tv_project_name);
        mTvManager = findViewById(R.id.tv_manager);
        mTvMember = findViewById(R.id.tv_member);
        mRecyclerviewManager = findViewById(R.id.recyclerview_manager);
        mRecyclerviewMember = findViewById(R.id.recyclerview_member);
        mLlStartTime = findViewById(R.id.ll_start_time);
        mTvStartTime = findViewById(R.id.tv_start_time);
        mLlEndTime = findViewById(R.id.ll_end_time);
        mTvEndTime = findViewById(R.id.tv_end_time);
        mRlTaskDescription = findViewById(R.id.rl_task_description);
        mTvDescriptionContent = findViewById(R.id.tv_description_content);

        findViewById(R.id.iv_name_arrow).setOnClickListener(this);
        findViewById(R.id.iv_manager_arrow).setOnClickListener(this);
        findViewById(R.id.iv_member_arrow).setOnClickListener(this);
        findViewById(R.id.iv_start_time_arrow).setOnClickListener(this);
        findViewById(R.id.iv_end_time_arrow).setOnClickListener(this);
        findViewById(R.id.iv_task_description).setOnClickListener(this);
        findViewById(R.id.iv_description_arrow).setOnClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == TaskDetailMemberAdapter.TASK_MEMBER_SIZE) {
                    return 2;
                }
                return 1;
            }
        });
        // The member grid uses the same span rule, but needs its own manager, because a
        // LayoutManager can be attached to only one RecyclerView.
        GridLayoutManager memberLayoutManager = new GridLayoutManager(this, 7);
        memberLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each row has seven columns. Only the item at index TASK_MEMBER_SIZE spans two
                // columns; every other item takes one.
                if (position == TaskDetailMemberAdapter.TASK_MEMBER_SIZE) {
                    return 2;
                }
                return 1;
            }
        });
        mRecyclerviewManager.setLayoutManager(gridLayoutManager);
        mRecyclerviewMember.setLayoutManager(memberLayoutManager);
        mannagerAdapter = new TaskDetailMemberAdapter(context);
        memberAdapter = new TaskDetailMemberAdapter(context);
        mRecyclerviewManager.setAdapter(mannagerAdapter);
        mRecyclerviewMember.setAdapter(memberAdapter);
        // initData runs only after both adapters exist, because the fetch it starts fills them.
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            // discussBean is read only when type is TYPE_DISCUSS. Every later step here
            // dereferences discussBean, so a launch must carry TYPE_DISCUSS and BEAN, as
            // startActivity does.
            type = getIntent().getIntExtra(TYPE, 0);
            if (type == TYPE_DISCUSS) {
                discussBean = (TeamDiscussBean) getIntent().getSerializableExtra(BEAN);
            }
        }
        //当前讨论的讨论组id
        getGroupid = getIntent().getStringExtra(GROUPID);
        // An unchecked cast of the serialized list. teamMembersList is used below without a null
        // check, so the TEAMLIST extra is required.
        teamMembersList = (List<Contact>) getIntent().getSerializableExtra(TEAMLIST);
        if (null != discussBean.getTitle()) {
            baseHeader.setTitle(discussBean.getTitle());
        }
        Log.e("teamSize111", teamMembersList.size() + "");

        // Only the discussion's creator keeps the edit arrows. For anyone else, the name, manager,
        // member, start-time, end-time and description arrows are hidden.
        if (!TextUtils.equals(HZconfig.getInstance().user.getUserId(), discussBean.getCreateUserId())) {
            findViewById(R.id.iv_name_arrow).setVisibility(View.GONE);
            findViewById(R.id.iv_manager_arrow).setVisibility(View.GONE);
            findViewById(R.id.iv_member_arrow).setVisibility(View.GONE);
            findViewById(R.id.iv_start_time_arrow).setVisibility(View.GONE);
            findViewById(R.id.iv_end_time_arrow).setVisibility(View.GONE);

            findViewById(R.id.iv_description_arrow).setVisibility(View.GONE);
        }
        getDisscussInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ChatEventBus event) {
        // Type 15 is the code this activity posts after a successful change, so each successful
        // edit triggers a fresh fetch here.
        if (event.type == 15) {
            getDisscussInfo();
        }
    }

    private void getDisscussInfo() {
        HZconfig.ShowColleagueProgressDialog(this);

        Map<String, Object> params = new HashMap<>();
        params.put("discussId", discussBean.getId());
        params.put("userId", HZconfig.getInstance().user.getUserId());

        RetrofitUtils.getInstance().
                createClass(ZWJapis.class).getDiscussInfoData(params).
                observe(this, new Observer<BaseBean<GetDiscussInfoBean>>() {
                    @Override
                    public void onChanged(BaseBean<GetDiscussInfoBean> bean) {
                        // The dialog is dismissed before the null check, so it closes even when
                        // the response is null.
                        HZconfig.MissProgressDialog();
                        if (bean == null) return;

                        if (bean.isSuccess()) {
                            GetDiscussInfoBean discussInfoData = bean.getContent();
                            if (discussInfoData != null) {
                                initDiscussContent(discussInfoData);
                            }
                        } else {
                            // On failure the server message is shown as a toast, and the views
                            // keep whatever they showed before.
                            Toast.makeText(context, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initDiscussContent(GetDiscussInfoBean discussInfoData) {
        // A null member list becomes an empty list. Otherwise the bean's own list is used and
        // edited in place by the removal loop below.
        members = discussInfoData.getMembers() != null ? discussInfoData.getMembers() : new ArrayList<GetDiscussInfoBean.MembersBean>();
        discussUserDiscuss = discussInfoData.getDiscussUserDiscuss();
        if (discussUserDiscuss != null) {
            String beginTime = discussUserDiscuss.getBeginTime();
            String endTime = discussUserDiscuss.getEndTime();
            String summary = discussUserDiscuss.getSummary();
            String discussTitle = discussUserDiscuss.getTitle();
            // Each view is updated only for a non-null value, so a null leaves that view's current
            // text in place.
            if (beginTime != null) {
                mTvStartTime.setText(beginTime);
            }
            if (endTime != null) {
                mTvEndTime.setText(endTime);
            }
            if (summary != null) {
                mTvDescriptionContent.setText(summary);
            }
            if (discussTitle != null) {
                baseHeader.setTitle(discussTitle);
                mTvProjectName.setText(discussTitle);
            }
        }
        // Drops members whose position is 0. The i-- after remove re-checks the element that has
        // shifted into slot i. Example with positions [0, 0, 1]: at i=0, A is removed, i becomes
        // -1 and then 0; B is removed; C is kept, leaving [C].
        if (members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                GetDiscussInfoBean.MembersBean memberBean = members.get(i);
                if (memberBean.getPosition() == 0) {
                    members.remove(i);
                    i--;
                }
            }
        }
        //先全部为false
        for (int i = 0; i < teamMembersList.size(); i++) {
            Contact contact = teamMembersList.get(i);
            contact.setChecked(false);
        }
        // Cleared before rebuilding, so a refresh after membership changes leaves no stale ids
        // behind.
        contactMap.clear();
        // Marks each team contact found among the remaining members as checked and records its id.
        // A member with no matching team contact is not recorded, and the containsValue test keeps
        // a repeated id to one entry.
        if (members != null && members.size() > 0 && teamMembersList.size() > 0) {
            for (int i = 0; i < teamMembersList.size(); i++) {
                for (int j = 0; j < members.size(); j++) {
                    Contact contact = teamMembersList.get(i);
                    GetDiscussInfoBean.MembersBean memberBean = members.get(j);
                    if (contact.getUserId().equals(memberBean.getUserId())) {
                        contact.setChecked(true);
                        if (!contactMap.containsValue(contact.getUserId())) {
                            contactMap.put(contact.getUserId(), contact.getUserId());
                        }
                    }

                }
            }
        }
        // The manager grid always shows exactly one entry, built from the creator fields of the
        // intent's discussBean, not from the fetched data.
        ArrayList<ProjectMemberBean> projectMemberBeans = new ArrayList<>();
        ProjectMemberBean beanManager = new ProjectMemberBean();
        beanManager.setLogo(discussBean.getCreatorUrl());
        beanManager.setRealName(discussBean.getCreateUserName());
        projectMemberBeans.add(beanManager);
        mannagerAdapter.setDataList(projectMemberBeans);

        ArrayList<ProjectMemberBean> projectMember = new ArrayList<>();

        // The member grid shows the filtered members in server order; entries with position 0,
        // removed above, do not appear.
        if (members != null && members.size() > 0)
            for (int i = 0; i < members.size(); i++) {
                GetDiscussInfoBean.MembersBean bean = members.get(i);
                ProjectMemberBean bean1 = new ProjectMemberBean();
                bean1.setLogo(bean.getImgUrl());
                bean1.setRealName(bean.getRealName());
                projectMember.add(bean1);
            }
        memberAdapter.setDataList(projectMember);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_name_arrow:
                // discussUserDiscuss is passed as it stands, so a click before the first
                // successful fetch passes null.
                EditDiscussTitleActivity.startActivity(this, "title", discussUserDiscuss);
                break;
            case R.id.iv_manager_arrow:
                ProjectAddMemberActivity.startActivity(this, ProjectAddMemberActivity.TYPE_MANNAGER);
                break;
            case R.id.iv_member_arrow:
                Intent intent = new Intent(this, ChooseContactActivity.class);
                Bundle bundle = new Bundle();
                // The team list goes out with checked flags marking the current members. The
                // picker's answer returns to onActivityResult under the memberback key.
                bundle.putSerializable("outSelectMember", (Serializable) teamMembersList);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.iv_start_time_arrow:
                showStartCalendar();
                break;
            case R.id.iv_end_time_arrow:
                showEndCalendar();
                break;
            case R.id.iv_description_arrow:
                EditDiscussTitleActivity.startActivity(this, "description", discussUserDiscuss);
                break;
        }
    }

    /**
     * Both pickers open on today's date, not on the date already shown.
     */
    private void showStartCalendar() {
        Calendar calendar = Calendar.getInstance();
        showDatePickerDialog(this, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, mTvStartTime, calendar);
    }

    private void showEndCalendar() {
        Calendar calendar = Calendar.getInstance();
        showDatePickerDialog(this, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, mTvEndTime, calendar);
    }

    public void showDatePickerDialog(Activity act, int themeId, final TextView editText, Calendar calendar) {
        DatePickerDialog dialog = new DatePickerDialog(act,
                themeId,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // month is zero-based, hence the +1. There is no zero padding, so month
                        // index 2 and day 5 give the year followed by -3-5. Every pick immediately
                        // sends both times.
                        editText.setText(year + "" + "-" + (month + 1) + "-" + dayOfMonth);
                        postChangeTime();
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void postChangeTime() {
        JSONObject object = new JSONObject();
        try {
            // Both times come from the text views, so the field that did not change is resent as
            // currently displayed. A JSONException only prints its trace, and the request still
            // goes out with the fields already put.
            object.put("id", discussBean.getId());
            object.put("userId", HZconfig.getInstance().user.getUserId());
            object.put("beginTime", mTvStartTime.getText().toString());
            object.put("endTime", mTvEndTime.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        RetrofitUtils.getInstance().
                createClass(ZWJapis.class).changeDiscussSetData(body).
                observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> bean) {
                        if (bean == null) return;
                        if (bean.isSuccess()) {
                            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                            // Posting type 15 makes onRefreshEvent refetch, so the screen redraws
                            // from the server's copy.
                            EventBus.getDefault().post(new ChatEventBus(15));
                        } else {
                            Toast.makeText(context, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> addUserIds = new ArrayList<>();
        List<String> reduceUserIds = new ArrayList<>();
        // addUserIds collects picked users who are not current members. reduceUserIds collects
        // current members who were not picked.
        if (requestCode == REQUEST_CODE && data != null) {
            // backMember is treated as the complete picked set rather than a list of changes, so
            // additions and removals are both worked out here.
            List<Contact> backMember = (List<Contact>) data.getSerializableExtra("memberback");
            if (backMember != null && backMember.size() > 0) {
                for (int i = 0; i < backMember.size(); i++) {
                    Contact contact = backMember.get(i);
                    //添加人员
                    if (!contactMap.containsValue(contact.getUserId())) {
                        addUserIds.add(contact.getUserId());
                    }
                }
                //减少人员
                Map<String, String> mapMember = new HashMap<>();
                Map<String, String> mapBackMember = new HashMap<>();
                // mapBackMember is needed only when there are members to compare against. With no
                // members, mapMember stays empty and nothing goes into reduceUserIds.
                if (members.size() > 0) {
                    for (int i = 0; i < backMember.size(); i++) {
                        Contact contact = backMember.get(i);
                        mapBackMember.put(contact.getUserId(), contact.getUserId());
                    }
                }

                // Example: members a and b, both in the team list, and picked b and c. c is not in
                // contactMap, so it goes to addUserIds. a was not picked, so it goes to
                // reduceUserIds. The result is add [c] and reduce [a].
                for (int i = 0; i < members.size(); i++) {
                    GetDiscussInfoBean.MembersBean tmpmember = members.get(i);
                    mapMember.put(tmpmember.getUserId(), tmpmember.getUserId());
                }

                Set<String> sett = mapMember.keySet();
                for (String tmpkey : sett) {
                    if (!mapBackMember.containsValue(tmpkey)) {
                        reduceUserIds.add(tmpkey);
                    }
                }
                // No request is sent when the selection matches the current members.
                if (reduceUserIds.size() == 0 && addUserIds.size() == 0) {
                    return;
                }
            } else {
                // An empty or missing selection means removing everyone. With no members there is
                // nothing to do; otherwise every member id goes into reduceUserIds.
                if (members.size() == 0) {
                    return;
                } else {
                    for (int i = 0; i < members.size(); i++) {
                        GetDiscussInfoBean.MembersBean tmpmember = members.get(i);

                        reduceUserIds.add(tmpmember.getUserId());
                    }
                }
            }

            Map<String, Object> params = new HashMap<>();
            params.put("id", discussBean.getId());
            params.put("userId", HZconfig.getInstance().user.getUserId());
            params.put("addUserIds", addUserIds);
            params.put("reduceUserIds", reduceUserIds);

            // Gson writes the two id lists as JSON arrays alongside id and userId.
            Gson gson = new Gson();
            String paramsString = gson.toJson(params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsString);

            RetrofitUtils.getInstance().
                    createClass(ZWJapis.class).changeDiscussSetData(body).
                    observe(this, new Observer<BaseBean<String>>() {
                        @Override
                        public void onChanged(BaseBean<String> bean) {
                            if (bean == null) return;
                            // Success posts type 15, so the member grids and checked flags are
                            // rebuilt from a fresh fetch.
                            if (bean.isSuccess()) {
                                Toast.makeText(context, "修改成员成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new ChatEventBus(15));
                            } else {
                                Toast.makeText(context, "修改成员失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so EventBus stops delivering refresh events to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
