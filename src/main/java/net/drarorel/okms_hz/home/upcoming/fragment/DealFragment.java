/*
 * Shows the current user's to-do items as a paged list with pull-to-refresh and load-more, and
 * sends row taps to a task or discussion screen. getDate fetches one page through a Retrofit call
 * that returns LiveData. It turns each raw item into an UpComingBean with
 * upComingMessageController, fills in the team name from HZconfig, and appends the bean to
 * beanArrayList, which the inner adapter reads directly. DealHolder.bind picks what a row shows
 * from the item's type code. Taps come back through OnItemClickListener and open
 * TaskDetailActivity for TA items, or call DRJump for DR items, which makes a second request and
 * then opens JumpDiscussActivity. An EventBus message FINISH_UPDATE_DEAL_UPCOMING reloads the list
 * from page one.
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
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;
import net.drarorel.okms_hz.team.team.task.TaskDetailActivity;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.utils.GlideUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initView must run before initData, because initData attaches listeners to refreshLayout and
 * mAdapter, and initView is where those two are set.
 */
public class DealFragment extends MyBaseFragment {
    private RecyclerView mDealRecycler;
    private DealApter mAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Rows in display order. DealApter reads this list for its count and for binding, and the tap
     * handler indexes it by adapter position. It is cleared only when a first-page response
     * arrives.
     */
    private ArrayList<UpComingBean> beanArrayList = new ArrayList<>();
    /**
     * The last page requested. Refresh resets it to 1, load-more increments it before the request,
     * and a failed response moves it back one page.
     */
    private int pageNo = 1;

    @Override
    protected int initLayout() {
        return R.layout.fragment_upcoming_deal;
    }

    @Override
    protected void initView(View view) {
        mDealRecycler = view.findViewById(R.id.upcoming_deal_recycler);
        mDealRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        refreshLayout = view.findViewById(R.id.upcoming_deal_list_refreshLayout);

        // The adapter is created only when none exists yet, and attached to each new view.
        if (mAdapter == null) {
            mAdapter = new DealApter(context);
            mAdapter.setHasStableIds(true);
        }
        mDealRecycler.setAdapter(mAdapter);
        // initView can run again for a new view while the fragment itself lives on, so
        // registration is checked first to avoid registering twice. onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData(Context context) {
        // 设置下拉刷新监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The old rows stay on screen until the page-1 response arrives, because getDate
                // clears the list only at that point.
                pageNo = 1;
                getDate(pageNo);
            }
        });
        // 设置上拉加载监听器
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The counter is incremented before the call. If that page fails, getDate sets it
                // back (for example from 3 to 2), so the next pull asks for page 3 again.
                pageNo++;
                getDate(pageNo);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onGoTaskDetail(int position) {
                // position is the adapter position captured when the row was bound, and it is used
                // directly as an index into beanArrayList.
                UpComingBean upComingBean = beanArrayList.get(position);
                List<String> str = new ArrayList<>();
                str.add(upComingBean.getId());
                // Only TA and DR details lead to another screen; taps on rows of other types do
                // nothing.
                if (upComingBean.getmContentDetail() instanceof TAdetail) {
                    TAdetail tAdetail = (TAdetail) upComingBean.getmContentDetail();

                    // The task screen is given an entity built from the TA detail with four
                    // fields: name, end time, task id and project id. The project name goes in as
                    // a separate argument.
                    StageTaskBean.StagesEntity.TasksVOSEntity tasksVOSEntity = new StageTaskBean.StagesEntity.TasksVOSEntity();
                    tasksVOSEntity.setName(tAdetail.getTaskName());
                    tasksVOSEntity.setEndTime(tAdetail.getEndTime());
                    tasksVOSEntity.setId(tAdetail.getTaskId());
                    tasksVOSEntity.setProjectId(tAdetail.getProjectId());
                    TaskDetailActivity.startActivity(mActivity, tAdetail.getProjectName(), false, tasksVOSEntity, 0);
                } else if (upComingBean.getmContentDetail() instanceof DRdetail) {
                    DRJump((DRdetail) upComingBean.getmContentDetail());
                }
            }
        });
        // Loads page 1 as soon as the data setup runs.
        getDate(pageNo);
    }

    // 加载指定页的已处理待办列表
    private void getDate(int pageNo) {
        // The result arrives on LiveData observed with this fragment as the lifecycle owner, so
        // the callback is tied to the fragment's lifecycle.
        RetrofitUtils.getInstance()
                .createClass(WHYapis.class)
                .getUpComingList(HZconfig.getInstance().user.getUserId(), 2, pageNo, 20, 1)
                .observe(this, new Observer<BaseBean<List<UpComingBean>>>() {
                    @Override
                    public void onChanged(BaseBean<List<UpComingBean>> listBaseBean) {
                        // Refresh is finished first for every response, including failed ones, so
                        // the pull indicator never stays open.
                        refreshLayout.finishRefresh();
                        if (listBaseBean == null || listBaseBean.getContent() == null) {
                            // A page that did not arrive is asked for again on the next load-more.
                            refreshLayout.finishLoadMore();
                            if (pageNo > 1) {
                                // Inside the callback, pageNo is the method parameter, meaning the
                                // page this request was for. The field is therefore written
                                // through DealFragment.this. Page 1 is never moved below 1.
                                DealFragment.this.pageNo = pageNo - 1;
                            }
                            return;
                        }
                        // A first-page response replaces the whole list. An empty first page
                        // redraws the now-empty list, shows the no-data state and returns before
                        // finishLoadMore.
                        if (pageNo <= 1) {
                            beanArrayList.clear();
                            if (listBaseBean.getContent() != null && listBaseBean.getContent().size() <= 0) {
                                mAdapter.notifyDataSetChanged();
                                showMyLoadingNoData();
                                return;
                            }
                        }
                        // notifyDataSetChanged and finishLoadMore run only when content is
                        // non-null. A null page is handled above.
                        if (listBaseBean.getContent() != null) {
                            for (int i = 0; i < listBaseBean.getContent().size(); i++) {
                                UpComingBean upComingBean = new UpComingBean();
                                // The bean returned here carries the type code and typed detail
                                // object that bind and the tap handler depend on.
                                upComingBean = new upComingMessageController(context).dealWithContent(listBaseBean.getContent().get(i));
                                //获取团队名称名称
                                for (MyGroupsBean bean : HZconfig.getInstance().getTeamGroupList()) {
                                    if (bean.getID().equals(upComingBean.getGroupId())) {
                                        upComingBean.setGroupName(bean.getName());
                                    }
                                }

                                // Every converted item is appended in server order, whatever its
                                // detail type.
                                if (upComingBean.getmContentDetail() instanceof RAdetail) {
                                    beanArrayList.add(upComingBean);
                                } else if (upComingBean.getmContentDetail() instanceof CAdetail) {
                                    beanArrayList.add(upComingBean);
                                } else {
                                    beanArrayList.add(upComingBean);
                                }
                            }
                            // The whole list is redrawn, and both the load-more and refresh
                            // indicators are closed once the new rows are in place.
                            mAdapter.notifyDataSetChanged();
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }

                    }
                });
    }

    /**
     * Fetches the discussion's literature model before opening the discussion screen. The request
     * map stores the token under the key named by the user's getWebViewPara(), plus discussId and
     * userId. A null response, or one that is not successful, ends without any visible effect.
     */
    private void DRJump(DRdetail drDetail) {

        Map<String, Object> myMap = new HashMap<>();

        myMap.put(HZconfig.getInstance().user.getWebViewPara(), HZconfig.getInstance().user.getToken());
        myMap.put("discussId", drDetail.getDisId());
        myMap.put("userId", HZconfig.getInstance().user.getUserId());
        RetrofitUtils.getInstance()
                .createClass(WHYapis.class)
                .getDiscussLiteratureModel(myMap)
                .observe(this, new Observer<BaseBean<DiscussLiteratureModel>>() {
                    @Override
                    public void onChanged(BaseBean<DiscussLiteratureModel> baseBean) {
                        if (baseBean == null) {
                            return;

                        }
                        if (baseBean.isSuccess()) {
                            Log.d("discussLiteratureModel", "onChanged: " + baseBean.getMessage());
                            // The screen gets the literature id and status from the response, and
                            // the discussion id, user id, real name, discussion name and appUrl
                            // from the DR detail. The status is turned into a String by
                            // concatenating it with an empty string.
                            JumpDiscussActivity.open(context,
                                    baseBean.getContent().getLiteratureId() ,
                                    drDetail.getDisId(),
                                    drDetail.getUserId(),
                                    baseBean.getContent().getStatus() + "",
                                    drDetail.getRealName(),
                                    drDetail.getDisName(),
                                    drDetail.appUrl);

                        }
                    }
                });
    }

    /**
     * Adapter over the outer fragment's beanArrayList. It is created once and kept when the view
     * is rebuilt. Every row uses the same item layout and DealHolder, whatever its type.
     */
    class DealApter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mInflater;
        /**
         * Set by initData. Row clicks call it without a null check, so it must be set before any
         * row is tapped.
         */
        private OnItemClickListener mOnItemClickListener;   //单击事件

        public DealApter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One layout serves all message types; bind shows or hides parts of it for each type.
            View view = mInflater.inflate(R.layout.adapter_item_upcoming_undeal, parent, false);
            DealHolder dealHolder = new DealHolder(view);
            return dealHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
            DealHolder holder = (DealHolder) holder1;
            final UpComingBean data = beanArrayList.get(position);
            holder.bind(data);
            // Only the detail area reacts to taps. The listener keeps the position from bind time
            // and hands it back to the fragment's onGoTaskDetail.
            holder.mLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onGoTaskDetail(position);

                }
            });
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public int getItemCount() {
            return beanArrayList.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply positions, to go with setHasStableIds(true) in initView.
            return position;
        }

        /**
         * Holds the views of one row; bind fills them from an UpComingBean each time the row is
         * reused.
         */
        public class DealHolder extends RecyclerView.ViewHolder {
            private ImageView mHeadImg; //头像
            private TextView mNameTv;   //分配人名字
            private TextView mCreatorTv;    //创建人
            private TextView mWorkNameTv;   //工作名称
            private TextView mWorkDescTv;   //工作描述
            private TextView mTimeTv;   //时间
            private TextView mAgreeTv;  //同意
            private LinearLayout mLinear;

            public DealHolder(View itemView) {
                super(itemView);
                mHeadImg = itemView.findViewById(R.id.upcoming_undeal_item_headImg);
                mNameTv = itemView.findViewById(R.id.upcoming_undeal_item_nameTV);
                mCreatorTv = itemView.findViewById(R.id.upcoming_undeal_item_work_creatorTV);
                mWorkNameTv = itemView.findViewById(R.id.upcoming_undeal_item_work_nameTV);
                mWorkDescTv = itemView.findViewById(R.id.upcoming_undeal_item_work_descTV);
                mTimeTv = itemView.findViewById(R.id.upcoming_undeal_item_work_timeTV);
                mAgreeTv = itemView.findViewById(R.id.upcoming_undeal_item_agreeTV);
                mLinear = itemView.findViewById(R.id.upcoming_undeal_item_detail);
            }

            public void bind(final UpComingBean data) {

                // Rows are recycled, so these five views are made visible again before each type
                // hides what it doesn't use.
                mTimeTv.setVisibility(View.VISIBLE);
                mCreatorTv.setVisibility(View.VISIBLE);
                mWorkNameTv.setVisibility(View.VISIBLE);
                mWorkDescTv.setVisibility(View.VISIBLE);
                mAgreeTv.setVisibility(View.VISIBLE);
                // A bean with no type code or no detail keeps the reset visibility and whatever
                // text the row showed last.
                if (data.getMessageTypeCode() == null ||
                        data.getmContentDetail() == null) {
                    return;
                }
                // The branch is chosen by an exact match on the type code, and each branch casts
                // the detail to that code's class. The code and the detail type must therefore
                // agree, or the cast throws. A code with no branch leaves the row as it was reset.
                if (data.getMessageTypeCode().equals("TA")) {//分配任务
                    mHeadImg.setImageResource(R.drawable.icon_upcoming_allocate);
                    // Task assignments show the task name, project, assigner, the team when known,
                    // and the time, with a fixed icon. The agree label is hidden.
                    if (((TAdetail) data.getmContentDetail()).getTaskName() != null) {
                        mNameTv.setText(((TAdetail) data.getmContentDetail()).getTaskName());
                    }
                    if (((TAdetail) data.getmContentDetail()).getProjectName() != null) {
                        mWorkNameTv.setText("所属项目: " + ((TAdetail) data.getmContentDetail()).getProjectName());
                    }
                    mCreatorTv.setVisibility(View.VISIBLE);

                    if (((TAdetail) data.getmContentDetail()).getRealName() != null) {
                        mCreatorTv.setText("分配人: " + ((TAdetail) data.getmContentDetail()).getRealName());
                    }
                    // The team line appears only when getDate found a non-empty group name. The
                    // same test is used by the DR, LABTA and TER rows.
                    if (data.getGroupName() != null && data.getGroupName().length() > 0) {
                        mWorkDescTv.setVisibility(View.VISIBLE);
                        mWorkDescTv.setText("所属团队: " + data.getGroupName());
                    } else {
                        mWorkDescTv.setVisibility(View.GONE);
                    }

                    if (data.getPostTime() != null) {
                        mTimeTv.setText(data.getPostTime());
                    }

                    mAgreeTv.setVisibility(View.GONE);
                } else if (data.getMessageTypeCode().equals("DR")) {//讨论提醒
                    // Discussion reminders use the bean's title rather than a detail field, show
                    // the reminder person when known, and always hide the project line.
                    mHeadImg.setImageResource(R.drawable.icon_upcoming_yt);
                    if (data.getTitle() != null) {
                        mNameTv.setText(data.getTitle());
                    }
                    if (((DRdetail) data.getmContentDetail()).getRealName() != null) {
                        mCreatorTv.setVisibility(View.VISIBLE);
                        mCreatorTv.setText("提醒人: " + ((DRdetail) data.getmContentDetail()).getRealName());
                    } else {
                        mCreatorTv.setVisibility(View.GONE);

                    }
                    if (data.getGroupName() != null && data.getGroupName().length() > 0) {
                        mWorkDescTv.setVisibility(View.VISIBLE);
                        mWorkDescTv.setText("所属团队: " + data.getGroupName());
                    } else {
                        mWorkDescTv.setVisibility(View.GONE);
                    }
                    mWorkNameTv.setVisibility(View.GONE);
                    if (data.getPostTime() != null) {
                        mTimeTv.setText(data.getPostTime());
                    }

                    mAgreeTv.setVisibility(View.GONE);
                } else if (data.getMessageTypeCode().equals("GA")) {//申请加入
                    //图片下载
                    Log.d("getUserPhoto", "bind: " + ((GAdetail) data.getmContentDetail()).getUserId());
                    // Join requests show the applicant's round photo, with its URL built by
                    // HZconfig from the user id, instead of a fixed icon. The applicant's name
                    // goes in the main line.
                    final String url = HZconfig.getInstance().getUserPhoto(((GAdetail) data.getmContentDetail()).getUserId());
                    GlideUtil.loadRoundImg(
                            context,
                            url,
                            mHeadImg,40);

                    if (((GAdetail) data.getmContentDetail()).getRealName() != null) {
                        mNameTv.setText(((GAdetail) data.getmContentDetail()).getRealName());
                    }
                    mCreatorTv.setVisibility(View.GONE);
                    if (((GAdetail) data.getmContentDetail()).getGroupName() != null) {
                        mWorkNameTv.setText("申请加入" + ((GAdetail) data.getmContentDetail()).getGroupName() + "团队");
                    }
                    if (((GAdetail) data.getmContentDetail()).getName() != null) {
                        mWorkDescTv.setText(((GAdetail) data.getmContentDetail()).getName());
                    }
                    if (data.getPostTime() != null) {
                        mTimeTv.setText(data.getPostTime());
                    }
                    // The label is shown on a white background. Status 1 sets its text and a green
                    // colour; any other status leaves the text and colour as the layout or the
                    // last binding set them.
                    mAgreeTv.setVisibility(View.VISIBLE);
                    mAgreeTv.setBackgroundResource(R.color.white);
                    if (data.getStatus() == 1) {
                        mAgreeTv.setText("已读");
                        mAgreeTv.setTextColor(getResources().getColor(R.color.color_53c575));
                    }
                } else if (data.getMessageTypeCode().equals("CA")) {//项目申请
                    // Project applications show the applicant and, only when present, the item
                    // name and amount lines. Time, creator and agree are hidden.
                    mHeadImg.setImageResource(R.drawable.icon_upcoming_allocate);
                    if (((CAdetail) data.getmContentDetail()).getRealName() != null) {
                        mNameTv.setText("申请人: " + ((CAdetail) data.getmContentDetail()).getRealName());
                    }
                    if (((CAdetail) data.getmContentDetail()).getName() != null) {
                        mWorkNameTv.setVisibility(View.VISIBLE);
                        mWorkNameTv.setText("品名: " + ((CAdetail) data.getmContentDetail()).getName());
                    } else {
                        mWorkNameTv.setVisibility(View.GONE);
                    }
                    if (((CAdetail) data.getmContentDetail()).getExtendedContent() != null) {
                        mWorkDescTv.setVisibility(View.VISIBLE);
                        mWorkDescTv.setText("金额: " + ((CAdetail) data.getmContentDetail()).getExtendedContent());
                    } else {
                        mWorkDescTv.setVisibility(View.GONE);
                    }
                    mTimeTv.setVisibility(View.GONE);
                    mCreatorTv.setVisibility(View.GONE);
                    mAgreeTv.setVisibility(View.GONE);
                } else if (data.getMessageTypeCode().equals("RA")) {//报告申请
                    // Report applications show the applicant and the name line when present, and
                    // show the time only when a post time exists. The description, creator and
                    // agree views are hidden.
                    mHeadImg.setImageResource(R.drawable.icon_upcoming_allocate);
                    if (((RAdetail) data.getmContentDetail()).getRealName() != null) {
                        mNameTv.setText("申请人: " + ((RAdetail) data.getmContentDetail()).getRealName());
                    }
                    if (((RAdetail) data.getmContentDetail()).getName() != null) {
                        mWorkNameTv.setVisibility(View.VISIBLE);
                        mWorkNameTv.setText("名称: " + ((RAdetail) data.getmContentDetail()).getName());
                    } else {
                        mWorkNameTv.setVisibility(View.GONE);
                    }
                    if (data.getPostTime() != null) {
                        mTimeTv.setVisibility(View.VISIBLE);
                        mTimeTv.setText(data.getPostTime());
                    } else {
                        mTimeTv.setVisibility(View.GONE);
                    }
                    mWorkDescTv.setVisibility(View.GONE);
                    mCreatorTv.setVisibility(View.GONE);
                    mAgreeTv.setVisibility(View.GONE);

                } else if (data.getMessageTypeCode().equals("LABTA")) {//领域分配任务
                    // Assignments in a field area follow the TA layout but always hide the project
                    // line, and they hide the creator line when the assigner's name is missing.
                    mHeadImg.setImageResource(R.drawable.icon_upcoming_allocate);
                    if (((LABTAdetail) data.getmContentDetail()).getTaskName() != null) {
                        mNameTv.setText(((LABTAdetail) data.getmContentDetail()).getTaskName());
                    }

                    if (((LABTAdetail) data.getmContentDetail()).getRealName() != null) {
                        mCreatorTv.setVisibility(View.VISIBLE);
                        mCreatorTv.setText("分配人: " + ((LABTAdetail) data.getmContentDetail()).getRealName());
                    } else {
                        mCreatorTv.setVisibility(View.GONE);
                    }
                    if (data.getGroupName() != null && data.getGroupName().length() > 0) {
                        mWorkDescTv.setVisibility(View.VISIBLE);
                        mWorkDescTv.setText("所属团队: " + data.getGroupName());
                    } else {
                        mWorkDescTv.setVisibility(View.GONE);
                    }
                    mWorkNameTv.setVisibility(View.GONE);
                    if (data.getPostTime() != null) {
                        mTimeTv.setText(data.getPostTime());
                    }

                    mAgreeTv.setVisibility(View.GONE);
                } else if (data.getMessageTypeCode().equals("TER")) {//即将到期的任务提醒
                    mHeadImg.setImageResource(R.drawable.icon_upcoming_yt);
                    // The title is built only when both task name and end time are non-null. For
                    // example, task A ending at B reads A将于B到期. The creator line keeps its reset
                    // visibility.
                    if (((TERdetail) data.getmContentDetail()).getTaskName() != null &&
                            ((TERdetail) data.getmContentDetail()).getEndTime() != null)
                        mNameTv.setText(((TERdetail) data.getmContentDetail()).getTaskName()
                                + "将于" +
                                ((TERdetail) data.getmContentDetail()).getEndTime()
                                + "到期");
                    if (((TERdetail) data.getmContentDetail()).getProjectName() != null) {
                        mWorkNameTv.setText("所属项目: " + ((TERdetail) data.getmContentDetail()).getProjectName());
                    }
                    if (data.getGroupName() != null && data.getGroupName().length() > 0) {
                        mWorkDescTv.setVisibility(View.VISIBLE);
                        mWorkDescTv.setText("所属团队: " + data.getGroupName());
                    } else {
                        mWorkDescTv.setVisibility(View.GONE);
                    }
                    if (data.getPostTime() != null) {
                        mTimeTv.setText(data.getPostTime());
                    }

                    mAgreeTv.setVisibility(View.GONE);
                } else if (data.getMessageTypeCode().equals("LABTER")) {//领域即将到期的任务提醒
                    // Same title rule as TER, but this type never shows the project line.
                    mHeadImg.setImageResource(R.drawable.icon_upcoming_yt);
                    if (((LABTERdetail) data.getmContentDetail()).getTaskName() != null &&
                            ((LABTERdetail) data.getmContentDetail()).getEndTime() != null)
                        mNameTv.setText(((LABTERdetail) data.getmContentDetail()).getTaskName()
                                + "将于" +
                                ((LABTERdetail) data.getmContentDetail()).getEndTime()
                                + "到期");
                    mWorkNameTv.setVisibility(View.GONE);
                    if (data.getGroupName() != null && data.getGroupName().length() > 0) {
                        mWorkDescTv.setVisibility(View.VISIBLE);
                        mWorkDescTv.setText("所属团队: " + data.getGroupName());
                    } else {
                        mWorkDescTv.setVisibility(View.GONE);
                    }
                    if (data.getPostTime() != null) {
                        mTimeTv.setText(data.getPostTime());
                    }

                    mAgreeTv.setVisibility(View.GONE);
                } else if (data.getMessageTypeCode().equals("GSMER")) {//群组套餐到期提醒
                    // The expiry text needs a version name, an end time and a non-empty team name;
                    // otherwise the name view is left as it was. The creator, project and
                    // description lines keep their reset visibility.
                    mHeadImg.setImageResource(R.drawable.icon_upcoming_warning);
                    if (((GSMERdetail) data.getmContentDetail()).getVersionName() != null &&
                            ((GSMERdetail) data.getmContentDetail()).getEndTime() != null&&
                            data.getGroupName() != null && data.getGroupName().length() > 0){
                        mNameTv.setText(
                         data.getGroupName()
                                 +"团队的"+
                                 ((GSMERdetail) data.getmContentDetail()).getVersionName()
                                 + "套餐将于" +
                                        ((GSMERdetail) data.getmContentDetail()).getEndTime()
                                        + "到期，继续订购请联系：客服13900000000、010-55550100-0000、010-55550101，感谢您的支持！");
                    }
                    if (data.getPostTime() != null) {
                        mTimeTv.setText(data.getPostTime());
                    }
                    mAgreeTv.setVisibility(View.GONE);
                }
            }
        }
    }

    //单击事件回调接口
    public interface OnItemClickListener {
        /**
         * DealApter never calls this method; only onGoTaskDetail is used, for taps on a row's
         * detail area.
         */
        void onItemClick(int position);

        void onGoTaskDetail(int position);
    }


    /**
     * Runs on the main thread because it touches refreshLayout. Only the message
     * FINISH_UPDATE_DEAL_UPCOMING acts. autoRefresh runs the refresh listener set in initData,
     * which reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {
        if (event == null || event.msg == null) {
            return;
        }
        if (TextUtils.equals(event.msg, "FINISH_UPDATE_DEAL_UPCOMING")) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in initView. Unregistering happens once, when the
        // fragment is destroyed, and not each time a view is torn down.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }
}
