/*
 * Shows a group's discussions as a paged list, opens one on tap, and offers a bottom sheet with
 * settings and, for the discussion's creator, delete. getDiscussList posts a JSON body built from
 * currentPage, the page size, chooseMyGroup and the current user. It replaces the list on page 1
 * and appends on later pages, rolling the page back on failure and turning off load more on a
 * short page. A separate member request started in initData fills teamMembersList, which is handed
 * to the settings screen. Reloads come from pull-down, load more, the error view's retry, a
 * successful delete and two kinds of event bus message.
 */
package net.drarorel.okms_hz.team.team.team.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.contact.classes.Contact;
import net.drarorel.okms_hz.contact.classes.TeamMember;
import net.drarorel.okms_hz.home.discuss.JumpDiscussActivity;
import net.drarorel.okms_hz.home.discuss.set.DisscussSetInfoActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.team.team.adapter.TeamDiscussionAdapter;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.team.team.team.bean.TeamDiscussBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.dialog.TeamDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 团队讨论的页面
 */
public class FragmentTeamDiscussion extends FragmentTeam {

    private RecyclerView recyclerView;
    TeamDiscussionAdapter teamDiscussionAdapter;
    SmartRefreshLayout mRefreshLayout;
    int currentPage = 1;
    /**
     * Page size. It is sent under the pageNo key, while the page number goes under pageIndex.
     */
    int dataSize = 20;

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_team_project_mannagement;
    }

    @Override
    protected void initView(View view) {
        // Registered while the view is built. The guard avoids registering an already registered
        // subscriber again, which EventBus rejects. It is unregistered only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.layout_refresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down refresh asks for page 1 without the extra header animation.
                currentPage = 1;
                getDiscussList(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more raises the page before the request; a failed response lowers it again.
                currentPage++;
                getDiscussList(false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject eventBusObject) {
        if (eventBusObject == null || eventBusObject.msg == null) {
            return;
        }
        // Reacts only when the payload is this fragment's class name, so other fragments sharing
        // the message are left alone.
        if (TextUtils.equals(eventBusObject.msg, "REFRSH_PRODUCT_CHOOSE_CHILD_EVENT")
                && eventBusObject.obj != null && eventBusObject.obj instanceof String
                && TextUtils.equals(this.getClass().getName(), (String) eventBusObject.obj)) {
            getData();
        }
    }

    private void getData() {
        // Loads only while nothing is shown yet. Repeated messages keep the existing rows and just
        // close the loading view.
        if (teamDiscussionAdapter != null && teamDiscussionAdapter.getItemCount() == 0) {
            currentPage = 1;
            getDiscussList(true);
        } else {
            dismissMyLoading();
        }
    }

    @Override
    protected void initData(Context mContext) {
        // Starts the member request that fills teamMembersList; it does nothing when no group is
        // set. It runs independently of the discussion list, which waits for the event above.
        getDiscussTeamData(chooseMyGroup);
        teamDiscussionAdapter = new TeamDiscussionAdapter(getContext());
        teamDiscussionAdapter.setOnItemClickListener(new TeamDiscussionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TeamDiscussBean bean) {
                // The row's literature ID, its own ID, creator ID, status as text, creator name,
                // title and redirect URL go to JumpDiscussActivity in that order.
                String id = bean.getLiteratureId();

                JumpDiscussActivity.open(mContext,
                        id,
                        bean.getId(),
                        bean.getCreateUserId(),
                        "" + bean.getStatus(),
                        bean.getCreateUserName(),
                        bean.getTitle(),
                        bean.getAppRedirectUrl());

            }

            @Override
            public void onItemMoreClick(TeamDiscussBean bean) {
                // The row's more button opens the bottom sheet for that discussion.
                showDisscussBotoomSettingDialog(bean);
            }
        });
        recyclerView.setAdapter(teamDiscussionAdapter);
    }


    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        // Retry from the error view restarts at page 1 with the header animation.
        currentPage = 1;
        getDiscussList(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ChatEventBus eventBus) {
        // Only a ChatEventBus of type 15 reloads from page 1 with the header animation; other
        // types are ignored.
        if (eventBus.type == 15) {
            currentPage = 1;
            getDiscussList(true);
        }
    }

    /**
     * 获取讨论
     */
    private void getDiscussList(boolean isMyLoading) {
        // With no group there is nothing to post, so the indicators are ended and the error view
        // is shown.
        if (chooseMyGroup == null) {
            dissMissLoading();
            showMyLoadingError();
            return;
        }
        if (isMyLoading) {//是否显示等待框
            // Plays only the header animation, without firing onRefresh and a second request.
            if (mRefreshLayout != null)
                mRefreshLayout.autoRefreshAnimationOnly();
        }
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        // Example body for page 2, where key order may differ because HashMap keeps none:
        // {"type":"3","pageIndex":"2","pageNo":"20","searchText":"","status":"2","groupId":…,"userId":…}.
        // Every value is sent as a string.
        map.put("type", "3");
        map.put("pageIndex", ("" + currentPage));
        map.put("pageNo", ("" + dataSize));
        map.put("searchText", "");
        map.put("status", "2");
        map.put("groupId", chooseMyGroup.getID());
        map.put("userId", HZconfig.getInstance().user.getUserId());
        String strEntity = gson.toJson(map);
        // Sent as a raw JSON body with a UTF-8 charset, not as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        RetrofitUtils
                .getInstance()
                .createClass(LYDapis.class)
                .getDisscussList(body)
                .observe(this, new Observer<BaseBean<List<TeamDiscussBean>>>() {
                    @Override
                    public void onChanged(BaseBean<List<TeamDiscussBean>> bean) {
                        // Indicators close first, whatever the outcome.
                        dissMissLoading();
                        if (bean == null || bean.getContent() == null) {
                            // A failed load-more rolls back. If page 3 fails, currentPage returns
                            // to 2, so the next pull-up retries page 3.
                            if (currentPage > 1) currentPage--;
                            showMyLoadingError();
                            return;
                        }
                        // Page 1 replaces the rows; any later page is appended to them.
                        if (currentPage == 1) {
                            teamDiscussionAdapter.setData(bean.getContent());
                        } else {
                            teamDiscussionAdapter.addData(bean.getContent());
                        }
                        // The no-data view is checked after the merge, so it appears only when the
                        // whole list is empty.
                        if (teamDiscussionAdapter.getItemCount() == 0) showMyLoadingNoData();
                        // For example, 12 rows from page 3 is below 20, so load more is turned off
                        // and page 4 is not requested.
                        if (bean.getContent().size() < dataSize) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            mRefreshLayout.setEnableLoadMore(true);
                        }
                    }
                });
    }

    /**
     * Finishes both refresh and load more because callers do not track which one started the
     * request, then dismisses the base class loading view.
     */
    private void dissMissLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        dismissMyLoading();
    }

    //讨论弹窗列表
    private void showDisscussBotoomSettingDialog(final TeamDiscussBean discussBean) {
        // Settings always sits at position 0. Delete is added only when the current user created
        // the discussion, so position 1 exists only for that user.
        List<BottomDialogListModel> list = new ArrayList<>();
        BottomDialogListModel settingListModel = new BottomDialogListModel();
        settingListModel.setItemName("研讨设置");
        settingListModel.setItemImg(R.drawable.team_project_set);
        BottomDialogListModel shareListModel = new BottomDialogListModel();
        shareListModel.setItemImg(R.drawable.team_discuss_share);
        shareListModel.setItemName("分享研讨讨论");
        BottomDialogListModel delModel = new BottomDialogListModel();
        delModel.setItemName("删除研讨讨论");
        delModel.setItemImg(R.drawable.team_project_delete);
        list.add(settingListModel);
        // Compares the logged-in user's ID with the discussion's creator ID.
        if (TextUtils.equals(HZconfig.getInstance().user.getUserId(), discussBean.getCreateUserId())) {
            list.add(delModel);
        }
        BottomListDilog dilog = new BottomListDilog(getActivity(), list, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                if (true) {
                    // Position 0 opens the settings screen with the discussion and the member list
                    // collected by getDiscussTeamData.
                    if (position == 0) {
                        DisscussSetInfoActivity.startActivity(getActivity(), discussBean, teamMembersList);
                    } else if (position == 1) {
                        // The creator check is repeated before delete; other users get a
                        // no-permission toast.
                        if (!TextUtils.equals(HZconfig.getInstance().user.getUserId(), discussBean.getCreateUserId())) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.str_no_permission), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showDelDialog(discussBean);
                    }
                } else {
                    if (position == 0) {
                        DisscussSetInfoActivity.startActivity(getActivity(), discussBean, teamMembersList);
                    } else if (position == 1) {
                        Toast.makeText(mActivity, "敬请期待", Toast.LENGTH_SHORT).show();
                    } else if (position == 2) {
                        if (!TextUtils.equals(HZconfig.getInstance().user.getUserId(), discussBean.getCreateUserId())) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.str_no_permission), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showDelDialog(discussBean);
                    }
                }
            }
        });
        dilog.show();
    }

    private void showDelDialog(TeamDiscussBean discussBean) {
        // Built with a confirmation message, a cancel label on the left and a confirm label on the
        // right. Only the right button is overridden, and it runs the delete.
        TeamDialog teamDialog = new TeamDialog(mActivity, null, "确定删除该研讨讨论？", "取消", "确定") {
            @Override
            public void buttonRight() {
                toDelDiscuss(discussBean);
            }
        };
    }

    private void toDelDiscuss(TeamDiscussBean discussBean) {
        // Posts the discussion ID and the current user ID. A null response is ignored; success
        // shows a toast and reloads page 1 without the header animation; failure shows the
        // server's message.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", discussBean.getId());
        map.put("userId", HZconfig.getInstance().user.getUserId());
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        RetrofitUtils
                .getInstance()
                .createClass(ZWJapis.class)
                .deleteDiscussData(body)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> bean) {
                        if (bean == null) return;
                        if (bean.isSuccess()) {
                            Toast.makeText(context, "研讨删除成功", Toast.LENGTH_SHORT).show();
                            currentPage = 1;
                            getDiscussList(false);
                        } else {
                            Toast.makeText(context, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    //设置页面所需要的团队信息
    private List<Contact> teamMembersList = new ArrayList<>();

    private void getDiscussTeamData(MyGroupsBean infoBean) {
        // No group means no request. Otherwise each returned TeamMember becomes a Contact with its
        // user ID, its logo as the photo, its real name and its user name.
        if (infoBean == null) return;
        RetrofitUtils
                .getInstance()
                .createClass(WHYapis.class)
                .getTeamInfoMembers(infoBean.getID())
                .observe(this, new Observer<BaseBean<List<TeamMember>>>() {
                    @Override
                    public void onChanged(BaseBean<List<TeamMember>> bean) {
                        if (bean == null) return;
                        if (bean.getContent() != null) {
                            List<TeamMember> listContent = bean.getContent();
                            if (listContent.size() > (0)) {
                                // Contacts are appended to teamMembersList and nothing here clears
                                // it; that same list object is what the settings screen receives.
                                for (int i = 0; i < listContent.size(); i++) {
                                    TeamMember teamMember = listContent.get(i);
                                    Contact contact = new Contact();
                                    contact.setUserId(teamMember.getUserID());
                                    contact.setPhoto(teamMember.getLogo());
                                    contact.setRealName(teamMember.getRealName());
                                    contact.setUserName(teamMember.getUserName());
                                    teamMembersList.add(contact);
                                }
                            }
                        }
                    }
                });
    }
}
