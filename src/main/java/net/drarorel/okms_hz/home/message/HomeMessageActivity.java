/*
 * Shows the current user's messages as a paged, pull-to-refresh list and marks them read on the
 * server. initView wires up the refresh layout, the title-bar clear action and the row clicks,
 * then shows a progress dialog and loads page 1. getDate fetches 20 items per page, converts each
 * one through upComingMessageController and fills in team names. It then calls
 * compareAndsetPostTime to turn post times into day headers before redrawing. beanArrayList is
 * shared by the activity and the inner adapter, which reads it by position, so every change to it
 * is followed by notifyDataSetChanged. Read actions go through updateSatatusII, whose reply either
 * reloads from page 1 or marks one row read in place.
 */
package net.drarorel.okms_hz.home.message;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.home.upcoming.classes.UpComingBean;
import net.drarorel.okms_hz.home.upcoming.classes.agency.BPdetail;
import net.drarorel.okms_hz.home.upcoming.classes.agency.BRdetail;
import net.drarorel.okms_hz.home.upcoming.classes.discuss.DCdetail;
import net.drarorel.okms_hz.home.upcoming.classes.discuss.DDdetail;
import net.drarorel.okms_hz.home.upcoming.classes.discuss.DIdetail;
import net.drarorel.okms_hz.home.upcoming.classes.joint.CCdetail;
import net.drarorel.okms_hz.home.upcoming.classes.joint.CDdetail;
import net.drarorel.okms_hz.home.upcoming.classes.joint.CIdetail;
import net.drarorel.okms_hz.home.upcoming.classes.project.DPdetail;
import net.drarorel.okms_hz.home.upcoming.classes.project.RCdetail;
import net.drarorel.okms_hz.home.upcoming.classes.project.RMdetail;
import net.drarorel.okms_hz.home.upcoming.classes.project.SAdetail;
import net.drarorel.okms_hz.home.upcoming.classes.project.SMdetail;
import net.drarorel.okms_hz.home.upcoming.classes.team.CAARdetail;
import net.drarorel.okms_hz.home.upcoming.classes.team.GEdetail;
import net.drarorel.okms_hz.home.upcoming.classes.team.GJdetail;
import net.drarorel.okms_hz.home.upcoming.classes.team.RAARdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.DRdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.GAdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.TAdetail;
import net.drarorel.okms_hz.home.upcoming.upComingMessageController;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.utils.TimeTools;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeMessageActivity extends MyBaseActivity {
    private RefreshLayout refreshLayout;
    private RecyclerView mRecycler;
    private HomeMessageAdapter mMessageAdapter;
    /**
     * Backing list for the adapter, read by position in onBindViewHolder, in the click callbacks
     * and in compareAndsetPostTime. It holds every loaded page in order and is cleared only when
     * page 1 arrives.
     */
    private ArrayList<UpComingBean> beanArrayList = new ArrayList<>();
    /**
     * Page last requested. Refresh sets it to 1 and load-more adds one before calling getDate, and
     * a null reply to a later page steps it back.
     */
    private int pageNo = 1;
    private BaseTitleBar.ImageAction clearAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_message);
        initView();
    }

    private void initView() {
        baseHeader.setTitle("消息");
        // Clear-all collects the ids of every item loaded so far, not just the visible rows, and
        // skips null ids. Items on pages not yet loaded are not included.
        clearAction = new BaseTitleBar.ImageAction(R.drawable.message_clear) {
            @Override
            public void performAction(View view) {
                //一键已读
                ArrayList<String> idList = new ArrayList<>();
                for (UpComingBean bean : beanArrayList) {
                    if (bean.getId() != null)
                        idList.add(bean.getId());
                }
                // With more than one id, a successful reply makes updateSatatusII reload the list
                // from page 1. With exactly one loaded item it takes the single-row path instead,
                // and with none it sends an empty list and changes nothing on screen.
                updateSatatusII(idList);
            /*
                发送事件至home页面
             */
                HomeDataModel.postHomeDataModelToHomeFragment("1", "消息", "", 1, "", "", 0, 0, 102);
            }
        };
        clearAction.setPadding(10);
        baseHeader.addAction(clearAction);
        refreshLayout = findViewById(R.id.home_message_list_refreshLayout);
        mRecycler = findViewById(R.id.home_message_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created once per activity.
        if (mMessageAdapter == null) {
            mMessageAdapter = new HomeMessageAdapter(this);
            // No stable ids, so notifyDataSetChanged rebinds every row. That matters because
            // positions shift whenever a page is replaced.
            mMessageAdapter.setHasStableIds(false);
            mRecycler.setAdapter(mMessageAdapter);
        }

        /*设置加载监听*/
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is advanced before the request. getDate's null-reply branch
                // undoes this, so a failed load-more can be retried for the same page.
                pageNo++;
                getDate(pageNo);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes getDate clear beanArrayList and restart the day-header
                // grouping when the reply comes in.
                pageNo = 1;
                getDate(pageNo);
            }
        });

        mMessageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ArrayList<String> idList = new ArrayList<>();
                // Position is an index into beanArrayList as it stood at the last bind. The
                // adapter has already set this item's status to 1 before this callback runs.
                idList.add(beanArrayList.get(position).getId());
                updateSatatusII(idList);
            /*
                发送事件至home页面
             */
                HomeDataModel.postHomeDataModelToHomeFragment("1", "消息", "", 1, "", "", 0, 0, 102);
            }

            @Override
            public void onJumpClick(int position) {
                UpComingBean bean = beanArrayList.get(position);
                // Navigation happens first, then the read request is sent. Its reply lands in this
                // activity's observer, which is tied to this activity's lifecycle.
                upComingMessageController.jumpToActivity(HomeMessageActivity.this, bean);
                ArrayList<String> idList = new ArrayList<>();
                idList.add(bean.getId());
                updateSatatusII(idList);
                /*
                发送事件至home页面
                 */
                HomeDataModel.postHomeDataModelToHomeFragment("1", "消息", "", 1, "", "", 0, 0, 102);

            }
        });
        // The dialog stays up until the first reply reaches getDate's observer, which dismisses it
        // on every reply, null included.
        HZconfig.ShowColleagueProgressDialog(this);
        getDate(pageNo);
    }


    /**
     * Requests one page and handles the reply. Loading and refresh indicators are stopped first,
     * whatever the reply holds. Page 1 replaces the list and later pages append. Each raw item is
     * converted, given its team name, and then compareAndsetPostTime processes only the newly
     * added items.
     */
    private void getDate(int page) {
        RetrofitUtils.getInstance()
                .createClass(WHYapis.class)
                    /*
        page  当前页数
        pageSize  每页20条
        待办选项为1，消息选项为2
         */
                .getUpComingList(HZconfig.getInstance().user.getUserId(), 1, page, 20, 2)
                .observe(this, new Observer<BaseBean<List<UpComingBean>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<UpComingBean>> listBaseBean) {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        HZconfig.MissProgressDialog();
                        // A null response takes back the page onLoadMore advanced to, so the
                        // next load-more asks for it again.
                        if (listBaseBean == null) {
                            // Example: load-more raises pageNo from 2 to 3 and the reply is null,
                            // so pageNo goes back to 2 and the next load-more asks for page 3
                            // again. The page == pageNo check leaves pageNo alone if another
                            // request has changed it since.
                            if (page > 1 && page == pageNo) pageNo--;
                            return;
                        }
                        // Page 1 (refresh or first load) replaces the list. Later pages append. An
                        // empty first page empties the list on screen and shows the no-data view.
                        if (page <= 1) {
                            beanArrayList.clear();
                            // Restarts header grouping at index 0, so compareAndsetPostTime treats
                            // the new first item as the first header.
                            timedCount = 0;
                            if (listBaseBean.getContent() != null && listBaseBean.getContent().size() <= 0) {
                                mMessageAdapter.notifyDataSetChanged();
                                showMyLoadingNoData();
                                return;
                            }
                        }
                        if (listBaseBean.getContent() != null) {
                            for (int i = 0; i < listBaseBean.getContent().size(); i++) {
                                UpComingBean upComingbean = new UpComingBean();
                                // dealWithContent turns the raw item into the bean the adapter
                                // binds, including the type-specific detail object that bind()
                                // casts by message type code.
                                upComingbean = new net.drarorel.okms_hz.home.upcoming.upComingMessageController(HomeMessageActivity.this).dealWithContent(listBaseBean.getContent().get(i));
                                //团队任务转换
                                for (MyGroupsBean mgb : HZconfig.getInstance().getTeamGroupList()) {
                                    // Looks up the item's group id in the team groups held by
                                    // HZconfig and copies that group's name onto the item. If
                                    // several groups match, the last one wins, and with no match
                                    // the name is left as it was.
                                    if (mgb.getID().equals(upComingbean.getGroupId()))
                                        upComingbean.setGroupName(mgb.getName());
                                }

                                beanArrayList.add(upComingbean);
                            }
                            try {
                                // A ParseException stops header processing partway. timedCount
                                // then covers only the items already processed, and the list is
                                // still redrawn below.
                                compareAndsetPostTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            mMessageAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /*
    计算两个日期的间隔天数
     */
    public static int stringDaysBetween(String date1, String date2) throws ParseException, ParseException {
        // Both dates must be in yyyy/MM/dd form, which is why callers pass them through
        // TimeTools.liberaryTimFormat first. Anything format.parse cannot read throws
        // ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(format.parse(date1));
        long time1 = cal.getTimeInMillis();
        // 将cal重新赋值为另一个时间
        cal.setTime(format.parse(date2));
        long time2 = cal.getTimeInMillis();
        // 两个日期相差天数
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        // Round-trips the long through a String to get an int. A value outside int range throws
        // NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }


    /**
     * Number of items at the front of beanArrayList whose post time has already been processed. It
     * is reset to 0 only when page 1 arrives.
     */
    private int timedCount = 0;
    /**
     * Header date most recently shown. Only a later page reads it, so that its first item is
     * compared against the previous page's last header.
     */
    private String lastHeaderTime = new String();

    /**
     * Turns each post time into a day header. The first item always shows its formatted time. A
     * later item shows a time only when its day is earlier than the last header shown. Otherwise
     * its post time is replaced by the marker "time", and bind() hides the time view for it. The
     * grouping holds only while the list runs newest first. Items already turned are skipped, so
     * a later page goes on from the last header.
     */
    private void compareAndsetPostTime() throws ParseException {
        String lastTime = lastHeaderTime;
        // Starting at timedCount keeps already-processed items from being processed again. Their
        // post time may already be the marker "time", which would not parse as a date.
        for (int i = timedCount; i < beanArrayList.size(); i++) {
            if (i == 0) {
                // Index 0 always opens a header and sets the date the following items are compared
                // against.
                lastTime = TimeTools.liberaryTimFormat(beanArrayList.get(i).getPostTime());
                beanArrayList.get(i).setPostTime(lastTime);
            } else {
                String nowTime = new String();
                // Example: the last header is day D. An item on day D gives 0, so it gets the
                // marker and joins D's group. An item on day D-1 gives -1, so it becomes the new
                // header and the date to compare against.
                if (stringDaysBetween(lastTime, TimeTools.liberaryTimFormat(beanArrayList.get(i).getPostTime())) >= 0) {
                    beanArrayList.get(i).setPostTime("time");
                } else {
                    lastTime = TimeTools.liberaryTimFormat(beanArrayList.get(i).getPostTime());
                    beanArrayList.get(i).setPostTime(lastTime);
                }
            }
            // Progress is saved after each item, so an exception thrown later leaves the items
            // before it marked as done.
            timedCount = i + 1;
            lastHeaderTime = lastTime;
        }
    }

    /**
     * Sends the ids as a JSON body of the form {"idList":[...]}. On a successful reply, several
     * ids trigger a full reload through autoRefresh, which runs the onRefresh listener. Zero or
     * one id only marks matching loaded items as status 1 and redraws. A null or unsuccessful
     * reply changes nothing.
     */
    private void updateSatatusII(ArrayList<String> idList) {
        Map<String, Object> map = new HashMap<>();
        map.put("idList", idList);
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance()
                .createClass(WHYapis.class)
                .updateApplyStateII(requestBody)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                        if (booleanBaseBean == null) return;
                        if (booleanBaseBean.isSuccess()) {
                            // More than one id means the clear-all action, which reloads from page
                            // 1 through autoRefresh. A single id marks that row read locally and
                            // redraws.
                            if (idList.size() > 1) {
                                // autoRefresh sets pageNo to 1 through the refresh listener, so
                                // the reload replaces the whole list with the server's current
                                // read states.
                                refreshLayout.autoRefresh();
                            } else {
                                for (UpComingBean b : beanArrayList) {
                                    if (idList.contains(b.getId())) b.setStatus(1);
                                }
                                mMessageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    protected int getMyLoadingViewId() {
        // Returns root_view as the id this activity gives MyBaseActivity for its loading views.
        return R.id.root_view;
    }

    /**
     * Inner class, so it reads the activity's beanArrayList directly rather than holding its own
     * copy. Its item count and contents always follow that list.
     */
    class HomeMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mInflater;
        private OnItemClickListener mOnItemClickListener;


        public HomeMessageAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.adapter_item_home_message, parent, false);
            return new HomeMessageHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Holders are never reused, so every row gets a fresh holder and bind() starts from
            // new views.
            holder.setIsRecyclable(false);
            HomeMessageHolder homeMessageHolder = (HomeMessageHolder) holder;
            homeMessageHolder.bind(beanArrayList.get(position));

            if (mOnItemClickListener != null) {
                // The click action depends on the visibility bind() has just set. Rows showing the
                // acknowledge label only mark the item read. Otherwise, a visible detail arrow
                // makes the row open the target page as well. bind() must run before this check.
                if (homeMessageHolder.mKnowTv.getVisibility() == View.VISIBLE) {
                    homeMessageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item is marked read locally before the server is asked. The row
                            // itself is redrawn only when updateSatatusII's successful reply
                            // triggers notifyDataSetChanged.
                            beanArrayList.get(position).setStatus(1);
                            mOnItemClickListener.onItemClick(position);
                            Log.e("mOnItemClickListener", "onClick: onItemClick");
                        }
                    });
                } else if (homeMessageHolder.mGoImg.getVisibility() == View.VISIBLE) {
                    homeMessageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            beanArrayList.get(position).setStatus(1);
                            mOnItemClickListener.onJumpClick(position);
                            Log.e("mOnItemClickListener", "onClick: onJumpClick");
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return beanArrayList.size();
        }


        public class HomeMessageHolder extends RecyclerView.ViewHolder {

            private TextView mTimeTv;
            private ImageView mUbReadImg;
            private TextView mTitleTv;
            private LinearLayout mLayout;
            private TextView mLookTv;
            private TextView mKnowTv;
            private TextView mTeamTv;
            private ImageView mGoImg;

            public HomeMessageHolder(@NonNull View itemView) {
                super(itemView);
                mTimeTv = itemView.findViewById(R.id.home_message_item_timeTv);
                mUbReadImg = itemView.findViewById(R.id.item_home_message_unread_img);
                mTitleTv = itemView.findViewById(R.id.item_home_message_title);
                mLayout = itemView.findViewById(R.id.item_home_message_layout);
                mLookTv = itemView.findViewById(R.id.item_home_message_look);
                mKnowTv = itemView.findViewById(R.id.item_home_message_know);
                mTeamTv = itemView.findViewById(R.id.item_home_message_team);
                mGoImg = itemView.findViewById(R.id.item_home_message_detail_);
            }


            /**
             * Sets views in a fixed order. It resets visibilities to the default (detail arrow
             * shown, acknowledge label hidden), sets colours by read status, builds the title,
             * then sets the time and team labels. "Acknowledge-only" types switch to showing the
             * acknowledge label, hiding the arrow and leaving an empty space where the view label
             * was.
             */
            public void bind(UpComingBean upComingBean) {
                mTimeTv.setVisibility(View.VISIBLE);
                mUbReadImg.setVisibility(View.VISIBLE);
                mTeamTv.setVisibility(View.VISIBLE);
                mGoImg.setVisibility(View.VISIBLE);
                mKnowTv.setVisibility(View.GONE);
                mLookTv.setVisibility(View.VISIBLE);
                // With no type code, the row keeps its default visibilities and nothing else is
                // set: no title, time or team text.
                if (upComingBean.getMessageTypeCode() == null) return;
                //未查看为部分字体颜色可以放到该处
                if (upComingBean.getStatus() == 0) {
                    mUbReadImg.setVisibility(View.VISIBLE);
                    mTitleTv.setTextColor(Color.argb(255, 0, 0, 0));
                    mTeamTv.setTextColor(Color.argb(255, 0, 0, 0));
                    mLookTv.setTextColor(Color.argb(255, 0, 0, 0));
                    mKnowTv.setTextColor(Color.argb(255, 0, 0, 0));
                } else if (upComingBean.getStatus() == 1) {
                    mUbReadImg.setVisibility(View.GONE);
                    mTitleTv.setTextColor(Color.argb(125, 125, 125, 125));
                    mTeamTv.setTextColor(Color.argb(125, 125, 125, 125));
                    mLookTv.setTextColor(Color.argb(125, 125, 125, 125));
                    mKnowTv.setTextColor(Color.argb(125, 125, 125, 125));

                }
                // PMI messages use the server's text as it is. Text between the curly quotes is
                // highlighted in the same colour whether the item is read or not.
                if (upComingBean.getMessageTypeCode().equals("PMI")) {
                    SpannableString spannableString = new SpannableString(upComingBean.getContent());
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#5f86f1"));
                    if (upComingBean.getContent().contains("”"))
                        spannableString.setSpan(foregroundColorSpan, upComingBean.getContent().indexOf("“") + 1, upComingBean.getContent().indexOf("”"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTitleTv.setText(spannableString);
                    // This only hides the team label for the moment. The group-name check at the
                    // end of bind() shows it again if the item has a group name.
                    mTeamTv.setVisibility(View.GONE);
                } else {
                    String pmiContent = new String();
                    if (upComingBean.getmContentDetail() != null) {
                        // Builds the title from the type-specific detail object, casting it to the
                        // class that matches the code. A code with no case leaves pmiContent
                        // empty, so the title is blank.
                        switch (upComingBean.getMessageTypeCode()) {
                            case "BP":
                                BPdetail detail = (BPdetail) upComingBean.getmContentDetail();
                                pmiContent = detail.getGroupName() + "团队已成功关联机构“" + detail.getOrgName() + "”";
                                mKnowTv.setVisibility(View.VISIBLE);
                                mGoImg.setVisibility(View.GONE);
                                mLookTv.setVisibility(View.INVISIBLE);
                                break;
                            case "BR":
                                BRdetail brDetail = ((BRdetail) upComingBean.getmContentDetail());
                                pmiContent = brDetail.getGroupName() + "团队关联机构“" + brDetail.getOrgName() + "”的申请被拒绝";
                                mKnowTv.setVisibility(View.VISIBLE);
                                mGoImg.setVisibility(View.GONE);
                                mLookTv.setVisibility(View.INVISIBLE);
                                break;
                            case "CC":
                                CCdetail ccDetail = ((CCdetail) upComingBean.getmContentDetail());
                                pmiContent = ccDetail.getRealName() + "将你移出“" + ccDetail.getCreationName() + "”文档创作";
                                mKnowTv.setVisibility(View.VISIBLE);
                                mGoImg.setVisibility(View.GONE);
                                mLookTv.setVisibility(View.INVISIBLE);
                                break;
                            case "CD":
                                CDdetail cdDetail = ((CDdetail) upComingBean.getmContentDetail());
                                pmiContent = "“" + cdDetail.getCreationName() + "”文档已被删除";
                                mKnowTv.setVisibility(View.VISIBLE);
                                mGoImg.setVisibility(View.GONE);
                                mLookTv.setVisibility(View.INVISIBLE);
                                break;
                            case "CI":
                                CIdetail ciDetail = ((CIdetail) upComingBean.getmContentDetail());
                                pmiContent = ciDetail.getRealName() + "将你加入“" + ciDetail.getCreationName() + "”文档创作";
                                // Cases without the three visibility lines keep the detail arrow,
                                // so their rows open the target page on click.
                                break;
                            case "DC":
                                DCdetail dcDetail = ((DCdetail) upComingBean.getmContentDetail());
                                pmiContent = dcDetail.getRealName() + "将你移出“" + dcDetail.getName() + "”研讨";
                                mKnowTv.setVisibility(View.VISIBLE);
                                mGoImg.setVisibility(View.GONE);
                                mLookTv.setVisibility(View.INVISIBLE);
                                break;
                            case "DD":
                                DDdetail ddDetail = ((DDdetail) upComingBean.getmContentDetail());
                                pmiContent = "“" + ddDetail.getDiscussName() + "”研讨已被删除";
                                mKnowTv.setVisibility(View.VISIBLE);
                                mGoImg.setVisibility(View.GONE);
                                mLookTv.setVisibility(View.INVISIBLE);
                                break;
                            case "DI":
                                DIdetail diDetail = ((DIdetail) upComingBean.getmContentDetail());
                                pmiContent = diDetail.getRealName() + "将你加入“" + diDetail.getDiscussName() + "”研讨";
                                break;
                            case "DP":
                                DPdetail dpDetail = ((DPdetail) upComingBean.getmContentDetail());
                                pmiContent = "“" + dpDetail.getProjectName() + "”项目已被删除";
                                mKnowTv.setVisibility(View.VISIBLE);
                                mGoImg.setVisibility(View.GONE);
                                mLookTv.setVisibility(View.INVISIBLE);
                                break;
                            case "DR":
                                DRdetail drDetail = ((DRdetail) upComingBean.getmContentDetail());
                                pmiContent = drDetail.getRealName() + "给你发来研讨提醒";
                                break;
                            case "GA":
                                GAdetail gaDetail = ((GAdetail) upComingBean.getmContentDetail());
                                pmiContent = gaDetail.getRealName() + "申请加入团队";
                                break;
                            case "GE":
                                GEdetail geDetail = ((GEdetail) upComingBean.getmContentDetail());
                                pmiContent = geDetail.getRealName() + "退出团队“" + geDetail.getGroupName() + "”";
                                mKnowTv.setVisibility(View.VISIBLE);
                                mGoImg.setVisibility(View.GONE);
                                mLookTv.setVisibility(View.INVISIBLE);
                                break;
                            case "GJ":
                                GJdetail gjDetail = ((GJdetail) upComingBean.getmContentDetail());
                                pmiContent = gjDetail.getRealName() + "免审核加入团队“" + gjDetail.getGroupName() + "”";
                                mKnowTv.setVisibility(View.VISIBLE);
                                mGoImg.setVisibility(View.GONE);
                                mLookTv.setVisibility(View.INVISIBLE);
                                break;
                            case "RC":
                                RCdetail rcDetail = ((RCdetail) upComingBean.getmContentDetail());
                                pmiContent = rcDetail.getRealName() + "将你移除“" + rcDetail.getProjectName() + "”项目项目管理员";
                                mKnowTv.setVisibility(View.VISIBLE);
                                mGoImg.setVisibility(View.GONE);
                                mLookTv.setVisibility(View.INVISIBLE);
                                break;
                            case "RM":
                                RMdetail rmDetail = ((RMdetail) upComingBean.getmContentDetail());
                                pmiContent = rmDetail.getRealName() + "将你移出“" + rmDetail.getProjectName() + "”项目";
                                mKnowTv.setVisibility(View.VISIBLE);
                                mGoImg.setVisibility(View.GONE);
                                mLookTv.setVisibility(View.INVISIBLE);
                                break;
                            case "SA":
                                SAdetail saDetail = ((SAdetail) upComingBean.getmContentDetail());
                                pmiContent = saDetail.getRealName() + "将你设置为“" + saDetail.getProjectName() + "”项目项目管理员";
                                break;
                            case "SM":
                                SMdetail smDetail = ((SMdetail) upComingBean.getmContentDetail());
                                pmiContent = smDetail.getRealName() + "将你加入“" + smDetail.getProjectName() + "”项目";
                                break;
                            case "TA":
                                TAdetail taDetail = ((TAdetail) upComingBean.getmContentDetail());
                                pmiContent = taDetail.getRealName() + "给你分配了任务";
                                break;
                            case "TMN":
                                // TMN ignores the detail object and uses the item's title.
                                pmiContent = upComingBean.getTitle();
                                break;
                            case "CAAR":
                                CAARdetail caarDetail = (CAARdetail) upComingBean.getmContentDetail();
                                pmiContent = caarDetail.getRealName() + "耗材申请审核";
                                mKnowTv.setVisibility(View.VISIBLE);
                                mGoImg.setVisibility(View.GONE);
                                mLookTv.setVisibility(View.INVISIBLE);
                                break;
                            case "RAAR":
                                RAARdetail raDetail = (RAARdetail) upComingBean.getmContentDetail();
                                pmiContent = raDetail.getRealName() + "报销申请审核";
                                mKnowTv.setVisibility(View.VISIBLE);
                                mGoImg.setVisibility(View.GONE);
                                mLookTv.setVisibility(View.INVISIBLE);
                                break;
                        }
                    } else {
                        // Without a detail object, the server's content text is used as it is.
                        pmiContent = upComingBean.getContent();
                    }
                    // Removes every occurrence of the text "null". For example, a null group name
                    // joined into the string would otherwise show up as "null团队…". This also
                    // removes "null" if it appears in real names.
                    if (pmiContent.contains("null"))
                        pmiContent = pmiContent.replace("null", "");
                    Log.d("spannableString", "bind: " + pmiContent + "getMessageTypeCode: " + upComingBean.getMessageTypeCode());
                    SpannableString spannableString = new SpannableString(pmiContent);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#5f86f1"));
                    if (upComingBean.getStatus() == 0) {
                        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#5f86f1"));
                    } else if (upComingBean.getStatus() == 1) {
                        // The 80 in front of the colour is an alpha of 0x80, so read items get the
                        // same blue at about half opacity.
                        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#805f86f1"));
                    }
                    // Same quote-bounded highlight as the PMI branch. It is skipped when there is
                    // no closing quote, so plain text is shown without a span.
                    if (pmiContent.length() > 0 && pmiContent.contains("”"))
                        spannableString.setSpan(foregroundColorSpan, pmiContent.indexOf("“") + 1, pmiContent.indexOf("”"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTitleTv.setText(spannableString);
                }
                // The marker "time" comes from compareAndsetPostTime and means the item shares the
                // header above it, so its time view is hidden. Any other value is the formatted
                // header date.
                if (upComingBean.getPostTime().equals("time")) {
                    mTimeTv.setVisibility(View.GONE);
                } else {
                    Log.d("dsadasdPostTime", "bind: " + upComingBean.getPostTime());
                    mTimeTv.setText(upComingBean.getPostTime());
                }
                // Runs after the type branches, so a non-empty group name always shows the team
                // label, including for PMI rows.
                if (upComingBean.getGroupName() != null && upComingBean.getGroupName().length() > 0) {
                    mTeamTv.setVisibility(View.VISIBLE);
                    mTeamTv.setText("所属团队: " + upComingBean.getGroupName());
                } else {
                    mTeamTv.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Must be set before rows are bound. onBindViewHolder attaches row click handlers only
         * when a listener is present, so rows bound earlier stay unclickable until they are bound
         * again.
         */
        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }
    }


    /**
     * Row callbacks: onItemClick for acknowledge-only rows and onJumpClick for rows with a detail
     * arrow. Both receive the row's index in beanArrayList.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onJumpClick(int position);
    }
}
