/*
 * Shows search results of one type, chosen by the "type" intent extra, in a paged list. Each
 * search or load-more sends one request for that type. Its reply is mapped into a
 * SearchListModel.DataBean section, a title plus ContentBean rows, which is appended to
 * homeDataModelList and copied into totalList. initNoData then gives empty sections a placeholder
 * row and hands the flattened list to the adapter. A new search (typed in the box, cleared by the
 * cancel icon, or refreshed after a loading error) resets pageNo to 1, empties the sections and
 * raises searchGen, so replies from an earlier search are dropped. Load-more raises pageNo, reuses
 * the stored searchKey and type, and is ended by short or empty later pages in a way that differs
 * per type.
 */
package net.drarorel.okms_hz.home.search;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.contact.newGroup.newGroupBean;
import net.drarorel.okms_hz.find.model.FindDocumentBean;
import net.drarorel.okms_hz.home.search.adapter.SearchListAdapter;
import net.drarorel.okms_hz.home.search.model.SearchDiscussModel;
import net.drarorel.okms_hz.home.search.model.SearchListModel;
import net.drarorel.okms_hz.home.search.model.SearchProjectModel;
import net.drarorel.okms_hz.home.search.model.SearchShareDocumentModel;
import net.drarorel.okms_hz.home.search.model.SearchShareFileModel;
import net.drarorel.okms_hz.home.search.model.SearchTeamModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.team.team.bean.MyCooperationBean;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Description : 首页搜索结果携带类型搜索
 */
public class SearchTypeActivity extends MyBaseActivity {

    /**
     * ButterKnife fills the four view fields in initView, so they stay null until then; onCreate
     * calls initView right after setContentView for this reason.
     */
    @BindView(R.id.et_home_search_list)
    EditText et_search_list;
    @BindView(R.id.iv_search_cancle)
    ImageView iv_cancle;
    @BindView(R.id.rv_home_search_list)
    RecyclerView rv_home_search_list;
    @BindView(R.id.smr_search_type_list)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Kept so onDestroy can release the bound views.
     */
    Unbinder mUnBinder;
    /**
     * Built in initView from the intent's type and level; every rendered result reaches the screen
     * through its setDate call.
     */
    SearchListAdapter addapter;//搜索结果适配器
    /**
     * Going by the code, this is a snapshot of homeDataModelList that is cleared and refilled
     * before each render. initNoData edits the same DataBean objects, since addAll copies
     * references, so its placeholders also persist in homeDataModelList.
     */
    List<SearchListModel.DataBean> totalList = new ArrayList<>();//首页跳转至搜索页的数据
    /**
     * Grows by one DataBean per handled reply, for page 1 and for each later page. It is emptied
     * only when a new search starts, so the rendered results build up page by page.
     */
    List<SearchListModel.DataBean> homeDataModelList = new ArrayList<>();//要展示的搜索结果总list
    /**
     * Starts as the intent value. A typed search replaces it, and the cancel icon and error
     * refresh empty it. Load-more reuses it instead of the current edit box text.
     */
    private String searchKey;//首页跳转搜索页的入参
    /**
     * Read once from the intent. searchData picks the request from it and calls equals on it, so
     * it must not be null.
     */
    private String type;//搜索类型
    private int pageNo = 1;//页码
    /**
     * Sent as the page size in most requests. It is also compared with a page's count or list size
     * to decide when load-more ends.
     */
    private int pageSize = 10;//每页展示条数
    /**
     * Raised by each new search (page 1). Replies carrying an older value are ignored.
     */
    private int searchGen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_type);
        // initView has to run first: it binds the views, reads type and fills the edit box that
        // the first search reads.
        initView();
        // First search: page 1 with the loading dialog, which also starts the first generation in
        // searchGen.
        searchData(et_search_list.getText().toString(), type, pageNo, true);
        initEditTextListenner();
    }


    /**
     * Binds the views, reads searchKey, type and level from the intent, and wires load-more and
     * the cancel icon. The first search in onCreate depends on all of this being in place.
     */
    private void initView() {
        //隐藏toolbar
        baseHeader.setVisibility(View.GONE);
        //绑定
        mUnBinder = ButterKnife.bind(this);
        //配置recyclerview(搜索结果展示)
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_home_search_list.setLayoutManager(mLinearLayoutManager);
        //设置首页的搜索关键词
        searchKey = getIntent().getStringExtra("searchKey");
        et_search_list.setText(searchKey);
        // Puts the cursor after the prefilled keyword.
        et_search_list.setSelection(et_search_list.getText().length());
        //绑定adapter
        type = getIntent().getStringExtra("type");
        // level defaults to 0 when the extra is absent; it is only passed on to the adapter.
        int level = getIntent().getIntExtra("level", 0);
        addapter = new SearchListAdapter(this, type, level);
        rv_home_search_list.setAdapter(addapter);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageNo is raised before the call, so the first load-more asks for page 2.
                // searchGen is not raised here, so this reply still passes the generation check
                // unless a new search starts first.
                pageNo++;
                // The loading dialog is not shown for load-more; the footer of the refresh layout
                // shows progress instead.
                searchData(searchKey, type, pageNo, false);
            }
        });
        //搜索清除
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickAllowed returns true only when at least MIN_CLICK_DELAY_TIME ms have
                // passed since its previous call, so a second tap within a second is ignored.
                if (isClickAllowed()) {
                    // Resetting the no-more-data state lets load-more work again after an earlier
                    // search ended it.
                    smartRefreshLayout.resetNoMoreData();
                    et_search_list.setText("");
                    // Clearing the sections and resetting pageNo before searchData makes the
                    // page-1 reply start a fresh list. The empty keyword is then sent as the
                    // search itself.
                    homeDataModelList.clear();
                    pageNo = 1;
                    searchKey = "";
                    HZconfig.ShowColleagueProgressDialog(SearchTypeActivity.this);
                    searchData(searchKey, type, pageNo, true);
                }
            }
        });
    }

    /**
     * 根据搜索的关键词和类型去后台请求数据
     *
     * @param keyword           　搜索的关键词
     * @param searchType  搜索数据的类型
     * @param pageIndex 当前页也
     * @param isShowDialog 是否显示加载动画
     */
    private void searchData(String keyword, String searchType, int pageIndex, boolean isShowDialog) {
        // Only page 1 starts a new generation. Callbacks compare their captured value, so replies
        // of an earlier search or of its load-more are ignored once a new search begins.
        if (pageIndex == 1) {
            searchGen++;
        }
        // A type not listed here sends no request and leaves the shown list as it is.
        if (searchType.equals("team")) {
            searchTeamData(keyword, pageIndex, isShowDialog);
        } else if (searchType.equals("project")) {
            searchProjectData(keyword, pageIndex, isShowDialog);
        } else if (searchType.equals("discuss")) {
            searchDiscussData(keyword, pageIndex, isShowDialog);
        } else if (searchType.equals("document")) {
            searchDocumentData(keyword, pageIndex, isShowDialog);
        } else if (searchType.equals("shareData")) {
            searchShareData(keyword, pageIndex, isShowDialog);
        } else if (searchType.equals("knowledge")) {
            searchKnowledgeData(keyword, pageIndex, isShowDialog);
        } else if (searchType.equals("imGroup")) {
            SearchIMGroup(keyword, pageIndex, isShowDialog);
        }
    }

    /**
     * 根据搜索的关键词请求知识全文数据集合
     * @param searchKey
     * @param pageIndex
     */
    private void searchKnowledgeData(String searchKey, int pageIndex, boolean isShowDialog) {
        // The generation is captured before the request and compared when the reply arrives.
        final int gen = searchGen;
        Map<String, Object> params = new HashMap<>();
        params.put("keyWord", searchKey);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("env", 1);
        params.put("orgId", "");
        params.put("userId", HZconfig.getInstance().user.getUserId());
        if (isShowDialog) {
            HZconfig.ShowColleagueProgressDialog(SearchTypeActivity.this);
        }
        //创建string，根据json串创建okhttp3.RequestBody对象
        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

        RetrofitUtils.getInstance().createClass(ZWJapis.class).getFindDocumentData(body).observe(SearchTypeActivity.this, new Observer<BaseBean<List<FindDocumentBean>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<FindDocumentBean>> bean) {
                // A stale reply returns before touching the dialog or the lists, so the newer
                // search's dialog stays up until its own reply arrives.
                if (gen != searchGen) return;
                HZconfig.MissProgressDialog();
                // Stops the footer loading state whether this reply is for page 1 or a load-more.
                smartRefreshLayout.finishLoadMore();
                // A null or failed reply goes through initRequestErrorNoData, which appends a
                // titled empty section and stops further load-more.
                if (bean == null || !bean.isSuccess()) {
                    initRequestErrorNoData("知识");
                } else {
                    //获取展示的数据集合
                    List<FindDocumentBean> contentBeanList = bean.getContent();
                    List<SearchListModel.DataBean.ContentBean> dataBeanList = new ArrayList<>();
                    SearchListModel.DataBean dataBean = new SearchListModel.DataBean();
                    // Emptiness and the end of paging are judged here by the reply's count field,
                    // not by the length of the content list.
                    int resultSize = bean.getCount();
                    // Only page 1 carries the section title. Later pages get an empty title, so
                    // sortData puts an empty string before their rows.
                    if (pageIndex == 1) {
                        dataBean.setDateTitle("知识");
                        // On page 1 a count of 0 renders the title with initNoData's placeholder
                        // row.
                        if (resultSize == 0) {
                            homeDataModelList.add(dataBean);
                            totalList.clear();
                            totalList.addAll(homeDataModelList);
                            initNoData(totalList);
                            return;
                        }
                    } else {
                        dataBean.setDateTitle("");
                        // On a later page, a count below pageSize ends load-more and returns here.
                        // With pageSize 10, a count of 7 on page 2 adds no section.
                        if (resultSize < pageSize) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                    }
                    // A null list leaves the lists untouched. An empty list instead goes on to
                    // render a section whose rows were never set, and initNoData fills it with the
                    // placeholder.
                    if(contentBeanList == null){
                        return;
                    }
                    for (int i = 0; i < contentBeanList.size(); i++) {
                        SearchListModel.DataBean.ContentBean contentBean = new SearchListModel.DataBean.ContentBean();
                        FindDocumentBean shareDocumentModel = contentBeanList.get(i);
                        contentBean.setID(shareDocumentModel.getId());
                        contentBean.setFullName(shareDocumentModel.getTitle());
                        contentBean.setType("knowledge");
                        contentBean.setCreateUserId(shareDocumentModel.getAuthor());
                        contentBean.setAuthor(shareDocumentModel.getAuthor());
                        contentBean.setTitle(shareDocumentModel.getKeyWord());
                        contentBean.setUrl(shareDocumentModel.getReadUrl());
                        contentBean.setQuoteNum(shareDocumentModel.getQuoteNum());
                        contentBean.setDownloadNum(shareDocumentModel.getDownloadNum());
                        contentBean.setSource(shareDocumentModel.getSource());
                        contentBean.setFileType(shareDocumentModel.getFileType());
                        contentBean.setSourceType(shareDocumentModel.getSourceType());
                        contentBean.setFileSourceType("1");
                        contentBean.setIsRevocation(shareDocumentModel.getIsRevocation());

                        // A row is marked related when any cached team group has the same id as
                        // the document; extra matches just set it again.
                        if(HZconfig.getInstance().getTeamGroupList() !=null && HZconfig.getInstance().getTeamGroupList().size()>0){
                            for (MyGroupsBean myGroupsBean : HZconfig.getInstance().getTeamGroupList()) {
                                if(myGroupsBean.getID().equals(shareDocumentModel.getId())){
                                    contentBean.setRelation(true);
                                }
                            }
                        }
                        dataBeanList.add(contentBean);
                        // setcontentBean runs inside the loop, so an empty list never calls it and
                        // the section keeps null rows.
                        dataBean.setcontentBean(dataBeanList);
                    }
                    // The new section is appended, then totalList is rebuilt from all sections, so
                    // the adapter receives every page loaded so far.
                    homeDataModelList.add(dataBean);
                    totalList.clear();
                    totalList.addAll(homeDataModelList);
                    initNoData(totalList);
                }
            }
        });
    }

    /**
     * 显示请求失败时的空文件
     * @param msg　文件类型名称
     */
    private void initRequestErrorNoData(String msg){
        // Used for a failed reply on any page. It appends a section titled msg with no rows and
        // renders all sections, so the placeholder row fills this one. It also ends load-more so
        // no further page is requested.
        SearchListModel.DataBean dataBean = new SearchListModel.DataBean();
        dataBean.setDateTitle(msg);
        homeDataModelList.add(dataBean);
        totalList.clear();
        totalList.addAll(homeDataModelList);
        initNoData(totalList);
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
    };

    /**
     * 根据搜索的关键词请求共享资料数据集合
     * @param searchKey
     * @param pageIndex
     * @param isShowDialog
     */
    private void searchShareData(String searchKey, int pageIndex, boolean isShowDialog) {
        final int gen = searchGen;
        Map<String, Object> params = new HashMap<>();
        // Here the keyword goes under keywords, the user id is sent, and sourceId is left empty.
        params.put("userId", HZconfig.getInstance().user.getUserId());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("keywords", searchKey);
        params.put("sourceId", "");
        if (isShowDialog) {
            HZconfig.ShowColleagueProgressDialog(SearchTypeActivity.this);
        }
        // The map is passed directly rather than as a JSON body.
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getSearchShareFileData(params).observe(SearchTypeActivity.this, new Observer<BaseBean<List<SearchShareFileModel>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<SearchShareFileModel>> bean) {
                if (gen != searchGen) return;
                HZconfig.MissProgressDialog();
                smartRefreshLayout.finishLoadMore();
                if (bean == null || !bean.isSuccess()) {
                  initRequestErrorNoData("共享资料");
                } else {
                    //获取展示的数据集合
                    List<SearchShareFileModel> contentBeanList = bean.getContent();
                    SearchListModel.DataBean dataBean = new SearchListModel.DataBean();
                    // As in the knowledge search, the count field decides page-1 emptiness and
                    // whether a later page ends load-more.
                    int resultSize = bean.getCount();
                    if (pageIndex == 1) {
                        dataBean.setDateTitle("共享资料");
                        if (resultSize == 0) {
                            homeDataModelList.add(dataBean);
                            totalList.clear();
                            totalList.addAll(homeDataModelList);
                            initNoData(totalList);
                            return;
                        }
                    } else {
                        dataBean.setDateTitle("");
                        if (resultSize < pageSize) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                    }
                    if(contentBeanList == null){
                        return;
                    }
                    // The row list is created only after the empty and end checks have passed.
                    List<SearchListModel.DataBean.ContentBean> dataBeanList = new ArrayList<>();
                    for (int i = 0; i < contentBeanList.size(); i++) {
                        SearchListModel.DataBean.ContentBean contentBean = new SearchListModel.DataBean.ContentBean();
                        SearchShareFileModel shareFileModel = contentBeanList.get(i);
                        contentBean.setID(shareFileModel.getID());
                        contentBean.setFullName(shareFileModel.getTitle());
                        contentBean.setSourceId(shareFileModel.getParentID());
                        contentBean.setType("shareData");
                        contentBean.setStatus("");
                        contentBean.setCreateUserId(shareFileModel.getAuditorUserId());
                        contentBean.setAuthor(shareFileModel.getAuthorName());
                        contentBean.setTitle(shareFileModel.getTitle());
                        contentBean.setUrl(shareFileModel.getReadOnlineUrl());
                        contentBean.setFileType(shareFileModel.getType());
                        // The team name comes from the cached group whose id equals the file's
                        // resourceId; when several match, the last one wins.
                        if(HZconfig.getInstance().getTeamGroupList() !=null && HZconfig.getInstance().getTeamGroupList().size()>0){
                            for (MyGroupsBean myGroupsBean : HZconfig.getInstance().getTeamGroupList()) {
                                if(myGroupsBean.getID().equals(shareFileModel.getResourceId())){
                                    contentBean.setTeamName(myGroupsBean.getName());
                                }
                            }
                        }
                        dataBeanList.add(contentBean);
                        dataBean.setcontentBean(dataBeanList);
                    }
                    homeDataModelList.add(dataBean);
                    totalList.clear();
                    totalList.addAll(homeDataModelList);
                    initNoData(totalList);
                }
            }
        });
    }

    /**
     * 根据搜索的关键词请求项目数据集合
     * @param searchKey
     * @param pageIndex
     * @param isShowDialog
     */
    private void searchProjectData(String searchKey, int pageIndex, boolean isShowDialog) {
        final int gen = searchGen;
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // The project search sends the keyword as searchText and sends no user id.
        params.put("searchText", searchKey);
        if (isShowDialog) {
            HZconfig.ShowColleagueProgressDialog(SearchTypeActivity.this);
        }
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getSearchProjectData(params).observe(SearchTypeActivity.this, new Observer<BaseBean<List<SearchProjectModel>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<SearchProjectModel>> bean) {
                if (gen != searchGen) return;
                HZconfig.MissProgressDialog();
                smartRefreshLayout.finishLoadMore();
                if (bean == null || !bean.isSuccess()) {
                    initRequestErrorNoData("项目");
                } else {
                    //获取展示的数据集合
                    List<SearchProjectModel> contentBeanList = bean.getContent();
                    List<SearchListModel.DataBean.ContentBean> dataBeanList = new ArrayList<>();
                    SearchListModel.DataBean dataBean = new SearchListModel.DataBean();
                    int resultSize = bean.getCount();
                    // Same count rules as the knowledge search: 0 on page 1 shows the placeholder,
                    // and below pageSize on a later page ends load-more without adding rows.
                    if (pageIndex == 1) {
                        dataBean.setDateTitle("项目");
                        if (resultSize == 0) {
                            homeDataModelList.add(dataBean);
                            totalList.clear();
                            totalList.addAll(homeDataModelList);
                            initNoData(totalList);
                            return;
                        }
                    } else {
                        dataBean.setDateTitle("");
                        if (resultSize < pageSize) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                    }
                    if(contentBeanList == null){
                        return;
                    }
                    for (int i = 0; i < contentBeanList.size(); i++) {
                        SearchListModel.DataBean.ContentBean contentBean = new SearchListModel.DataBean.ContentBean();
                        SearchProjectModel projectModel = contentBeanList.get(i);
                        contentBean.setID(projectModel.getId());
                        contentBean.setFullName(projectModel.getName());
                        contentBean.setSourceId(projectModel.getSourceId());
                        contentBean.setType("project");
                        contentBean.setStatus("");
                        contentBean.setCreateUserId(projectModel.getUserId());
                        contentBean.setAuthor(projectModel.getName());
                        contentBean.setTitle(projectModel.getName());
                        // The url holds the project id turned into a string; author and title both
                        // take the project name.
                        contentBean.setUrl("" + projectModel.getId());
                        // The team name is looked up by the project's sourceId; the last matching
                        // cached group wins.
                        if(HZconfig.getInstance().getTeamGroupList() !=null && HZconfig.getInstance().getTeamGroupList().size()>0){
                            for (MyGroupsBean myGroupsBean : HZconfig.getInstance().getTeamGroupList()) {
                                if(myGroupsBean.getID().equals(projectModel.getSourceId())){
                                    contentBean.setTeamName(myGroupsBean.getName());
                                }
                            }
                        }
                        dataBeanList.add(contentBean);
                        dataBean.setcontentBean(dataBeanList);
                    }
                    homeDataModelList.add(dataBean);
                    totalList.clear();
                    totalList.addAll(homeDataModelList);
                    initNoData(totalList);
                }
            }
        });
    }

    /**
     * 根据搜索的关键词请求协同文档数据集合
     * @param searchKey
     * @param pageIndex
     * @param isShowDialog
     */
    private void searchDocumentData(String searchKey, int pageIndex, boolean isShowDialog) {
        final int gen = searchGen;
        Map<String, Object> params = new HashMap<>();
        params.put("userId", HZconfig.getInstance().user.getUserId());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("searchKey", searchKey);
        params.put("sourceId", "");
        if (isShowDialog) {
            HZconfig.ShowColleagueProgressDialog(SearchTypeActivity.this);
        }
        // This endpoint's content is a single object whose getList holds the rows, not a list
        // itself.
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getSearchDocumentData(params).observe(SearchTypeActivity.this, new Observer<BaseBean<SearchShareDocumentModel>>() {
            @Override
            public void onChanged(@Nullable BaseBean<SearchShareDocumentModel> bean) {
                if (gen != searchGen) return;
                HZconfig.MissProgressDialog();
                smartRefreshLayout.finishLoadMore();
                if (bean == null || !bean.isSuccess()) {
                    initRequestErrorNoData("协同文档");
                } else {
                    //获取展示的数据集合
                    List<SearchListModel.DataBean.ContentBean> dataBeanList = new ArrayList<>();
                    SearchListModel.DataBean dataBean = new SearchListModel.DataBean();
                    // The count field decides emptiness and the end of paging for documents too.
                    int resultSize = bean.getCount();
                    if (pageIndex == 1) {
                        dataBean.setDateTitle("协同文档");
                        if (resultSize == 0) {
                            homeDataModelList.add(dataBean);
                            totalList.clear();
                            totalList.addAll(homeDataModelList);
                            initNoData(totalList);
                            return;
                        }
                    } else {
                        dataBean.setDateTitle("");
                        // A later page whose count is below pageSize ends load-more and returns.
                        // With pageSize 10, page 2 with count 4 adds no rows.
                        if (resultSize < pageSize) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        } else if(resultSize == 0){
                            homeDataModelList.add(dataBean);
                            totalList.clear();
                            totalList.addAll(homeDataModelList);
                            initNoData(totalList);
                            return;
                        }
                    }
                    SearchShareDocumentModel contentBeanList = bean.getContent();
                    if(contentBeanList == null){
                        return;
                    }
                    List<MyCooperationBean.ContentEntity> list = contentBeanList.getList();
                    for (int i = 0; i < list.size(); i++) {
                        SearchListModel.DataBean.ContentBean contentBean = new SearchListModel.DataBean.ContentBean();
                        MyCooperationBean.ContentEntity documentModel = list.get(i);
                        contentBean.setID(documentModel.getId());
                        contentBean.setFullName(documentModel.getName());
                        contentBean.setSourceId(documentModel.getOrganizationId());
                        contentBean.setType("document");
                        contentBean.setStatus("");
                        // The creator id and author name both come from the document's charge man
                        // object.
                        contentBean.setCreateUserId(documentModel.getChargeMan().getUserId());
                        contentBean.setAuthor(documentModel.getChargeMan().getUserName());
                        contentBean.setTitle(documentModel.getName());
                        contentBean.setUrl(documentModel.getShareReadUrl());

                        contentBean.setProjectType(documentModel.getProjectType());
                        contentBean.setDownLoadUrl(documentModel.getDownLoadUrl());
                        // The team name is matched against the document's own id, and the last
                        // matching group wins.
                        if(HZconfig.getInstance().getTeamGroupList() !=null && HZconfig.getInstance().getTeamGroupList().size()>0){
                            for (MyGroupsBean myGroupsBean : HZconfig.getInstance().getTeamGroupList()) {
                                if(myGroupsBean.getID().equals(documentModel.getId())){
                                    contentBean.setTeamName(myGroupsBean.getName());
                                }
                            }
                        }
                        dataBeanList.add(contentBean);
                        dataBean.setcontentBean(dataBeanList);
                    }
                    homeDataModelList.add(dataBean);
                    totalList.clear();
                    totalList.addAll(homeDataModelList);
                    initNoData(totalList);
                }
            }
        });
    }

    /**
     * 根据搜索的关键词请求团队数据
     * @param searchKey
     * @param pageIndex
     * @param isShowDialog
     */
    private void searchTeamData(String searchKey, int pageIndex, boolean isShowDialog) {
        final int gen = searchGen;
        Map<String, Object> params = new HashMap<>();
        // Team search sends groupName, page and size, and no user id; there is no count, so paging
        // is judged by list size.
        params.put("groupName",searchKey);
        params.put("page", pageIndex);
        params.put("size", pageSize);

        if (isShowDialog) {
            HZconfig.ShowColleagueProgressDialog(SearchTypeActivity.this);
        }
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getSearchTeamData(params).observe(SearchTypeActivity.this, new Observer<BaseBean<List<SearchTeamModel>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<SearchTeamModel>> bean) {
                if (gen != searchGen) return;
                HZconfig.MissProgressDialog();
                smartRefreshLayout.finishLoadMore();
                if (bean == null || !bean.isSuccess()) {
                    initRequestErrorNoData("团队");
                } else {
                    //获取展示的数据集合
                    List<SearchTeamModel> contentBeanList = bean.getContent();
                    List<SearchListModel.DataBean.ContentBean> dataBeanList = new ArrayList<>();
                    SearchListModel.DataBean dataBean = new SearchListModel.DataBean();
                    //标签赋值
                    if (pageIndex == 1) {
                        dataBean.setDateTitle("团队");
                    } else {
                        dataBean.setDateTitle("");
                    }

                    // An empty keyword on page 1 shows an untitled placeholder section without
                    // reading the list. On later pages it skips the size check and falls through
                    // to the list handling.
                    if(searchKey.isEmpty()){
                        if(pageIndex == 1){
                            dataBean.setDateTitle("");
                            homeDataModelList.add(dataBean);
                            totalList.clear();
                            totalList.addAll(homeDataModelList);
                            initNoData(totalList);
                            return;
                        }
                    }else {
                        // Team search judges the end by the list size, not by a count. On a later
                        // page, fewer than pageSize items ends load-more; they are still added
                        // below unless the page is empty.
                        if(contentBeanList != null && contentBeanList.size() < pageSize){
                            if(pageIndex != 1){
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                if(contentBeanList.isEmpty()) return;
                            }
                        }
                    }

                    // A null list on a later page ends load-more. On page 1 it shows the titled
                    // section with the placeholder row.
                    if(contentBeanList == null){
                        if(pageIndex != 1){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        homeDataModelList.add(dataBean);
                        totalList.clear();
                        totalList.addAll(homeDataModelList);
                        initNoData(totalList);
                        return;
                    }
                    for (int i = 0; i < contentBeanList.size(); i++) {
                        SearchListModel.DataBean.ContentBean contentBean = new SearchListModel.DataBean.ContentBean();
                        SearchTeamModel createGroupModel = contentBeanList.get(i);
                        contentBean.setID(createGroupModel.getID());
                        contentBean.setFullName(createGroupModel.getName());
                        contentBean.setSourceId(createGroupModel.getUnitID());
                        contentBean.setType("team");
                        contentBean.setStatus("");
                        contentBean.setCreateUserId(createGroupModel.getCreateUserID());
                        contentBean.setAuthor(createGroupModel.getName());
                        contentBean.setTitle("" + createGroupModel.getPackageName());
                        contentBean.setUrl("" + createGroupModel.getLinkInvitStr());
                        // Relation starts from the server's flag and is also set true when the
                        // team id is among the cached groups.
                        contentBean.setRelation(createGroupModel.isIsRelation());
                        if(HZconfig.getInstance().getTeamGroupList() !=null && HZconfig.getInstance().getTeamGroupList().size()>0){
                            if(HZconfig.getInstance().getTeamGroupList() != null){
                                for (MyGroupsBean myGroupsBean : HZconfig.getInstance().getTeamGroupList()) {
                                    if(myGroupsBean.getID().equals(createGroupModel.getID())){
                                        contentBean.setRelation(true);
                                    }
                                }
                            }
                        }
                        dataBeanList.add(contentBean);
                        dataBean.setcontentBean(dataBeanList);
                    }
                    homeDataModelList.add(dataBean);
                    totalList.clear();
                    totalList.addAll(homeDataModelList);
                    initNoData(totalList);
                }
            }
        });
    }
    /*
 * 布局编辑框键盘查询候外部监听
 */
    private void initEditTextListenner() {
        // Returning false leaves the editor action to its default handling after the search has
        // been started.
        et_search_list.setOnEditorActionListener((v, actionId, event) -> {
            // Only the soft keyboard's search action starts a search; other actions are ignored.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //这里编写搜索逻辑

                if (et_search_list.getText().toString().trim().length() > 0) {
                    // Clears an earlier no-more-data state so the new search can page again.
                    smartRefreshLayout.resetNoMoreData();
                    homeDataModelList.clear();
                    pageNo = 1;
                    homeDataModelList.clear();
                    searchKey = et_search_list.getText().toString();
                    searchData(searchKey, type, pageNo, true);
                    // The keyboard is hidden after the request is sent, while the loading dialog
                    // is up.
                    hideKeybord();
                } else {
                    HZconfig.showToast("请输入要检索的关键词！");
                }
            }

            return false;
        });
    }

    /*
    根据搜索的关键词请求研讨讨论的数据
     */
    private void searchDiscussData(String searchKey, int pageIndex, boolean isShowDialog) {
        final int gen = searchGen;
        if (isShowDialog) {
            HZconfig.ShowColleagueProgressDialog(SearchTypeActivity.this);
        }
        Map<String, Object> params = new HashMap<>();
        // The first entry's key is the user's getWebViewPara value and its value is the user's
        // token, so both come from the logged-in user.
        params.put(HZconfig.getInstance().user.getWebViewPara(), HZconfig.getInstance().user.getToken());
        params.put("userId", HZconfig.getInstance().user.getUserId());
        params.put("searchText", "" + searchKey);
        params.put("pageIndex", pageIndex);
        params.put("pageNo", pageSize);
        params.put("type", 3);
        params.put("status", 2);

        //创建string，根据json串创建okhttp3.RequestBody对象
        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getSearchDiscussListData(body).observe(this, new Observer<BaseBean<List<SearchDiscussModel>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<SearchDiscussModel>> bean) {
                if (gen != searchGen) return;
                HZconfig.MissProgressDialog();
                smartRefreshLayout.finishLoadMore();
                // Content is read before the success check, so a null reply gives a null list
                // instead of a call on null.
                List<SearchDiscussModel> contentBeanList = bean != null ? bean.getContent() : null;
                List<SearchListModel.DataBean.ContentBean> dataBeanList = new ArrayList<>();
                SearchListModel.DataBean dataBean = new SearchListModel.DataBean();
                // On failure, a later page only ends load-more, while page 1 shows the titled
                // placeholder. This path does not use initRequestErrorNoData.
                if (bean == null || !bean.isSuccess()) {
                    if (pageIndex != 1) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    dataBean.setDateTitle("研讨讨论");
                    homeDataModelList.add(dataBean);
                    totalList.clear();
                    totalList.addAll(homeDataModelList);
                    initNoData(totalList);
                } else {
                    // A successful reply with null content leaves the lists and the screen
                    // unchanged.
                    if(contentBeanList == null){
                        return;
                    }
                    // Emptiness here is judged by list size, not by a count. A later page ends
                    // load-more only when it comes back empty, so a page of 3 rows is added and
                    // load-more can still ask for the next page.
                    if (pageIndex == 1) {
                        dataBean.setDateTitle("研讨讨论");
                        if (contentBeanList.size() == 0) {
                            homeDataModelList.add(dataBean);
                            totalList.clear();
                            totalList.addAll(homeDataModelList);
                            initNoData(totalList);
                            return;
                        }
                    } else {
                        dataBean.setDateTitle("");
                        if (contentBeanList.size() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                    }
                    for (int i = 0; i < contentBeanList.size(); i++) {
                        SearchListModel.DataBean.ContentBean contentBean = new SearchListModel.DataBean.ContentBean();
                        SearchDiscussModel documentModel = contentBeanList.get(i);
                        contentBean.setID(documentModel.getId());
                        contentBean.setFullName(documentModel.getTitle());
                        contentBean.setSourceId(documentModel.getLiteratureId());
                        contentBean.setType("discuss");
                        contentBean.setStatus("" + documentModel.getStatus());
                        contentBean.setCreateUserId(documentModel.getCreateUserId());
                        contentBean.setAuthor(documentModel.getCreateUserName());
                        contentBean.setTitle(documentModel.getTitle());
                        contentBean.setUrl(documentModel.getAppRedirectUrl());
                        // The team name is looked up by the discussion's sourceId; the last
                        // matching cached group wins.
                        if(HZconfig.getInstance().getTeamGroupList() !=null && HZconfig.getInstance().getTeamGroupList().size()>0){
                            for (MyGroupsBean myGroupsBean : HZconfig.getInstance().getTeamGroupList()) {
                                if(myGroupsBean.getID().equals(documentModel.getSourceId())){
                                    contentBean.setTeamName(myGroupsBean.getName());
                                }
                            }
                        }
                        dataBeanList.add(contentBean);
                        dataBean.setcontentBean(dataBeanList);
                    }
                    homeDataModelList.add(dataBean);
                    totalList.clear();
                    totalList.addAll(homeDataModelList);
                    initNoData(totalList);
                }
            }
        });
    }
    /*
   根据搜索的关键词请求im群组数据
    */
    private void SearchIMGroup(String searchKey, int pageIndex, boolean isShowDialog) {
        final int gen = searchGen;
        if (isShowDialog) {
            HZconfig.ShowColleagueProgressDialog(SearchTypeActivity.this);
        }
        // This request carries only the keyword and the user id. pageIndex is not sent, so the
        // first page already holds every group and load-more ends here.
        if (pageIndex != 1) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        RetrofitUtils.getInstance().createClass(WHYapis.class).newGetGroupByName(searchKey, HZconfig.getInstance().user.getUserId()).observe(SearchTypeActivity.this, new Observer<BaseBean<List<newGroupBean>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<newGroupBean>> bean) {
                // There is no finishLoadMore here, because load-more never reaches this callback.
                if (gen != searchGen) return;
                HZconfig.MissProgressDialog();

                if (bean == null || !bean.isSuccess()) {
                   initRequestErrorNoData("讨论组");
                } else {
                    //获取展示的数据集合
                    List<newGroupBean> contentBeanList = bean.getContent();
                    List<SearchListModel.DataBean.ContentBean> dataBeanList = new ArrayList<>();
                    SearchListModel.DataBean dataBean = new SearchListModel.DataBean();
                    // The one page this search returns always carries the 讨论组 title.
                    dataBean.setDateTitle("讨论组");
                    // A null list shows the titled placeholder. An empty list goes through the
                    // loop without setting rows, and initNoData fills that section the same way.
                    if (contentBeanList == null) {
                        homeDataModelList.add(dataBean);
                        totalList.clear();
                        totalList.addAll(homeDataModelList);
                        initNoData(totalList);
                        return;
                    }

                    for (int i = 0; i < contentBeanList.size(); i++) {
                        SearchListModel.DataBean.ContentBean contentBean = new SearchListModel.DataBean.ContentBean();
                        newGroupBean documentModel = contentBeanList.get(i);
                        // The id and type id are turned into strings by concatenating with an
                        // empty string.
                        contentBean.setID("" + documentModel.getId());
                        contentBean.setFullName(documentModel.getName());
                        contentBean.setSourceId("" + documentModel.getTypeId());
                        contentBean.setType("imGroup");
                        contentBean.setStatus("");
                        contentBean.setCreateUserId(documentModel.getCreator());
                        // A membership flag of 1 marks the group as related; any other value
                        // leaves it unrelated.
                        contentBean.setRelation(documentModel.getIsGroupMember()==1?true:false);
                        contentBean.setPhoto(documentModel.getPhoto());
                        dataBeanList.add(contentBean);
                        dataBean.setcontentBean(dataBeanList);
                    }
                    homeDataModelList.add(dataBean);
                    totalList.clear();
                    totalList.addAll(homeDataModelList);
                    initNoData(totalList);
                }
            }
        });
    }

    /**
     * 添加标题数据
     */
    private List<Object> sortData(List<SearchListModel.DataBean> result) {
        // Flattens the sections, in order, into one list of titles and rows; this local totalList
        // hides the field of the same name. For sections ["项目", rows a, b] and ["", row c] it
        // returns ["项目", a, b, "", c].
        List<Object> totalList = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            // The title is added even when it is empty, so each later page adds an empty string
            // entry before its rows.
            totalList.add(result.get(i).getDateTitle());
            // A section with null or empty rows adds only its title; initNoData normally fills
            // such sections before calling here.
            if (result.get(i).getcontentBean() != null) {
                if (result.get(i).getcontentBean().size() > 0) {
                    for (SearchListModel.DataBean.ContentBean contentBean : result.get(i).getcontentBean()) {
                        totalList.add(contentBean);
                    }
                }
            }
        }
        return totalList;
    }

    /*
    首页跳转搜索处理数据为空的情况
    */
    private void initNoData(List<SearchListModel.DataBean> result) {
        // Each section without rows gets one placeholder row with ID "0", type "null" and name
        // 暂无数据. The change is made on the shared DataBean, so it stays in homeDataModelList and is
        // not repeated on later renders.
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getcontentBean() == null || result.get(i).getcontentBean().size() == 0) {
                List<SearchListModel.DataBean.ContentBean> contents = new ArrayList<>();
                SearchListModel.DataBean.ContentBean contentsItem = new SearchListModel.DataBean.ContentBean();
                contentsItem.setID("0");
                contentsItem.setFullName("暂无数据");
                contentsItem.setType("null");
                contents.add(contentsItem);
                result.get(i).setcontentBean(contents);
            }
        }
        // The adapter gets the flattened list together with the current box text, which can differ
        // from searchKey if the box was edited without searching.
        addapter.setDate(sortData(result), et_search_list.getText().toString());
    }
    /**
     * 返回键
     */
    @OnClick({R.id.lay_search_cancel})
    public void OnClick() {
        // Bound by ButterKnife to the cancel area; the keyboard is hidden before the activity
        // finishes.
        hideKeybord();
        finish();
    }
    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        // Resets the same state as the cancel icon but skips the click throttle. It then searches
        // page 1 with an empty keyword and the loading dialog.
        smartRefreshLayout.resetNoMoreData();
        et_search_list.setText("");
        homeDataModelList.clear();
        pageNo = 1;
        searchKey = "";
        searchData(searchKey, type, 1, true);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeybord() {
        // peekDecorView returns null when the window has no decor view yet; in that case nothing
        // is hidden.
        View view = getWindow().peekDecorView();//if null then don't use imm.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * A one-second minimum gap between accepted taps on the cancel icon.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;//取消按钮点击的间隔时间单位（毫秒）
    /**
     * Static, so the last tap time is shared by every instance of this activity and outlives any
     * single screen.
     */
    private static long lastClickTime;//取消按钮上一次点击的时间

    /**
     * Every call is recorded, allowed or not, so a refused tap still restarts the one-second
     * window. Example: calls at 0, 500, 1200 and 2300 ms give allowed, refused (500 since the
     * last), refused (700), allowed (1100).
     */
    public static boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime = currentTime;
        return isAllowClick;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in initView; the null check covers a destroy that happens
        // before binding ran.
        if (mUnBinder != null) mUnBinder.unbind();
    }
}
