/*
 * Shows a team's detail screen by combining three asynchronous server results: the team detail
 * with its leader and members, the group profile fields, and the current user's joined-group list.
 * The joined-group list is taken from the shared HZconfig cache when that cache already holds this
 * team. Each response records success or failure in its own state flag and then calls
 * dismissLoading, which fills the membership-dependent views only after all three succeed and
 * shows the error view once any one fails. Members get more details and a chat button, and the
 * leader gets edit arrows that open an edit screen with a field index or a province/city picker
 * whose choice is posted back and reloaded. EventBus messages either reload everything or close
 * the screen.
 */
package net.drarorel.okms_hz.team.groups.info;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.BaseIndexActivity;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.ChatActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.groups.bean.ProjectGroupsInfoBean;
import net.drarorel.okms_hz.team.groups.bean.ProvinceBean;
import net.drarorel.okms_hz.team.groups.join.GroupJoinEditActivity;
import net.drarorel.okms_hz.team.groups.member.ProJectGroupsMemberActivity;
import net.drarorel.okms_hz.team.info.bean.FindDetailTeamInfo;
import net.drarorel.okms_hz.team.team.invite.TeamLinkInviteActivity;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.utils.GlideUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every arrow, the QR icon, the name edit icon and the two bottom buttons send their clicks to the
 * single onClick switch below.
 */
public class GroupsInfoTeamInfoActivity extends MyBaseActivity implements View.OnClickListener {
    private ImageView mHeadImg;
    private TextView mNameTv, mCreateTimeTv;
    private TextView mCreatorTv;//创建者
    private ImageView mCreatorImg;//创建者头像
    private TextView mMemberTv;
    private View mOwnerArr, mMemberArr;
    private View mWebsiteArr, mMailArr, mPhoneArr, mFaxArr, mFieldArr, mIntroductionArr, mLocationArr, mAddressArr;//地址编辑
    private String mTeamId, mTeamName;
    private View mTvInfoMore;
    private View mLayoutMore;
    private ImageView mNameEdit;
    private TextView tvGo;
    private View tvWork;
    private View layoutMember;
    /**
     * isJoin is set from the cached joined-group list in setData. isShowMore keeps the expanded
     * details visible across reloads. canManage starts from the intent extra and is replaced by
     * the leader check in initTeamInfo. isFromChat hides the main button.
     */
    private boolean isJoin, isShowMore, canManage, isFromChat;
    private TextView tvCode, tvOrganization, tvLocation, tvAddress, tvPhone, tvMail, tvWebsite, tvFax, tvField, tvIntroduction, mIntegralTv;
    private View mLabTagTv, mIntegralArr;
    private View mOrganizationArr;
    /**
     * Holds the last group profile from the server. It is null until getGroupsInfo succeeds. The
     * edit screens receive it, and setLocation changes it and sends it back.
     */
    private ProjectGroupsInfoBean groupsInfoBean;//项目组信息

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_groups_team_info);
        // Registration happens before the requests start, so refresh and exit events arrive for
        // the whole life of the screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        baseHeader.setTitle("团队信息");
        initView();
        // initView must run first because the requests read mTeamId and mTeamName from the intent.
        getNet();
    }

    //获取网络请求，设置界面
    private void getNet() {
        // All three state flags return to pending, so a reload from an event or from the error
        // view's retry waits for fresh results instead of reusing old successes.
        getGroups = 0;
        getTeam = 0;
        getJoinGroups = 0;
        showMyLoading();
        getTeamInfo(mTeamName);
        getGroupsInfo();
        // When the shared joined-group cache already contains this team ID, membership counts as
        // known and getMyGroups is skipped. An empty, missing or non-matching cache still triggers
        // the request. Example: the cache holds IDs A and B and mTeamId is B, so getJoinGroups
        // becomes 1 and only two requests run.
        if (HZconfig.getInstance().getTeamGroupList() != null && HZconfig.getInstance().getTeamGroupList().size() > 0) {
            List<MyGroupsBean> myGroupsBeanList = HZconfig.getInstance().getTeamGroupList();
            if (myGroupsBeanList != null && mTeamId != null) {
                for (int i = 0; i < myGroupsBeanList.size(); i++) {
                    if (myGroupsBeanList.get(i).getID() != null ? TextUtils.equals(mTeamId, myGroupsBeanList.get(i).getID()) : false) {
                        getJoinGroups = 1;
                        break;
                    }
                }
            }
        }
        if (getJoinGroups != 1) {
            getMyGroups();
        }
    }

    //项目组信息变更时刷新，成员退出时关闭界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject object) {
        // A change event may carry the new team name as a String in obj; any other obj keeps the
        // current name. Either way, everything is reloaded.
        if (object != null && object.msg != null && TextUtils.equals(object.msg, "PROJECT_GROUPS_INFO_CHANGE_EVENT")) {
            if (object.obj != null && object.obj instanceof String) {
                mTeamName = (String) object.obj;
            }
            getNet();
        } else if (object != null && object.msg != null && TextUtils.equals(object.msg, "GROUPS_MEMBERS_EXIT_EVENT")) {
            // Any member-exit event closes the screen without checking which team it concerns.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Puts the team ID and name under the same extra keys that initView reads back; isFromChat
     * then defaults to false.
     */
    public static void startActivity(Context context, String tid, String tName) {
        Intent intent = new Intent(context, GroupsInfoTeamInfoActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("tName", tName);
        context.startActivity(intent);
    }

    /**
     * Works like the two-argument form but also sets isFromChat, which makes setData hide the main
     * button.
     */
    public static void startActivity(Context context, String tid, String tName, boolean isFromChat) {
        Intent intent = new Intent(context, GroupsInfoTeamInfoActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("tName", tName);
        intent.putExtra("isFromChat", isFromChat);
        context.startActivity(intent);
    }

    private void initView() {
        if (getIntent() != null) {
            mTeamId = getIntent().getStringExtra("tid");
            mTeamName = getIntent().getStringExtra("tName");
            // Neither startActivity overload puts canManage, so it stays false unless another
            // caller supplies it. initTeamInfo replaces it whenever the response has a leader.
            canManage = getIntent().getBooleanExtra("canManage", false);
            isFromChat = getIntent().getBooleanExtra("isFromChat", false);
            String shareType = getIntent().getStringExtra("shareType");
            // For a shared join link, the ID and name come from the teamId and teamName extras and
            // override tid and tName.
            if (shareType != null ? shareType.equals("joinTeam") : false) {
                mTeamId = getIntent().getStringExtra("teamId");
                mTeamName = getIntent().getStringExtra("teamName");
                Log.e("shareGet", mTeamId + ",," + mTeamName);
            }
        }
        findViewById(R.id.iv_qr).setOnClickListener(this);
        mHeadImg = findViewById(R.id.team_info_head_img);
        mNameTv = findViewById(R.id.team_info_name_text);
        mNameEdit = findViewById(R.id.iv_info_name_edit);
        mNameEdit.setOnClickListener(this);
        mCreateTimeTv = findViewById(R.id.team_info_createtime_text);
        mLabTagTv = findViewById(R.id.tv_lab_tag);
        mIntegralTv = findViewById(R.id.tv_team_integral);
        mIntegralArr = findViewById(R.id.iv_arrow_integral);
        mIntegralArr.setOnClickListener(this);
        tvCode = findViewById(R.id.tv_code);
        tvOrganization = findViewById(R.id.tv_organization);
        mOrganizationArr = findViewById(R.id.iv_organization_arrow);
        mOrganizationArr.setOnClickListener(this);
        mCreatorTv = findViewById(R.id.team_info_owner_text);
        mCreatorImg = findViewById(R.id.team_info_owner_img);
        mOwnerArr = findViewById(R.id.team_info_owner_arrow);
        mOwnerArr.setOnClickListener(this);
        mMemberTv = findViewById(R.id.team_info_member_text);
        mMemberArr = findViewById(R.id.team_info_member_arrow);
        mMemberArr.setOnClickListener(this);
        mTvInfoMore = findViewById(R.id.tv_info_more);
        mTvInfoMore.setOnClickListener(this);
        mLayoutMore = findViewById(R.id.layout_more);
        tvLocation = findViewById(R.id.tv_location);
        mLocationArr = findViewById(R.id.iv_location_arrow);
        mLocationArr.setOnClickListener(this);
        tvAddress = findViewById(R.id.tv_address);
        mAddressArr = findViewById(R.id.iv_address_arrow);
        mAddressArr.setOnClickListener(this);
        tvWebsite = findViewById(R.id.tv_website);
        mWebsiteArr = findViewById(R.id.iv_website_arrow);
        mWebsiteArr.setOnClickListener(this);
        tvMail = findViewById(R.id.tv_mail);
        mMailArr = findViewById(R.id.iv_mail_arrow);
        mMailArr.setOnClickListener(this);
        tvPhone = findViewById(R.id.tv_phone);
        mPhoneArr = findViewById(R.id.iv_phone_arrow);
        mPhoneArr.setOnClickListener(this);
        tvFax = findViewById(R.id.tv_fax);
        mFaxArr = findViewById(R.id.iv_fax_arrow);
        mFaxArr.setOnClickListener(this);
        tvField = findViewById(R.id.tv_field);
        mFieldArr = findViewById(R.id.iv_field_arrow);
        mFieldArr.setOnClickListener(this);
        tvIntroduction = findViewById(R.id.tv_introduction);
        mIntroductionArr = findViewById(R.id.iv_introduction_arrow);
        mIntroductionArr.setOnClickListener(this);
        tvGo = findViewById(R.id.tv_go);
        tvWork = findViewById(R.id.tv_work);
        tvGo.setOnClickListener(this);
        tvWork.setOnClickListener(this);
        layoutMember = findViewById(R.id.layout_member);

        View layoutIntegral = findViewById(R.id.layout_integral);
        // The integral row is hidden for every team.
        layoutIntegral.setVisibility(View.GONE);
        // The head image is loaded from a server path ending in the team ID and falls back to the
        // default team icon when loading fails.
        GlideUtil.loadRoundImgWithError(this, "https://teams.example/jpmc/api/group/showPic/" + mTeamId, mHeadImg, R.drawable.icon_team_default_head);
    }

    //获取团队信息
    private void getTeamInfo(String subjectID) {
        LYDapis api = RetrofitUtils.getInstance().createClass(LYDapis.class);
        // The request is keyed by mTeamId and the current user ID.
        LiveData<BaseBean<FindDetailTeamInfo>> liveData = api.getFindGroupInfo(mTeamId, HZconfig.getInstance().user.getUserId());
        liveData.observe(this, new Observer<BaseBean<FindDetailTeamInfo>>() {
            @Override
            public void onChanged(@Nullable BaseBean<FindDetailTeamInfo> findDetailTeamInfoBaseBean) {
                // A null wrapper or null content counts as failure (state 2). dismissLoading runs
                // after either outcome, so the last response to arrive decides the screen state.
                if (findDetailTeamInfoBaseBean != null && findDetailTeamInfoBaseBean.getContent() != null) {
                    getTeam = 1;
                    initTeamInfo(findDetailTeamInfoBaseBean.getContent());
                } else {
                    getTeam = 2;
                }
                dismissLoading();
            }
        });
    }

    /**
     * Request states read by dismissLoading are 0 pending, 1 succeeded and 2 failed. getNet can
     * also set getJoinGroups to 1 directly from the cache.
     */
    private int getTeam = 0, getGroups = 0, getJoinGroups = 0;

    private void dismissLoading() {
        // Membership-dependent views are filled only when all three flags are 1. Example: team 1,
        // groups 0 and join 1 does nothing yet; once groups turns 1, the data is applied. While
        // any flag is 2, every response shows the error view, even if the other requests are still
        // pending.
        if (getTeam == 1 && getGroups == 1 && getJoinGroups == 1) {
            setData();
            dismissMyLoading();
        } else if (getTeam == 2 || getGroups == 2 || getJoinGroups == 2) {
            dismissMyLoading();
            showMyLoadingError();
        }
    }

    private void initTeamInfo(FindDetailTeamInfo subjectBaseBean) {
        if (subjectBaseBean.getPostTime() != null) {
            // Slashes in the post time become dots, so a/b/c is shown as a.b.c after the prefix.
            mCreateTimeTv.setText(subjectBaseBean.getPostTime() != null ? ("创建于" + subjectBaseBean.getPostTime().replace("/", ".")) : "");
        }
        if (subjectBaseBean.getLeader() != null) {
            // Without a leader logo, the photo is looked up by the leader's user ID.
            if (subjectBaseBean.getLeader().getLogo() != null)
                GlideUtil.loadRoundImg(this, subjectBaseBean.getLeader().getLogo(), mCreatorImg, 30);
            else {
                GlideUtil.loadRoundImg(this, HZconfig.getInstance().getUserPhoto(subjectBaseBean.getLeader().getUserID()), mCreatorImg, 30);
            }
            if (subjectBaseBean.getLeader().getRealName() != null)
                mCreatorTv.setText(subjectBaseBean.getLeader().getRealName());
            // Only the leader gets management rights. A missing leader ID means no rights, and a
            // missing leader keeps whatever canManage already held.
            if (subjectBaseBean.getLeader().getUserID() != null ? TextUtils.equals(HZconfig.getInstance().user.getUserId(), subjectBaseBean.getLeader().getUserID()) : false)
                canManage = true;
            else
                canManage = false;
        }
        // A missing member list counts as zero members.
        int len = subjectBaseBean.getMembers() != null ? subjectBaseBean.getMembers().size() : 0;
        mMemberTv.setText("共" + len + "名团队成员");
    }

    //获得项目组信息
    private void getGroupsInfo() {
        LYDapis api = RetrofitUtils.getInstance().createClass(LYDapis.class);
        LiveData<BaseBean<ProjectGroupsInfoBean>> liveData = api.getGroupInfo(mTeamId);
        liveData.observe(this, new Observer<BaseBean<ProjectGroupsInfoBean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<ProjectGroupsInfoBean> projectGroupsInfoBeanBaseBean) {
                if (projectGroupsInfoBeanBaseBean != null && projectGroupsInfoBeanBaseBean.getContent() != null) {
                    setGroupMoreInfo(projectGroupsInfoBeanBaseBean.getContent());
                    getGroups = 1;
                } else {
                    getGroups = 2;
                }
                dismissLoading();
            }
        });
    }

    //设置更多的团队信息
    private void setGroupMoreInfo(ProjectGroupsInfoBean projectGroupsInfoBean) {
        // Kept for the edit screens and for setLocation.
        groupsInfoBean = projectGroupsInfoBean;
        // Group type 0 hides the tag view; every other value shows it.
        if (projectGroupsInfoBean.getGroupType() == 0) {
            mLabTagTv.setVisibility(View.GONE);
        } else {
            mLabTagTv.setVisibility(View.VISIBLE);
        }
        // The server name replaces the name from the intent, so later QR, member and chat actions
        // use it.
        mTeamName = groupsInfoBean.getName();
        setTextViewStr(mNameTv, projectGroupsInfoBean.getName(), "");
        // Concatenating with an empty string turns the code into text whatever its type.
        tvCode.setText("" + projectGroupsInfoBean.getCode());
        setTextViewStr(tvOrganization, projectGroupsInfoBean.getOrgName(), "");
        // District and city are joined with no separator, so district A and city B show as AB. A
        // city without a district shows the empty default, and a district alone shows only the
        // district.
        if (projectGroupsInfoBean.getDistrict() != null && projectGroupsInfoBean.getCity() != null) {
            setTextViewStr(tvLocation, projectGroupsInfoBean.getDistrict() + projectGroupsInfoBean.getCity(), "");
        } else if (projectGroupsInfoBean.getDistrict() != null) {
            setTextViewStr(tvLocation, projectGroupsInfoBean.getDistrict(), "");
        } else {
            setTextViewStr(tvLocation, null, "");
        }
        setTextViewStr(tvAddress, projectGroupsInfoBean.getAddress(), "");
        setTextViewStr(tvWebsite, projectGroupsInfoBean.getWebsite(), "");
        setTextViewStr(tvMail, projectGroupsInfoBean.getEmail(), "");
        setTextViewStr(tvPhone, projectGroupsInfoBean.getTel(), "");
        setTextViewStr(tvFax, projectGroupsInfoBean.getFax(), "");
        setTextViewStr(tvField, projectGroupsInfoBean.getArea(), "");
        setTextViewStr(tvIntroduction, projectGroupsInfoBean.getSummary(), "");
    }

    //给TextView设置值与颜色
    private void setTextViewStr(TextView textView, String msg, String defultMsg) {
        // Null or whitespace-only text shows the default in the lighter gray, and anything else is
        // shown as is in the darker color. Example: two spaces fall back to the default, while a
        // value with surrounding spaces keeps them.
        if (msg != null ? msg.trim().length() != 0 : false) {
            textView.setText(msg);
            textView.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            textView.setText(defultMsg);
            textView.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    //设置一些视图的显示隐藏
    private void setData() {
        // Reads the cache that getMyGroups filled, or that getNet found already holding this team.
        List<MyGroupsBean> myGroupsBeanList = HZconfig.getInstance().getTeamGroupList();
        if (myGroupsBeanList != null && mTeamId != null) {
            for (int i = 0; i < myGroupsBeanList.size(); i++) {
                if (myGroupsBeanList.get(i).getID() != null ? TextUtils.equals(mTeamId, myGroupsBeanList.get(i).getID()) : false) {
                    isJoin = true;
                    break;
                }
            }
        }
        // Non-members only get the join button: the more-details link and section, the member row,
        // the work button and all edit arrows are hidden.
        if (!isJoin) {
            tvGo.setText("申请加入团队");
            mTvInfoMore.setVisibility(View.GONE);
            mLayoutMore.setVisibility(View.GONE);
            layoutMember.setVisibility(View.GONE);
            tvWork.setVisibility(View.GONE);
            setCanMannage(false);
        } else {
            tvGo.setText("发消息");
            tvWork.setVisibility(View.VISIBLE);
            // The expanded state survives reloads because only the more-info click sets
            // isShowMore.
            if (isShowMore) {
                mTvInfoMore.setVisibility(View.GONE);
                mLayoutMore.setVisibility(View.VISIBLE);
            } else {
                mTvInfoMore.setVisibility(View.VISIBLE);
                mLayoutMore.setVisibility(View.GONE);
            }
            // Edit arrows follow canManage. The leader check in initTeamInfo has already set it,
            // because this runs only after the team response succeeded.
            setCanMannage(canManage);
        }
        // Checked last so that it hides the button for members and non-members alike, whatever
        // text was set above.
        if (isFromChat) {//从群信息界面进入
            tvGo.setVisibility(View.GONE);
        }
    }

    private void setCanMannage(boolean isCanMannage) {
        // The owner arrow stays hidden in both branches. Every other arrow and the name edit icon
        // follow the flag.
        if (isCanMannage) {
            mNameEdit.setVisibility(View.VISIBLE);
            mIntegralArr.setVisibility(View.VISIBLE);
            mOrganizationArr.setVisibility(View.VISIBLE);
            mOwnerArr.setVisibility(View.GONE);
            mLocationArr.setVisibility(View.VISIBLE);
            mAddressArr.setVisibility(View.VISIBLE);
            mWebsiteArr.setVisibility(View.VISIBLE);
            mMailArr.setVisibility(View.VISIBLE);
            mPhoneArr.setVisibility(View.VISIBLE);
            mFaxArr.setVisibility(View.VISIBLE);
            mFieldArr.setVisibility(View.VISIBLE);
            mIntroductionArr.setVisibility(View.VISIBLE);
        } else {
            mNameEdit.setVisibility(View.GONE);
            mIntegralArr.setVisibility(View.GONE);
            mOrganizationArr.setVisibility(View.GONE);
            mLocationArr.setVisibility(View.GONE);
            mOwnerArr.setVisibility(View.GONE);
            mAddressArr.setVisibility(View.GONE);
            mWebsiteArr.setVisibility(View.GONE);
            mMailArr.setVisibility(View.GONE);
            mPhoneArr.setVisibility(View.GONE);
            mFaxArr.setVisibility(View.GONE);
            mFieldArr.setVisibility(View.GONE);
            mIntroductionArr.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qr:
                TeamLinkInviteActivity.startActivity(this, mTeamName, mTeamId);
                break;
            case R.id.tv_info_more:
                mTvInfoMore.setVisibility(View.GONE);
                mLayoutMore.setVisibility(View.VISIBLE);
                isShowMore = true;
                break;
            case R.id.iv_info_name_edit:
                // The edit screen gets the cached profile plus a field index: 0 name, 1
                // organization, 2 address, 3 website, 4 mail, 5 phone, 6 fax, 7 field, 8
                // introduction. groupsInfoBean stays null until the group info has loaded.
                ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 0);
                break;
            case R.id.iv_organization_arrow:
                ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 1);
                break;
            case R.id.team_info_member_arrow:
                // The member screen receives the code as it is currently shown in tvCode.
                ProJectGroupsMemberActivity.startActivity(this, mTeamId, mTeamName, tvCode.getText().toString());
                break;
            case R.id.iv_location_arrow:
                // Location is edited in place with a two-level picker rather than on the edit
                // screen.
                showLocationPicker();
                break;
            case R.id.iv_address_arrow:
                ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 2);
                break;
            case R.id.iv_website_arrow:
                ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 3);
                break;
            case R.id.iv_mail_arrow:
                ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 4);
                break;
            case R.id.iv_phone_arrow:
                ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 5);
                break;
            case R.id.iv_fax_arrow:
                ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 6);
                break;
            case R.id.iv_field_arrow:
                ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 7);
                break;
            case R.id.iv_introduction_arrow:
                ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 8);
                break;
            case R.id.tv_go:
                if (isJoin) {//是否加入群，判断跳转申请入团界面，还是聊天界面
                    Intent intent;
                    {
                        // Members open the group chat, passing this team as the chat partner along
                        // with the group flags, and this screen then closes.
                        intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("friendId", mTeamId);
                        intent.putExtra("friendName", mTeamName);
                        intent.putExtra("isGroup", true);
                        intent.putExtra("teamType", 1);
                    }
                    startActivity(intent);
                    finish();
                } else {
                    // Non-members go to the join request screen, and this screen closes as well.
                    GroupJoinEditActivity.startActivity(context, mTeamId);
                    finish();
                }
                break;
            case R.id.tv_work:
                // Opens the main index screen with the TO_GROUP_EVENT extra set to true, then
                // closes this screen.
                Intent to = new Intent(GroupsInfoTeamInfoActivity.this, BaseIndexActivity.class);
                to.putExtra("TO_GROUP_EVENT", true);
                startActivity(to);
                finish();
        }
    }

    /**
     * These are parallel picker lists: entry i of options2Items holds the child names of province
     * i in options1Items.
     */
    private List<String> options1Items;
    private List<List<String>> options2Items;

    private void showLocationPicker() {
        //解析json省市区数据
        String json = getAssetsJson("pc-code.json");
        //用Gson将json解析成对象
        List<ProvinceBean> provinceBeans = new Gson().fromJson(json, new TypeToken<List<ProvinceBean>>() {
        }.getType());
        //设置数据初始化
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        // Both levels are built in asset order, so the indexes the picker returns map straight
        // back to names. The asset is read and parsed again on each click.
        for (ProvinceBean p : provinceBeans) {
            options1Items.add(p.getName());
            List<String> strings = new ArrayList<>();
            for (ProvinceBean.District d : p.getChildren()) {
                strings.add(d.getName());
            }
            options2Items.add(strings);
        }
        //筛选框
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            // Only two levels are set, so options3 is not read. option2 indexes into the chosen
            // province's own child list. Example: options1 2 and option2 0 pick the first child of
            // the third province.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //选中后的回调
                setLocation(options1Items.get(options1), options2Items.get(options1).get(option2));
            }
        }).build();
        //设置数据
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    private void setLocation(String s, String s1) {
        Gson gson = new Gson();
        // The province name goes into district and the child name into city, matching the
        // district-then-city order that setGroupMoreInfo uses for display.
        groupsInfoBean.setDistrict(s);
        groupsInfoBean.setCity(s1);
        // The whole profile is sent, not just the two changed fields. The local bean already holds
        // the new values even if the request fails.
        String str = gson.toJson(groupsInfoBean);//json最终要的内容，参数字符串
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str);
        String userId = HZconfig.getInstance().user.getUserId();

        // The callback dismisses the progress dialog whether or not the edit succeeded.
        HZconfig.ShowColleagueProgressDialog(this);
        LiveData<BaseBean<String>> liveData = RetrofitUtils.getInstance().createClass(LYDapis.class).editGroupInfo(requestBody, userId);
        liveData.observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(@Nullable BaseBean<String> stringBaseBean) {
                HZconfig.MissProgressDialog();
                if (stringBaseBean != null && stringBaseBean.isSuccess()) {
                    // On success the profile is fetched again, which redraws the fields through
                    // setGroupMoreInfo and runs dismissLoading once more.
                    getGroupsInfo();
                    Toast.makeText(GroupsInfoTeamInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GroupsInfoTeamInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //将assets目录下的json文件以字符串形式读出来
    public String getAssetsJson(String fileName) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        // On any open or read error, the stack trace is printed and whatever was read up to that
        // point is returned.
        try {
            //获取assets资源管理器
            AssetManager assetManager = getResources().getAssets();
            //通过管理器打开文件并读取
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                // Lines are appended without their line breaks, so the result is the file's lines
                // joined end to end.
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        // The error view's retry reruns the whole load with the flags reset.
        getNet();
    }

    //获得我加入的组织
    private void getMyGroups() {
        // Requested only when the cache does not already list this team.
        String userId = HZconfig.getInstance().user.getUserId();
        LYDapis api = RetrofitUtils.getInstance().createClass(LYDapis.class);
        LiveData<BaseBean<List<MyGroupsBean>>> liveData = api.getMyGroups(userId);
        liveData.observe(this, new Observer<BaseBean<List<MyGroupsBean>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<MyGroupsBean>> listBaseBean) {
                if (listBaseBean != null && listBaseBean.getContent() != null) {
                    getJoinGroups = 1;
                    // The fetched list replaces the shared cache, which setData reads to decide
                    // membership.
                    HZconfig.getInstance().setTeamGroupList(listBaseBean.getContent());
                } else {
                    getJoinGroups = 2;
                }
                dismissLoading();
            }
        });
    }
}
