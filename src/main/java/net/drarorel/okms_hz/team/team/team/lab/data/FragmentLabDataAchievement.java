/*
 * Fragment tab that lists lab achievements for the chosen team group, 20 per page, with
 * pull-to-refresh and load-more, and opens an item in a document viewer when it is tapped.
 * EventBus messages trigger reloads. The shared choose-child message reloads only for matching
 * sender class names and only when the list is empty, while this class's own constant forces a
 * reload from page 0. pageIndex is shared state: refresh resets it to 0, load-more increments it,
 * and a response is applied only if pageIndex still equals the page it requested. getInstance must
 * supply the isShowAcademic argument, because initView reads it.
 */
package net.drarorel.okms_hz.team.team.team.lab.data;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.chat.chat.activity.OpenXmlActivity;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.find.OPenDocumentUtil;
import net.drarorel.okms_hz.mine.personalpage.achievements.SearchAchievementsActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.team.fragment.FragmentTeam;
import net.drarorel.okms_hz.team.team.team.lab.FragmentLabData;
import net.drarorel.okms_hz.team.team.team.lab.bean.LabAchievement;
import net.drarorel.okms_hz.utils.Util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实验室数据成果tab
 */

public class FragmentLabDataAchievement extends FragmentTeam {
    // 发送不同的事件便于区分
    public static final String REFRSH_PRODUCT_CHOOSE_CHILD_ACHIEVIEMENT = " REFRSH_PRODUCT_CHOOSE_CHILD_ACHIEVIEMENT";
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private TeamAchievementAdapter mAdapter;
    /**
     * Zero-based page number sent as "pageIndex". Refresh and forced reloads set it to 0, and
     * load-more increments it before requesting.
     */
    private int pageIndex;
    private int pageSize = 20;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The guard is needed because onCreateView can run again on the same instance when its
        // view is recreated. Registering an already-registered subscriber makes greenrobot
        // EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the guarded register, so the subscription outlives view recreation and ends
        // only when the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Factory that stores isShowAcademic in the arguments; initView reads it to show or hide the
     * academic-claim entry.
     */
    public static FragmentLabDataAchievement getInstance(boolean isShowAcademic) {
        FragmentLabDataAchievement fragment = new FragmentLabDataAchievement();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowAcademic", isShowAcademic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {
        if (event != null) {
            if (event.msg != null) {
                if (TextUtils.equals(event.msg, "REFRSH_PRODUCT_CHOOSE_CHILD_EVENT")) {
                    if (event.obj != null && event.obj instanceof String) {
                        // The event's obj must be a String equal to the class name of
                        // FragmentLabData or of this class. Other targets and non-String objects
                        // are ignored.
                        if (TextUtils.equals(FragmentLabData.class.getName(), (String) event.obj)
                                || TextUtils.equals(FragmentLabDataAchievement.class.getName(), (String) event.obj)) {
                            getDataEmpty();
                        }
                    }
                } else if (TextUtils.equals(event.msg, REFRSH_PRODUCT_CHOOSE_CHILD_ACHIEVIEMENT)) {
                    // A forced reload starts from page 0 with the refresh animation, replacing
                    // whatever the list held.
                    pageIndex = 0;
                    getData(true);
                }
            }
        }
    }

    /**
     * Reloads only when the list is still empty, such as the first time the tab is shown.
     * Otherwise it just hides the loading overlay and keeps the loaded items.
     */
    private void getDataEmpty() {
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            pageIndex = 0;
            getData(true);
        } else {
            dismissMyLoading();
        }
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    /**
     * Left empty: loading is started by EventBus messages, the refresh and load-more callbacks,
     * and the error-view retry, not here.
     */
    @Override
    protected void initData(Context mActivity) {

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_lab_data_one;
    }

    @Override
    protected void initView(View view) {
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smr_find_lesson);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_find_lesson);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down resets to page 0 and passes isFast false, because the layout's own
                // refresh animation is already running.
                pageIndex = 0;
                getData(false);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, and the response handler compares
                // against the page captured at request time.
                pageIndex++;
                getData(false);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new TeamAchievementAdapter(context);
        mAdapter.setOnItemClickListener(new TeamAchievementAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LabAchievement data) {
                onClickItem(data);
            }

            @Override
            public void onBackClick() {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Defaults to false when the key is absent; getArguments itself must be non-null, as
        // getInstance ensures.
        boolean isShowAcademic = getArguments().getBoolean("isShowAcademic", false);
        View llAcademicClaimView = view.findViewById(R.id.ll_academic_claim);
        llAcademicClaimView.setVisibility(isShowAcademic ? View.VISIBLE : View.GONE);
        llAcademicClaimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the group id from chooseMyGroup, inherited from FragmentTeam, while
                // getData reads the group from HZconfig.
                SearchAchievementsActivity.startActivity(mActivity, 2, chooseMyGroup.getID());
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // The error-view retry reloads the current pageIndex with the refresh animation.
        getData(true);
    }


    private void getData(boolean isFast) {
        // With no team group chosen, no request is sent and the error overlay is shown instead.
        if (HZconfig.getInstance().getTeamGroupChoose() == null) {
            showMyLoadingError();
            return;
        }
        if (isFast) {
            if (mSmartRefreshLayout != null) {
                // 自动刷新
                mSmartRefreshLayout.autoRefreshAnimationOnly();
            }
        }
        // JSON body with all values as strings. The source id is the chosen group's id, the three
        // search fields are empty, results are sorted newest first by postTime, and deleteStatus
        // is "0".
        Gson gson = new Gson();
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("sourceId", HZconfig.getInstance().getTeamGroupChoose().getID());
        bodyMap.put("searchKey", "");
        bodyMap.put("groupSearchKey", "");
        bodyMap.put("groupSearchValue", "");
        bodyMap.put("pageIndex", pageIndex + "");
        bodyMap.put("pageSize", pageSize + "");
        bodyMap.put("orderBy", "postTime");
        bodyMap.put("isDesc", "true");
        bodyMap.put("deleteStatus", "0");
        String json = gson.toJson(bodyMap);
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(JSON, json);
        // Captured to detect stale responses. Example: load-more sends page 1, then a pull-down
        // resets pageIndex to 0. When the page-1 response arrives, 1 != 0, so it is dropped, and
        // the page-0 response replaces the list.
        final int requestPage = pageIndex;
        RetrofitUtils.getInstance().createClass(LYDapis.class).searchLabAchievement(body).observe(this, new Observer<BaseBean<List<LabAchievement>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<LabAchievement>> bean) {
                if (requestPage != pageIndex) {
                    return;
                }
                // Stale responses return before this point, so only the response for the current
                // page ends the spinner and the overlay.
                dismissMyLoading();
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
                if (bean != null && bean.getContent() != null) {
                    // The page sent with the request decides whether the list is replaced or
                    // appended; responses for a page no longer current are ignored above.
                    if (requestPage == 0) {
                        mAdapter.setData(bean.getContent(), false);
                    } else {
                        mAdapter.addData(bean.getContent(), false);
                    }
                }
                // The no-data overlay appears whenever the list is empty after a response is
                // handled, including a failed first page.
                if (mAdapter.getItemCount() == 0) {
                    showMyLoadingNoData();
                }
                // Load-more stays enabled while the list holds fewer items than the server's
                // count. Example: with count 45, it stays on after pages 0 and 1 (40 items) and
                // turns off once page 2 brings the list to 45. A null bean turns it off.
                if (bean != null && mAdapter.getItemCount() < bean.getCount()) {
                    mSmartRefreshLayout.setEnableLoadMore(true);
                } else {
                    mSmartRefreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }


    /**
     * Picks a viewer for the tapped item. A null item or a null format does nothing, and an item
     * whose isRevocation is 1 shows a toast instead of opening.
     */
    private void onClickItem(LabAchievement data) {
        if (data == null) {
            return;
        }
        if (data.getFormat() == null) {
            return;
        }
        if (data.getIsRevocation() == 1) {
            Toast.makeText(context, "文章已被作者撤回，暂不支持阅读", Toast.LENGTH_SHORT).show();
            return;
        }
        if (data.getReadUrl() != null) {
            // Case with operateType 0, a read URL containing fileSourceType=1 and a pdf/xml
            // format: opens through OPenDocumentUtil with source "1". A second case needs
            // fileSourceType=3 and non-null dbCode and tableName as well, and passes the URL
            // unchanged with source "3".
            if (data.getOperateType() == 0 && data.getReadUrl().contains("fileSourceType=1") && isPdfOrXml(data.getFormat())) {
                // Appends the OAuth access token under the user's web-view parameter name, then
                // devtype.
                String openUrl = data.getReadUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + Util.getOAuthAccessToken() + "&devtype=android";
                OPenDocumentUtil.openDocument(context, data.getTitle(), openUrl, data.getFormat().toLowerCase(), data.getFileCode(), data.getDbCode(), "1", false, "", "", "", "", data.getTableName());
            } else if (data.getOperateType() == 0 && data.getReadUrl().contains("fileSourceType=3") && isPdfOrXml(data.getFormat()) && data.getDbCode() != null && data.getTableName() != null) {
                OPenDocumentUtil.openDocument(context, data.getTitle(), data.getReadUrl(), data.getFormat().toLowerCase(), data.getFileCode(), data.getDbCode(), "3", false, "", "", "", "", data.getTableName(), 1);
            } else if (data.getFormat().toLowerCase().contains("xml") || data.getFormat().toLowerCase().contains("epub")) {
                // xml and epub formats open in OpenXmlActivity with the user's token, not the
                // OAuth token, appended under the web-view parameter name.
                String openUrl = data.getReadUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + HZconfig.getInstance().user.getToken() + "&devtype=android";
                Intent intent = new Intent(context, OpenXmlActivity.class);
                PostAndGetFileModel.ContentBean contentBean = new PostAndGetFileModel.ContentBean(data.getId(), data.getTitle(), openUrl, 0, "", "", data.getFormat().toLowerCase(), "", "", data.getPostTime(), 0, "");
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("fileContenBean", contentBean);
                intent.putExtras(mBundle);
                startActivity(intent);
            } else {
                // Any other format opens in OpenXmlActivity with only devtype appended, and the
                // format is passed without lower-casing.
                Intent intent3 = new Intent(mActivity, OpenXmlActivity.class);
                PostAndGetFileModel.ContentBean contentBean1 = new PostAndGetFileModel.ContentBean(data.getId(), data.getTitle(), data.getReadUrl() + "&devtype=android", 0, "", "", data.getFormat(), "", "", data.getPostTime(), 0, "");

                Bundle mBundle1 = new Bundle();
                mBundle1.putSerializable("fileContenBean", contentBean1);
                intent3.putExtras(mBundle1);
                mActivity.startActivity(intent3);
            }
        } else {
            // With no read URL, the OPenDocumentUtil routes are skipped; only the xml/epub path
            // and the plain OpenXmlActivity path remain.
            if (data.getFormat().toLowerCase().contains("xml") || data.getFormat().toLowerCase().contains("epub")) {
                String openUrl = data.getReadUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + HZconfig.getInstance().user.getToken() + "&devtype=android";
                Intent intent = new Intent(context, OpenXmlActivity.class);
                PostAndGetFileModel.ContentBean contentBean = new PostAndGetFileModel.ContentBean(data.getId(), data.getTitle(), openUrl, 0, "", "", data.getFormat().toLowerCase(), "", "", data.getPostTime(), 0, "");
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("fileContenBean", contentBean);
                intent.putExtras(mBundle);
                startActivity(intent);
            } else {
                Intent intent5 = new Intent(mActivity, OpenXmlActivity.class);
                PostAndGetFileModel.ContentBean contentBean5 = new PostAndGetFileModel.ContentBean(data.getId(), data.getTitle(), data.getReadUrl() + "&devtype=android", 0, "", "", data.getFormat(), "", "", data.getPostTime(), 0, "");

                Bundle mBundle1 = new Bundle();
                mBundle1.putSerializable("fileContenBean", contentBean5);
                intent5.putExtras(mBundle1);
                mActivity.startActivity(intent5);
            }
        }

    }

    /**
     * 是否是pdf或xml
     */
    private boolean isPdfOrXml(String format) {
        // The match is case-insensitive and by substring: "PDF" and "application/xml" match, while
        // "docx" does not.
        if (format == null) {
            return false;
        }
        return (format.toLowerCase().contains("xml") || format.toLowerCase().contains("pdf"));
    }
}
