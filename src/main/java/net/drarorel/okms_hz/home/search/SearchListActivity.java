/*
 * Runs one keyword search against seven sources at once and shows the results as a single list
 * split into titled sections. initData raises a generation counter and sends seven requests, whose
 * LiveData replies reach the main thread in any order. A current reply normally turns its items
 * into one titled DataBean section, appends it to homeDataModelList, copies that list into
 * totalList and redraws. initNoData gives empty sections one placeholder item, and sortData
 * flattens the sections into a header plus at most three items each for the adapter. Before a
 * keyboard search or a clear-icon search starts, homeDataModelList is emptied, so sections pile up
 * only within one search.
 */
package net.drarorel.okms_hz.home.search;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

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
 * Reads the intent extras searchKey, type and level. searchKey fills the edit box and drives the
 * first search, while type and level are only handed to SearchListAdapter.
 */
public class SearchListActivity extends MyBaseActivity {
    RecyclerView rv_home_search_list;
    EditText et_search_list;
    TextView tv_home_search_list_cancle;
    /**
     * Rebuilt from homeDataModelList after every reply. ArrayList.addAll copies references, so
     * both lists hold the same DataBean objects, and the placeholder content that initNoData sets
     * also shows up in homeDataModelList's sections.
     */
    List<SearchListModel.DataBean> totalList = new ArrayList<>();
    /**
     * Sections gathered for the current search, in the order their replies arrive rather than the
     * order the requests were sent. Each search method appends to it, and it is cleared before
     * each user-started search.
     */
    List<SearchListModel.DataBean> homeDataModelList = new ArrayList<>();
    ImageView iv_cancle;
    SearchListAdapter addapter;
    private String searchKey, type;
    private int showNum = 10;
    /**
     * pageNo is never changed in this class, so it stays 1; it goes to the knowledge, team and
     * discuss requests. pageSize (10) is sent with the knowledge, team, discuss and document
     * requests, while the project and share requests hard-code their own values.
     */
    private int pageNo = 1, pageSize = 10;
    /**
     * Raised each time initData starts a search. Replies carrying an older value are ignored.
     */
    private int searchGen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run before initData. It reads searchKey from the intent and builds the
        // adapter that initNoData writes into, and neither would exist yet for the first search
        // otherwise.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        initView();
        initEditTextListenner();
        initData(searchKey);
    }

    private void initView() {
        // The base activity's shared header is hidden; the layout's own search bar and cancel text
        // stand in for it.
        baseHeader.setVisibility(View.GONE);
        rv_home_search_list = findViewById(R.id.rv_home_search_list);
        et_search_list = findViewById(R.id.et_home_search_list);
        tv_home_search_list_cancle = findViewById(R.id.tv_home_search_list_cancle);
        iv_cancle = findViewById(R.id.iv_search_cancle);

        // Cancel closes the soft keyboard first, so it is gone before the activity finishes.
        tv_home_search_list_cancle.setOnClickListener(v -> {
            hideKeybord();
            finish();
        });
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_home_search_list.setLayoutManager(mLinearLayoutManager);
        // Without the extra, searchKey stays null and the first search runs with a null key. The
        // discuss request then sends the text "null", because it concatenates the key with "".
        searchKey = getIntent().getStringExtra("searchKey");
        et_search_list.setText(searchKey);
        // Puts the cursor after the prefilled key, so typing continues at its end.
        et_search_list.setSelection(et_search_list.getText().length());
        type = getIntent().getStringExtra("type");

        // level falls back to 0 when the extra is absent.
        int level = getIntent().getIntExtra("level", 0);
        addapter = new SearchListAdapter(this, type, level);
        rv_home_search_list.setAdapter(addapter);


        // The clear icon wipes the box and reruns every search with an empty key. It shows the
        // progress dialog itself, since the discuss request inside initData is the one that calls
        // HZconfig.MissProgressDialog later.
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come less than a second after the previous tap are ignored entirely,
                // so a burst of taps cannot fire several rounds of seven requests.
                if (isClickAllowed()) {
                    HZconfig.ShowColleagueProgressDialog(SearchListActivity.this);
                    et_search_list.setText("");
                    // Old sections are dropped before the new requests go out, so the new replies
                    // build a fresh list. searchGen, raised in initData, makes any late reply from
                    // the previous search a no-op.
                    homeDataModelList.clear();
                    searchKey = "";
                    initData(searchKey);
                }
            }
        });
    }

    private void initEditTextListenner() {
        et_search_list.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false leaves the
                // event unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank or whitespace-only input only shows a toast. Otherwise the untrimmed
                    // text becomes the key, so " ab " is sent with its spaces.
                    if (et_search_list.getText().toString().trim().length() > 0) {
                        homeDataModelList.clear();
                        searchKey = et_search_list.getText().toString();
                        initData(searchKey);
                        hideKeybord();
                    } else {
                        HZconfig.showToast("请输入要检索的关键词！");
                    }
                }
                return false;
            }
        });

    }

    //首页搜索列表 知识 团队 讨论组 项目 共享资料 文档
    private void initData(String searchKey) {
        // The counter is raised before any request is sent, so each search method below captures
        // the new value into its own gen. Only the discuss request is passed true, which makes it
        // the only one that opens the progress dialog.
        searchGen++;
        searchknowledgeData(searchKey, pageNo, false);
        searchTeamData(searchKey, pageNo, false);
        searchDiscussData(searchKey, pageNo, true);
        searchProjectData(searchKey, pageNo, false);
        searchDocumentData(searchKey, pageNo, false);
        searchShareData(searchKey, pageNo, false);
        SearchIMGroup(searchKey);
    }

    /**
     * Static, so the debounce time is shared by every instance of this screen and survives after
     * one finishes.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Allows a click only when at least MIN_CLICK_DELAY_TIME ms have passed since the previous
     * call. For example, with calls at t, t+500 and t+1200, the first is allowed, and the second
     * is rejected (500 < 1000). The third is also rejected: the rejected call moved lastClickTime
     * to t+500, so the gap is only 700.
     */
    public static boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        boolean flag = false;
        if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // The timestamp is updated even for rejected calls, so a steady stream of taps less than a
        // second apart keeps being rejected.
        lastClickTime = currentTime;
        return flag;
    }

    /**
     * Knowledge search: the parameters are serialised by Gson into a JSON request body. Each
     * result is mapped to a ContentBean of type "knowledge" under the section title 知识.
     */
    private void searchknowledgeData(String key, int page, boolean isShowDialog) {
        // Captured when the request is sent and compared when the reply arrives. A reply is
        // dropped if another search has started in between.
        final int gen = searchGen;
        Map<String, Object> map = new HashMap<>();
        map.put("keyWord", key);
        map.put("pageIndex", page);
        map.put("pageSize", pageSize);
        map.put("env", 1);
        map.put("orgId", "");
        map.put("userId", HZconfig.getInstance().user.getUserId());

        Gson gson = new Gson();
        String s = gson.toJson(map);
        MediaType type = MediaType.parse("application/json;charset=UTF-8");
        RequestBody requestBody = RequestBody.create(type, s);

        RetrofitUtils.getInstance().createClass(ZWJapis.class).getFindDocumentData(requestBody).
                observe(this, new Observer<BaseBean<List<FindDocumentBean>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<FindDocumentBean>> baseBean) {
                        if (gen != searchGen) return;
                        // dismissMyLoading runs before the success check, so the loading indicator
                        // is cleared whether the reply succeeded or failed.
                        dismissMyLoading();
                        if (baseBean == null || !baseBean.isSuccess()) {
                            initRequestErrorNoData("知识");
                            return;
                        }
                        List<FindDocumentBean> list = baseBean.getContent();
                        List<SearchListModel.DataBean.ContentBean> contentBeanList = new ArrayList<>();
                        SearchListModel.DataBean dataBeanModel = new SearchListModel.DataBean();
                        dataBeanModel.setDateTitle("知识");
                        // A successful reply with no list still adds its section with only a
                        // title. initNoData then fills that section with the placeholder item.
                        if (list == null) {
                            homeDataModelList.add(dataBeanModel);
                            totalList.clear();
                            totalList.addAll(homeDataModelList);
                            initNoData(totalList);
                            return;
                        }
                        // If the list is empty, the loop never calls setcontentBean, so the
                        // section keeps whatever content a new DataBean starts with. initNoData
                        // replaces a null content with the placeholder.
                        for (int i = 0; i < list.size(); i++) {
                            SearchListModel.DataBean.ContentBean contentBean = new SearchListModel.DataBean.ContentBean();
                            FindDocumentBean bean = list.get(i);

                            contentBean.setID(bean.getId());
                            contentBean.setFullName(bean.getTitle());
                            contentBean.setType("knowledge");
                            contentBean.setCreateUserId(bean.getAuthor());
                            contentBean.setAuthor(bean.getAuthor());
                            contentBean.setTitle(bean.getKeyWord());
                            contentBean.setUrl(bean.getReadUrl());
                            contentBean.setQuoteNum(bean.getQuoteNum());
                            contentBean.setDownloadNum(bean.getDownloadNum());

                            contentBean.setSource(bean.getSource());
                            contentBean.setFileType(bean.getFileType());
                            contentBean.setSourceType(bean.getSourceType());
                            contentBean.setFileSourceType("1");
                            contentBean.setIsRevocation(bean.getIsRevocation());

                            String SourceType = bean.getSourceType();
                            // Marks the item as related when any cached team group has the same ID
                            // as the document. The loop only ever sets true, and a list that is
                            // null or empty leaves the flag unchanged.
                            if (HZconfig.getInstance().getTeamGroupList() != null && HZconfig.getInstance().getTeamGroupList().size() > 0) {
                                for (MyGroupsBean myGroupsBean : HZconfig.getInstance().getTeamGroupList()) {
                                    if (myGroupsBean.getID().equals(bean.getId())) {
                                        contentBean.setRelation(true);
                                    }
                                }
                            }

                            contentBeanList.add(contentBean);
                            // Every pass hands over the same growing list, so after the loop the
                            // section holds all mapped items.
                            dataBeanModel.setcontentBean(contentBeanList);

                        }

                        homeDataModelList.add(dataBeanModel);

                        // Replaces totalList's contents with the current sections instead of
                        // appending, so sections added by earlier replies are not doubled.
                        totalList.clear();
                        totalList.addAll(homeDataModelList);
                        initNoData(totalList);
                    }
                });

    }

    /**
     * Team search sends a plain query map (groupName, page, size). It maps each group to a
     * ContentBean of type "team" under 团队, with the unit ID as sourceId.
     */
    private void searchTeamData(String key, int page, boolean isShowDialog) {
        final int gen = searchGen;
        Map<String, Object> map = new HashMap<>();
        map.put("groupName", key);
        map.put("page", page);
        map.put("size", pageSize);

        RetrofitUtils.getInstance().createClass(ZWJapis.class).getSearchTeamData(map).
                observe(this, new Observer<BaseBean<List<SearchTeamModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<SearchTeamModel>> baseBean) {
                        if (gen != searchGen) return;
                        if (baseBean == null || !baseBean.isSuccess()) {
                            initRequestErrorNoData("团队");
                            return;
                        }
                        List<SearchTeamModel> list = baseBean.getContent();
                        List<SearchListModel.DataBean.ContentBean> contentBeanList = new ArrayList<>();
                        SearchListModel.DataBean dataBeanModel = new SearchListModel.DataBean();
                        dataBeanModel.setDateTitle("团队");
                        if (list == null) {
                            homeDataModelList.add(dataBeanModel);
                            totalList.clear();
                            totalList.addAll(homeDataModelList);
                            initNoData(totalList);
                            return;
                        }
                        for (int i = 0; i < list.size(); i++) {
                            SearchListModel.DataBean.ContentBean contentBean = new SearchListModel.DataBean.ContentBean();
                            SearchTeamModel bean = list.get(i);

                            contentBean.setID(bean.getID());
                            contentBean.setFullName(bean.getName());
                            contentBean.setSourceId(bean.getUnitID());//unitid
                            contentBean.setType("team");
                            contentBean.setStatus("");
                            contentBean.setCreateUserId(bean.getCreateUserID());

                            contentBean.setAuthor(bean.getName());
                            // Concatenating "" turns a null package name or invite link into the
                            // text "null" rather than leaving it null.
                            contentBean.setTitle(bean.getPackageName() + "");
                            contentBean.setUrl(bean.getLinkInvitStr() + "");

                            // Starts from the server's relation flag, then forces it to true if a
                            // cached team group has the same ID. The cache can therefore add a
                            // relation but never remove one.
                            contentBean.setRelation(bean.isIsRelation());
                            if (HZconfig.getInstance().getTeamGroupList() != null && HZconfig.getInstance().getTeamGroupList().size() > 0) {
                                for (MyGroupsBean myGroupsBean : HZconfig.getInstance().getTeamGroupList()) {
                                    if (myGroupsBean.getID().equals(bean.getID())) {
                                        contentBean.setRelation(true);
                                    }
                                }
                            }

                            contentBeanList.add(contentBean);
                            dataBeanModel.setcontentBean(contentBeanList);

                        }
                        homeDataModelList.add(dataBeanModel);

                        totalList.clear();
                        totalList.addAll(homeDataModelList);
                        initNoData(totalList);
                    }
                });

    }

    /**
     * Project search always asks for page 1 with 10 rows, whatever page is passed in. Results
     * become ContentBeans of type "project" under 项目, and the project ID also serves as the url.
     */
    private void searchProjectData(String key, int page, boolean isShowDialog) {
        final int gen = searchGen;

        Map<String, Object> searchMap = new HashMap<>();
        searchMap.put("pageIndex", 1);
        searchMap.put("pageSize", 10);
        searchMap.put("searchText", key);
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getSearchProjectData(searchMap).
                observe(this, new Observer<BaseBean<List<SearchProjectModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<SearchProjectModel>> baseBean) {
                        if (gen != searchGen) return;
                        if (baseBean == null || !baseBean.isSuccess()) {
                            initRequestErrorNoData("项目");
                            return;
                        }
                        List<SearchProjectModel> list = baseBean.getContent();
                        // A successful reply with a null list is handled the same way as a failed
                        // one: a title-only section that initNoData then fills with the
                        // placeholder.
                        if (list == null) {
                            initRequestErrorNoData("项目");
                            return;
                        }
                        List<SearchListModel.DataBean.ContentBean> contentBeanList = new ArrayList<>();
                        SearchListModel.DataBean dataBeanModel = new SearchListModel.DataBean();
                        dataBeanModel.setDateTitle("项目");
                        for (int i = 0; i < list.size(); i++) {
                            SearchListModel.DataBean.ContentBean contentBean = new SearchListModel.DataBean.ContentBean();
                            SearchProjectModel bean = list.get(i);

                            contentBean.setID(bean.getId());
                            contentBean.setFullName(bean.getName());
                            contentBean.setSourceId(bean.getSourceId());
                            contentBean.setType("project");
                            contentBean.setStatus("");
                            contentBean.setCreateUserId(bean.getUserId());

                            contentBean.setAuthor(bean.getName());
                            contentBean.setTitle(bean.getName());
                            contentBean.setUrl(bean.getId() + "");

                            // Sets the team name from the cached group whose ID equals the
                            // project's sourceId. If several groups match, the last one in list
                            // order wins.
                            if (HZconfig.getInstance().getTeamGroupList() != null && HZconfig.getInstance().getTeamGroupList().size() > 0) {
                                for (MyGroupsBean myGroupsBean : HZconfig.getInstance().getTeamGroupList()) {
                                    if (myGroupsBean.getID().equals(bean.getSourceId())) {
                                        contentBean.setTeamName(myGroupsBean.getName());
                                    }
                                }
                            }

                            contentBeanList.add(contentBean);
                            dataBeanModel.setcontentBean(contentBeanList);

                        }
                        homeDataModelList.add(dataBeanModel);

                        totalList.clear();
                        totalList.addAll(homeDataModelList);
                        initNoData(totalList);
                    }
                });

    }

    /**
     * Discussion search posts a JSON body. It is the only search that can open the progress
     * dialog, and its results are ContentBeans of type "discuss" under the title 研讨讨论.
     */
    private void searchDiscussData(String key, int page, boolean isShowDialog) {
        final int gen = searchGen;
        // initData passes true only here, so a single dialog covers the whole round of seven
        // requests.
        if (isShowDialog) {
            HZconfig.ShowColleagueProgressDialog(this);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", HZconfig.getInstance().user.getUserId());
        map.put("searchText", key + "");
        map.put("pageIndex", page);
        map.put("pageNo", pageSize);
        map.put("type", 3);
        map.put("status", 2);

        Gson gson = new Gson();
        String s = gson.toJson(map);
        MediaType type = MediaType.parse("application/json;charset=UTF-8");
        RequestBody requestBody = RequestBody.create(type, s);

        RetrofitUtils.getInstance().createClass(ZWJapis.class).getSearchDiscussListData(requestBody).
                observe(this, new Observer<BaseBean<List<SearchDiscussModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<SearchDiscussModel>> baseBean) {
                        if (gen != searchGen) return;
                        // The dialog is dismissed as soon as a current discuss reply arrives,
                        // whether it succeeded or not and whatever the other six requests are
                        // doing.
                        HZconfig.MissProgressDialog();
                        List<SearchListModel.DataBean.ContentBean> contentBeanList = new ArrayList<>();
                        SearchListModel.DataBean dataBeanModel = new SearchListModel.DataBean();
                        dataBeanModel.setDateTitle("研讨讨论");
                        // On failure, this search itself adds a title-only section under 研讨讨论,
                        // instead of calling initRequestErrorNoData.
                        if (baseBean == null || !baseBean.isSuccess()) {
                            homeDataModelList.add(dataBeanModel);
                            totalList.clear();
                            totalList.addAll(homeDataModelList);
                            initNoData(totalList);
                            return;
                        }
                        List<SearchDiscussModel> model = baseBean.getContent();
                        // A successful reply with null content returns without adding a section or
                        // redrawing, so discussions are simply absent from that result list.
                        if (model == null) {
                            return;
                        }
                        for (int i = 0; i < model.size(); i++) {
                            SearchListModel.DataBean.ContentBean contentBean = new SearchListModel.DataBean.ContentBean();
                            SearchDiscussModel bean = model.get(i);

                            contentBean.setID(bean.getId());
                            contentBean.setFullName(bean.getTitle());
                            contentBean.setSourceId(bean.getLiteratureId());
                            contentBean.setType("discuss");
                            // Concatenating "" turns the status into a String.
                            contentBean.setStatus(bean.getStatus() + "");
                            contentBean.setCreateUserId(bean.getCreateUserId());

                            contentBean.setAuthor(bean.getCreateUserName());
                            contentBean.setTitle(bean.getTitle());
                            contentBean.setUrl(bean.getAppRedirectUrl());

                            if (HZconfig.getInstance().getTeamGroupList() != null && HZconfig.getInstance().getTeamGroupList().size() > 0) {
                                for (MyGroupsBean myGroupsBean : HZconfig.getInstance().getTeamGroupList()) {
                                    if (myGroupsBean.getID().equals(bean.getSourceId())) {
                                        contentBean.setTeamName(myGroupsBean.getName());
                                    }
                                }
                            }

                            contentBeanList.add(contentBean);
                            dataBeanModel.setcontentBean(contentBeanList);
                        }
                        homeDataModelList.add(dataBeanModel);

                        totalList.clear();
                        totalList.addAll(homeDataModelList);
                        initNoData(totalList);
                    }
                });

    }

    /**
     * Collaborative-document search always asks for page 1 with pageSize rows. Its reply is a
     * single model wrapping the list, and each entry becomes a ContentBean of type "document"
     * under 协同文档.
     */
    private void searchDocumentData(String key, int page, boolean isShowDialog) {
        final int gen = searchGen;

        Map<String, Object> searchMap = new HashMap<>();
        searchMap.put("userId", HZconfig.getInstance().user.getUserId());
        searchMap.put("pageIndex", 1);
        searchMap.put("pageSize", pageSize);
        searchMap.put("searchKey", key);
        searchMap.put("sourceId", "");
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getSearchDocumentData(searchMap).
                observe(this, new Observer<BaseBean<SearchShareDocumentModel>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<SearchShareDocumentModel> baseBean) {
                        if (gen != searchGen) return;
                        if (baseBean == null || !baseBean.isSuccess()) {
                            initRequestErrorNoData("协同文档");
                            return;
                        }
                        SearchShareDocumentModel model = baseBean.getContent();
                        // A null model is treated like a failed request, giving a title-only
                        // section.
                        if (model == null) {
                            initRequestErrorNoData("协同文档");
                            return;
                        }
                        List<MyCooperationBean.ContentEntity> list = model.getList();
                        List<SearchListModel.DataBean.ContentBean> contentBeanList = new ArrayList<>();
                        SearchListModel.DataBean dataBeanModel = new SearchListModel.DataBean();
                        dataBeanModel.setDateTitle("协同文档");
                        for (int i = 0; i < list.size(); i++) {
                            SearchListModel.DataBean.ContentBean contentBean = new SearchListModel.DataBean.ContentBean();
                            MyCooperationBean.ContentEntity bean = list.get(i);

                            contentBean.setID(bean.getId());
                            contentBean.setFullName(bean.getName());
                            contentBean.setSourceId(bean.getOrganizationId());
                            contentBean.setType("document");
                            contentBean.setStatus("");
                            // Both the creator ID and the author name come from the document's
                            // charge man.
                            contentBean.setCreateUserId(bean.getChargeMan().getUserId());

                            contentBean.setAuthor(bean.getChargeMan().getUserName());
                            contentBean.setTitle(bean.getName());
                            contentBean.setUrl(bean.getShareReadUrl());
                            contentBean.setProjectType(bean.getProjectType());
                            contentBean.setDownLoadUrl(bean.getDownLoadUrl());

                            // The cached group list is matched against the document's organization id.
                            if (HZconfig.getInstance().getTeamGroupList() != null && HZconfig.getInstance().getTeamGroupList().size() > 0) {
                                for (MyGroupsBean myGroupsBean : HZconfig.getInstance().getTeamGroupList()) {
                                    if (myGroupsBean.getID().equals(bean.getOrganizationId())) {
                                        contentBean.setTeamName(myGroupsBean.getName());
                                    }
                                }
                            }

                            contentBeanList.add(contentBean);
                            dataBeanModel.setcontentBean(contentBeanList);

                        }
                        homeDataModelList.add(dataBeanModel);


                        totalList.clear();
                        totalList.addAll(homeDataModelList);
                        initNoData(totalList);
                    }
                });

    }

    /**
     * Shared-material search always asks for page 1 with 10 rows. Each file becomes a ContentBean
     * of type "shareData" under 共享资料, with its parent ID as sourceId and its file type copied
     * over.
     */
    private void searchShareData(String key, int page, boolean isShowDialog) {
        final int gen = searchGen;

        Map<String, Object> searchMap = new HashMap<>();
        searchMap.put("userId", HZconfig.getInstance().user.getUserId());
        searchMap.put("pageIndex", 1);
        searchMap.put("pageSize", 10);
        searchMap.put("keywords", key);
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getSearchShareFileData(searchMap).
                observe(this, new Observer<BaseBean<List<SearchShareFileModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<SearchShareFileModel>> baseBean) {
                        if (gen != searchGen) return;
                        if (baseBean == null || !baseBean.isSuccess()) {
                            initRequestErrorNoData("共享资料");
                            return;
                        }
                        List<SearchShareFileModel> list = baseBean.getContent();
                        if (list == null) {
                            initRequestErrorNoData("共享资料");
                            return;
                        }
                        List<SearchListModel.DataBean.ContentBean> contentBeanList = new ArrayList<>();
                        SearchListModel.DataBean dataBeanModel = new SearchListModel.DataBean();
                        dataBeanModel.setDateTitle("共享资料");
                        for (int i = 0; i < list.size(); i++) {
                            SearchListModel.DataBean.ContentBean contentBean = new SearchListModel.DataBean.ContentBean();
                            SearchShareFileModel bean = list.get(i);

                            contentBean.setID(bean.getID());
                            contentBean.setFullName(bean.getTitle());
                            contentBean.setSourceId(bean.getParentID());
                            contentBean.setType("shareData");
                            contentBean.setStatus("");
                            // The creator ID comes from the auditor user ID.
                            contentBean.setCreateUserId(bean.getAuditorUserId());

                            contentBean.setAuthor(bean.getAuthorName());
                            contentBean.setTitle(bean.getTitle());
                            contentBean.setUrl(bean.getReadOnlineUrl());
                            contentBean.setFileType(bean.getType());

                            if (HZconfig.getInstance().getTeamGroupList() != null && HZconfig.getInstance().getTeamGroupList().size() > 0) {
                                for (MyGroupsBean myGroupsBean : HZconfig.getInstance().getTeamGroupList()) {
                                    // The team name is matched on the file's resource ID, not on
                                    // the parent ID stored as sourceId. If several groups match,
                                    // the last one wins.
                                    if (myGroupsBean.getID().equals(bean.getResourceId())) {
                                        contentBean.setTeamName(myGroupsBean.getName());
                                    }
                                }
                            }

                            contentBeanList.add(contentBean);
                            dataBeanModel.setcontentBean(contentBeanList);

                        }
                        homeDataModelList.add(dataBeanModel);

                        totalList.clear();
                        totalList.addAll(homeDataModelList);
                        initNoData(totalList);
                    }
                });

    }

    /**
     * Chat-group search through WHYapis, by name and current user ID. Each group becomes a
     * ContentBean of type "imGroup" under 讨论组, carrying its photo and membership.
     */
    private void SearchIMGroup(String key) {
        final int gen = searchGen;
        RetrofitUtils.getInstance().createClass(WHYapis.class).newGetGroupByName(key, HZconfig.getInstance().user.getUserId()).observe(this, new Observer<BaseBean<List<newGroupBean>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<newGroupBean>> listBaseBean) {
                if (gen != searchGen) return;
                if (listBaseBean == null || !listBaseBean.isSuccess()) {
                    initRequestErrorNoData("讨论组");
                    return;
                }
                List<newGroupBean> list = listBaseBean.getContent();
                List<SearchListModel.DataBean.ContentBean> contentBeanList = new ArrayList<>();
                SearchListModel.DataBean dataBeanModel = new SearchListModel.DataBean();
                dataBeanModel.setDateTitle("讨论组");
                if (list == null) {
                    homeDataModelList.add(dataBeanModel);
                    totalList.clear();
                    totalList.addAll(homeDataModelList);
                    initNoData(totalList);
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    SearchListModel.DataBean.ContentBean contentBean = new SearchListModel.DataBean.ContentBean();
                    newGroupBean bean = list.get(i);

                    // The numeric id and typeId are turned into Strings by concatenation, because
                    // the ContentBean holds String IDs.
                    contentBean.setID(bean.getId() + "");
                    contentBean.setFullName(bean.getName());
                    contentBean.setSourceId(bean.getTypeId() + "");
                    contentBean.setType("imGroup");
                    contentBean.setStatus("");
                    contentBean.setCreateUserId(bean.getCreator());

                    // Related only when isGroupMember equals exactly 1; any other value gives
                    // false.
                    contentBean.setRelation(bean.getIsGroupMember() == 1);
                    contentBean.setPhoto(bean.getPhoto());
                    contentBeanList.add(contentBean);
                    dataBeanModel.setcontentBean(contentBeanList);

                }
                homeDataModelList.add(dataBeanModel);
                totalList.clear();
                totalList.addAll(homeDataModelList);
                initNoData(totalList);
            }
        });
    }

    /**
     * Flattens the sections for the adapter: for each section, one header String of the form title
     * + "," + marker, followed by that section's first three items at most. For example, a section
     * with 5 items gives a header with the 有数据 marker and items 0 to 2. A section with 2 items
     * gives a header with the 暂无数据 marker and both items.
     */
    private List<Object> sortData(List<SearchListModel.DataBean> beans) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            List<SearchListModel.DataBean.ContentBean> contentBeans = beans.get(i).getcontentBean();
            // The marker depends only on whether there are more than three items. A section that
            // holds just the placeholder therefore gets the same marker as one holding one to
            // three real items.
            if (contentBeans.size() <= 3) {
                list.add(beans.get(i).getDateTitle() + ",暂无数据");
            } else {
                list.add(beans.get(i).getDateTitle() + ",有数据");
            }

            if (contentBeans != null && contentBeans.size() > 0) {
                for (int j = 0; j < contentBeans.size(); j++) {
                    // Stops after index 2, capping each section at three items in the list.
                    if (j == 3) {
                        break;
                    }
                    list.add(contentBeans.get(j));
                }
            }
        }

        return list;

    }

    /**
     * Used for failed or unusable replies. It adds a section with only the given title, which
     * initNoData then turns into a single placeholder row.
     */
    private void initRequestErrorNoData(String typeTitle) {
        SearchListModel.DataBean dataBeanModel = new SearchListModel.DataBean();
        dataBeanModel.setDateTitle(typeTitle);
        homeDataModelList.add(dataBeanModel);
        totalList.clear();
        totalList.addAll(homeDataModelList);
        initNoData(totalList);
    }

    /**
     * The parameter shadows the field and is always passed totalList. Its sections are modified in
     * place, so the change also reaches homeDataModelList.
     */
    private void initNoData(List<SearchListModel.DataBean> homeDataModelList) {
        for (int j = 0; j < homeDataModelList.size(); j++) {
            List<SearchListModel.DataBean.ContentBean> contentBean = homeDataModelList.get(j).getcontentBean();
            // A section with null content gets one placeholder item: ID "0", type set to the text
            // "null", and 暂无数据 as its name.
            if (contentBean == null) {
                List<SearchListModel.DataBean.ContentBean> beanList = new ArrayList<>();
                SearchListModel.DataBean.ContentBean bean = new SearchListModel.DataBean.ContentBean();
                bean.setID("0");
                bean.setFullName("暂无数据");
                bean.setType("null");
                beanList.add(bean);

                homeDataModelList.get(j).setcontentBean(beanList);
            }
        }
        // Redraws the whole list after every reply, passing the flattened sections and the edit
        // box's current text.
        addapter.setDate(sortData(homeDataModelList), et_search_list.getText().toString() + "");
    }

    public void hideKeybord() {
        // peekDecorView returns null when the window's decor view has not been created yet. In
        // that case there is no window token to use, and the keyboard is left alone.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
