/*
 * Shows a team's home page: header info, introduction, research directions, a photo banner,
 * experts, results, comments and fans, each filled by its own asynchronous request whose LiveData
 * result is observed against this activity's lifecycle. The teamId extra drives the page's loading
 * requests, and the isPreview extra switches the header, expert, result and fan calls to their
 * preview endpoints while skipping comments and the publish check. Paging state for experts and
 * fans lives in fields shared by the scroll listener, the load-more button and the response
 * handlers, so a page index is set before its request and read again when the response arrives.
 * Comment changes reach the page both through the adapter's delete and reply callbacks and through
 * EventBus messages handled on the main thread.
 */
package net.drarorel.okms_hz.find.team.detail;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.activity.SelectSendObjectActivity;
import net.drarorel.okms_hz.chat.chat.activity.ShowChatImgActivity;
import net.drarorel.okms_hz.chat.chat.helper.ShareChatUtil;
import net.drarorel.okms_hz.find.team.detail.activity.FindTeamMoreCommentActivity;
import net.drarorel.okms_hz.find.team.detail.activity.FindTeamMoreResultActivity;
import net.drarorel.okms_hz.find.team.detail.adapter.FindTeamCommentAdapter;
import net.drarorel.okms_hz.find.team.detail.adapter.FindTeamDirectionAdapter;
import net.drarorel.okms_hz.find.team.detail.adapter.FindTeamExpertAdapter;
import net.drarorel.okms_hz.find.team.detail.adapter.FindTeamFansAdapter;
import net.drarorel.okms_hz.find.team.detail.adapter.FindTeamResultAdapter;
import net.drarorel.okms_hz.find.team.detail.adapter.TeamBannerHolder;
import net.drarorel.okms_hz.find.team.detail.bean.BannerCustomBean;
import net.drarorel.okms_hz.find.team.detail.bean.FindResultBean;
import net.drarorel.okms_hz.find.team.detail.bean.FindTeamInfo;
import net.drarorel.okms_hz.find.team.detail.bean.LeaveMessageBean;
import net.drarorel.okms_hz.find.team.detail.bean.TeamExpertBean;
import net.drarorel.okms_hz.find.team.detail.bean.TeamFanBean;
import net.drarorel.okms_hz.find.team.detail.edit.FindTeamCommentDialog;
import net.drarorel.okms_hz.find.team.detail.view.HorizontalItemDecoration;
import net.drarorel.okms_hz.find.team.detail.view.NotificationView;
import net.drarorel.okms_hz.mine.set.sharedialog.ShareDialog;
import net.drarorel.okms_hz.mine.set.sharedialog.ShareDialogModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.dialog.TeamDialog;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.ShareUtils;
import net.drarorel.okms_hz.utils.Util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件描述：团队详情页
 */

public class FindTeamDetailActivity extends MyBaseActivity {
    /**
     * Message keys compared with HZeventBusObject.msg in onMessageEvent: GET_MSG and
     * GET_MSG_REFRESH both reload the first comment page, ADD_MSG appends a top-level comment and
     * ADD_REPLY attaches a reply.
     */
    public static final String FIND_TEAM_GET_MSG = "FIND_TEAM_GET_MSG";
    public static final String FIND_TEAM_ADD_MSG = "FIND_TEAM_ADD_MSG";
    public static final String FIND_TEAM_ADD_REPLY = "FIND_TEAM_ADD_REPLY";
    public static final String FIND_TEAM_GET_MSG_REFRESH = "FIND_TEAM_GET_MSG_REFRESH";
    @BindView(R.id.iv_head_bg)
    ImageView ivHeadbg;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_website)
    TextView tvWebsite;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_mail)
    TextView tvMail;

    @BindView(R.id.banner_view)
    BannerViewPager mBannerViewPager;
    @BindView(R.id.tv_introduction_simple)
    TextView tvIntroductionSimple;
    @BindView(R.id.ll_showall_introduction)
    View llShowallIntroduction;
    @BindView(R.id.tv_introduction_all)
    TextView tvIntroductionAll;
    @BindView(R.id.ll_hideall_introduction)
    View llHideallIntroduction;

    /**
     * Holds the ButterKnife binding made in onCreate so onDestroy can release the bound views.
     */
    Unbinder mUnbinder;
    @BindView(R.id.tv_direction_more)
    TextView tvDirectionMore;
    @BindView(R.id.ll_direction_more)
    View notificationMore;
    @BindView(R.id.iv_direction_more)
    ImageView ivDirectionMore;
    @BindView(R.id.rv_direction)
    RecyclerView rvDirection;
    @BindView(R.id.direction_notification_view)
    NotificationView notificationView;
    @BindView(R.id.rv_expert_team)
    RecyclerView rvExpertTeam;
    @BindView(R.id.rl_direction)
    View rlDirection;
    @BindView(R.id.rv_result)
    RecyclerView rvResult;
    @BindView(R.id.rl_comment)
    View rlCommentView;
    @BindView(R.id.fl_nocomment)
    View noCommentView;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.tv_leave_msg)
    View leaveMsg;
    @BindView(R.id.ll_comment_more)
    View llCommentMore;
    @BindView(R.id.ll_result_more)
    View llResultMore;
    @BindView(R.id.follow_view)
    View followView;
    @BindView(R.id.unfollow_view)
    View unfollowView;
    @BindView(R.id.rv_fans)
    RecyclerView rvFans;
    @BindView(R.id.ll_show_more_fans)
    View showMoreFansView;

    /**
     * 1-based page of the expert list last requested; the scroll listener advances it before
     * calling getExpert or getExpertPreView, and initInfo4 reads it to choose between replacing
     * and appending.
     */
    private int expertPageIndex = 1;
    private FindTeamExpertAdapter expertAdapter;
    /**
     * Toggled by the research direction "more" control: true shows the full list in rlDirection,
     * false shows the scrolling NotificationView.
     */
    private boolean isShowMoreDirection = false;
    private FindTeamCommentAdapter teamCommentAdapter;
    /**
     * Logo URL from the header response, or empty; reused as the resource image when the page is
     * shared into chat.
     */
    private String logoImg;
    /**
     * Last known follow state, written only through handleFollowView; followTeam reads it to
     * decide which status to send.
     */
    private boolean isFollow;
    /**
     * Fan count reported by the server in the latest fans response; initFansData compares it with
     * the adapter size to decide whether the load-more view is shown.
     */
    private int fansTotal = 0;
    private FindTeamFansAdapter fansAdapter;
    /**
     * fansPageIndex is 1-based and fansPageSize is 12, which fills two rows of the six-column fans
     * grid per page; for example page 3 covers fans 25 to 36.
     */
    private int fansPageIndex = 1;
    private int fansPageSize = 12;
    /**
     * 分享框的标题
     */
    private String shareTitle = "团队主页";//微信qq
    /**
     * 用于微信自定义分享文本
     */
    private String shareText = "";//微信qq
    /**
     * 微信，qq分享url
     */
    private String shareUrl = "";
    /**
     * 微信，qq分享图片url
     */
    private String shareImgUrl = "https://km.teamhub.example/appserver/static/appImage/shareImage/join_team.png";
    /**
     * Read from the intent in onCreate; when true the page uses preview endpoints, hides the
     * leave-message entry and skips comment loading and the publish check.
     */
    private boolean isPreview;

    /**
     * Opens the normal page; without the isPreview extra, onCreate falls back to false.
     */
    public static void startActivity(Context context, String groupId) {
        Intent intent = new Intent(context, FindTeamDetailActivity.class);
        intent.putExtra("teamId", groupId);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument form but also sets isPreview, which onCreate reads to pick the
     * preview endpoints.
     */
    public static void startActivity(Context context, String groupId, boolean isPreview) {
        Intent intent = new Intent(context, FindTeamDetailActivity.class);
        intent.putExtra("teamId", groupId);
        intent.putExtra("isPreview", isPreview);
        context.startActivity(intent);
    }

    /**
     * Team id taken from the "teamId" extra; onCreate finishes the activity when it is null or
     * blank, so the loading methods run only with a non-blank id.
     */
    String teamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_team_detail);
        // Binding follows setContentView so the annotated ids resolve against the inflated layout.
        mUnbinder = ButterKnife.bind(this);
        baseHeader.setTitle("团队首页");
        teamId = getIntent().getStringExtra("teamId");
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        // Validation comes before EventBus registration and any request, so a page opened with an
        // empty or whitespace-only id closes without loading anything.
        if (teamId == null || teamId.trim().length() == 0) {
            finish();
            return;
        }

        // Registered before getNetData, so comment events posted while the first requests are in
        // flight are still received.
        EventBus.getDefault().register(this);
        initView();
        getNetData();
        // The share link depends only on teamId, so it is built once here rather than at share
        // time.
        initShareUrlLink();
        //团队主页：分享
        baseHeader.addAction(new BaseTitleBar.ImageAction(R.drawable.icon_share_icon_black) {
            @Override
            public void performAction(View view) {
                // These locals shadow the fields: only shareText is rebuilt from the current title
                // and introduction, while the shareTitle field passed to the share calls keeps its
                // initial value.
                String shareTitle = "";
                String shareIntroduction = "";
                if (tvTitle != null && tvTitle.getText() != null) {
                    shareTitle = tvTitle.getText().toString().trim() + ",";
                }
                if (tvIntroductionAll != null && tvIntroductionAll.getText() != null) {
                    shareIntroduction = tvIntroductionAll.getText().toString().trim();
                }
                // Example: title "A" and introduction "B" give "A,B"; since a TextView holds empty
                // text rather than null before data arrives, an early tap yields just ",".
                shareText = shareTitle + shareIntroduction;
                showBottomShareDilog();
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the adapter and view changes below run
     * directly no matter which thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final HZeventBusObject hZeventBusObject) {
        // Each branch repeats the null checks and matches msg against one of the four keys; null
        // events and unknown keys are ignored.
        if (hZeventBusObject != null && hZeventBusObject.msg != null && TextUtils.equals(hZeventBusObject.msg, FIND_TEAM_GET_MSG)) {
            getLeaveMessage();
        } else if (hZeventBusObject != null && hZeventBusObject.msg != null && TextUtils.equals(hZeventBusObject.msg, FIND_TEAM_ADD_MSG)) {
            //增加一级回复
            if (hZeventBusObject.obj instanceof LeaveMessageBean.Message) {
                teamCommentAdapter.addComment((LeaveMessageBean.Message) hZeventBusObject.obj);
                // Adding a comment can move the count across 0 or 5, so the empty view and the
                // "more" link are recomputed.
                handleCommentView();
            }
        } else if (hZeventBusObject != null && hZeventBusObject.msg != null && TextUtils.equals(hZeventBusObject.msg, FIND_TEAM_ADD_REPLY)) {
            //增加二级回复
            if (hZeventBusObject.obj instanceof LeaveMessageBean.Message.Reply) {
                // Unlike the top-level branch, no handleCommentView call follows a reply.
                teamCommentAdapter.addReply((LeaveMessageBean.Message.Reply) hZeventBusObject.obj);
            }

        } else if (hZeventBusObject != null && hZeventBusObject.msg != null && TextUtils.equals(hZeventBusObject.msg, FIND_TEAM_GET_MSG_REFRESH)) {
            getLeaveMessage();
        }
    }

    /**
     * Wires listeners and adapters for the parts that do not depend on server data; data-dependent
     * listeners are attached later in initInfo2 and initInfo3.
     */
    private void initView() {
        leaveMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one-argument dialog is the new top-level comment form; onReply below uses
                // the four-argument form for replies.
                FindTeamCommentDialog findTeamCommentDialog = new FindTeamCommentDialog(teamId);
                findTeamCommentDialog.show(getSupportFragmentManager(), "dialog");
            }
        });
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialing starts only when the phone text is non-blank; ACTION_DIAL opens the
                // dialer with the number filled in without placing the call.
                if (tvPhone.getText() != null && tvPhone.getText().toString().trim().length() > 0) {
                    Intent intent = new Intent("android.intent.action.DIAL",
                            Uri.parse("tel:" + tvPhone.getText().toString().trim()));
                    startActivity(intent);
                }
            }
        });
        llResultMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPreview is forwarded to the results list, while the comment list below
                // receives only the team id.
                FindTeamMoreResultActivity.startActivity(FindTeamDetailActivity.this, teamId,isPreview);
            }
        });
        llCommentMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindTeamMoreCommentActivity.startActivity(FindTeamDetailActivity.this, teamId);
            }
        });
        rvExpertTeam.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A next page is requested only when the list holds one or more whole 20-item
                // pages and the user has scrolled within 150dp of the end; a count like 35 means
                // the last page was short, so no more data is expected.
                if (expertAdapter!=null&&expertAdapter.getItemCount()>=20&&expertAdapter.getItemCount()%20==0&&isSlideToBottom(rvExpertTeam)){
                    // Example: 40 loaded experts give totalPage 3, the page that would come next.
                    int totalPage=(expertAdapter.getItemCount()/20)+1;
                    // Stops if that page was already requested; this also ends requests after a
                    // page returns empty, because the count, and so totalPage, stays unchanged,
                    // and it absorbs repeated scroll-state events while a request is pending.
                    if (totalPage==expertPageIndex){
                        return;
                    }
                    // The index is set before the request so initInfo4 sees a value above 1 and
                    // appends instead of replacing.
                    expertPageIndex=totalPage;
                   if (isPreview){
                       getExpertPreView();
                   }else {
                       getExpert();
                   }

                }
            }
        });
        if (expertAdapter == null) {
            expertAdapter = new FindTeamExpertAdapter(this);
        }
        LinearLayoutManager expertManager = new LinearLayoutManager(this);
        expertManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvExpertTeam.setLayoutManager(expertManager);
        rvExpertTeam.setAdapter(expertAdapter);
        // Adds an 8dp gap between the horizontal expert cards.
        rvExpertTeam.addItemDecoration(new HorizontalItemDecoration(ScreenUtils.dp2PxInt(this, 8)));

        teamCommentAdapter = new FindTeamCommentAdapter(this, true);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setAdapter(teamCommentAdapter);
        // Delete and reply taps from a comment row come back here; delete goes through a
        // confirmation dialog first, and reply opens the comment dialog with the replied user,
        // comment level and reply object.
        teamCommentAdapter.setOnItemClickListener(new FindTeamCommentAdapter.OnItemClickListener() {
            @Override
            public void onDel(String id, String content, int type) {
                onDelMessage(id, content, type);
            }

            @Override
            public void onReply(String userName, int commentType, LeaveMessageBean.Message.Reply reply) {
                FindTeamCommentDialog findTeamCommentDialog = new FindTeamCommentDialog(teamId, userName, commentType, reply);
                findTeamCommentDialog.show(getSupportFragmentManager(), "dialog");
            }
        });
        //预览时隐藏留言：
        if (isPreview){
            // INVISIBLE rather than GONE keeps the entry's space in the layout while hiding it.
            leaveMsg.setVisibility(View.INVISIBLE);
        }

        //关注 取关团队
        unfollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followTeam();
            }
        });
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followTeam();
            }
        });
        // Shows the follow button by default until getIsFollow reports the real state.
        handleFollowView(false);
        //粉丝
        GridLayoutManager fansLayoutManager = new GridLayoutManager(this, 6);
        rvFans.setLayoutManager(fansLayoutManager);
        fansAdapter = new FindTeamFansAdapter(this);
        rvFans.setAdapter(fansAdapter);
        //加载更多粉丝：
        showMoreFansView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is bumped before the request so initFansData appends the next page
                // rather than replacing the list.
                fansPageIndex++;
                getFans();
            }
        });

    }

    /**
     * Starts all loads at once; the requests are independent and each response fills its own
     * section, so they may finish in any order. Preview mode skips comments and the publish check,
     * while follow state and fans load in both modes.
     */
    private void getNetData() {
        if (isPreview){
            //团队首页对外预览的接口：
            getGroupInfoPreView();
            getExpertPreView();
            getResultPreView();
        }else {
            getGroupInfo();
            getExpert();
            getResult();
            getLeaveMessage();
            getIsPublish();
        }
        getIsFollow();
        //团队粉丝
        getFans();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //开启轮播
        mBannerViewPager.startLoop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止轮播
        mBannerViewPager.stopLoop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate after the id check.
        EventBus.getDefault().unregister(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * 获取顶部信息
     */
    private void getGroupInfo() {
        // The observer is bound to this activity's lifecycle, so the response is delivered only
        // while it is started and dropped once it is destroyed; the four section initialisers
        // share the same FindTeamInfo.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTeamHomeInfo(teamId).observe(this, new Observer<BaseBean<FindTeamInfo>>() {
            @Override
            public void onChanged(BaseBean<FindTeamInfo> findTeamInfoBaseBean) {
                // A failed or empty response leaves the header sections at their layout defaults
                // without telling the user.
                if (findTeamInfoBaseBean != null && findTeamInfoBaseBean.isSuccess() && findTeamInfoBaseBean.getContent() != null) {
                    initInfo1(findTeamInfoBaseBean.getContent());
                    initInfo2(findTeamInfoBaseBean.getContent());
                    initInfo3(findTeamInfoBaseBean.getContent());
                    initInfo5(findTeamInfoBaseBean.getContent());
                }
            }
        });
    }

    /**
     * 主页-专家团队
     */
    private void getExpert() {
        // The JSON body carries teamId, pageIndex as a number taken from expertPageIndex, and
        // pageSize as the fixed string "20".
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("teamId", teamId);
        map.put("pageIndex", expertPageIndex);
        map.put("pageSize", "20");
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTeamHomeExpert(body).observe(this, new Observer<BaseBean<TeamExpertBean>>() {
            @Override
            public void onChanged(BaseBean<TeamExpertBean> teamExpertBeanBaseBean) {
                if (teamExpertBeanBaseBean != null && teamExpertBeanBaseBean.isSuccess() && teamExpertBeanBaseBean.getContent() != null) {
                    initInfo4(teamExpertBeanBaseBean.getContent());
                }
            }
        });
    }

    /**
     * 主页-精彩成果
     */
    private void getResult() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("teamId", teamId);
        // Only the first five results are loaded here; initInfo6 shows the "more" link when a full
        // five come back.
        map.put("pageIndex", "1");
        map.put("pageSize", "5");
        map.put("searchKey", "");
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTeamHomeResult(body).observe(this, new Observer<BaseBean<FindResultBean>>() {
            @Override
            public void onChanged(BaseBean<FindResultBean> findResultBeanBaseBean) {
                if (findResultBeanBaseBean != null && findResultBeanBaseBean.isSuccess() && findResultBeanBaseBean.getContent() != null) {
                    initInfo6(findResultBeanBaseBean.getContent());
                }
            }
        });
    }

    /**
     * 主页-评论留言
     */
    private void getLeaveMessage() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("teamId", teamId);
        // First page of five comments, matching the threshold in handleCommentView and delMessage.
        map.put("pageIndex", "1");
        map.put("pageSize", "5");
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        // The token of the logged-in user in HZconfig is sent alongside the body.
        String token = HZconfig.getInstance().user.getToken();
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTeamHomeLeaveMessage(token, body).observe(this, new Observer<BaseBean<LeaveMessageBean>>() {
            @Override
            public void onChanged(BaseBean<LeaveMessageBean> leaveMessageBeanBaseBean) {
                if (leaveMessageBeanBaseBean != null && leaveMessageBeanBaseBean.isSuccess() && leaveMessageBeanBaseBean.getContent() != null) {
                    initInfo7(leaveMessageBeanBaseBean.getContent());
                }
                // Called outside the success check so a failed load still settles the empty view
                // and "more" link from the adapter's current contents.
                handleCommentView();

            }
        });
    }

    //获取团队图片并展示
    private void initInfo1(FindTeamInfo findTeamInfo) {
        // A missing logo object or URL becomes an empty string, which is passed with the default
        // team head drawable to GlideUtil.
        logoImg = findTeamInfo.getLogoImage() != null && findTeamInfo.getLogoImage().getImageUrl() != null ? findTeamInfo.getLogoImage().getImageUrl() : "";
        GlideUtil.loadRoundImgWithError(this, logoImg, ivIcon, R.drawable.icon_team_default_head);
        // Null text fields become empty strings before being shown.
        tvTitle.setText(findTeamInfo.getName() != null ? findTeamInfo.getName() : "");
        tvSubtitle.setText(findTeamInfo.getOrgName() != null ? findTeamInfo.getOrgName() : "");
        tvWebsite.setText(findTeamInfo.getWebsite() != null ? findTeamInfo.getWebsite() : "");
        tvPhone.setText(findTeamInfo.getTel() != null ? findTeamInfo.getTel() : "");
        tvMail.setText(findTeamInfo.getEmail() != null ? findTeamInfo.getEmail() : "");
        // The header background is a fixed local drawable, not taken from the response.
        Glide.with(this).load(R.drawable.bg_find_team_head_blue).centerCrop().into(ivHeadbg);
    }

    /**
     * 简介
     *
     * @param findTeamInfo
     */
    private void initInfo2(FindTeamInfo findTeamInfo) {
        // Null and empty summaries both become "", and the expand link is then hidden since there
        // is nothing more to show.
        String introduction = findTeamInfo.getSummary() != null && findTeamInfo.getSummary().length() > 0 ? findTeamInfo.getSummary() : "";
        if (introduction.length() == 0) {
            llShowallIntroduction.setVisibility(View.GONE);
        }
        /**
         * 注意切换时候的显示，收起后是两行；展开时是全部显示
         */
        tvIntroductionSimple.setText(introduction);
        tvIntroductionAll.setText(introduction);
        // Expand and collapse swap the same four views in opposite directions, so after either tap
        // one text view and one link are visible.
        llShowallIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llShowallIntroduction.setVisibility(View.GONE);
                tvIntroductionSimple.setVisibility(View.GONE);
                tvIntroductionAll.setVisibility(View.VISIBLE);
                llHideallIntroduction.setVisibility(View.VISIBLE);
            }
        });

        llHideallIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llShowallIntroduction.setVisibility(View.VISIBLE);
                tvIntroductionSimple.setVisibility(View.VISIBLE);
                tvIntroductionAll.setVisibility(View.GONE);
                llHideallIntroduction.setVisibility(View.GONE);

            }
        });
    }

    /**
     * 研究方向
     *
     * @param findTeamInfo
     */
    private void initInfo3(FindTeamInfo findTeamInfo) {
        // Without directions the section keeps its layout defaults and no toggle listener is
        // attached.
        if (findTeamInfo == null || findTeamInfo.getResearchFieldList() == null || findTeamInfo.getResearchFieldList().size() == 0) {
            return;
        }
        rvDirection.setLayoutManager(new LinearLayoutManager(this));
        FindTeamDirectionAdapter adapter = new FindTeamDirectionAdapter(this);
        adapter.setData(findTeamInfo.getResearchFieldList());
        rvDirection.setAdapter(adapter);

        ArrayList<String> list = new ArrayList<>();
        // A single direction is added twice, so the scrolling view gets two entries, while two or
        // more are copied once; for example [X] becomes [X, X] and [X, Y] stays [X, Y].
        if (findTeamInfo.getResearchFieldList() != null && findTeamInfo.getResearchFieldList().size() > 0) {
            if (findTeamInfo.getResearchFieldList().size() == 1) {
                list.addAll(findTeamInfo.getResearchFieldList());
            }
            list.addAll(findTeamInfo.getResearchFieldList());
        }

        notificationView.setListNotices(list);
        // Item taps in the scrolling view get an empty handler.
        notificationView.setOnItemClickListener(new NotificationView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        notificationMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps between the scrolling view and the full list,
                // updating the label and arrow to match.
                isShowMoreDirection = !isShowMoreDirection;
                if (isShowMoreDirection) {
                    notificationView.setVisibility(View.GONE);
                    rlDirection.setVisibility(View.VISIBLE);
                    tvDirectionMore.setText("收起");
                    ivDirectionMore.setImageDrawable(getResources().getDrawable(R.drawable.icon_team_find_up_arrow));
                } else {
                    notificationView.setVisibility(View.VISIBLE);
                    rlDirection.setVisibility(View.GONE);
                    tvDirectionMore.setText("更多");
                    ivDirectionMore.setImageDrawable(getResources().getDrawable(R.drawable.icon_team_find_down_arrow));
                }
            }
        });

    }

    /**
     * 风采展示
     *
     * @param findTeamInfo
     */
    private void initInfo5(FindTeamInfo findTeamInfo) {
        // Without photos the banner is never created.
        if (findTeamInfo == null || findTeamInfo.getElegantDemeanourList() == null || findTeamInfo.getElegantDemeanourList().size() == 0) {
            return;
        }
        // The indicator is shown only for three or more photos; with one or two it is INVISIBLE.
        boolean showNum = findTeamInfo.getElegantDemeanourList().size() >= 3 ? true : false;
        List<BannerCustomBean> elegantDemeanourList = new ArrayList<>();
        // A single photo is put in twice, so the looping banner has two pages; for example [P]
        // becomes [P, P]. Two or more photos are used as given.
        if (findTeamInfo.getElegantDemeanourList().size() == 1) {
            elegantDemeanourList.add(findTeamInfo.getElegantDemeanourList().get(0));
            elegantDemeanourList.add(findTeamInfo.getElegantDemeanourList().get(0));
        } else {
            elegantDemeanourList.addAll(findTeamInfo.getElegantDemeanourList());
        }
        int indicatorSelectedColor = Color.parseColor("#8C18171C");
        int indicatorNormalColor = getResources().getColor(R.color.color_5f86f1);
        // Pages change every 3000 ms with a 1500 ms scroll animation, 10dp between pages and 60dp
        // of the neighbouring pages revealed.
        mBannerViewPager.setInterval(3000)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setPageStyle(4)
                .setPageMargin(BannerUtils.dp2px(10))
                .setRevealWidth(BannerUtils.dp2px(60))
                .setRoundCorner(getResources().getDimensionPixelOffset(R.dimen.dp_7))
                .setIndicatorColor(indicatorSelectedColor, indicatorNormalColor)
                .setIndicatorGravity(0)
                .setScrollDuration(1500)
                .setHolderCreator(TeamBannerHolder::new)
                .setIndicatorVisibility(showNum ? View.VISIBLE : View.INVISIBLE)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(int position) {
                        // The position is checked against the list the banner was built from, so
                        // the doubled single-photo list also yields valid indexes.
                        if (position >= 0 && position < elegantDemeanourList.size()) {
                            toShowShowChatImgActivity(position, elegantDemeanourList);
                        }
                    }
                })
                .create(elegantDemeanourList);
    }


    /**
     * 精彩成果
     */
    private void initInfo6(FindResultBean findResultBean) {
        // Null or empty result lists leave the section untouched.
        if (findResultBean.getList() == null || findResultBean.getList().size() == 0) {
            return;
        }
        // Five is the requested page size, so a full page shows the link to the complete list;
        // fewer leaves it at its layout default.
        if (findResultBean.getList().size() >= 5) {
            llResultMore.setVisibility(View.VISIBLE);
        }
        FindTeamResultAdapter adapter = new FindTeamResultAdapter(this);
        adapter.setData(findResultBean.getList());
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(adapter);
    }

    /**
     * 团队专家
     *
     * @param teamExpertBean
     */
    private void initInfo4(TeamExpertBean teamExpertBean) {
        // An empty page is ignored without resetting expertPageIndex, which is what lets the
        // scroll listener's page check stop further requests.
        if (teamExpertBean.getList() == null || teamExpertBean.getList().size() == 0) {
            return;
        }
        // Page 1 replaces the adapter's data; later pages append.
        if (expertPageIndex == 1) {
            expertAdapter.setData(teamExpertBean.getList());
        } else {
            //加载更多：
            expertAdapter.addData(teamExpertBean.getList());
        }
    }

    private void initInfo7(LeaveMessageBean leaveMessageBean) {
        // Passes both the page and the server's total; delMessage reads the total back to decide
        // between a reload and a local removal.
        teamCommentAdapter.setData(leaveMessageBean.getList(), leaveMessageBean.getTotal());
    }

    /**
     * 删除评论
     *
     * @param id      留言表Id或回复表Id
     * @param content 评论内容
     * @param type    0..留言表 1..回复表
     */
    private void onDelMessage(String id, String content, int type) {
        // Only buttonRight is overridden, so only that button leads to the delete request.
        new TeamDialog(FindTeamDetailActivity.this, "确定删除？", "" + content, "取消", "确定") {
            @Override
            public void buttonRight() {
                delMessage(id, type);
            }
        };
    }

    /**
     * 删除评论和子评论
     *
     * @param id
     * @param type 0..留言表 1..回复表
     */
    private void delMessage(String id, int type) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        // type 0 targets a message and 1 a reply, per the doc above; the same value picks the
        // local removal path after success.
        map.put("id", id);
        map.put("type", type);
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        RetrofitUtils.getInstance().createClass(LYDapis.class).deleteTeamHomeLeaveMessage(body).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                if (stringBaseBean != null && stringBaseBean.isSuccess()) {
                    Toast.makeText(FindTeamDetailActivity.this, Util.getNetMsg(stringBaseBean, "删除成功"), Toast.LENGTH_SHORT).show();
                    //重新加载留言
                    if (type == 0 && teamCommentAdapter.getTotal() >= 5) {
                        getLeaveMessage();
                    } else {
                        teamCommentAdapter.delMsg(id, type);
                    }
                    // In the reload case this runs before the new page arrives, and
                    // getLeaveMessage's observer runs it again afterwards.
                    handleCommentView();
                } else {
                    Toast.makeText(FindTeamDetailActivity.this, Util.getNetMsg(stringBaseBean, "删除失败"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns true when the visible extent plus the scroll offset comes within 150dp of the full
     * range, using the horizontal axis when the layout manager scrolls horizontally and the
     * vertical one otherwise. Example at 150dp = 450px: extent 1000, offset 800 and range 2200
     * give 2250 >= 2200, so true.
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager.canScrollHorizontally()) {
            return recyclerView.computeHorizontalScrollExtent() + recyclerView.computeHorizontalScrollOffset() + ScreenUtils.dp2PxInt(this, 150) >= recyclerView.computeHorizontalScrollRange();
        }
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() + ScreenUtils.dp2PxInt(this, 150) >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * 获取顶部信息（预览）
     */
    private void getGroupInfoPreView() {
        // Same handling as getGroupInfo, against the preview endpoint.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTeamHomeInfoPreView(teamId).observe(this, new Observer<BaseBean<FindTeamInfo>>() {
            @Override
            public void onChanged(BaseBean<FindTeamInfo> findTeamInfoBaseBean) {
                if (findTeamInfoBaseBean != null && findTeamInfoBaseBean.isSuccess() && findTeamInfoBaseBean.getContent() != null) {
                    initInfo1(findTeamInfoBaseBean.getContent());
                    initInfo2(findTeamInfoBaseBean.getContent());
                    initInfo3(findTeamInfoBaseBean.getContent());
                    initInfo5(findTeamInfoBaseBean.getContent());
                }
            }
        });
    }

    /**
     * 主页-专家团队（预览）
     */
    private void getExpertPreView() {
        // Same body as getExpert sent to the preview endpoint; the scroll listener picks between
        // the two by isPreview.
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("teamId", teamId);
        map.put("pageIndex", expertPageIndex);
        map.put("pageSize", "20");
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTeamHomeExpertPreView(body).observe(this, new Observer<BaseBean<TeamExpertBean>>() {
            @Override
            public void onChanged(BaseBean<TeamExpertBean> teamExpertBeanBaseBean) {
                if (teamExpertBeanBaseBean != null && teamExpertBeanBaseBean.isSuccess() && teamExpertBeanBaseBean.getContent() != null) {
                    initInfo4(teamExpertBeanBaseBean.getContent());
                }
            }
        });
    }

    /**
     * 主页-精彩成果（预览）
     */
    private void getResultPreView() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("teamId", teamId);
        map.put("pageIndex", "1");
        map.put("pageSize", "5");
        map.put("searchKey", "");
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTeamHomeResultPreView(body).observe(this, new Observer<BaseBean<FindResultBean>>() {
            @Override
            public void onChanged(BaseBean<FindResultBean> findResultBeanBaseBean) {
                if (findResultBeanBaseBean != null && findResultBeanBaseBean.isSuccess() && findResultBeanBaseBean.getContent() != null) {
                    initInfo6(findResultBeanBaseBean.getContent());
                }
            }
        });
    }

    /**
     * 处理关注和取关按钮
     * @param isFollow
     */
    private void handleFollowView(boolean isFollow) {
        // The field is updated together with the buttons, so followTeam reads the state that is on
        // screen.
        this.isFollow = isFollow;
        // One of the two buttons is visible at a time; INVISIBLE keeps both in the layout so the
        // space does not jump.
        followView.setVisibility(isFollow ? View.INVISIBLE : View.VISIBLE);
        unfollowView.setVisibility(isFollow ? View.VISIBLE:View.INVISIBLE);
    }

    /**
     * 获取是否关注了团队
     */
    private void getIsFollow() {
        RetrofitUtils.getInstance().createClass(LYDapis.class).getIsAttention(teamId, 1).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                // A failed request or null content is treated as not following.
                if (booleanBaseBean != null && booleanBaseBean.getContent() != null && booleanBaseBean.getContent()) {
                    //已关注
                handleFollowView(true);
                } else {
                    handleFollowView(false);
                }
            }
        });
    }

    private void followTeam() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("attentionResourceId", teamId);
        map.put("attentionType", "1");
        // The status sent is the opposite of the current state: "0" while followed, "1" otherwise.
        map.put("status", isFollow ? "0" : "1");
        map.put("userId", HZconfig.getInstance().user.getUserId());
        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        RetrofitUtils.getInstance().createClass(LYDapis.class).updateUserAttention(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                // Only a true content counts as success; then the buttons flip and fans reload
                // from page 1 so the follower change appears in the grid.
                if (booleanBaseBean != null && booleanBaseBean.getContent() != null && booleanBaseBean.getContent()) {
                    handleFollowView(!isFollow);
                    fansPageIndex = 1;
                    getFans();
                } else {
                    Toast.makeText(FindTeamDetailActivity.this, Util.getNetMsg(booleanBaseBean, "操作失败"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 处理评论布局控件显示于隐藏
     */
    private void handleCommentView() {
        // Five is the page size used by getLeaveMessage, so five or more items show the "more"
        // link, and zero items swap the list for the empty view.
        if (teamCommentAdapter.getItemCount() >= 5) {
            llCommentMore.setVisibility(View.VISIBLE);
        } else {
            llCommentMore.setVisibility(View.GONE);
        }
        if (teamCommentAdapter.getItemCount() == 0) {
            rlCommentView.setVisibility(View.GONE);
            noCommentView.setVisibility(View.VISIBLE);
        } else {
            rlCommentView.setVisibility(View.VISIBLE);
            noCommentView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取关注团队的fans
     */
    private void getFans() {
        // Both branches send the same page index and size and hand the response to initFansData;
        // only the endpoint differs.
        if (isPreview){
            RetrofitUtils.getInstance().createClass(LYDapis.class).getTeamFansPreview(teamId, fansPageIndex, fansPageSize).observe(this, new Observer<BaseBean<List<TeamFanBean>>>() {
                @Override
                public void onChanged(BaseBean<List<TeamFanBean>> listBaseBean) {
                    FindTeamDetailActivity.this.initFansData(listBaseBean);

                }
            });
        }else {
            RetrofitUtils.getInstance().createClass(LYDapis.class).getTeamFans(teamId, fansPageIndex, fansPageSize).observe(this, new Observer<BaseBean<List<TeamFanBean>>>() {
                @Override
                public void onChanged(BaseBean<List<TeamFanBean>> listBaseBean) {
                    FindTeamDetailActivity.this.initFansData(listBaseBean);

                }
            });
        }
    }

    /**
     * 初始化url链接
     */
    private void initShareUrlLink() {
        // appendQueryParameter encodes the team id, so ids with reserved characters still give a
        // valid link.
        Uri.Builder uriBuilder = Uri.parse("https://km.teamhub.example/appserver/#/teamPage?").buildUpon();
        uriBuilder.appendQueryParameter("teamId", teamId);
        // Stored for the WeChat, Moments, QQ and Weibo branches of the share dialog.
        shareUrl = uriBuilder.toString();
    }

    /**
     * Builds five share targets whose order in shareDialogModels is the position switched on
     * below, so adding or reordering entries also means changing the case numbers.
     */
    private void showBottomShareDilog() {
        ShareUtils shareUtils = new ShareUtils();
        List<ShareDialogModel> shareDialogModels = new ArrayList<>();
        ShareDialogModel shareDialogModel = new ShareDialogModel();
        shareDialogModel.setItemName("微信");
        shareDialogModel.setItemImg(R.drawable.share_wechat);
        ShareDialogModel shareDialogModel1 = new ShareDialogModel();
        shareDialogModel1.setItemName("朋友圈");
        shareDialogModel1.setItemImg(R.drawable.share_friend);
        ShareDialogModel shareDialogModel2 = new ShareDialogModel();
        shareDialogModel2.setItemName("QQ");
        shareDialogModel2.setItemImg(R.drawable.share_qq);
        ShareDialogModel shareDialogModel3 = new ShareDialogModel();
        shareDialogModel3.setItemName("微博");
        shareDialogModel3.setItemImg(R.drawable.share_weibo);
        ShareDialogModel shareDialogModel4 = new ShareDialogModel();
        shareDialogModel4.setItemName("OKMS汇智");
        shareDialogModel4.setItemImg(R.mipmap.ic_launcher);
        shareDialogModels.add(shareDialogModel);
        shareDialogModels.add(shareDialogModel1);
        shareDialogModels.add(shareDialogModel2);
        shareDialogModels.add(shareDialogModel3);
        shareDialogModels.add(shareDialogModel4);
        ShareDialog shareDialog = new ShareDialog(FindTeamDetailActivity.this, shareDialogModels, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                // Cases 0 to 3 pass the prepared share fields to ShareUtils; case 4 reads the
                // title and introduction straight from the views and opens
                // SelectSendObjectActivity with a chat payload.
                switch (position) {
                    case 0:
                        shareUtils.WeChatShare(shareTitle, shareText, shareUrl, shareImgUrl);
                        break;
                    case 1:
                        shareUtils.WeChatMomentsShare(shareTitle, shareText, shareUrl, shareImgUrl);
                        break;
                    case 2:
                        shareUtils.QQShare(shareUrl, shareText, "");
                        break;
                    case 3:
                        shareUtils.WeiboShare(shareTitle, shareUrl, shareImgUrl);
                        break;
                    case 4:
                        // Unlike the header action, no comma is added and no trimming is done; the
                        // introduction serves as both content and remarks.
                        String textShare = tvTitle.getText() != null ? tvTitle.getText().toString() : "";
                        String textCommen = tvIntroductionAll.getText() != null ? tvIntroductionAll.getText().toString() : "";
                        String resid = teamId;
                        String resurl = logoImg;
                        String remarks =textCommen;
                        String jsonStr = ShareChatUtil.generateShareChatPageStr(2, resid, textShare, resurl, textCommen, remarks);
                        SelectSendObjectActivity.startActivity(FindTeamDetailActivity.this, jsonStr);
                        break;
                }
            }
        });
        shareDialog.show();
    }

    /**
     * Only called outside preview; any result other than true, including a failed request, shows a
     * dialog whose button closes the page.
     */
    private void getIsPublish() {
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTeamHomeIsRelease(teamId).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                if ((booleanBaseBean==null||booleanBaseBean.getContent()==null||!booleanBaseBean.getContent())){
                    // Skipped when the activity is already finishing, since the dialog needs a
                    // live window to attach to.
                    if (!isFinishing()){
                        new AlertDialog.Builder(FindTeamDetailActivity.this)
                                .setMessage("团队不存在或已取消发布")//消息提示框内容
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {//dialog点击确定
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                            FindTeamDetailActivity.this.finish();
                                    }
                                }).show();
                    }

                }
            }
        });

    }

    /**
     * Collects each banner image URL in list order and opens ShowChatImgActivity at the tapped
     * index; with a single photo the doubled list gives two identical entries.
     */
    private void toShowShowChatImgActivity(int position, List<BannerCustomBean> list) {
        List<String> datas = new ArrayList<>();
        for (BannerCustomBean bean : list) {
            datas.add(bean.getImageUrl());
        }
        String[] strArray = datas.toArray(new String[datas.size()]);
        Intent intentDetailView = new Intent(this, ShowChatImgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("chatImgArray", strArray);
        bundle.putInt("setSelectIndex", position);
        intentDetailView.putExtras(bundle);
        startActivity(intentDetailView);
    }

    /**
     * Shared by the preview and normal fan requests and by the follow-change reload.
     */
    private void initFansData(BaseBean<List<TeamFanBean>> listBaseBean) {
        // The total is taken whenever a response exists, even if its content is null.
        if (listBaseBean != null) {
            fansTotal = listBaseBean.getTotal();
        }
        if (listBaseBean != null && listBaseBean.getContent() != null) {
            // Page 1, including the reset after a follow change, replaces the list; later pages
            // append.
            if (fansPageIndex == 1) {
                fansAdapter.setData(listBaseBean.getContent());
            } else {
                //加载更多：
                fansAdapter.addData(listBaseBean.getContent());
            }
        }
        int rvFansPadding = ScreenUtils.dp2PxInt(this, 8);
        // Example with total 30 and page size 12: 12 and 24 items keep the load-more view visible,
        // and 30 hides it. While it is shown the grid has no bottom padding; once hidden it gets
        // the same 8dp bottom padding as the sides.
        if (fansAdapter.getItemCount() < fansTotal) {
            showMoreFansView.setVisibility(View.VISIBLE);
            rvFans.setPadding(rvFansPadding, 0, rvFansPadding, 0);
        } else {
            showMoreFansView.setVisibility(View.GONE);
            rvFans.setPadding(rvFansPadding, 0, rvFansPadding, rvFansPadding);
        }
    }
}
