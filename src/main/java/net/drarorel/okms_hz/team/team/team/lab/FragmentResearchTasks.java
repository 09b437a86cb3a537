/*
 * Shows a team's research tasks in two sections, in progress and archived, each paged separately
 * from the server and fed together into one adapter. getData, pull-to-refresh and the adapter's
 * per-section load-more click all go through getPageProjects. Its callback appends items not seen
 * before, records the server total and passes both lists to the adapter with a flag saying whether
 * each section is fully loaded. The shared status flags NetOne and NetTwo let the empty view
 * appear only after both sections succeed, and the error view when either fails. Item menus lead
 * through confirmation dialogs to archive, unarchive or delete requests, and each success reloads
 * both sections from page one.
 */
package net.drarorel.okms_hz.team.team.team.lab;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.dialog.TeamDialog;
import net.drarorel.okms_hz.team.team.team.fragment.FragmentTeam;
import net.drarorel.okms_hz.team.team.team.lab.adapter.ResearchTasksAdapter;
import net.drarorel.okms_hz.team.team.team.lab.bean.ResearchTaskBean;
import net.drarorel.okms_hz.team.team.team.lab.task.TaskLabDetailActivity;
import net.drarorel.okms_hz.utils.Util;
import net.drarorel.okms_hz.utils.widgets.loading.BaseLoadingView;
import net.drarorel.okms_hz.utils.widgets.loading.LoadingStateManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课题任务列表
 */
public class FragmentResearchTasks extends FragmentTeam {

    /**
     * Each list holds items in arrival order; together with its id set it never holds two items
     * with the same id.
     */
    private List<ResearchTaskBean> listTwo = new ArrayList<>();// 已归档
    private List<ResearchTaskBean> listOne = new ArrayList<>();// 进行中
    /**
     * Page counters start at 1 and page size is fixed at 10; totalOne and totalTwo are the
     * server's counts, compared with list sizes to decide whether a section is complete.
     */
    private int totalOne, totalTwo, pageNoOne = 1, pageNoTwo = 1, pageSize = 10;
    private ResearchTasksAdapter adapter;
    /**
     * Ids already in listOne and listTwo, used to skip repeats across pages; created lazily in the
     * first response callback.
     */
    private HashSet<String> listOneSet, listTwoSet;
    private int NetOne, NetTwo;// 0,未请求；1，请求成功；2，请求失败
    /**
     * EventBus message that clears both lists and reloads both sections from page one.
     */
    public static final String TEAM_LAB_RESERARCH_TASK_RESFRSH = "TEAM_LAB_RESERARCH_TASK_RESFRSH";
    /**
     * These values double as the status sent to the server, where 0 means in progress and 1 means
     * archived.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;

    /**
     * Context saved on attach and used for the layout manager, the adapter and launching the
     * detail screen.
     */
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Delivered on the main thread, so list and adapter changes here need no extra
     * synchronisation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {
        // Full refresh: lists are cleared before getData, so getData finds them empty and requests
        // page one of both sections.
        if (event != null && event.msg != null && TextUtils.equals(event.msg, TEAM_LAB_RESERARCH_TASK_RESFRSH)) {
            pageNoOne = 1;
            pageNoTwo = 1;
            listOne.clear();
            listTwo.clear();
            getData();
        } else if (event != null && event.msg != null && TextUtils.equals(event.msg, "REFRSH_PRODUCT_CHOOSE_CHILD_EVENT") &&
                event.obj != null && event.obj instanceof String && TextUtils.equals(getClass().getName(), (String) event.obj)) {
            // Only handled when the event carries this class's name; getData then reuses any
            // non-empty cached list and requests only the empty sections.
            getData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered guard keeps a second view creation from registering again, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_lab_project_v1;
    }

    @Override
    protected void initView(View root) {
        mSmartRefreshLayout = root.findViewById(R.id.smr_find_lesson);
        mRecyclerView = root.findViewById(R.id.rv_find_lesson);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new ResearchTasksAdapter(mContext);
        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh reloads page one of both sections; the animation flag is false because
        // the layout is already showing its own refresh animation.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNoTwo = 1;
                getPageProjects(pageNoTwo, pageSize, TYPE_TWO, false);
                pageNoOne = 1;
                getPageProjects(pageNoOne, pageSize, TYPE_ONE, false);
            }
        });
        // The layout's own load-more is off; paging is driven by the adapter's per-section
        // load-more click instead.
        mSmartRefreshLayout.setEnableLoadMore(false);
        setAdapterListener();
        // Runs 10 ms later on the fragment's handler and only recolours the loading view if one is
        // registered for the root view.
        getMyHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseLoadingView loadingView = LoadingStateManager.getInstance().getLoadingView(getMyLoadingView());
                if (loadingView != null) {
                    loadingView.setDefaultBackGroud(getResources().getColor(R.color.color_f6f7f8));
                }
            }
        }, 10);
    }

    /**
     * Routes item taps to the detail screen, and the more button to the menu for the item's
     * section.
     */
    private void setAdapterListener() {
        adapter.setOnItemClickListener(new ResearchTasksAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ResearchTaskBean bean, int type) {
                // type is passed through so the detail screen receives which section the task came
                // from.
                TaskLabDetailActivity.startActivity(mContext, bean, chooseMyGroup.getID(), type);
            }

            @Override
            public void onItemMoreClick(ResearchTaskBean bean, int type) {
                if (type == TYPE_ONE)
                    showBottomDialogOne(bean, type);
                else if (type == TYPE_TWO)
                    showBottomDialogTwo(bean, type);
            }

            // The next page is worked out from how many items are already held rather than from
            // the counters.
            @Override
            public void onLoadMoreClick(int type) {
                if (type == TYPE_ONE) {
                    // Example: with 20 items held, 20 / 10 + 1 requests page 3; with 15 held it
                    // requests page 2 again, and ids already present are skipped.
                    pageNoOne = (listOne.size() / pageSize) + 1;
                    getPageProjects(pageNoOne, pageSize, TYPE_ONE, false);
                } else if (type == TYPE_TWO) {
                    pageNoTwo = (listTwo.size() / pageSize) + 1;
                    getPageProjects(pageNoTwo, pageSize, TYPE_TWO, false);
                }
            }
        });
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        getData();
    }

    /**
     * Decides per section whether to reuse the cached list or fetch page one with the refresh
     * animation; the archived section is handled first.
     */
    private void getData() {
        dismissMyLoading();
        // A cached section counts as loaded (status 1) without a request, so the empty-view check
        // can still see both sections as done.
        if (listTwo.size() > 0) {
            adapter.setData(listOne, totalOne == listOne.size(), listTwo, totalTwo == listTwo.size());
            NetTwo = 1;
        } else {
            getPageProjects(pageNoTwo, pageSize, TYPE_TWO, true);
        }
        if (listOne.size() > 0) {
            NetOne = 1;
            adapter.setData(listOne, totalOne == listOne.size(), listTwo, totalTwo == listTwo.size());
        } else
            getPageProjects(pageNoOne, pageSize, TYPE_ONE, true);
    }

    @Override
    protected void initData(Context mContext) {
    }


    /**
     * @param pageNumber  页数
     * @param pageSize    每页显示条数
     * @param currentType 0:进行中；1,已归档
     * @param loading     是否显示刷新动画
     */
    private void getPageProjects(int pageNumber, int pageSize, int currentType, boolean loading) {
        // Marking the section as pending first stops showLabNoData from acting until this request
        // has finished.
        if (currentType == TYPE_ONE)
            NetOne = 0;
        else
            NetTwo = 0;
        // Without chooseMyGroup there is no group id to query, so the error view is shown and
        // nothing is requested.
        if (chooseMyGroup == null) {
            showMyLoadingError();
            return;
        }
        if (loading && mSmartRefreshLayout != null) {
            mSmartRefreshLayout.autoRefreshAnimationOnly();
        }
        // Observed with the fragment as lifecycle owner, so the callback only runs while the
        // fragment is active.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getLabTasks(chooseMyGroup.getID(), currentType, pageNumber, pageSize, 0, "")
                .observe(this, new Observer<BaseBean<List<ResearchTaskBean>>>() {
                    @Override
                    public void onChanged(BaseBean<List<ResearchTaskBean>> bean) {
                        // Ends both refresh and load-more states whatever the outcome, so the
                        // spinner never stays on.
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        if (listOneSet == null)
                            listOneSet = new HashSet<>();
                        if (listTwoSet == null)
                            listTwoSet = new HashSet<>();
                        // A page-one response replaces its section: list and id set are emptied
                        // before the new items are added.
                        if (pageNumber == 1) {
                            if (currentType == TYPE_ONE) {
                                listOne.clear();
                                listOneSet.clear();
                            } else if (currentType == TYPE_TWO) {
                                listTwo.clear();
                                listTwoSet.clear();
                            }
                        }
                        dismissLabloading();
                        // A null body or null content counts as failure and sets that section's
                        // flag to 2.
                        if (bean != null && bean.getContent() != null) {
                            if (currentType == TYPE_TWO) {
                                NetTwo = 1;
                                pageNoTwo++;
                                totalTwo = bean.getTotal();
                                for (int i = 0; i < bean.getContent().size(); i++) {
                                    // Items whose id is already present are dropped, so
                                    // overlapping pages never show a task twice.
                                    if (!listTwoSet.contains(bean.getContent().get(i).getId())) {
                                        listTwo.add(bean.getContent().get(i));
                                        listTwoSet.add(bean.getContent().get(i).getId());
                                    }
                                }
                                // The boolean is true once held items equal the server total; for
                                // example, total 23 with 20 held gives false, and after page 3
                                // adds 3 more it gives true.
                                adapter.setData(listOne, totalOne == listOne.size(), listTwo, totalTwo == listTwo.size());
                            } else if (currentType == TYPE_ONE) {
                                pageNoOne++;
                                NetOne = 1;
                                totalOne = bean.getTotal();
                                for (int i = 0; i < bean.getContent().size(); i++) {
                                    if (!listOneSet.contains(bean.getContent().get(i).getId())) {
                                        listOne.add(bean.getContent().get(i));
                                        listOneSet.add(bean.getContent().get(i).getId());
                                    }
                                }
                                adapter.setData(listOne, totalOne == listOne.size(), listTwo, totalTwo == listTwo.size());
                            }
                            // Runs after each successful response but only acts once both sections
                            // have succeeded.
                            showLabNoData();
                        } else {
                            if (currentType == TYPE_TWO)
                                NetTwo = 2;
                            else if (currentType == TYPE_ONE)
                                NetOne = 2;
                            showLabError();
                        }
                    }
                });

    }

    private void dismissLabloading() {
        dismissMyLoading();
    }

    /**
     * The error view is shown as soon as either section has failed, even if the other succeeded.
     */
    private boolean showLabError() {
        if (NetOne == 2 || NetTwo == 2) {
            showMyLoadingError();
            return true;
        }
        return false;
    }

    /**
     * The empty view needs both sections loaded and no items in the adapter; a section still
     * pending (0) prevents it.
     */
    private boolean showLabNoData() {
        if (adapter == null)
            return false;
        if (NetOne == 1 && NetTwo == 1 && adapter.getItemCount() == 0) {
            showMyLoadingNoData();
            return true;
        }
        return false;
    }

    /**
     * 展示进行中任务包含 归档 删除
     */
    private void showBottomDialogOne(ResearchTaskBean bean, int type) {
        // Menu for an in-progress task: type 0 archives, type 1 deletes.
        List<BottomDialogListModel> ls = new ArrayList<>();
        BottomDialogListModel itemOne = new BottomDialogListModel();
        itemOne.setItemImg(R.drawable.team_project_archive);
        itemOne.setItemName("\u5f52\u6863\u4efb\u52a1");
        itemOne.setType(0);
        BottomDialogListModel itemTwo = new BottomDialogListModel();
        itemTwo.setItemName("\u5220\u9664\u4efb\u52a1");
        itemTwo.setItemImg(R.drawable.team_project_delete);
        itemTwo.setType(1);
        ls.add(itemOne);
        ls.add(itemTwo);
        new BottomListDilog(context, ls, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int itemType) {
                // Branches on the type codes set above; changing a code there must be matched
                // here.
                if (itemType == 0) {
                    showArchiveDialog(bean);
                } else if (itemType == 1) {
                    showDelTaskDialog(bean, type);
                }
            }
        }).show();

    }


    /**
     * 展示已归档任务包含 取消归档 删除
     */
    private void showBottomDialogTwo(ResearchTaskBean bean, int type) {
        // Menu for an archived task: type 1 unarchives, type 2 deletes; the codes differ from the
        // in-progress menu, so each listener checks its own set.
        List<BottomDialogListModel> ls = new ArrayList<>();
        BottomDialogListModel itemOne = new BottomDialogListModel();
        itemOne.setItemImg(R.drawable.team_project_cancel);
        itemOne.setItemName("\u53d6\u6d88\u5f52\u6863\u4efb\u52a1");
        itemOne.setType(1);
        BottomDialogListModel itemTwo = new BottomDialogListModel();
        itemTwo.setItemName("\u5220\u9664\u4efb\u52a1");
        itemTwo.setItemImg(R.drawable.team_project_delete);
        itemTwo.setType(2);
        ls.add(itemOne);
        ls.add(itemTwo);
        new BottomListDilog(context, ls, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int itemType) {
                if (itemType == 1) {
                    showCancelArchiveDialog(bean);
                } else if (itemType == 2) {
                    showDelTaskDialog(bean, type);
                }
            }
        }).show();

    }

    /**
     * 归档
     */
    private void showArchiveDialog(final ResearchTaskBean bean) {
        new TeamDialog(mActivity, "\u786e\u5b9a\u5f52\u6863\u8be5\u4efb\u52a1\uff1f",
                "\u4efb\u52a1\u5f52\u6863\u540e\uff0c\u53ef\u5728\u5df2\u5f52\u6863\u4e2d\u67e5\u770b", "\u53d6\u6d88", "\u786e\u5b9a") {
            @Override
            public void buttonRight() {
                toArchiveProject(bean);
            }
        };
    }

    /**
     * 归档
     */
    private void toArchiveProject(ResearchTaskBean bean) {
        // Builds the JSON archive body from the task's id and name, the group id and two empty
        // lists.
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("id", bean.getId());
        map.put("name", bean.getName());
        map.put("teamId", chooseMyGroup.getID());
        map.put("achievements", new ArrayList<>());
        map.put("atachements", new ArrayList<>());
        String jsonObjext = gson.toJson(map);
        // The progress dialog shown here is dismissed in the response callback, on success or
        // failure.
        HZconfig.ShowColleagueProgressDialog(mActivity);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObjext);
        RetrofitUtils.getInstance().createClass(LYDapis.class).achieveTaskLab(requestBody)
                .observe((LifecycleOwner) mActivity, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> bean) {
                        HZconfig.MissProgressDialog();
                        // Success requires content to be exactly true; the server's message is
                        // shown if it is not blank, else a default text.
                        if (bean != null && bean.getContent() != null && bean.getContent()) {
                            Toast.makeText(mActivity, bean.getMessage() != null && bean.getMessage().trim().length() > 0 ? bean.getMessage() : "\u5f52\u6863\u6210\u529f", Toast.LENGTH_SHORT).show();
                            // Archiving moves the task to the other section, so both sections are
                            // reloaded from page one.
                            getEmptyData();
                        } else
                            Toast.makeText(mActivity, bean != null && bean.getMessage() != null && bean.getMessage().trim().length() > 0 ? bean.getMessage() : "\u5f52\u6863\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 删除任务
     * deleteStatus 1 删除
     */
    private void showDelTaskDialog(final ResearchTaskBean mResearchTaskBean, int type) {
        new TeamDialog(mActivity, "\u786e\u5b9a\u5220\u9664\u8be5\u4efb\u52a1\uff1f",
                "\u4efb\u52a1\u5220\u9664\u540e\uff0c\u53ef\u5728\u7f51\u9875\u7aef\u4efb\u52a1\u56de\u6536\u7ad9\u5185\u5c06\u4efb\u52a1\u6062\u590d\u3002", "\u53d6\u6d88", "\u786e\u5b9a") {
            @Override
            public void buttonRight() {
                delTask(mResearchTaskBean, type);
            }
        };
    }

    /**
     * Sends the task id with deleteStatus 1 as JSON, then reloads both sections on success.
     */
    private void delTask(ResearchTaskBean bean, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", bean.getId());
        map.put("deleteStatus", 1);
        String jsonObject = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        HZconfig.ShowColleagueProgressDialog(mActivity);
        // Unlike archive and unarchive, this request is observed with the fragment as lifecycle
        // owner.
        RetrofitUtils.getInstance().createClass(LYDapis.class).updateTaskDeleteStatusLab(requestBody).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> bean) {
                HZconfig.MissProgressDialog();
                if (bean != null && bean.getContent() != null && bean.getContent()) {
                    getEmptyData();
                    // Util.getNetMsg chooses between the response's message and the default text
                    // given.
                    Toast.makeText(mActivity, Util.getNetMsg(bean, "\u5220\u9664\u6210\u529f"), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(mActivity, Util.getNetMsg(bean, "\u5220\u9664\u5931\u8d25"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 取消归档
     */
    private void showCancelArchiveDialog(final ResearchTaskBean bean) {
        new TeamDialog(mActivity, "\u53d6\u6d88\u5f52\u6863",
                "\u786e\u5b9a\u8981\u5c06\u6b64\u4efb\u52a1\u53d6\u6d88\u5f52\u6863\u5417\uff1f", "\u53d6\u6d88", "\u786e\u5b9a") {
            @Override
            public void buttonRight() {
                toCancelArchiveProject(bean);
            }
        };
    }

    /**
     * 取消归档项目
     */
    private void toCancelArchiveProject(ResearchTaskBean bean) {
        // Unarchiving sends only the task id; the result handling mirrors toArchiveProject.
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("id", bean.getId());
        String jsonObjext = gson.toJson(map);
        HZconfig.ShowColleagueProgressDialog(mActivity);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObjext);
        RetrofitUtils.getInstance().createClass(LYDapis.class).cancleAchievingTaskLab(requestBody)
                .observe((LifecycleOwner) mActivity, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> bean) {
                        HZconfig.MissProgressDialog();
                        // Content must be exactly true; null or false shows the failure toast and
                        // leaves the lists as they are.
                        if (bean != null && bean.getContent() != null && bean.getContent()) {
                            Toast.makeText(mActivity, bean.getMessage() != null && bean.getMessage().trim().length() > 0 ? bean.getMessage() : "\u53d6\u6d88\u5f52\u6863\u6210\u529f", Toast.LENGTH_SHORT).show();
                            getEmptyData();
                        } else
                            Toast.makeText(mActivity, bean != null && bean.getMessage() != null && bean.getMessage().trim().length() > 0 ? bean.getMessage() : "\u53d6\u6d88\u5f52\u6863\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Page one is requested for both sections, and since page-one responses empty their list
     * first, stale entries drop out.
     */
    private void getEmptyData() {
        pageNoOne = 1;
        getPageProjects(pageNoOne, pageSize, TYPE_ONE, false);
        pageNoTwo = 1;
        getPageProjects(pageNoTwo, pageSize, TYPE_TWO, false);
    }

}
