/*
 * Hosts the team tab: it loads the user's project groups, keeps one of them selected, and fills a
 * pager with child pages whose set depends on that group's type. The group-list request starts the
 * chain. Its result picks a group, and setChooseGroup stores the choice globally and in
 * preferences, rebuilds the pager, loads the member list, reports the current team to the server
 * and then re-reads admin and publish status. The fragment talks to other screens and to its own
 * child pages through EventBus messages. It also receives its own refresh broadcasts, which it
 * throttles per page before forwarding them as a child event. The static flags isAdmin and
 * canMannage hold the admin result for the selected group, and the top popup and the create menus
 * read the selection to launch create, invite and detail screens.
 */
package net.drarorel.okms_hz.team.team.team;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseFragment;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.find.team.detail.FindTeamDetailActivity;
import net.drarorel.okms_hz.home.discuss.set.NewAddDiscussActivity;
import net.drarorel.okms_hz.home.integral.IntegralTotalModel;
import net.drarorel.okms_hz.home.integral.IntergralDialog;
import net.drarorel.okms_hz.mine.handnote.HandNoteEditDialog;
import net.drarorel.okms_hz.mine.handnote.HandNoteWebActivity;
import net.drarorel.okms_hz.mine.integral.MyIntegralActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.groups.check.GroupMemberCheckActivity;
import net.drarorel.okms_hz.team.groups.create.GroupCreateActivity;
import net.drarorel.okms_hz.team.groups.member.GroupMemebrBean;
import net.drarorel.okms_hz.team.groups.member.ProJectGroupsMemberActivity;
import net.drarorel.okms_hz.team.groups.search.GroupSearchActivity;
import net.drarorel.okms_hz.team.info.TeamFindEditDetailActivity;
import net.drarorel.okms_hz.team.info.adapter.FindEditCurrentTeam;
import net.drarorel.okms_hz.team.instrument.view.InstrumentOrderFragment;
import net.drarorel.okms_hz.team.instrument.view.InstrumentSubscribActivity;
import net.drarorel.okms_hz.team.team.data.ProjectDataCreateActivity;
import net.drarorel.okms_hz.team.team.doc.create.ProjectDocCreateActivity;
import net.drarorel.okms_hz.team.team.invite.TeamLinkInviteActivity;
import net.drarorel.okms_hz.team.team.invite.TeamMailInviteActivity;
import net.drarorel.okms_hz.team.team.knowledgepack.GroupKnowledgePackFragment;
import net.drarorel.okms_hz.team.team.project.create.ProductProjectCreateEditActivity;
import net.drarorel.okms_hz.team.team.studenttraining.FragmentStudentTraining;
import net.drarorel.okms_hz.team.team.studenttraining.StudentTrainingCreateActivity;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.team.team.team.bill.billFormWorkActivity;
import net.drarorel.okms_hz.team.team.team.bill.billManagerMainFragment;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.dialog.TeamTopPopWindow;
import net.drarorel.okms_hz.team.team.team.dialog.top.ListDataScreenView;
import net.drarorel.okms_hz.team.team.team.dialog.top.ListScreenMenuAdapter;
import net.drarorel.okms_hz.team.team.team.fragment.FragmentTeam;
import net.drarorel.okms_hz.team.team.team.fragment.FragmentTeamData;
import net.drarorel.okms_hz.team.team.team.fragment.FragmentTeamDiscussion;
import net.drarorel.okms_hz.team.team.team.fragment.FragmentTeamDocument;
import net.drarorel.okms_hz.team.team.team.fragment.FragmentTeamProjectMannagement;
import net.drarorel.okms_hz.team.team.team.fragment.MeetingNoteFragment;
import net.drarorel.okms_hz.team.team.team.lab.FragmentConsumableApplication;
import net.drarorel.okms_hz.team.team.team.lab.FragmentLabData;
import net.drarorel.okms_hz.team.team.team.lab.FragmentLabProject;
import net.drarorel.okms_hz.team.team.team.lab.FragmentResearchTasks;
import net.drarorel.okms_hz.team.team.team.lab.consumableapply.TeamAddConsumableApplyActivity;
import net.drarorel.okms_hz.team.team.team.lab.data.FragmentLabDataAchievement;
import net.drarorel.okms_hz.team.team.team.lab.task.add.TaskLabAddActivity;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.Util;
import net.drarorel.okms_hz.utils.widgets.indicator.BaseIndicatorAdapter;
import net.drarorel.okms_hz.utils.widgets.indicator.TrackIndicatorView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the click listener for the create button and the two buttons of the empty-state
 * layout. The root layout, mActivity, context and getMyHandler come from MyBaseFragment.
 */
public class ProductTeamFragment extends MyBaseFragment implements View.OnClickListener {
    private ListDataScreenView mListDataScreenView;
    private ListScreenMenuAdapter screenAdapter;

    private TrackIndicatorView mIndicatorView;
    private ViewPager viewPager;
    /**
     * Child pages of the selected group, in the same order as titles; both lists are cleared and
     * refilled together whenever the pager is rebuilt, so index i in one always matches index i in
     * the other.
     */
    private List<FragmentTeam> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Recreated on every rebuild rather than updated, so the ViewPager always gets a fresh adapter
     * over a private copy of the page list.
     */
    private MyViewPagerAdapter fragmentPageAdapter;
    private MyIndicatorAdapter myIndicatorAdapter;

    //tab
    private View ivNew;

    //选中的分组
    private MyGroupsBean chooseMyGroup;

    /**
     * The group the pager was last built for. setChooseGroup compares it with chooseMyGroup by ID
     * and name and skips the rebuild when both match, so re-selecting the same group does not
     * recreate the pages.
     */
    private MyGroupsBean tempGroup;

    /**
     * Preference key prefix; the user ID is appended and the stored value is the selected group's
     * ID, or the empty string after a failed or empty load.
     */
    public static final String CURRENT_PROJECT_GROUPS_NAME = "CURRENT_PROJECT_GROUPS_NAME";
    /**
     * Last non-empty group list from the server; it is not cleared when a later load comes back
     * empty, only chooseMyGroup is.
     */
    private List<MyGroupsBean> myGroupsBeanList;
    /**
     * Broadcast after a selection and on every tab highlight; this fragment receives it itself
     * and, on the home tab with index 2, turns it into a throttled
     * REFRSH_PRODUCT_CHOOSE_CHILD_EVENT carrying the current page's class name.
     */
    public static final String REFRSH_PRODUCT_CHOOSE_EVENT = "REFRSH_PRODUCT_CHOOSE_EVENT";
    public static final String REFRSH_PRODUCT_CHOOSE_CHILD_EVENT = "REFRSH_PRODUCT_CHOOSE_CHILD_EVENT";

    /**
     * Received from other screens: the first reloads the whole group list, the second reloads only
     * the member list of the selected group.
     */
    public static final String REFRSH_PROJECT_GROUPS = "REFRSH_PROJECT_GROUPS";
    public static final String REFRSH_PROJECT_GROUPS_MEMBER = "REFRSH_PROJECT_GROUPS_MEMBER";
    /**
     * Empty-state layout with the create and join buttons, shown only when a successful load
     * returns no groups.
     */
    private View llJion;
    /**
     * Cover shown over the tab strip for lab groups; highLightIndicator hides it while the last
     * lab tab is active.
     */
    private View viewCover;
    //当前项目是否发布
    private boolean isTeamHomeRelease;
    //是否管理员
    public static boolean isAdmin = false;

    /**
     * Received to re-read whether the selected team's home page is published, which feeds the flag
     * passed to the top popup.
     */
    public static final String PROJECT_PUBLISH_RESFRESH = "PROJECT_PUBLISH_RESFRESH";

    /**
     * Registration is guarded because onStart runs on each return to the foreground while the
     * fragment stays registered until onDestroy; registering twice would throw.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Since unregistering happens only in onDestroy, events keep arriving while the fragment
        // is stopped or off screen.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters and dismisses any reward dialog so it does not outlive the fragment's activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if(intergralDialog!=null){
            intergralDialog.dismiss();
        }

    }

    /**
     * Dispatches EventBus messages on the main thread by their msg string; the first matching
     * branch wins, and the choose event is handled only while the home tab index is 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject obj) {

        // TextUtils.equals also treats two nulls as equal, so the explicit msg null checks keep a
        // null message from matching nothing by accident in later edits.
        if (obj != null && obj.msg != null && TextUtils.equals(obj.msg, REFRSH_PROJECT_GROUPS)) {
            getMyGroups();
        } else if (obj != null && obj.msg != null && TextUtils.equals(obj.msg, REFRSH_PROJECT_GROUPS_MEMBER)) {
            getGroupsMember();
        } else if (obj != null && obj.msg != null && TextUtils.equals(obj.msg, "PROJECT_DOC_EVENT_RESFRESH")) {
            // Index 3 is the collaborative documents page of the team page set.
            viewPager.setCurrentItem(3);
        } else if (HZconfig.getInstance().getHomeIndex() == 2 && obj != null && obj.msg != null && TextUtils.equals(obj.msg, REFRSH_PRODUCT_CHOOSE_EVENT)) {
            // An Integer payload of 1234 additionally re-queries admin status before the child
            // event is forwarded; other payloads only forward it.
            if (obj.obj != null && obj.obj instanceof Integer) {
                int reftyoe = (int) obj.obj;
                if (reftyoe == 1234) {
                    getPersonIsAdmin();
                }
            }
            // Runs for every choose event, including the ones this fragment posts itself from
            // setChooseGroup and from each tab highlight.
            sendChildEvent();
        } else if (obj != null && obj.msg != null && TextUtils.equals(obj.msg, PROJECT_PUBLISH_RESFRESH)) {
            // Uses chooseMyGroup without a null check, so this event is expected only after a
            // group has been selected.
            getTeamHomeIsIsRelease();
        }

    }

    //初始化弹框，和显示标记
    private boolean visibleToUser;
    /**
     * Holds the most recently created reward dialog, so initShowIntegralDialog can avoid stacking
     * a second one while it is showing and onDestroy can dismiss it.
     */
    private IntergralDialog intergralDialog;

    /**
     * Records whether the pager host currently shows this fragment; getPersonIsAdmin only pops the
     * reward dialog while this flag is true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.layout_activity_product_team;
    }

    /**
     * Wires the tab strip, the pager, the create button and the drop-down header whose adapter
     * callbacks route menu actions back into this fragment.
     */
    @Override
    protected void initView(View rootView) {
        viewPager = rootView.findViewById(R.id.view_pager);
        mIndicatorView = rootView.findViewById(R.id.trackIndicatorView);

        ivNew = rootView.findViewById(R.id.iv_new);
        ivNew.setOnClickListener(this);

        mListDataScreenView = rootView.findViewById(R.id.list_data_screen_view);
        screenAdapter = new ListScreenMenuAdapter(getActivity());
        //下拉菜单的响应
        screenAdapter.setOnItemClickListener(new ListScreenMenuAdapter.OnItemClickListener() {
            // Resizes the spacer below the header to the height the menu reports, so content is
            // pushed down by the same amount the header takes.
            @Override
            public void setHeightListener(int height) {
                // The spacer's parent must be a RelativeLayout; the cast fails otherwise.
                View mView = ProductTeamFragment.this.rootView.findViewById(R.id.view_space);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.getLayoutParams();
                params.height = height;
                mView.setLayoutParams(params);
            }

            @Override
            public void showTopRightMoreMenu(View view) {
                showTopDialog(view);
            }

            // The QR action opens the link invite for the selected group and is ignored while no
            // group is selected.
            @Override
            public void onQrClick() {
                if (chooseMyGroup == null) {
                    return;
                }

                TeamLinkInviteActivity.startActivity(mActivity, chooseMyGroup.getName(), chooseMyGroup.getID());
            }

            // Opening the menu rebuilds its list from myGroupsBeanList, or refetches the groups
            // when that list is empty.
            @Override
            public void menuOpen() {
                showDownPopSlectTeam();
            }

            // pos indexes myGroupsBeanList, so the menu list must be built from that same list in
            // the same order, as showDownPopSlectTeam does.
            @Override
            public void setGroup(int pos) {
                mListDataScreenView.closeMenu();
                // Closing the menu comes first so it also closes when the list is missing and
                // nothing is selected.
                if (myGroupsBeanList == null || myGroupsBeanList.size() == 0) {
                    return;
                }
                chooseMyGroup = myGroupsBeanList.get(pos);
                setChooseGroup();
            }

            @Override
            public void onTeamJoinClick() {
                mListDataScreenView.closeMenu();
                //加入项目
                getActivity().startActivity(new Intent(getActivity(), GroupSearchActivity.class));
            }

            @Override
            public void onTeamCreateClick() {
                mListDataScreenView.closeMenu();
                //新建项目
                getActivity().startActivity(new Intent(getActivity(), GroupCreateActivity.class));

            }

            // Pull-to-refresh in the menu reloads the groups; getMyGroups calls finishRefresh on
            // the adapter when the response arrives.
            @Override
            public void onGroupsRefresh() {
                getMyGroups();
            }
        });
        mListDataScreenView.setAdapter(screenAdapter);

        // The two empty-state buttons share onClick with the create button and open the same
        // create and search screens as the menu.
        llJion = rootView.findViewById(R.id.ll_jion);
        rootView.findViewById(R.id.tv_create).setOnClickListener(this);
        rootView.findViewById(R.id.tv_jion).setOnClickListener(this);

        // Its visibility is set again on every rebuild and tab highlight, so this is only the view
        // lookup.
        viewCover = rootView.findViewById(R.id.view_cover);
    }

    /**
     * Last time, in milliseconds, a child event was posted for each page; keys are getName()
     * values, the fully qualified class names of the page fragments.
     */
    private HashMap<String, Long> timeEventMap = new HashMap<>();

    /**
     * The first group load happens here; later reloads come from events, the menu refresh and
     * empty-list fallbacks.
     */
    @Override
    protected void initData(Context context) {
        getMyGroups();
    }

    /**
     * Fetches the user's groups and either selects one or resets the selection to nothing.
     */
    private void getMyGroups() {

        String userCode = HZconfig.getInstance().user.getUserId();
        LYDapis apis = RetrofitUtils.getInstance().createClass(LYDapis.class);
        LiveData<BaseBean<List<MyGroupsBean>>> liveData = apis.getMyGroups(userCode);
        // observeForever has no lifecycle owner, so this callback runs even when the fragment is
        // stopped, and each call adds one more observer to the LiveData returned by that request.
        liveData.observeForever(new Observer<BaseBean<List<MyGroupsBean>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<MyGroupsBean>> baseBean) {

                // The refresh indicator is stopped for every outcome, success or failure.
                if (screenAdapter != null) {
                    screenAdapter.finishRefresh();
                }
                // Any non-empty list counts as success here, whatever the response's success flag
                // says.
                if (baseBean != null && baseBean.getContent() != null && baseBean.getContent().size() > 0) {

                    // View changes go through the handler, unlike the list bookkeeping below,
                    // which runs directly in the callback.
                    getMyHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            llJion.setVisibility(View.GONE);
                        }
                    });

                    myGroupsBeanList = baseBean.getContent();

                    // Publishes the list globally so other screens can read the groups without
                    // their own request.
                    HZconfig.getInstance().setTeamGroupList(myGroupsBeanList);

                    // The first group whose getAuthorizedVersionID() equals 100 wins and the
                    // method returns. For example, with values 0, 100, 100 the second group is
                    // chosen. With no 100 the fallback below picks index 0.
                    for (MyGroupsBean myGroup : myGroupsBeanList) {
                        if (myGroup != null && myGroup.getAuthorizedVersionID() == 100) {
                            chooseMyGroup = myGroup;
                            setChooseGroup();
                            return;
                        }
                    }


                    //没有选中的，则选中默认第一个
                    if (myGroupsBeanList != null && myGroupsBeanList.size() > 0) {
                        // The null and size checks repeat what the outer branch already ensured;
                        // the first entry becomes the selection.
                        chooseMyGroup = myGroupsBeanList.get(0);
                        setChooseGroup();
                    }


                } else {

                    // The join layout appears only for a successful, empty answer; a failed or
                    // null response leaves it as it was and only shows the error toast.
                    if (baseBean != null && baseBean.isSuccess()) {
                       if(baseBean.getContent() == null || baseBean.getContent().size()==0){
                           getMyHandler().post(new Runnable() {
                               @Override
                               public void run() {
                                   llJion.setVisibility(View.VISIBLE);
                               }
                           });
                       }
                    }

                    // A null message from Util.getNetMsg means nothing is shown.
                    String errorMsg = Util.getNetMsg(baseBean, null);
                    if (errorMsg != null) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    // Clears the selection locally, globally and in preferences; the pager and
                    // tempGroup are not touched, so the old pages stay on screen.
                    chooseMyGroup = null;
                    HZconfig.getInstance().setChooseTeamGroup(null);
                    HZconfig.getInstance().setTeamGroupList(new ArrayList<>());
                    // Stores the empty string under the per-user key, replacing the last selected
                    // group ID.
                    HZconfig.setPre(CURRENT_PROJECT_GROUPS_NAME + HZconfig.getInstance().user.getUserId(), "");
                }
            }
        });
    }


    /**
     * Handles the create button and the two empty-state buttons; the latter two open the same
     * screens as the menu's join and create actions.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_new:

                if (chooseMyGroup == null) {
                    return;
                }
                // Group type 0 gets the team create menu; any other type, including the lab type
                // 1, gets the lab menu.
                if (chooseMyGroup.getGroupType() == 0) {
                    initNewBottomDialog();
                } else {
                    initLabNewBottomDialog();
                }
                break;

            case R.id.tv_create:
                //新建项目
                getActivity().startActivity(new Intent(getActivity(), GroupCreateActivity.class));
                break;

            case R.id.tv_jion:
                //加入项目
                getActivity().startActivity(new Intent(getActivity(), GroupSearchActivity.class));
                break;
        }
    }

    /**
     * Set to false on each group switch and then to isAdmin once getPersonIsAdmin's response
     * arrives; it gates the management entry of the top popup and whether that popup shows its
     * check item.
     */
    public static boolean canMannage = false;

    //顶部cell 的更多显示
    private void showTopDialog(View view) {

        // Without a selected group every popup action would have no target, so the popup is not
        // shown at all.
        if (chooseMyGroup == null) {
            return;
        }

        // The popup receives the publish flag as it is at this moment; a response from
        // getTeamHomeIsIsRelease or getPersonIsAdmin that arrives later does not update an open
        // popup.
        TeamTopPopWindow popWindow = new TeamTopPopWindow(getActivity(), isTeamHomeRelease);

        // Reads the static flag, so until the admin response for a newly selected group arrives
        // the check item stays hidden.
        if (canMannage == true) {
            popWindow.setCheckVisVible(true);
        } else {
            popWindow.setCheckVisVible(false);
        }

        // Shifts the popup 260 pixels left of the anchor's left edge with no vertical offset.
        popWindow.showAsDropDown(view, -260, 0);

        // The listener is attached after showAsDropDown, so the popup must not report a click
        // before it is set.
        popWindow.setOnItemClickListener(new TeamTopPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Position 1 is refused without management rights. Positions 0 and 2 to 5 only
                // need a selected group.
                switch (pos) {
                    case 0:
                        //邀请成员
                        initTeamBottomDialog();
                        break;
                    case 1:
                        // A refusal toast is shown when management rights are missing; otherwise
                        // the member check screen gets the whole group.
                        if (!canMannage) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.str_no_permission), Toast.LENGTH_SHORT).show();
                        } else {
                            if (chooseMyGroup != null) {
                                GroupMemberCheckActivity.startActivity(getActivity(), chooseMyGroup);
                            }
                        }

                        break;
                    case 2:
                        if (chooseMyGroup != null) {

                            // The member list screen receives the ID, name and code separately
                            // rather than the group object.
                            ProJectGroupsMemberActivity.startActivity(getActivity(), chooseMyGroup.getID(), chooseMyGroup.getName(), chooseMyGroup.getCode());
                        }
                        break;
                    case 3:
                        //编辑
                        if (chooseMyGroup != null) {
                            TeamFindEditDetailActivity.startActivity(getActivity(), chooseMyGroup.getID());
                        }
                        break;
                    case 4:
                        //我的奖池
                        if (chooseMyGroup != null) {
                            MyIntegralActivity.startActivity(getActivity(), "team", chooseMyGroup.getID());
                        }
                        break;
                    case 5:
                        //主页
                        if (chooseMyGroup != null) {
                            FindTeamDetailActivity.startActivity(getActivity(), chooseMyGroup.getID());
                        }
                        break;
                }
            }
        });
    }

    //向下筛选选择项目团队
    public void showDownPopSlectTeam() {

        // With no groups loaded, the method starts a reload instead of showing an empty menu; the
        // reload then selects a group and calls this method again through setChooseGroup.
        if (myGroupsBeanList == null || myGroupsBeanList.size() == 0) {
            getMyGroups();
            return;
        }

        // One model per group in list order, so a menu position maps straight back to
        // myGroupsBeanList in setGroup.
        List<BottomDialogListModel> lists = new ArrayList<>();
        for (int i = 0; i < myGroupsBeanList.size(); i++) {
            BottomDialogListModel dataModel = new BottomDialogListModel();
            dataModel.setItemImg(R.drawable.team_team);
            dataModel.setItemName(myGroupsBeanList.get(i).getName());
            dataModel.setType(myGroupsBeanList.get(i).getGroupType());
            dataModel.setId(myGroupsBeanList.get(i).getID());

            lists.add(dataModel);
        }

        // Passes the new list to the menu adapter on every call, including each selection, so the
        // list reflects the latest load.
        screenAdapter.setList(lists);
    }

    /**
     * 设置当前的项目 or 团队
     */
    private void setChooseGroup() {


        //设置选中
        if (screenAdapter != null) {
            // Rebuilds the menu list synchronously; the rest of the selection work is posted so it
            // runs after the current callback.
            showDownPopSlectTeam();
        }

        // Everything that depends on the new selection runs inside this posted runnable, in this
        // order: global selection, preference key, checked row, pager rebuild, title, child page
        // injection, admin reset, members, current team.
        getMyHandler().post(new Runnable() {
            @Override
            public void run() {
                // Stored globally even when the same group is re-selected, because the early
                // return below comes after it.
                HZconfig.getInstance().setChooseTeamGroup(chooseMyGroup);


                // Same ID and same name means the pages already belong to this group. A rename
                // with the same ID still counts as a change and rebuilds the pager.
                if (tempGroup != null && chooseMyGroup != null && TextUtils.equals(tempGroup.getID(), chooseMyGroup.getID()) && TextUtils.equals(tempGroup.getName(), chooseMyGroup.getName())) {
                    return;
                }

                // This is where the selected group's ID is persisted under the per-user key.
                HZconfig.setPre(CURRENT_PROJECT_GROUPS_NAME + HZconfig.getInstance().user.getUserId(), chooseMyGroup.getID());
                screenAdapter.setCheckPos(chooseMyGroup.getID());

                tempGroup = chooseMyGroup;

                // The pages are rebuilt before the loop below, so setChooseMyGroup reaches the new
                // page instances, not the discarded ones.
                setGroupsFragment();
                screenAdapter.setTitle(chooseMyGroup.getName());
                for (FragmentTeam fragment : fragmentList) {
                    fragment.setChooseMyGroup(chooseMyGroup);
                }
                // Cleared before the admin request so no admin rights from the previous group
                // apply while the request runs.
                canMannage = false;
                getGroupsMember();

                setCurrentTeam();
            }
        });

        // The choose event is posted 16 * 30 = 480 ms later on every call, even when the runnable
        // above returned early, so child pages are told about the selection after the pager has
        // been rebuilt.
        getMyHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new HZeventBusObject(800034, REFRSH_PRODUCT_CHOOSE_EVENT));
            }
        }, 16 * 30l);
    }


    /**
     * Replaces the pager's pages and tab titles with the set for the selected group's type and
     * resets the tab strip.
     */
    private void setGroupsFragment() {

        // Child fragment managers and views are only usable while the fragment is attached, so a
        // rebuild requested while detached is dropped.
        if (!isAdded()) {
            return;
        }
        // Clearing and refilling the field lists keeps the titles list object the indicator
        // adapter holds, so setTitles below gets the same instance back.
        fragmentList.clear();
        titles.clear();

        // Type 1 builds eight lab pages; every other type builds seven team pages.
        if (chooseMyGroup.getGroupType() == 1) {
            fragmentList.add(new FragmentStudentTraining());
            fragmentList.add(new FragmentLabProject());
            fragmentList.add(new MeetingNoteFragment());
            fragmentList.add(new FragmentResearchTasks());
            fragmentList.add(new FragmentConsumableApplication());
            fragmentList.add(new InstrumentOrderFragment());
            fragmentList.add(new billManagerMainFragment());
            fragmentList.add(new FragmentLabData());

            // Titles follow the page order above one to one; the last title belongs to
            // FragmentLabData, which is the tab where the cover is hidden.
            titles.add("学生培养");
            titles.add("项目管理");
            titles.add("会议记录");
            titles.add("科研任务");
            titles.add("耗材申请");
            titles.add("仪器预约");
            titles.add("报销管理");
            titles.add("实验室资料库");

            // The cover starts visible for lab groups and is toggled per tab later by
            // highLightIndicator.
            viewCover.setVisibility(View.VISIBLE);

        } else {

            fragmentList.add(new FragmentTeamProjectMannagement());
            fragmentList.add(new MeetingNoteFragment());
            fragmentList.add(new FragmentTeamDiscussion());
            fragmentList.add(new FragmentTeamDocument());
            fragmentList.add(new FragmentTeamData());
            // Uses the factory with true instead of the constructor, unlike the other pages.
            fragmentList.add(FragmentLabDataAchievement.getInstance(true));
            fragmentList.add(new GroupKnowledgePackFragment());

            titles.add("项目管理");
            titles.add("会议记录");
            titles.add("研讨讨论");
            titles.add("协同文档");
            titles.add("共享资料");
            titles.add("学术成果");
            titles.add("团队知识包");

            viewCover.setVisibility(View.GONE);
        }

        // The adapter gets a copy, so clearing fragmentList on the next rebuild cannot change the
        // list an adapter still in use is reading.
        List<FragmentTeam> fragmentList1 = new ArrayList<>();
        fragmentList1.addAll(fragmentList);

        fragmentPageAdapter = new MyViewPagerAdapter(getChildFragmentManager(), fragmentList1);

        // The limit equals the page count, so every page stays created once visited instead of
        // being destroyed when off screen.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(fragmentPageAdapter);

        // The indicator adapter is created once and then only given the new titles; setAdapter
        // below is still called each time so the tab strip is rebuilt.
        if (myIndicatorAdapter == null) {
            myIndicatorAdapter = new MyIndicatorAdapter(context, titles);
        } else {
            myIndicatorAdapter.setTitles(titles);
        }
        mIndicatorView.setAdapter(viewPager, myIndicatorAdapter);

        // 88 matches the width of the bottom track view built in getBottomTrackView.
        mIndicatorView.setBottomTrackWidth(88);

        // Lab groups get a 10 dp right padding on the tab strip; other groups get none.
        if (chooseMyGroup.getGroupType() == 1) {
            mIndicatorView.setPadding(0, 0, ScreenUtils.dp2PxInt(mActivity, 10), 0);
        } else {
            mIndicatorView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 获取当前项目分组成员
     */
    private void getGroupsMember() {
        // Asks for page 1 with up to 1000 members; observe(this) ties delivery to the fragment's
        // lifecycle. chooseMyGroup must be non-null here.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getCurGroupMembers(chooseMyGroup.getID(), 1, 1000).observe(this, new Observer<BaseBean<List<GroupMemebrBean>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<GroupMemebrBean>> listBaseBean) {

                // A missing response or content stores null rather than an empty list, so readers
                // of the member list must handle null.
                if (listBaseBean != null && listBaseBean.getContent() != null) {
                    HZconfig.getInstance().setTeamGroupMembers(listBaseBean.getContent());
                } else {
                    HZconfig.getInstance().setTeamGroupMembers(null);
                }
            }
        });
    }


    /**
     * Offers three invite channels for the selected group; each entry carries a type of 1, 2 or 3,
     * matching the cases below.
     */
    private void initTeamBottomDialog() {
        List<BottomDialogListModel> lists = new ArrayList<>();

        BottomDialogListModel dataModel = new BottomDialogListModel();
        dataModel.setItemImg(R.drawable.icon_team_link);
        dataModel.setItemName("链接邀请");
        // These type values are the same numbers the click switch tests.
        dataModel.setType(1);

        BottomDialogListModel dataModel1 = new BottomDialogListModel();
        dataModel1.setItemImg(R.drawable.icon_team_maillist);
        dataModel1.setItemName("手机联系人");
        dataModel1.setType(2);

        BottomDialogListModel dataModel2 = new BottomDialogListModel();
        dataModel2.setItemImg(R.drawable.icon_team_mail);
        dataModel2.setItemName("邮件邀请");
        dataModel2.setType(3);

        lists.add(dataModel);
        lists.add(dataModel1);
        lists.add(dataModel2);

        // The callback reads chooseMyGroup at click time, so it uses whichever group is selected
        // when the user taps.
        BottomListDilog listDilog = new BottomListDilog(context, lists, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int pos) {

                // 2 only shows a toast.
                switch (pos) {
                    // Link invite receives the name and ID; mail invite below receives the whole
                    // group object.
                    case 1:
                        TeamLinkInviteActivity.startActivity(mActivity, chooseMyGroup.getName(), chooseMyGroup.getID());
                        break;
                    case 2:
                        Toast.makeText(context, "敬请期待", Toast.LENGTH_SHORT).show();

                        break;
                    case 3:
                        TeamMailInviteActivity.startActivity(mActivity, chooseMyGroup);
                        break;
                }
            }
        });
        listDilog.show();
    }

    /**
     * Create menu for non-lab groups; the six entries carry no type, and the click cases 0 to 5
     * follow the order in which the entries are added.
     */
    private void initNewBottomDialog() {
        if (chooseMyGroup == null) {
            return;
        }
        List<BottomDialogListModel> lists = new ArrayList<>();

        // Entry order here defines the menu: project, discussion, document, shared file, meeting
        // note, meeting note category.
        BottomDialogListModel dataModel = new BottomDialogListModel();
        dataModel.setItemImg(R.drawable.team_project_build);
        dataModel.setItemName("新建项目");

        BottomDialogListModel dataModel1 = new BottomDialogListModel();
        dataModel1.setItemImg(R.drawable.team_project_discuss);
        dataModel1.setItemName("新建研讨");


        BottomDialogListModel dataModel2 = new BottomDialogListModel();
        dataModel2.setItemImg(R.drawable.team_project_document);
        dataModel2.setItemName("新建协同文档");

        BottomDialogListModel dataModel3 = new BottomDialogListModel();
        dataModel3.setItemImg(R.drawable.team_project_upload);
        dataModel3.setItemName("上传共享资料");

        BottomDialogListModel dataModel4 = new BottomDialogListModel();
        dataModel4.setItemImg(R.drawable.icon_create_hand_note);
        dataModel4.setItemName("新建会议纪要");

        BottomDialogListModel dataModel5 = new BottomDialogListModel();
        dataModel5.setItemImg(R.drawable.icon_create_hand_note_sort);
        dataModel5.setItemName("新建会议纪要分类");

        lists.add(dataModel);
        lists.add(dataModel1);
        lists.add(dataModel2);
        lists.add(dataModel3);
        lists.add(dataModel4);
        lists.add(dataModel5);

        BottomListDilog listDilog = new BottomListDilog(context, lists, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int pos) {

                // Most cases pass the selected group's ID on to the target screen.
                switch (pos) {
                    case 0:
                        ProductProjectCreateEditActivity.startActivity(context, chooseMyGroup.getID(), "");
                        break;

                    case 1:
                        jumpActivity(NewAddDiscussActivity.class);
                        //新建研讨
                        break;

                    case 2:
                        //新建协同文档
                        ProjectDocCreateActivity.startActivity(context, chooseMyGroup.getID());
                        break;

                    case 3:
                        ProjectDataCreateActivity.startActivity(context, chooseMyGroup.getID(), "root");
                        break;

                    case 4:
                        //新建会议纪要
                        Intent intent2 = new Intent(context, HandNoteWebActivity.class);
                        // The team ID comes from the global selection, which setChooseGroup keeps
                        // equal to chooseMyGroup once its posted runnable has run.
                        intent2.putExtra("userid", HZconfig.getInstance().user.getUserId());
                        // Empty note ID, title, parent ID and content open the web editor for a
                        // new note.
                        intent2.putExtra("teamid", HZconfig.getInstance().getTeamGroupChoose().getID());
                        intent2.putExtra("noteid", "");
                        intent2.putExtra("title", "");
                        intent2.putExtra("parentid", "");
                        intent2.putExtra("content", "");
                        context.startActivity(intent2);
                        break;

                    // Asks for a category name and creates the category through
                    // newMeetingNoteClass when the dialog is confirmed; cancel does nothing.
                    case 5:
                        //新建会议纪要分类
                        HandNoteEditDialog dialog0 = new HandNoteEditDialog(context, 0);

                        // The negative callback is left empty because cancelling needs no
                        // follow-up.
                        dialog0.setOnClickBottomListener(new HandNoteEditDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(String name) {
                                newMeetingNoteClass(name);
                            }

                            @Override
                            public void onNegtiveClick() {

                            }
                        });
                        dialog0.show();
                        break;
                }
            }
        });
        listDilog.show();
    }

    //新建会议纪要分类
    private void newMeetingNoteClass(String name) {
        // The dialog can be confirmed after the selection was cleared, so the request is skipped
        // when no group is selected.
        if (chooseMyGroup == null) {
            return;
        }
        // Builds the JSON body by hand: empty id and parentId and type 1 together with the team ID
        // as resourceId and the typed name as title.
        Map<String, Object> map = new HashMap();
        map.put("id", "");
        map.put("userId", HZconfig.getInstance().user.getUserId());
        map.put("resourceId", chooseMyGroup.getID());
        map.put("parentId", "");
        map.put("type", 1);
        map.put("content", "");
        map.put("title", name);

        String data = new Gson().toJson(map);

        // Sent as a JSON request body with an explicit UTF-8 charset in the media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data);

        ZWJapis apis = RetrofitUtils.getInstance().createClass(ZWJapis.class);
        LiveData<BaseBean<Boolean>> liveData = apis.updateNoteBooksByTeam(requestBody);
        // A true content shows success and tells the meeting note page to reload; false shows the
        // server message; a null response or null content shows nothing.
        liveData.observe(this, booleanBaseBean -> {
            if (booleanBaseBean != null && booleanBaseBean.getContent() != null) {
                boolean contentBean = booleanBaseBean.getContent();
                if (contentBean) {
                    Toast.makeText(context, "新建会议纪要分类成功", Toast.LENGTH_SHORT).show();
                    //刷新team 会议纪要的model
                    EventBus.getDefault().post(new HZeventBusObject(101, MeetingNoteFragment.REFRESHDATA));
                } else {
                    // Prefixing with an empty string turns a null message into the text "null"
                    // instead of throwing.
                    Toast.makeText(context, "" + booleanBaseBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    //传参跳转
    private void jumpActivity(Class cls) {
        // Passes only the selected group's ID under the groupId extra; chooseMyGroup must be
        // non-null.
        Intent intent = new Intent(mActivity, cls);
        intent.putExtra("groupId", chooseMyGroup.getID());
        startActivity(intent);
    }


    /**
     * Create menu for lab groups; each entry carries a type, and the click switch below tests
     * values 0 to 4 and 6 to 8, which are the types of the entries added to the list.
     */
    private void initLabNewBottomDialog() {
        if (chooseMyGroup == null) {
            return;
        }

        List<BottomDialogListModel> lists = new ArrayList<>();
        // The learning space entry is added first in the list with type 8, so it appears at the
        // top of the menu.
        BottomDialogListModel dataModel00 = new BottomDialogListModel();
        dataModel00.setItemImg(R.drawable.icon_student_study_build);
        dataModel00.setItemName("新建学习空间");
        dataModel00.setType(8);

        BottomDialogListModel dataModel = new BottomDialogListModel();
        dataModel.setItemImg(R.drawable.team_project_build);
        dataModel.setItemName("新建项目");
        dataModel.setType(0);

        BottomDialogListModel dataModel1 = new BottomDialogListModel();
        dataModel1.setItemImg(R.drawable.team_project_task);
        dataModel1.setItemName("新建科研任务");
        dataModel1.setType(1);

        BottomDialogListModel dataModel2 = new BottomDialogListModel();
        dataModel2.setItemImg(R.drawable.team_project_consumables);
        dataModel2.setItemName("新建耗材申请");
        dataModel2.setType(2);

        BottomDialogListModel dataModel3 = new BottomDialogListModel();
        dataModel3.setItemImg(R.drawable.team_project_instrument);
        dataModel3.setItemName("新建仪器预约");
        dataModel3.setType(3);


        BottomDialogListModel dataModel4 = new BottomDialogListModel();
        dataModel4.setItemImg(R.drawable.team_project_reimbursement);
        dataModel4.setItemName("新建报销申请");
        dataModel4.setType(4);

        BottomDialogListModel dataModel5 = new BottomDialogListModel();
        dataModel5.setItemImg(R.drawable.team_project_upload);
        dataModel5.setItemName("上传实验室资料");
        dataModel5.setType(5);

        BottomDialogListModel dataModel6 = new BottomDialogListModel();
        dataModel6.setItemImg(R.drawable.icon_create_hand_note);
        dataModel6.setItemName("新建会议纪要");
        dataModel6.setType(6);

        BottomDialogListModel dataModel7 = new BottomDialogListModel();
        dataModel7.setItemImg(R.drawable.icon_create_hand_note_sort);
        dataModel7.setItemName("新建会议纪要分类");
        dataModel7.setType(7);

        // Entries are added in the order 8, 0, 1, 2, 3, 4, 6, 7.
        lists.add(dataModel00);
        lists.add(dataModel);
        lists.add(dataModel1);
        lists.add(dataModel2);
        lists.add(dataModel3);
        lists.add(dataModel4);
        lists.add(dataModel6);
        lists.add(dataModel7);

        BottomListDilog listDilog = new BottomListDilog(context, lists, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int pos) {

                // Cases that create team content pass the selected group's ID; the instrument
                // booking and reimbursement screens are opened without extras.
                switch (pos) {
                    case 0:
                        ProductProjectCreateEditActivity.startActivity(context, chooseMyGroup.getID(), "");
                        break;
                    case 1:
                        TaskLabAddActivity.startActivity(context, chooseMyGroup.getID());
                        break;

                    case 2:
                        TeamAddConsumableApplyActivity.startActivity(context, chooseMyGroup.getID());
                        break;
                    case 3:
                        // The instrument booking screen is started with no group ID, unlike the
                        // other create screens.
                        Intent intent = new Intent(context, InstrumentSubscribActivity.class);

                        startActivity(intent);
                        break;
                    case 4:
                        Intent intent1 = new Intent(context, billFormWorkActivity.class);
                        startActivity(intent1);
                        break;

                    // Cases 6 and 7 repeat the meeting note actions of the team menu.
                    case 6:
                        //新建会议纪要
                        Intent intent2 = new Intent(context, HandNoteWebActivity.class);
                        intent2.putExtra("userid", HZconfig.getInstance().user.getUserId());
                        intent2.putExtra("teamid", HZconfig.getInstance().getTeamGroupChoose().getID());
                        intent2.putExtra("noteid", "");
                        intent2.putExtra("title", "");
                        intent2.putExtra("parentid", "");
                        intent2.putExtra("content", "");
                        context.startActivity(intent2);
                        break;

                    case 7:
                        //新建会议纪要分类
                        HandNoteEditDialog dialog0 = new HandNoteEditDialog(context, 0);

                        dialog0.setOnClickBottomListener(new HandNoteEditDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(String name) {
                                newMeetingNoteClass(name);
                            }

                            @Override
                            public void onNegtiveClick() {

                            }
                        });
                        dialog0.show();
                        break;

                    // Type 8 opens the learning space creation screen for the selected group.
                    case 8:
                        StudentTrainingCreateActivity.startActivity(mActivity, chooseMyGroup.getID());
                        break;
                }
            }
        });
        listDilog.show();
    }

    /**
     * 发送子页面切换的消息
     */
    private void sendChildEvent() {

        // A missing local or global selection triggers a group reload, but the method goes on to
        // post the child event for the current tab anyway.
        if (chooseMyGroup == null || HZconfig.getInstance().getTeamGroupChoose() == null) {
            //获取当前所有的团队信息
            getMyGroups();
        }

        //设置选中
        if (mIndicatorView != null) {
            // The current position comes from the tab strip, not the ViewPager, so it must stay in
            // sync with the pager it was bound to.
            int curChoose = mIndicatorView.getCurrentPosition();
            // The range check guards against a stale position after a rebuild with fewer pages.
            if (fragmentList != null && curChoose >= 0 && curChoose < fragmentList.size()) {
                // The full class name identifies which child page should react to the event.
                String simpleName = fragmentList.get(curChoose).getClass().getName();
                if (timeEventMap == null) {
                    timeEventMap = new HashMap<>();
                }
                Long lastEventTime = null;
                if (timeEventMap.containsKey(simpleName)) {
                    lastEventTime = timeEventMap.get(simpleName);
                }
                // A page that never had an event gets 0, so its first event always passes the
                // throttle.
                if (lastEventTime == null) {
                    lastEventTime = 0l;
                }
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Throttles per page with MIN_CLICK_DELAY_TIME of 250 ms: events at 1000 and 1200
                // ms post only the first, because 200 is under 250, while one at 1300 ms would
                // post again.
                if (currentTime - lastEventTime < MIN_CLICK_DELAY_TIME) {
                    return;
                }
                // The time is recorded only when an event is actually posted, so dropped events do
                // not extend the wait.
                timeEventMap.put(simpleName, currentTime);

                // Child pages receive the class name as payload and can compare it with their own
                // to know whether they are the visible page.
                EventBus.getDefault().post(new HZeventBusObject(825514, REFRSH_PRODUCT_CHOOSE_CHILD_EVENT, simpleName));
            }
        }
    }

    //点击频率控制
    public static final int MIN_CLICK_DELAY_TIME = 250;


    /**
     * Pager adapter over a fixed list of child pages, built for each group switch.
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * The fragment manager is kept because instantiateItem builds its own transaction instead
         * of using the base class's.
         */
        private FragmentManager fm;

        private List<FragmentTeam> fragments;

        /**
         * The page list passed in must not change while this adapter is installed;
         * setGroupsFragment hands it a private copy for that reason.
         */
        public MyViewPagerAdapter(FragmentManager fm, List<FragmentTeam> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Every call removes the pages at all positions found under this adapter's tags and adds
         * only the requested page. A page is therefore always a freshly added instance from the
         * current list, never a restored one.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // One transaction holds both the removals and the add, so they are committed together.
            FragmentTransaction ft = fm.beginTransaction();
            // getItemId is not overridden, so it returns the position and the tags run from
            // position 0 to getCount() - 1 for this container.
            for (int i = 0; i < getCount(); i++) {
                long itemId = getItemId(i);
                String name = makeFragmentName(container.getId(), itemId);
                BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(name);
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            // Each page is added under that same tag, so the loop above also finds the pages an
            // earlier adapter or a restored state left. commitAllowingStateLoss lets this run after
            // state is saved, but then the change may be lost if the activity is restored.
            ft.add(container.getId(), getItem(position), makeFragmentName(container.getId(), getItemId(position))).attach(getItem(position)).commitAllowingStateLoss();
            return getItem(position);
        }

        /**
         * Builds the same "android:switcher:" tag format FragmentPagerAdapter uses, which lets the
         * removal loop find pages added by the base adapter as well.
         */
        private String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * POSITION_NONE makes the ViewPager treat every page as gone on a data change and recreate
         * it through instantiateItem.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Tab strip adapter that draws one text tab per title and tells the fragment which tab is
     * highlighted.
     */
    class MyIndicatorAdapter extends BaseIndicatorAdapter {

        private List<String> mList;
        private Context mContext;

        public MyIndicatorAdapter(Context context, List<String> titles) {
            mContext = context;
            mList = titles;
        }

        /**
         * Used on rebuild; the strip's views are recreated by the setAdapter call that follows in
         * setGroupsFragment.
         */
        public void setTitles(List<String> titles) {
            mList = titles;
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Each tab is a centered TextView in the default size and color; highLightIndicator and
         * restoreIndicator switch it between the two styles.
         */
        @Override
        public View getView(int position, ViewGroup parent) {
            TextView itemView = new TextView(mContext);
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(layoutParams);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getOriginTextSize());
            itemView.setTextColor(getOriginTextColor());
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(mList.get(position));
            return itemView;
        }

        /**
         * Styles the active tab bold in the highlight size and color, then updates the lab cover
         * and broadcasts a choose event.
         */
        @Override
        public void highLightIndicator(View indicatorView, int position) {
            if (indicatorView instanceof TextView) {
                ((TextView) indicatorView).setTextColor(getChangeTextColor());
                ((TextView) indicatorView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, getChangeTextSize());
                ((TextView) indicatorView).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            // For lab groups the cover is hidden only on the last tab, index mList.size() - 1,
            // which is 7 for the eight lab titles, and shown on all others.
            if (chooseMyGroup != null && chooseMyGroup.getGroupType() == 1) {
                if (position == mList.size() - 1) {
                    viewCover.setVisibility(View.INVISIBLE);
                } else {
                    viewCover.setVisibility(View.VISIBLE);
                }
            }

            // Posted for every highlight; this fragment receives it and forwards it, throttled, as
            // a child event for the current page.
            EventBus.getDefault().post(new HZeventBusObject(800034, REFRSH_PRODUCT_CHOOSE_EVENT));
        }

        /**
         * Undoes the highlight styling: default color and size with a normal typeface.
         */
        @Override
        public void restoreIndicator(View indicatorView, int position) {
            if (indicatorView instanceof TextView) {
                ((TextView) indicatorView).setTextColor(getOriginTextColor());
                ((TextView) indicatorView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, getOriginTextSize());
                ((TextView) indicatorView).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        /**
         * 底部views
         */
        @Override
        public View getBottomTrackView() {
            // The track image is set through the older setBackgroundDrawable and getDrawable calls
            // on the context's resources.
            View view = new View(mContext);
            view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_team_bottome_indicator));
            // 88 by 8 pixels; the width matches the setBottomTrackWidth(88) call in
            // setGroupsFragment.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(88, 8);
            view.setLayoutParams(lp);
            return view;
        }
    }

    //设置当前团队
    private void setCurrentTeam() {
        // Reports the selected team as current for the user, then re-reads admin status for every
        // response, whether it succeeded or not.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getCurrentTeam(HZconfig.getInstance().user.getUserId(), chooseMyGroup.getID()).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                getPersonIsAdmin();
            }
        });
    }

    //获取当前团队是否发布
    private void getTeamHomeIsIsRelease() {
        // chooseMyGroup must be non-null when this is called; it is reached from the publish
        // refresh event.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTeamHomeIsRelease(chooseMyGroup.getID()).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                // Only a present content of true counts as published; a null response or null
                // content counts as not published.
                if (booleanBaseBean != null && booleanBaseBean.getContent() != null && booleanBaseBean.getContent()) {
                    isTeamHomeRelease = true;
                } else {
                    isTeamHomeRelease = false;
                }
            }
        });
    }

    //初始化积分弹窗
    private void initShowIntegralDialog() {
        // Skips the whole check while a reward dialog is already showing, so dialogs are not
        // stacked.
        if (intergralDialog == null || !intergralDialog.isShowing()) {
            // Reads reward entries stored as JSON under "integral" plus the user ID.
            String json = HZconfig.getPre("integral" + HZconfig.getInstance().user.getUserId(), "");
            Gson gson = new Gson();
            Type type = new TypeToken<List<IntegralTotalModel>>() {
            }.getType();
            // Gson deserializes into a List of IntegralTotalModel through the TypeToken; a null or
            // empty result shows no dialog.
            List<IntegralTotalModel> lists = gson.fromJson(json, type);

            if (lists != null && lists.size() > 0) {
                for (int i = 0; i < lists.size(); i++) {
                    IntegralTotalModel total = lists.get(i);
                    // Only entries with activity type 3 open a dialog; if several match, each one
                    // creates and shows its own dialog and the field keeps the last.
                    if (total.getActivityType() == 3) {
                        intergralDialog = new IntergralDialog(mActivity, 3, total, false, false);
                        intergralDialog.show();
                        // Back on this dialog finishes the hosting activity instead of just
                        // closing the dialog; other keys are passed on.
                        intergralDialog.setOnKeyListener((dialog, keyCode, event) -> {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                mActivity.finish();
                                return true;
                            } else {
                                return false;
                            }
                        });
                    }
                }
            }
        }
    }

    //获取当前身份是否为管理员
    private void getPersonIsAdmin() {
        // The whole lookup is wrapped so that any exception is printed instead of crashing the
        // caller.
        try {
            // Runs only while the home tab index is 2; otherwise isAdmin and canMannage keep their
            // previous values.
            if(HZconfig.getInstance().getHomeIndex()!=2){
                return;
            }
            // Reset before the request, so the flag reads false until the response arrives.
            isAdmin = false;
            String userId = HZconfig.getInstance().user.getUserId();
            if (chooseMyGroup == null || chooseMyGroup.getID() == null) {
                return;
            }
            RetrofitUtils.getInstance().createClass(LYDapis.class).getEditCurrentTeam(chooseMyGroup.getID(), userId).observe(this, new Observer<BaseBean<FindEditCurrentTeam>>() {
                @Override
                public void onChanged(@Nullable BaseBean<FindEditCurrentTeam> findEditCurrentTeamBaseBean) {
                    if (findEditCurrentTeamBaseBean != null && findEditCurrentTeamBaseBean.getContent() != null) {
                        FindEditCurrentTeam group = findEditCurrentTeamBaseBean.getContent();
                        // Values 1 and 2 both count as admin; any other value does not.
                        isAdmin = group.getIsAdmin() == 1 || group.getIsAdmin() == 2;

                        // A response with content resets the publish flag before reading
                        // isPublish, so only the newest answer decides it.
                        isTeamHomeRelease = false;
                        int isPublish = group.getIsPublish();

                        //判断是否显示积分弹框
                        String preTime = HZconfig.getPre("integralTeamTime" + chooseMyGroup.getID(), "1040007267000");
                        boolean isSameTime = TimeTools.isSameData(System.currentTimeMillis() + "", preTime);
                        // Getting the default back means nothing was stored, which counts as a
                        // first visit, so the dialog check goes ahead even if TimeTools compared
                        // the dates as the same day.
                        if (preTime.equals("1040007267000")) {
                            //第一次跳入该页面需要跳转积分弹框
                            isSameTime = false;
                        }
                        // Publish value 0 means not published; any other value sets the flag to
                        // published.
                        if (isPublish == 0) {
                            isTeamHomeRelease = false;
                            // The reward dialog is considered only for admins of an unpublished
                            // team, on a different day or first visit, while the fragment is
                            // visible and the home tab index is 2.
                            if (!isSameTime && isAdmin && visibleToUser && HZconfig.getInstance().getHomeIndex() == 2) {
                                initShowIntegralDialog();
                            }
                        } else {
                            isTeamHomeRelease = true;
                        }
                    }
                    // Runs for every response, so a null response or null content also sets
                    // canMannage to false, the value isAdmin was reset to.
                    canMannage = isAdmin;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This and the lifecycle callbacks below only log at error level under the tag productTeam
     * after calling super.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("productTeam", "onDestroyView");
    }

    /**
     * Event registration is kept on pause; only onDestroy unregisters.
     */
    @Override
    public void onPause() {
        super.onPause();

        Log.e("productTeam", "onPause");
    }

    /**
     * Stopping does not unregister or cancel the forever observer from getMyGroups, so responses
     * still arrive while stopped.
     */
    @Override
    public void onStop() {
        super.onStop();

        Log.e("productTeam", "onStop");
    }

    /**
     * Only calls super and writes a log line; no data is reloaded on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("productTeam", "onStop");
    }
}
