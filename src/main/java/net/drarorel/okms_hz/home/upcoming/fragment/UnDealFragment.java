/*
 * Shows the signed-in user's pending to-do items as a paged, pull-to-refresh list, and lets the
 * user open an item or approve or reject a group-join request. initView builds the adapter and its
 * click handlers, and initData wires refresh and load-more before requesting page 1. getDate turns
 * each server record into an UpComingBean through upComingMessageController, fills in its group
 * name from the cached team list, and appends it to beanArrayList, the one list that the inner
 * adapter and both click handlers index by position. Opening or deciding an item goes through
 * updateSatatusII, whose success triggers autoRefresh and so a reload of page 1. An EventBus
 * message can trigger the same reload; the fragment registers for events in onStart and
 * unregisters in onDestroy.
 */
package net.drarorel.okms_hz.home.upcoming.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.home.discuss.JumpDiscussActivity;
import net.drarorel.okms_hz.home.discuss.model.DiscussLiteratureModel;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.home.upcoming.UpcomingBottomDialog;
import net.drarorel.okms_hz.home.upcoming.classes.UpComingBean;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.CAdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.DRdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.GAdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.GSMERdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.LABTAdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.LABTERdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.RAdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.TAdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.TERdetail;
import net.drarorel.okms_hz.home.upcoming.upComingMessageController;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;
import net.drarorel.okms_hz.team.team.task.TaskDetailActivity;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.utils.GlideUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the list state for the inner adapter: beanArrayList is read directly by UnDealApater, and
 * pageNo tracks which server page was requested last.
 */
public class UnDealFragment extends MyBaseFragment {
    private RefreshLayout refreshLayout;
    private RecyclerView mUnDealRecycler;
    private UnDealApater mAdapter;
    /**
     * Backing list for the adapter, which has no copy of its own; it is cleared only when a page-1
     * response arrives, and every later page is appended to it.
     */
    private ArrayList<UpComingBean> beanArrayList = new ArrayList<>();
    /**
     * One-based page index. Refresh resets it to 1 and load-more increments it before the request;
     * a null response rolls it back by one so a retry asks for the same page again.
     */
    private int pageNo = 1;

    @Override
    protected int getMyLoadingViewId() {
        // Supplies the view id that the base fragment's loading and no-data states work with;
        // getDate calls showMyLoadingNoData on an empty first page.
        return R.id.root_view;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_upcoming_undeal;
    }

    @Override
    protected void initView(View view) {
        mUnDealRecycler = view.findViewById(R.id.upcoming_undeal_recycler);
        mUnDealRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        // initData dereferences refreshLayout to attach its listeners, so it relies on initView
        // having run first.
        refreshLayout = view.findViewById(R.id.upcoming_undeal_list_refreshLayout);
        // The adapter, stable ids and click listener are set up only while mAdapter is still null.
        if (mAdapter == null) {
            mAdapter = new UnDealApater(context);
            // Stable ids come from getItemId, which returns the position, so an item's id is
            // simply its index in beanArrayList.
            mAdapter.setHasStableIds(true);
            mUnDealRecycler.setAdapter(mAdapter);
            // Both callbacks receive the adapter position captured at bind time and look the item
            // up in beanArrayList.
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The captured position can be stale if a refresh cleared or shortened the
                    // list after binding, so an out-of-range position is ignored instead of
                    // throwing.
                    if (position < 0 || position >= beanArrayList.size()) {
                        return;
                    }
                    UpComingBean comingBean = beanArrayList.get(position);
                    ArrayList<String> idList = new ArrayList<>();
                    String id = comingBean.getId();
                    idList.add(id);
                    // The dialog offers agree and disagree. The cast to GAdetail relies on bind,
                    // which leaves the agree button visible for GA items and hides it for every
                    // other listed type.
                    UpcomingBottomDialog dialog = new UpcomingBottomDialog(context, new UpcomingBottomDialog.onItemViewClickListener() {
                        @Override
                        public void onAgree() {
                            // Status 1 approves the request. On server success, updateapplystatus
                            // then marks this to-do handled, and that reloads the list.
                            updateapplystatus(((GAdetail) comingBean.getmContentDetail()).getApplyId(), id, 1);
                            // Posts an update for the to-do entry to the home fragment; the
                            // arguments are passed exactly as written.
                            HomeDataModel.postHomeDataModelToHomeFragment("0", "待办事项", "", 0, "", "", 0, 0, 102);
                        }

                        @Override
                        public void onDisAgree() {
                            // Same path as onAgree, but status -1 rejects the request.
                            updateapplystatus(((GAdetail) comingBean.getmContentDetail()).getApplyId(), id,
                                    -1);
                            HomeDataModel.postHomeDataModelToHomeFragment("0", "待办事项", "", 0, "", "", 0, 0, 102);
                        }
                    });
                    dialog.show();
                }

                @Override
                public void onGoTaskDetail(int position) {
                    if (position < 0 || position >= beanArrayList.size()) {
                        return;
                    }
                    UpComingBean bean = beanArrayList.get(position);
                    ArrayList<String> idList = new ArrayList<>();
                    String id = bean.getId();
                    idList.add(id);
                    // Picks the destination by detail type. TA copies name, end time, task id and
                    // project id into a minimal task bean for TaskDetailActivity, DR first fetches
                    // the discussion's literature in DRJump, and every other type goes to the
                    // controller's jumpToActivity.
                    if (bean.getmContentDetail() instanceof TAdetail) {
                        TAdetail taskDetail = (TAdetail) bean.getmContentDetail();
                        StageTaskBean.StagesEntity.TasksVOSEntity rendTaskBean = new StageTaskBean.StagesEntity.TasksVOSEntity();
                        rendTaskBean.setName(taskDetail.getTaskName());
                        rendTaskBean.setEndTime(taskDetail.getEndTime());
                        rendTaskBean.setId(taskDetail.getTaskId());
                        rendTaskBean.setProjectId(taskDetail.getProjectId());
                        TaskDetailActivity.startActivity(mActivity, taskDetail.getProjectName(), false, rendTaskBean, 0);
                    } else if (bean.getmContentDetail() instanceof DRdetail) {

                        DRJump((DRdetail) bean.getmContentDetail());
                    } else {
                        upComingMessageController.jumpToActivity(context, bean);
                    }
                    // Runs right after navigation starts, without waiting for it. The item is
                    // marked handled whatever its type, and a successful mark reloads the list.
                    HomeDataModel.postHomeDataModelToHomeFragment("0", "待办事项", "", 0, "", "", 0, 0, 102);
                    updateSatatusII(idList);
                }
            });
        }
    }


    @Override
    protected void initData(Context context) {
        // A refresh always restarts at page 1; getDate then clears the list when that response
        // arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                getDate(pageNo);
            }
        });
        // The page is incremented before the request; getDate undoes this if the response is null.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageNo++;
                getDate(pageNo);
            }
        });
        // Shows a blocking progress dialog for the first load. The first onChanged callback of any
        // getDate call dismisses it, whether or not data came back.
        HZconfig.ShowColleagueProgressDialog(this.context);
        getDate(pageNo);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment becomes visible, so the check prevents a second
        // registration. Unregistering happens only in onDestroy, so events still arrive while the
        // fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The parameter shadows the pageNo field, so the rollback below writes the field through
     * UnDealFragment.this. The request sends this page number along with fixed arguments.
     */
    private void getDate(int pageNo) {
        String userId = HZconfig.getInstance().user.getUserId();
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .getUpComingList(userId, 2, pageNo, 20, 0)
                .observe(this, new Observer<BaseBean<List<UpComingBean>>>() {
                    @Override
                    public void onChanged(BaseBean<List<UpComingBean>> bean) {
                        HZconfig.MissProgressDialog();
                        // A null bean is treated as a failed request. For example, if load-more
                        // moved from page 2 to 3 and fails, pageNo goes back to 2, so the next
                        // load-more asks for 3 again. Both spinners are stopped so the gesture
                        // does not hang.
                        if (bean == null) {
                            if (pageNo > 1) {
                                UnDealFragment.this.pageNo = pageNo - 1;
                            }
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // A page-1 response replaces the list rather than extending it. When the
                        // content is a non-null empty list, the cleared list is shown with the
                        // no-data state, and load-more is left untouched.
                        if (pageNo <= 1) {
                            beanArrayList.clear();
                            if (bean.getContent() != null && bean.getContent().size() <= 0) {
                                mAdapter.notifyDataSetChanged();
                                refreshLayout.finishRefresh();
                                showMyLoadingNoData();
                                return;
                            }
                        }
                        // Each raw record gets its own controller, which converts it into a bean
                        // with a typed detail object. The group name is then filled in by matching
                        // the bean's group id against the cached team groups; if several groups
                        // match, the last one wins.
                        if (bean.getContent() != null) {
                            for (int i = 0; i < bean.getContent().size(); i++) {
                                UpComingBean upComingBean = new UpComingBean();
                                upComingMessageController manager = new upComingMessageController(context);
                                upComingBean = manager.dealWithContent(bean.getContent().get(i));
                                List<MyGroupsBean> myGroupsBeans = HZconfig.getInstance().getTeamGroupList();
                                for (MyGroupsBean groupsBean : myGroupsBeans) {
                                    if (groupsBean.getID().equals(upComingBean.getGroupId())) {
                                        upComingBean.setGroupName(groupsBean.getName());
                                    }
                                }
                                // Every detail type is appended; none is filtered out here.
                                if (upComingBean.getmContentDetail() instanceof RAdetail) {
                                    beanArrayList.add(upComingBean);
                                } else if (upComingBean.getmContentDetail() instanceof CAdetail) {
                                    beanArrayList.add(upComingBean);
                                } else {
                                    beanArrayList.add(upComingBean);
                                }
                            }
                            // The whole list is redrawn, and both refresh and load-more are
                            // finished, because this callback serves either gesture.
                            mAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }


    /**
     * Opens the discussion behind a DR item. The discussion detail comes from the server, and the
     * activity is launched only when that response is non-null and successful; otherwise the click
     * does nothing visible.
     */
    private void DRJump(DRdetail dRdetail) {
        Map<String, Object> params = new HashMap<>();
        // The token is stored under a key named by the user's web-view parameter rather than under
        // a fixed name.
        params.put(HZconfig.getInstance().user.getWebViewPara(), HZconfig.getInstance().user.getToken());
        params.put("discussId", dRdetail.getDisId());
        params.put("userId", HZconfig.getInstance().user.getUserId());
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .getDiscussLiteratureModel(params)
                .observe(this, new Observer<BaseBean<DiscussLiteratureModel>>() {
                    @Override
                    public void onChanged(BaseBean<DiscussLiteratureModel> discussLiteratureModelBean) {
                        if (discussLiteratureModelBean == null) {
                            return;
                        }
                        if (discussLiteratureModelBean.isSuccess()) {
                            Log.d("discussLiteratureModel", "onChanged: " + discussLiteratureModelBean.getMessage());
                            // The literature id and status come from the server response, with the
                            // status turned into a string by concatenation; the discussion id,
                            // user, names and URL come from the DR detail.
                            JumpDiscussActivity.open(
                                    context,
                                    discussLiteratureModelBean.getContent().getLiteratureId(),
                                    dRdetail.getDisId(),
                                    dRdetail.getUserId(),
                                    discussLiteratureModelBean.getContent().getStatus() + "",
                                    dRdetail.getRealName(),
                                    dRdetail.getDisName(),
                                    dRdetail.appUrl
                            );
                        }
                    }
                });
    }

    /**
     * 更新申请的审批状态，成功后将该待办标记为已处理
     */
    private void updateapplystatus(String applyId, String comingId, int status) {
        // Sends the decision to the server. Only on success is the to-do marked handled, which in
        // turn reloads the list. A failure shows the server's message, and a null response is
        // ignored silently.
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .updateapplystatus(applyId, status)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> stringBaseBean) {
                        if (stringBaseBean == null) {
                            return;
                        }
                        if (stringBaseBean.isSuccess()) {
                            ArrayList<String> idList = new ArrayList<String>();
                            idList.add(comingId);
                            updateSatatusII(idList);
                        } else {
                            Toast.makeText(context, stringBaseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Marks the given to-do ids as handled in a single request and reloads the list if that
     * succeeds.
     */
    private void updateSatatusII(ArrayList<String> list) {
        Map<String, Object> params = new HashMap<>();
        params.put("idList", list);
        // Gson turns the map into a JSON object; for example, a list holding "abc" becomes
        // {"idList":["abc"]}.
        String s = new Gson().toJson(params);

        // The JSON is sent as the raw request body with a UTF-8 JSON media type instead of as form
        // fields.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), s);
        RetrofitUtils.getInstance()
                .createClass(WHYapis.class)
                .updateApplyStateII(requestBody)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                        if (booleanBaseBean == null)
                            return;
                        if (booleanBaseBean.isSuccess()) {
                            // autoRefresh fires the refresh listener set in initData, which resets
                            // to page 1 and reloads, so the handled item drops off. A failed or
                            // null response leaves the list as it is.
                            refreshLayout.autoRefresh();
                        }
                    }
                });
    }

    /**
     * Delivered on the main thread, so it can touch refreshLayout directly. Only the exact message
     * text below triggers a reload, and any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {
        if (event != null && event.msg != null) {
            if (TextUtils.equals(event.msg, "FINISH_UPDATE_DEAL_UPCOMING")) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Position-based callbacks from the adapter: one fires on the agree text, the other on the
     * item's detail area.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onGoTaskDetail(int position);
    }

    /**
     * Reads the outer fragment's beanArrayList directly for its count and item data, so
     * notifyDataSetChanged calls in the fragment are what keep it in step.
     */
    class UnDealApater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mInflater;
        private OnItemClickListener mOnItemClickListener;

        public UnDealApater(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Treats a null list as empty.
            return beanArrayList == null ? 0 : beanArrayList.size();
        }


        /**
         * 绑定列表项数据并设置点击事件
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // onCreateViewHolder only ever returns UnDealHolder, so this cast matches every holder
            // it receives.
            UnDealHolder viewHolder = (UnDealHolder) holder;
            viewHolder.bind(beanArrayList.get(position));
            // Click handlers are attached only when a listener exists at bind time, and they
            // capture this position; that captured position is why the fragment's handlers check
            // bounds.
            if (mOnItemClickListener != null) {
                viewHolder.mAgreeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                viewHolder.mLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The detail area leads to onGoTaskDetail, which navigates and then marks
                        // the item handled.
                        mOnItemClickListener.onGoTaskDetail(position);
                    }
                });

            }
        }

        /**
         * 创建列表项视图
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Passes the parent so layout params resolve, but does not attach, because
            // RecyclerView adds the view itself.
            View view = mInflater.inflate(R.layout.adapter_item_upcoming_undeal, viewGroup,
                    false);
            UnDealHolder viewHolder = new UnDealHolder(view);
            return viewHolder;
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        /**
         * Caches the row's subviews once per holder, so bind only sets content and visibility on
         * them.
         */
        public class UnDealHolder extends RecyclerView.ViewHolder {
            private ImageView mHeadImg;
            private TextView mNameTv;
            private TextView mCreatorTv;
            private TextView mWorkNameTv;
            private TextView mWorkDescTv;
            private TextView mTimeTv;
            private TextView mAgreeTv;
            private LinearLayout mLinear;

            public UnDealHolder(View view) {
                super(view);
                mHeadImg = view.findViewById(R.id.upcoming_undeal_item_headImg);
                mNameTv = view.findViewById(R.id.upcoming_undeal_item_nameTV);
                mCreatorTv = view.findViewById(R.id.upcoming_undeal_item_work_creatorTV);
                mWorkNameTv = view.findViewById(R.id.upcoming_undeal_item_work_nameTV);
                mWorkDescTv = view.findViewById(R.id.upcoming_undeal_item_work_descTV);
                mTimeTv = view.findViewById(R.id.upcoming_undeal_item_work_timeTV);
                mLinear = view.findViewById(R.id.upcoming_undeal_item_detail);
                mAgreeTv = view.findViewById(R.id.upcoming_undeal_item_agreeTV);
            }


            /**
             * Holders are recycled, so the five optional rows are first made visible again, and
             * each type branch then hides what it does not use. Text is set only when a value is
             * non-null; otherwise a view keeps whatever it showed before. The head image and name
             * are not reset here.
             */
            public void bind(UpComingBean undealBean) {
                mCreatorTv.setVisibility(View.VISIBLE);
                mWorkNameTv.setVisibility(View.VISIBLE);
                mWorkDescTv.setVisibility(View.VISIBLE);
                mAgreeTv.setVisibility(View.VISIBLE);
                mTimeTv.setVisibility(View.VISIBLE);
                // If the type code or detail is null, or the code matches none of the branches,
                // only the visibility reset applies and the agree text stays visible.
                if (undealBean.getMessageTypeCode() != null && undealBean.getmContentDetail() != null) {
                    // Each branch casts the detail to the class that matches its code, relying on
                    // the controller to pair every code with that detail type.
                    if (undealBean.getMessageTypeCode().equals("TA")) {
                        //任务分配
                        mHeadImg.setImageResource(R.drawable.icon_upcoming_allocate);
                        // A TA row shows the task name, the project, the assigner, the team when a
                        // group name is known, and the post time; the agree text is hidden.
                        if (((TAdetail) undealBean.getmContentDetail()).getTaskName() != null) {
                            mNameTv.setText(((TAdetail) undealBean.getmContentDetail()).getTaskName());
                        }
                        if (((TAdetail) undealBean.getmContentDetail()).getProjectName() != null) {
                            mWorkNameTv.setText("所属项目: " + ((TAdetail) undealBean.getmContentDetail()).getProjectName());
                        }
                        mCreatorTv.setVisibility(View.VISIBLE);
                        if (((TAdetail) undealBean.getmContentDetail()).getRealName() != null) {
                            mCreatorTv.setText("分配人： " + ((TAdetail) undealBean.getmContentDetail()).getRealName());
                        }

                        if (undealBean.getGroupName() != null && undealBean.getGroupName().length() > 0) {
                            mWorkDescTv.setVisibility(View.VISIBLE);
                            mWorkDescTv.setText("所属团队: " + undealBean.getGroupName());
                        } else {
                            mWorkDescTv.setVisibility(View.GONE);
                        }

                        if (undealBean.getPostTime() != null) {
                            mTimeTv.setText(undealBean.getPostTime());
                        }
                        mAgreeTv.setVisibility(View.GONE);
                    } else if (undealBean.getMessageTypeCode().equals("DR")) {
                        //讨论提醒
                        mHeadImg.setImageResource(R.drawable.icon_upcoming_yt);
                        // A DR row takes its title from the bean itself rather than from the
                        // detail. The reminder row is shown only when a name exists, and the
                        // project row is always hidden.
                        if (undealBean.getTitle() != null) {
                            mNameTv.setText(undealBean.getTitle());
                        }

                        if (((DRdetail) undealBean.getmContentDetail()).getRealName() != null) {
                            mCreatorTv.setVisibility(View.VISIBLE);
                            mCreatorTv.setText("提醒人: " + ((DRdetail) undealBean.getmContentDetail()).getRealName());
                        } else {
                            mCreatorTv.setVisibility(View.GONE);
                        }

                        if (undealBean.getGroupName() != null && undealBean.getGroupName().length() > 0) {

                            mWorkDescTv.setVisibility(View.VISIBLE);
                            mWorkDescTv.setText("所属团队: " + undealBean.getGroupName());
                        } else {
                            mWorkDescTv.setVisibility(View.GONE);
                        }

                        mWorkNameTv.setVisibility(View.GONE);

                        if (undealBean.getPostTime() != null) {
                            mTimeTv.setText(undealBean.getPostTime());
                        }

                        mAgreeTv.setVisibility(View.GONE);
                    } else if (undealBean.getMessageTypeCode().equals("GA")) {
                        //申请加入团队
                        Log.d("getUserPhoto", "bind: "+((GAdetail) undealBean.getmContentDetail()).getUserId() );
                        // A GA row shows the applicant's avatar, loaded with rounded corners from
                        // the photo URL for the applicant's user id. This is the only branch that
                        // leaves the agree text visible, which lets the approve dialog be reached.
                        String ghtoUrl = HZconfig.getInstance().getUserPhoto(((GAdetail) undealBean.getmContentDetail()).getUserId());
                        GlideUtil.loadRoundImg(context, ghtoUrl,
                                mHeadImg, 40);

                        if (((GAdetail) undealBean.getmContentDetail()).getRealName() != null) {
                            mNameTv.setText(((GAdetail) undealBean.getmContentDetail()).getRealName());
                        }

                        // The creator row is unused for join requests; the work-name row names the
                        // requested group.
                        mCreatorTv.setVisibility(View.GONE);

                        if (((GAdetail) undealBean.getmContentDetail()).getGroupName() != null) {
                            mWorkNameTv.setText("申请加入" + ((GAdetail) undealBean.getmContentDetail()).getGroupName() + "团队");
                        }
                        if (((GAdetail) undealBean.getmContentDetail()).getName() != null) {
                            mWorkDescTv.setText(((GAdetail) undealBean.getmContentDetail()).getName());
                        }
                        if (undealBean.getPostTime() != null) {
                            mTimeTv.setText(undealBean.getPostTime());
                        }

                    } else if (undealBean.getMessageTypeCode().equals("CA")) {
                        //价格确认
                        mHeadImg.setImageResource(R.drawable.icon_upcoming_allocate);
                        // A CA row shows the applicant, the item name and the amount, hiding the
                        // name and amount rows when those values are missing. The time, creator
                        // and agree rows are always hidden.
                        if (((CAdetail) undealBean.getmContentDetail()).getRealName() != null) {
                            mNameTv.setText("申请人: " + ((CAdetail) undealBean.getmContentDetail()).getRealName());
                        }
                        if (((CAdetail) undealBean.getmContentDetail()).getName() != null) {
                            mWorkNameTv.setVisibility(View.VISIBLE);
                            mWorkNameTv.setText("品名: " + ((CAdetail) undealBean.getmContentDetail()).getName());
                        } else {
                            mWorkNameTv.setVisibility(View.GONE);
                        }

                        if (((CAdetail) undealBean.getmContentDetail()).getExtendedContent() != null) {
                            mWorkDescTv.setVisibility(View.VISIBLE);
                            mWorkDescTv.setText("金额: " + ((CAdetail) undealBean.getmContentDetail()).getExtendedContent());
                        } else {
                            mWorkDescTv.setVisibility(View.GONE);
                        }

                        mTimeTv.setVisibility(View.GONE);
                        mCreatorTv.setVisibility(View.GONE);
                        mAgreeTv.setVisibility(View.GONE);
                    } else if (undealBean.getMessageTypeCode().equals("RA")) {
                        //费用审批
                        mHeadImg.setImageResource(R.drawable.icon_upcoming_allocate);
                        // An RA row shows the applicant and the name. Unlike most branches, it
                        // hides the time row when there is no post time instead of keeping old
                        // text.
                        if (((RAdetail) undealBean.getmContentDetail()).getRealName() != null) {
                            mNameTv.setText("申请人: " + ((RAdetail) undealBean.getmContentDetail()).getRealName());
                        }
                        if (((RAdetail) undealBean.getmContentDetail()).getName() != null) {
                            mWorkNameTv.setVisibility(View.VISIBLE);
                            mWorkNameTv.setText("名称: " + ((RAdetail) undealBean.getmContentDetail()).getName());
                        } else {
                            mWorkNameTv.setVisibility(View.GONE);
                        }

                        if (undealBean.getPostTime() != null) {
                            mTimeTv.setVisibility(View.VISIBLE);
                            mTimeTv.setText(undealBean.getPostTime());
                        } else {
                            mTimeTv.setVisibility(View.GONE);
                        }
                        mWorkDescTv.setVisibility(View.GONE);
                        mCreatorTv.setVisibility(View.GONE);
                        mAgreeTv.setVisibility(View.GONE);
                    } else if (undealBean.getMessageTypeCode().equals("LABTA")) {
                        //洞察任务
                        mHeadImg.setImageResource(R.drawable.icon_upcoming_allocate);
                        // An LABTA row has the same layout as TA but without a project row: task
                        // name, assigner when present, team when known, and post time.
                        if (((LABTAdetail) undealBean.getmContentDetail()).getTaskName() != null) {
                            mNameTv.setText(((LABTAdetail) undealBean.getmContentDetail()).getTaskName());
                        }
                        if (((LABTAdetail) undealBean.getmContentDetail()).getRealName() != null) {
                            mCreatorTv.setVisibility(View.VISIBLE);
                            mCreatorTv.setText("分配人: " + ((LABTAdetail) undealBean.getmContentDetail()).getRealName());
                        } else {
                            mCreatorTv.setVisibility(View.GONE);
                        }

                        if (undealBean.getGroupName() != null&&undealBean.getGroupName().length()>0) {
                            mWorkDescTv.setVisibility(View.VISIBLE);
                            mWorkDescTv.setText("所属团队: "+undealBean.getGroupName());
                        }else {
                            mWorkDescTv.setVisibility(View.GONE);
                        }
                        mWorkNameTv.setVisibility(View.GONE);
                        if (undealBean.getPostTime() != null) {
                            mTimeTv.setText(undealBean.getPostTime());
                        }
                        mAgreeTv.setVisibility(View.GONE);
                    } else if (undealBean.getMessageTypeCode().equals("TER")) {
                        mHeadImg.setImageResource(R.drawable.icon_upcoming_warning);
                        // A TER row builds its title only when both the task name and the end time
                        // exist; for example, task "X" with end time "T" gives "X将于T到期". Otherwise
                        // the name view keeps its previous text.
                        if (((TERdetail) undealBean.getmContentDetail()).getTaskName() != null
                                && ((TERdetail) undealBean.getmContentDetail()).getEndTime() != null) {
                            mNameTv.setText(((TERdetail) undealBean.getmContentDetail()).getTaskName()
                                    + "将于" + ((TERdetail) undealBean.getmContentDetail()).getEndTime() + "到期");
                        }
                        if (((TERdetail) undealBean.getmContentDetail()).getProjectName() != null) {
                            mWorkNameTv.setText("所属项目: " + ((TERdetail) undealBean.getmContentDetail()).getProjectName());
                        }


                        if (undealBean.getGroupName() != null&&undealBean.getGroupName().length()>0) {
                            mWorkDescTv.setVisibility(View.VISIBLE);
                            mWorkDescTv.setText("所属团队: "+undealBean.getGroupName());
                        }else {
                            mWorkDescTv.setVisibility(View.GONE);
                        }

                        if (undealBean.getPostTime() != null) {
                            mTimeTv.setText(undealBean.getPostTime());
                        }
                        mCreatorTv.setVisibility(View.GONE);
                        mAgreeTv.setVisibility(View.GONE);

                    } else if (undealBean.getMessageTypeCode().equals("LABTER")) {
                        //洞察预警
                        mHeadImg.setImageResource(R.drawable.icon_upcoming_warning);
                        // An LABTER row uses the same title rule as TER but has no project row.
                        if (((LABTERdetail) undealBean.getmContentDetail()).getTaskName() != null
                                && ((LABTERdetail) undealBean.getmContentDetail()).getEndTime() != null) {
                            mNameTv.setText(((LABTERdetail) undealBean.getmContentDetail()).getTaskName()
                                    + "将于" + ((LABTERdetail) undealBean.getmContentDetail()).getEndTime() + "到期");
                        }

                        mWorkNameTv.setVisibility(View.GONE);
                        if (undealBean.getGroupName() != null&&undealBean.getGroupName().length()>0) {
                            mWorkDescTv.setVisibility(View.VISIBLE);
                            mWorkDescTv.setText("所属团队: "+undealBean.getGroupName());
                        }else {
                            mWorkDescTv.setVisibility(View.GONE);
                        }

                        if (undealBean.getPostTime() != null) {
                            mTimeTv.setText(undealBean.getPostTime());
                        }
                        mCreatorTv.setVisibility(View.GONE);
                        mAgreeTv.setVisibility(View.GONE);

                    } else if (undealBean.getMessageTypeCode().equals("GSMER")) {
                        mHeadImg.setImageResource(R.drawable.icon_upcoming_warning);
                        // A GSMER row builds its title only when the version name, the end time
                        // and a non-empty group name are all present; the title joins them with
                        // fixed contact text. Every secondary row except the time is hidden.
                        if (((GSMERdetail) undealBean.getmContentDetail()).getVersionName() != null
                                && ((GSMERdetail) undealBean.getmContentDetail()).getEndTime() != null
                                && undealBean.getGroupName() != null
                                && undealBean.getGroupName().length() > 0) {
                            mNameTv.setText(undealBean.getGroupName() + "团队的"
                                    + ((GSMERdetail) undealBean.getmContentDetail()).getVersionName()
                                    + "套餐将于"
                                    + ((GSMERdetail) undealBean.getmContentDetail()).getEndTime()
                                    + "到期，继续订购请联系：客服专员13800000000、010-0000" +
                                    "0000-0000、010-00000001，感谢您的支持！");
                        }

                        if (undealBean.getPostTime() != null) {
                            mTimeTv.setText(undealBean.getPostTime());
                        }
                        mCreatorTv.setVisibility(View.GONE);
                        mAgreeTv.setVisibility(View.GONE);
                        mWorkNameTv.setVisibility(View.GONE);
                        mWorkDescTv.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public long getItemId(int position) {
            // Returns the position itself, which is what the stable ids enabled in initView rely
            // on.
            return position;
        }
    }
}
