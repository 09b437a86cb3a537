/*
 * Shows the current user's saved items as a paged vertical list, with a horizontal row of tags
 * above it that filters the list. A tag click, pull-to-refresh, load-more or an error retry all go
 * through getCollectData or getCollectDataByTag. Those two methods share the pageIndex counter and
 * the collectListModels list, which mirrors the adapter's rows. Tapping a row routes it to a
 * document viewer, chosen by its online URL and file suffix. Long-pressing asks for confirmation,
 * deletes the item on the server, and removes it locally only after the server agrees. An EventBus
 * event can trigger a full refresh from elsewhere in the app.
 */
package net.drarorel.okms_hz.mine.collect;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.activity.OpenXmlActivity;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.find.OPenDocumentUtil;
import net.drarorel.okms_hz.mine.digest.digest.MynoteTagAdapter;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.utils.Util;
import net.drarorel.okms_hz.utils.widgets.DefaultDeleteDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyCollectActivity extends MyBaseActivity {
    /**
     * ButterKnife.bind in initView fills these three views, and they are null again after unbind
     * in onDestroy.
     */
    @BindView(R.id.rv_tag_collect)
    RecyclerView rv_tag;
    @BindView(R.id.rv_my_collect)
    RecyclerView recyclerView;
    @BindView(R.id.smr_myCollect)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Returned by ButterKnife.bind; onDestroy calls unbind on it to clear the bound view fields.
     */
    Unbinder mUnbinder;
    private CollectAdapter collectAdapter;
    private MynoteTagAdapter tagAdapter;

    /**
     * Next page to request. It starts at 1 and is reset to 1 by refresh, tag click and error
     * retry. Each successful response increments it, so load-more always asks for the page after
     * the last one received.
     */
    private int pageIndex = 1;
    /**
     * Also the end-of-data threshold: a page with fewer items than this stops further load-more.
     */
    private int pageSize = 10;
    /**
     * Sent as the keyword parameter; every assignment in this class sets it to the empty string.
     */
    private String keywords = "";
    /**
     * Empty means no tag filter; a non-empty value makes refresh, load-more and retry call
     * getCollectDataByTag instead of getCollectData.
     */
    private String tagId = "";
    /**
     * Kept in the same order as the adapter's rows, so a position from CollectAdapter indexes
     * straight into it. Page 1 replaces its contents and later pages append.
     */
    private List<CollectListModel> collectListModels;

    /**
     * Looked up by getMyLoadingView on its first call and cached for later calls.
     */
    private RelativeLayout loadingView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run first, because it creates tagAdapter, which initData attaches its
        // click listener to.
        initView();
        initData();
    }

    private void initData() {
        getAllTagsData();
        tagAdapter.setOnItemClickListener(new MynoteTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AllTagsModel.TagsBean tagsBean, boolean isAll) {
                // The "all" entry clears the filter. In either case the list restarts at page 1
                // and shows the header animation.
                if (isAll) {
                    tagId = "";
                    keywords = "";
                    pageIndex=1;
                    getCollectData(pageIndex, keywords,true);
                } else {
                    tagId = tagsBean.getTagId();
                    keywords = "";
                    pageIndex=1;
                    getCollectDataByTag(pageIndex, keywords, tagId,true);
                }
            }
        });
    }

    private void getAllTagsData() {
        RetrofitUtils.getInstance()
                .createClass(ZWJapis.class)
                .getAllTagsData()
                .observe(this, new Observer<BaseBean<AllTagsModel>>() {
                    @Override
                    public void onChanged(BaseBean<AllTagsModel> allTagsModelBaseBean) {
                        // A failed, null or empty tags response leaves the tag row unchanged.
                        if (allTagsModelBaseBean == null || !allTagsModelBaseBean.isSuccess() || allTagsModelBaseBean.getContent() == null)
                            return;
                        List<AllTagsModel.TagsBean> tagsBeans = allTagsModelBaseBean.getContent().getTags();
                        tagAdapter.setData(tagsBeans);
                    }
                });
    }

    private void initView() {
        collectListModels = new ArrayList<>();
        // The @BindView fields are null until this call, so binding must precede the view setup
        // below.
        mUnbinder = ButterKnife.bind(this);
        baseHeader.setTitle("我的收藏");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置水平滚动
        rv_tag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new MynoteTagAdapter(this);
        rv_tag.setAdapter(tagAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        collectAdapter = new CollectAdapter(this);
        collectAdapter.setListener(new CollectAdapter.collectOnItemClickListener() {
            @Override
            public void onCollectClick(int position) {
                CollectListModel collectListModel = collectListModels.get(position);
                // Items without a suffix are ignored, since every branch below routes on the
                // suffix.
                if (collectListModel == null || collectListModel.getSuffix() == null) {
                    return;
                }
                // A withdrawn item (isRevocation equal to 1) is not opened; a toast says it cannot
                // be read.
                if (collectListModel.getIsRevocation() == 1) {
                    Toast.makeText(MyCollectActivity.this, "文章已被作者撤回，暂不支持阅读", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (collectListModel.getReadOnlineUrl() != null) {
                    //阅读文档
                    if (collectListModel.getReadOnlineUrl().contains("fileSourceType=1")) {
                        String url = collectListModel.getReadOnlineUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + Util.getOAuthAccessToken() + "&devtype=android";
                        if (collectListModel.getSuffix() != null && collectListModel.getSuffix().contains("epub")) {
                            // Both calls pass source type "1" and repeat the title; only the
                            // document type argument differs.
                            OPenDocumentUtil.openDocument(context, collectListModel.getTitle(), url, "xml",
                                    collectListModel.getFileCode(), collectListModel.getDbCode(), "1",
                                    false, collectListModel.getTitle(), "", "", "", collectListModel.getTableName());
                        } else {
                            OPenDocumentUtil.openDocument(context, collectListModel.getTitle(), url, collectListModel.getSuffix(),
                                    collectListModel.getFileCode(), collectListModel.getDbCode(), "1",
                                    false, collectListModel.getTitle(), "", "", "", collectListModel.getTableName());
                        }
                    } else if (collectListModel.getReadOnlineUrl().contains("fileSourceType=3")
                            && collectListModel.getDbCode() != null && collectListModel.getTableName() != null) {
                        // The URL is passed unchanged, and the suffix text is stripped from
                        // fileCode. For example, fileCode "report.pdf" with suffix ".pdf" becomes
                        // "report".
                        OPenDocumentUtil.openDocument(context, collectListModel.getTitle(), collectListModel.getReadOnlineUrl(),
                                collectListModel.getSuffix(), collectListModel.getFileCode().replace(collectListModel.getSuffix(), ""), collectListModel.getDbCode(),
                                "3", false, collectListModel.getTitle(), "", "", "", collectListModel.getTableName(), 1);
                    } else {
                        // For any other URL, xml and epub files open in OpenXmlActivity, whose URL
                        // carries the user's stored token rather than the OAuth token. Every other
                        // suffix goes to OpenFileUtil with the bare URL.
                        if (collectListModel.getSuffix().contains("xml") || collectListModel.getSuffix().contains("epub")) {
                            String url = collectListModel.getReadOnlineUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + HZconfig.getInstance().user.getToken() + "&devtype=android";
                            Intent intent = new Intent(MyCollectActivity.this, OpenXmlActivity.class);
                            // Only id, title, url, suffix and post time are filled in. The viewer
                            // receives this bean as a Serializable extra under "fileContenBean".
                            PostAndGetFileModel.ContentBean fileContenBean = new PostAndGetFileModel.ContentBean(collectListModel.getId(), collectListModel.getTitle(), url, 0, "", "", collectListModel.getSuffix(), "", "", collectListModel.getPostTime(), 0, "");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("fileContenBean", fileContenBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            OpenFileUtil.open(MyCollectActivity.this, 0, collectListModel.getSuffix(), collectListModel.getReadOnlineUrl(),
                                    collectListModel.getId(),
                                    collectListModel.getTitle(),
                                    collectListModel.getAuthor(),
                                    collectListModel.getPostTime(), 1000);
                        }
                    }
                } else {
                    // Without an online URL the same suffix routing is applied, and the viewer gets
                    // no address to load, as OpenFileUtil below gets none.
                    if (collectListModel.getSuffix().contains("xml") || collectListModel.getSuffix().contains("epub")) {
                        String url = collectListModel.getReadOnlineUrl();
                        Intent intent = new Intent(MyCollectActivity.this, OpenXmlActivity.class);
                        PostAndGetFileModel.ContentBean fileContenBean = new PostAndGetFileModel.ContentBean(collectListModel.getId(), collectListModel.getTitle(), url, 0, "", "", collectListModel.getSuffix(), "", "", collectListModel.getPostTime(), 0, "");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("fileContenBean", fileContenBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        OpenFileUtil.open(MyCollectActivity.this, 0, collectListModel.getSuffix(), collectListModel.getReadOnlineUrl(),
                                collectListModel.getId(),
                                collectListModel.getTitle(),
                                collectListModel.getAuthor(),
                                collectListModel.getPostTime(), 1000);
                    }
                }

            }

            @Override
            public void onCollectLongClick(final int position) {
                // Nothing is deleted until the positive button is pressed, and the item is looked
                // up by position only at that moment.
                final DefaultDeleteDialog deleteDialog = new DefaultDeleteDialog(MyCollectActivity.this);
                deleteDialog.setOnClickBottomListener(new DefaultDeleteDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        CollectListModel collect = collectListModels.get(position);
                        deleteCollection(collect.getId());   //根据收藏的id删除
                        // The dialog closes at once, while removal from the list waits for the
                        // server reply handled in deleteCollection.
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
            }
        });
        recyclerView.setAdapter(collectAdapter);
        // Initial load of the unfiltered list at page 1, with the header animation.
        getCollectData(pageIndex,keywords,true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current filter and requests pageIndex, which already points
                // past the last page received.
                if (tagId.length() > 0) {
                    getCollectDataByTag(pageIndex, keywords, tagId,false);
                } else {
                    getCollectData(pageIndex, keywords,false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 without the extra animation, since the user's pull
                // already shows the header.
                pageIndex = 1;
                if (tagId.length() > 0) {
                    getCollectDataByTag(pageIndex, keywords, tagId,false);
                } else {
                    getCollectData(pageIndex, keywords,false);
                }
            }
        });

    }

    /**
     * Requests one page of the current user's collections with no tag filter. pagerIndex is the
     * page this call asked for, and in the callback it decides whether to replace or append. The
     * shared pageIndex field is bumped on every successful reply.
     */
    private void getCollectData(int pagerIndex, String keyword, boolean isFromTagOnClick) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pagerIndex);
        map.put("pageSize", pageSize);
        map.put("keyword", keyword);
        map.put("userId", HZconfig.getInstance().user.getUserId());
        // For loads the app starts itself, autoRefreshAnimationOnly shows the refresh header
        // without invoking onRefresh, so no second request is made.
        if (isFromTagOnClick) {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.autoRefreshAnimationOnly();
            }
        }

        RetrofitUtils.getInstance()
                .createClass(ZWJapis.class)
                .getCollectListData(map)
                .observe(this, new Observer<BaseBean<List<CollectListModel>>>() {
                    @Override
                    public void onChanged(BaseBean<List<CollectListModel>> listBaseBean) {
                        // The refresh and load-more animations stop for every reply, whether it
                        // succeeded or failed.
                        dissMissLoading();
                        if (listBaseBean != null && listBaseBean.getContent() != null) {
                            // Trace: the first request sends 1, and its success sets pageIndex to
                            // 2. A load-more then sends 2, appends the results and leaves
                            // pageIndex at 3.
                            pageIndex++;
                            if (pagerIndex == 1) {
                                collectAdapter.setData(listBaseBean.getContent());
                                collectListModels.clear();
                                collectListModels.addAll(listBaseBean.getContent());
                            } else {
                                collectAdapter.addData(listBaseBean.getContent());
                                collectListModels.addAll(listBaseBean.getContent());
                            }
                            // An empty first page switches to the no-data view.
                            if (collectAdapter.getItemCount() == 0) {
                                showMyLoadingNoData();
                            }
                            // A short page, for example 7 items when pageSize is 10, marks the
                            // list as complete so load-more stops.
                            if (listBaseBean.getContent().size() < pageSize) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // A null reply or null content shows the error view, and retrying from
                            // it calls OnMyLoadingErrorRefresh.
                            showMyLoadingError();
                        }
                    }
                });
    }

    /**
     * Follows the same paging and replace-or-append rules as getCollectData and calls the same
     * endpoint, adding only the tagId parameter.
     */
    private void getCollectDataByTag(int pagerIndex, String keyword, String tagId, boolean isFromTagOnClick) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pagerIndex);
        map.put("pageSize", pageSize);
        map.put("keyword", keyword);
        map.put("tagId", tagId);
        map.put("userId", HZconfig.getInstance().user.getUserId());
        if (isFromTagOnClick) {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.autoRefreshAnimationOnly();
            }
        }
        RetrofitUtils.getInstance()
                .createClass(ZWJapis.class)
                .getCollectListData(map)
                .observe(this, new Observer<BaseBean<List<CollectListModel>>>() {
                    @Override
                    public void onChanged(BaseBean<List<CollectListModel>> listBaseBean) {
                        // Stops both animations on every reply, as in getCollectData.
                        dissMissLoading();
                        if (listBaseBean != null && listBaseBean.getContent() != null) {
                            pageIndex++;
                            if (pagerIndex == 1) {
                                collectAdapter.setData(listBaseBean.getContent());
                                collectListModels.clear();
                                collectListModels.addAll(listBaseBean.getContent());
                            } else {
                                collectAdapter.addData(listBaseBean.getContent());
                                collectListModels.addAll(listBaseBean.getContent());
                            }
                            if (collectAdapter.getItemCount() == 0) {
                                showMyLoadingNoData();
                            }
                            if (listBaseBean.getContent().size() < pageSize) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }

                        } else {
                            showMyLoadingError();
                        }
                    }
                });
    }

    /**
     * Posts a JSON body containing the item's dbCode, sourceId, title, filesourceType and
     * isCollection set to 1. A nested tag object adds the title, the sourceId as filePrimaryKey,
     * one fixed category and a one-element tags array, each marked selected.
     */
    private void collectRead(String dbCode, String sourceId, String filesourceType, final String collectTitle, final String collectListId) {
        JSONObject json1 = new JSONObject();
        try {
            json1.put("dbCode", dbCode);
            json1.put("sourceId", sourceId);
            json1.put("title", collectTitle);
            json1.put("isCollection", 1);
            json1.put("filesourceType", filesourceType);
            JSONObject json2 = new JSONObject();
            JSONObject json3 = new JSONObject();
            JSONObject json4 = new JSONObject();
            json2.put("title", collectTitle);
            json2.put("filePrimaryKey", sourceId);
            json3.put("categoryId", "aa3e4fdb-c43d-4ad5-9e3e-4604d5396fb1");
            json3.put("name", "其他");
            json3.put("selected", true);
            json2.put("category", json3);
            json4.put("name", "其他");
            json4.put("tagId", "a3f9b2c0-e459-41d0-9123-afded85fe8cf");
            json4.put("selected", true);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(json4);
            json2.put("tags", jsonArray);
            json1.put("tag", json2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String all = json1.toString();
        // The body is sent as a UTF-8 JSON string built from json1.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), all);
        RetrofitUtils.getInstance()
                .createClass(WHYapis.class)
                .collectRead(body)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                        if (booleanBaseBean == null)
                            return;
                        if (booleanBaseBean.getContent() == null)
                            return;
                        // On a true reply, the first entry whose id equals collectListId is
                        // removed and the adapter is reset with the remaining list. A false reply
                        // shows a failure toast, and a null reply or null content does nothing.
                        if (booleanBaseBean.getContent()) {
                            for (int i = 0; i < collectListModels.size(); i++) {
                                if (collectListModels.get(i).getId().equals(collectListId)) {
                                    collectListModels.remove(i);
                                    break;
                                }
                            }
                            collectAdapter.setData(collectListModels);
                            Toast.makeText(MyCollectActivity.this, "已删除", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyCollectActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * 删除收藏
     */
    private void deleteCollection(String collectId) {
        // Deletes the item on the server by its collection id. Local removal happens only when the
        // reply's content is true; a null reply or null content is ignored.
        RetrofitUtils.getInstance()
                .createClass(WHYapis.class)
                .deleteMyCollection(collectId)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                        if (booleanBaseBean == null)
                            return;
                        if (booleanBaseBean.getContent() == null)
                            return;
                        if (booleanBaseBean.getContent()) {
                            // Only the first matching id is removed. The adapter then receives the
                            // whole updated list, so its positions stay aligned with
                            // collectListModels.
                            for (int i = 0; i < collectListModels.size(); i++) {
                                if (collectListModels.get(i).getId().equals(collectId)) {
                                    collectListModels.remove(i);
                                    break;
                                }
                            }
                            collectAdapter.setData(collectListModels);
                            Toast.makeText(MyCollectActivity.this, "已删除", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyCollectActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    private void dissMissLoading() {
        // Both refresh and load-more are finished because either may be pending. The base
        // activity's loading view is then hidden.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
        dismissMyLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject objectBean) {
        if (objectBean == null || objectBean.msg == null)
            return;
        // A matching event calls autoRefresh, which runs the onRefresh listener and so reloads
        // page 1 with the current tag filter.
        if (objectBean.type == 129931 && objectBean.msg.contains("REFRESH_COLLECTION")) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected ViewGroup getMyLoadingView() {
        if (loadingView == null) {
            loadingView = findViewById(R.id.root_view_collect);
        }
        return loadingView;
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // Retrying from the error view restarts at page 1 with the current tag filter and shows
        // the header animation.
        pageIndex = 1;
        if (tagId.length() > 0) {
            getCollectDataByTag(pageIndex, keywords, tagId, true);
        } else {
            getCollectData(pageIndex, keywords, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the view fields, and unregistering stops EventBus from delivering
        // events to this destroyed activity.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }
}
