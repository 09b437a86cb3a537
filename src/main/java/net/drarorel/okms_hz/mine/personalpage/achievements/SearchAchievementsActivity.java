/*
 * Searches a remote list of achievement records page by page and lets the user pick entries to
 * submit. The search type passed in the launching intent chooses both the list endpoint and the
 * submission path. initView wires the title-bar add action, the refresh and load-more listeners,
 * the search fields and the selection counter. initSearch captures the criteria and calls
 * searchAchievementData, whose callbacks fill contentBeanList, the same list the adapter shows.
 * The add action gathers the checked rows and sends them through uploadContinue,
 * uploadLabAcievement or createTrainKnowledge, each of which closes the screen on success.
 */
package net.drarorel.okms_hz.mine.personalpage.achievements;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.personalpage.model.SearchUploadModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.team.studenttraining.StudentTrainingItemDetailActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Only search types 1, 2 and 3 are acted on. Any other value, including the default 0 when the
 * extra is absent, shows an empty list and never issues a search or a submission.
 */
public class SearchAchievementsActivity extends MyBaseActivity {

    /**
     * Intent extra key for the search type; initView reads it with a default of 0.
     */
    public static final String SEARCH_TYPE="achievementType";

    @BindView(R.id.smr_multiSearch)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rv_get_achivements)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_them_search)
    EditText et_them;
    @BindView(R.id.et_author_search)
    EditText et_author;
    @BindView(R.id.et_company_search)
    EditText et_company;
    @BindView(R.id.iv_searchAchievement_expand)
    ImageView iv_expand;
    @BindView(R.id.iv_setDate_start_search)
    ImageView iv_startDate;
    @BindView(R.id.iv_setDate_end_seach)
    ImageView iv_endDate;
    @BindView(R.id.tv_setDate_start_search)
    TextView tv_startDate;
    @BindView(R.id.tv_setDate_end_search)
    TextView tv_endDate;
    @BindView(R.id.ll_expande_searchAchievement)
    LinearLayout ll_expande;
    @BindView(R.id.ll_date_searchAchievement)
    LinearLayout ll_date;
    /**
     * Shows the checked count over the adapter's item count, and is refreshed after each item
     * click and each loaded page.
     */
    @BindView(R.id.tv_selectedNum_achievement)
    TextView tv_selectedNum;

    /**
     * Index of the next page to request, starting at 0. It is reset on refresh and on a new
     * search, and it is incremented only after a successful response.
     */
    private int pageNo=0;
    /**
     * Rows per request; a returned page shorter than this turns load-more off.
     */
    private int pageSize=15;
    /**
     * Backing list shared with the adapter. Page-0 responses clear it, every successful page
     * appends to it, and the add action scans it for checked rows.
     */
    private List<GetAchivementsListModel.ListBean> contentBeanList=new ArrayList<>();
    /**
     * Tracks whether the extra criteria panel is open, so the expand icon, the click handler and
     * the scroll listener stay in agreement.
     */
    private boolean isExpande=false;

    /**
     * Criteria captured by the last initSearch. Refresh and load-more reuse these instead of the
     * current field text, so edits only take effect after a new search.
     */
    private String them="";
    private String author="";
    private String company="";
    private String startDate="";
    private String endDate="";
    /**
     * Number of rows the user has checked, used only for the counter text; it is zeroed on each
     * new search and on each refresh.
     */
    private int checkedNum=0;

    /**
     * Total matches reported by the server, compared with the list size to decide whether
     * load-more fetches another page.
     */
    private int total;
    private int searchType;
    Unbinder mUnbinder;

    private GetAchievementAdapter achievementAdapter;

    private BaseTitleBar.TextAction addAction;
    /**
     * Set only by the three-argument starter and null with the two-argument one. It is sent as
     * sourceId for type 2 and as taskId for type 3.
     */
    private String mTeamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements);

        initView();
    }

    /**
     * Launches the screen with only a search type, so mTeamId stays null.
     */
    public static void startActivity(Context context,int type){
        Intent intent=new Intent(context,SearchAchievementsActivity.class);
        intent.putExtra(SEARCH_TYPE,type);
        context.startActivity(intent);
    }
    public static void startActivity(Context context,int type,String teamId){
        Intent intent=new Intent(context,SearchAchievementsActivity.class);
        intent.putExtra(SEARCH_TYPE,type);
        intent.putExtra("mTeamId",teamId);
        context.startActivity(intent);
    }

    private void initView() {
        // Binding must happen before any view field below is touched; the returned unbinder is
        // released in onDestroy.
        mUnbinder = ButterKnife.bind(this);

        // A missing extra yields 0, which none of the type branches below handle.
        searchType=getIntent().getIntExtra(SEARCH_TYPE,0);

        mTeamId=getIntent().getStringExtra("mTeamId");
        // Type 3 gets its own title; every other type shares the claim title.
        if (searchType==3){
            baseHeader.setTitle("CNKI知识添加");
        }else {
            baseHeader.setTitle("成果认领");
        }

        // The add action reads the checked flags when pressed, so it covers every row loaded so
        // far across all pages, not just the visible one.
        addAction = new BaseTitleBar.TextAction("添加") {
            @Override
            public void performAction(View view) {
                // Collects the rows whose checked flag is set, keeping list order.
                List<GetAchivementsListModel.ListBean> multiSelectedList=new ArrayList<>();
                for (int i=0;i<contentBeanList.size();i++){
                    GetAchivementsListModel.ListBean listBean=contentBeanList.get(i);
                    boolean isMultiSelect=listBean.isChecked();
                    if (isMultiSelect){
                        multiSelectedList.add(listBean);
                    }
                }
                // Type 1 copies each row into SearchUploadModel field by field. The creator
                // company is sent empty, and the publish time reuses the post time.
                if (searchType==1){
                    List<SearchUploadModel> babyList=new ArrayList<>();
                    for (int j=0;j<multiSelectedList.size();j++){
                        GetAchivementsListModel.ListBean bean=multiSelectedList.get(j);
                        SearchUploadModel model=new SearchUploadModel();//转为search模型
                        model.setConferenceVenue(bean.getConferenceVenue());
                        model.setCreator(bean.getCreator());
                        model.setCreatorCompany("");
                        model.setDbCode(bean.getDbCode());
                        model.setDegreeAuthorizationDepartment(bean.getDegreeGrantedInstitution());
                        model.setFileCode(bean.getFileName());
                        model.setFormat(bean.getFileType());
                        model.setKeyWord(bean.getKeywords());
                        model.setLanguage(bean.getLang());
                        model.setOperateType(0);
                        model.setPeriodicalName(bean.getJournalName());
                        model.setPeriodicalPage(bean.getPageRange());
                        model.setPeriodicalStage(bean.getIssue());
                        model.setPeriodicalType(bean.getPeriodicalType());
                        model.setPostTime(bean.getPostTime());
                        model.setPublisher(bean.getPublisher());
                        model.setPublishTime(bean.getPostTime());
                        model.setSource(bean.getSource());
                        model.setSummary(bean.getSummary());
                        model.setTableName(bean.getTableName());
                        model.setTeacher(bean.getTutor());
                        model.setThesisLevel(bean.getThesisLevel());
                        model.setTitle(bean.getTitle());
                        model.setType(bean.getType());
                        model.setYear(bean.getYear());

                        babyList.add(model);
                    }
                    // Nothing is sent when no row is checked.
                    if (babyList.size()==0){
                        return;
                    }
                    uploadContinue(babyList);
                }else if (searchType==2){
                    // Type 2 passes the raw rows on; uploadLabAcievement does the conversion and
                    // drops disabled rows.
                    if (multiSelectedList.size()==0){
                        return;
                    }
                    uploadLabAcievement(multiSelectedList);

                }else if (searchType==3){
                    // Type 3 accepts exactly one row. More than one shows a toast, and none does
                    // nothing.
                    if (multiSelectedList.size()>1){
                        Toast.makeText(SearchAchievementsActivity.this,"只能添加一条",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (multiSelectedList.size()==0){
                        return;
                    }
                    createTrainKnowledge(multiSelectedList.get(0));
                }
            }
        };
        baseHeader.addAction(addAction);

        // The date row is hidden for type 1 and shown for the others; the collapse branch of
        // onClick reapplies the same rule.
        if (searchType==1){
            ll_date.setVisibility(View.GONE);
        }else {
            ll_date.setVisibility(View.VISIBLE);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter receives the same list instance that the response callbacks mutate, together
        // with the search type.
        achievementAdapter=new GetAchievementAdapter(this,contentBeanList,searchType);
        mRecyclerView.setAdapter(achievementAdapter);

        // Pull-to-refresh restarts from page 0 with the stored criteria; the page-0 response then
        // clears the old rows.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo=0;
            checkedNum=0;
            searchAchievementData(pageNo,them,author,company,startDate,endDate);
        });

        // Load-more requests the next page only while fewer rows are held than the server total.
        // For example, with total 40 and 30 rows held (pages 0 and 1), it fetches page 2; with 40
        // held, it marks that there is no more data.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (contentBeanList.size()<total){
                searchAchievementData(pageNo,them,author,company,startDate,endDate);
            }else {
                if (smartRefreshLayout!=null){
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });


        // Starting a drag collapses the criteria panel and resets the icon, so the panel does not
        // cover the list while scrolling.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState ==RecyclerView.SCROLL_STATE_DRAGGING){
                    ll_expande.setVisibility(View.GONE);
                    isExpande=false;
                    iv_expand.setImageResource(R.drawable.pack_down);//收起状态
                }
            }
        });

        // Each text field starts a search from the keyboard's search key; returning false lets the
        // default editor handling continue.
        et_them.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i==EditorInfo.IME_ACTION_SEARCH){
                initSearch();
            }
            return false;
        });

        et_author.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i==EditorInfo.IME_ACTION_SEARCH){
                initSearch();
            }

            return false;
        });

        et_company.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i==EditorInfo.IME_ACTION_SEARCH){
                initSearch();
            }
            return false;
        });

        // Reads the row's checked flag after the click. Checked raises the count, unchecked lowers
        // it, and the count is clamped so it never goes below zero. For example, 3 checked of 15
        // loaded reads 已选3条/共15条.
        achievementAdapter.setItemClickListener(position -> {
            boolean mutiSelect = contentBeanList.get(position).isChecked();

            if (mutiSelect) {
                checkedNum++;
            } else {
                checkedNum--;
            }
            if (checkedNum<0){
                checkedNum=0;
            }
            tv_selectedNum.setText("已选" + checkedNum + "条/共" + achievementAdapter.getItemCount() + "条");
        });
    }

    /**
     * One handler serves all bound views. The icon and the label of each date share a case, so
     * either one opens the same picker.
     */
    @OnClick({R.id.iv_searchAchievement_expand, R.id.tv_search_achievements,R.id.iv_setDate_start_search,
                R.id.tv_setDate_start_search,R.id.iv_setDate_end_seach,R.id.tv_setDate_end_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_setDate_start_search:
            case R.id.tv_setDate_start_search:
                showStartCalendar();
                break;
            case R.id.iv_setDate_end_seach:
            case R.id.tv_setDate_end_search:
                showEndCalendar();
                break;
            case R.id.tv_search_achievements:
                initSearch();
                break;
            case R.id.iv_searchAchievement_expand:
                if (!isExpande) {
                    ll_expande.setVisibility(View.VISIBLE);
                    isExpande = true;
                    iv_expand.setImageResource(R.drawable.pack_up);//展开状态
                } else {
                    ll_expande.setVisibility(View.GONE);
                    // Collapsing restores the type-specific date-row visibility instead of always
                    // hiding the row.
                    if (searchType==1){
                        ll_date.setVisibility(View.GONE);
                    }else {
                        ll_date.setVisibility(View.VISIBLE);
                    }
                    isExpande = false;
                    iv_expand.setImageResource(R.drawable.pack_down);//收起状态
                }
                break;
            default:
                break;
        }
    }
    /**
     * Captures the criteria from the views, then searches from page 0 only when at least one
     * criterion is non-empty; otherwise it shows a toast.
     */
    private void initSearch(){
        // A new search starts with no checked rows counted.
        checkedNum =0;
        them=et_them.getText().toString().trim();
        author=et_author.getText().toString().trim();
        company=et_company.getText().toString().trim();
        startDate=tv_startDate.getText().toString().trim();
        endDate=tv_endDate.getText().toString().trim();

        // A date label still showing its placeholder text means no date was picked, so that
        // criterion counts as empty.
        if (startDate.equals("请选择日期")){
            startDate="";
        }
        if (endDate.equals("请选择日期")){
            endDate="";
        }

        String searchText=searchTextString(them,author,company,startDate,endDate);
        if (searchText.trim().length()>0){
            pageNo=0;
            // Shows the refresh animation while the request below is issued directly.
            smartRefreshLayout.autoRefreshAnimationOnly();
            searchAchievementData(pageNo,them,author,company,startDate,endDate);
            hideKeyboard();
        }else {
            Toast.makeText(context,"检索词不能为空",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a JSON body from the page index and the criteria, then observes one of two list
     * endpoints chosen by searchType. The pageNo parameter shadows the field. Inside the
     * callbacks, pageNo is therefore the page that was requested, while
     * SearchAchievementsActivity.this.pageNo is the field advanced for the next call.
     */
    private void searchAchievementData(int pageNo,String subject,String creator,String contributor,String startTime,String endTime) {

        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageNo);
        map.put("pageSize", pageSize);
        map.put("subject",subject);
        map.put("creator", creator);
        map.put("contributor", contributor);

        // Only type 2 adds the date range and sourceId; types 1 and 3 send just the paging and
        // text keys.
        if (searchType==2){
            map.put("startTime", startTime);
            map.put("endTime",endTime);
            map.put("sourceId",mTeamId);
        }

        // The criteria map is serialised with Gson and sent as a UTF-8 JSON body.
        String jsonStr = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create
                (MediaType.parse("application/json;charset=UTF-8"), jsonStr);

        Log.e("keywordAchivement", pageNo+",,,,"+subject+",,,,"+creator+",,,"+contributor);

        // Type 1 responses wrap both the row list and the total inside content.
        if (searchType==1){
            RetrofitUtils.getInstance().createClass(ZWJapis.class)
                    .getAchievementListData(requestBody)
                    .observe(this, new Observer<BaseBean<GetAchivementsListModel>>() {
                        @Override
                        public void onChanged(BaseBean<GetAchivementsListModel> result) {
                            HZconfig.MissProgressDialog();
                            // A page-0 response replaces the list, so the list is cleared here
                            // even when the request failed. Other pages only end the load-more
                            // animation.
                            if (pageNo == 0) {
                                contentBeanList.clear();
                                achievementAdapter.notifyDataSetChanged();
                                if (smartRefreshLayout != null) {
                                    smartRefreshLayout.finishRefresh();
                                }
                            } else {
                                if (smartRefreshLayout != null) {
                                    smartRefreshLayout.finishLoadMore();
                                }
                            }
                            // A failure shows the error view only for the first page. A failed
                            // later page keeps the rows already shown and does not advance pageNo.
                            if (result == null || !result.isSuccess()) {
                                if (pageNo == 0) {
                                    showMyLoadingError();
                                }
                            } else {
                                total = result.getContent().getTotal();
                                List<GetAchivementsListModel.ListBean> beans = result.getContent().getList();
                                if (beans != null) {
                                    contentBeanList.addAll(beans);
                                    achievementAdapter.setData(contentBeanList);
                                }
                                // Advancing the field here makes the next load-more ask for the
                                // following page.
                                SearchAchievementsActivity.this.pageNo++;

                                // A successful but empty first page shows the no-data view.
                                if (achievementAdapter.getItemCount() == 0){
                                    showMyLoadingNoData();
                                }
                                // A short or missing page ends paging. With pageSize 15, a page of
                                // 15 rows keeps load-more on, and a page of 7 turns it off.
                                if (beans == null || beans.size()<pageSize){
                                    smartRefreshLayout.setEnableLoadMore(false);
                                }else {
                                    smartRefreshLayout.setEnableLoadMore(true);
                                }
                                tv_selectedNum.setText("已选" + checkedNum + "条/共" + achievementAdapter.getItemCount() + "条");
                            }
                        }
                    });
        }else if (searchType==2||searchType==3){
            // Types 2 and 3 share this endpoint, with the same clear-append-advance handling as
            // type 1.
            RetrofitUtils.getInstance().createClass(ZWJapis.class)
                    .getAchievementListDataLab(requestBody)
                    .observe(this, new Observer<BaseBean<List<GetAchivementsListModel.ListBean>>>() {
                        @Override
                        public void onChanged(BaseBean<List<GetAchivementsListModel.ListBean>> result) {
                            HZconfig.MissProgressDialog();
                            if (pageNo==0){
                                contentBeanList.clear();
                                achievementAdapter.notifyDataSetChanged();
                                if (smartRefreshLayout!=null){
                                    smartRefreshLayout.finishRefresh();
                                }
                            }else {
                                if (smartRefreshLayout!=null){
                                    smartRefreshLayout.finishLoadMore();
                                }
                            }
                            if (result==null||!result.isSuccess()){
                                if (pageNo==0){
                                    showMyLoadingError();
                                }
                            }else {
                                // Unlike type 1, the total comes from the wrapper and the rows are
                                // the content itself.
                                total=result.getTotal();
                                List<GetAchivementsListModel.ListBean> beans=result.getContent();
                                if (beans!=null){
                                    contentBeanList.addAll(beans);
                                    achievementAdapter.setData(contentBeanList);
                                }
                                SearchAchievementsActivity.this.pageNo++;

                                if (achievementAdapter.getItemCount()==0){
                                    showMyLoadingNoData();
                                }
                                if (beans==null||beans.size()<pageSize){
                                    smartRefreshLayout.setEnableLoadMore(false);
                                }else {
                                    smartRefreshLayout.setEnableLoadMore(true);
                                }
                                tv_selectedNum.setText("已选"+checkedNum+"条/共"+achievementAdapter.getItemCount()+"条");
                            }
                        }
                    });
        }
    }
    /**
     * Both pickers open on today's date rather than on any date chosen earlier.
     */
    private void showStartCalendar(){
        showDatePickerDialog(SearchAchievementsActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, tv_startDate, java.util.Calendar.getInstance());
    }
    private void showEndCalendar(){
        showDatePickerDialog(SearchAchievementsActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, tv_endDate,Calendar.getInstance());
    }

    /**
     * Opens a date picker seeded from calendar and writes the chosen date into tv as
     * year-month-day without zero padding. The picker's month is 0-based, so month index 2 with
     * day 5 is written as year-3-5. initSearch later reads this text back as the date criterion.
     */
    public void showDatePickerDialog(Activity activity, int themeResId, final TextView tv, Calendar calendar) {

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, themeResId, new DatePickerDialog.OnDateSetListener() {
            // 绑定监听器(How the parent is notified that the date is set.)
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // 此处得到选择的时间
                tv.setText(year + "-"
                        + (monthOfYear + 1) + "-" + dayOfMonth);
            }

        }
                // 设置初始日期
                , calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Joins the non-empty criteria with single spaces, in the order subject, author and company.
     * For example, subject AI, an empty author and company X give AI X. initSearch uses the result
     * only to test whether anything was entered.
     */
    private String searchTextString(String them,String author,String company,String startDate,String endDate){
        String themText="";
        String authorText="";
        String companyText="";
        String startDateText="";
        String endDateText="";

        if (them.length()>0){
            themText=them;
        }
        if (author.length()>0){
            if (themText.length()>0){
                authorText=themText+" "+author;
            }else {
                authorText=author;
            }
        }else {
            authorText=themText;
        }
        if (company.length()>0){
            if (authorText.length()>0){
                companyText=authorText+" "+company;
            }else {
                companyText=company;
            }
        }else {
            companyText=authorText;
        }

        // Dates count toward that test only for type 1. For the other types, a date alone is not
        // enough to start a search.
        if (searchType==1){
            if (startDate.length()>0){
                if (companyText.length()>0){
                    startDateText=companyText+" "+startDate;
                }else {
                    startDateText=startDate;
                }
            }else {
                startDateText=companyText;
            }

            if (endDate.length()>0){
                if (startDateText.length()>0){
                    endDateText=startDateText+" "+endDate;
                }else {
                    endDateText=endDate;
                }
            }else {
                endDateText=startDateText;
            }
        }else {
            endDateText=companyText;
        }

        return endDateText;
    }

    /**
     * Posts the converted rows as a JSON array while a progress dialog is shown. On success it
     * returns RESULT_OK with an empty intent and closes; a null or unsuccessful result leaves the
     * screen open without a message.
     */
    private void uploadContinue(List<SearchUploadModel> babyList){
        String jsonStr = new Gson().toJson(babyList);
        RequestBody requestBody = RequestBody.create
                (MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        HZconfig.ShowColleagueProgressDialog(SearchAchievementsActivity.this);
        RetrofitUtils.getInstance().createClass(WHYapis.class).uploadAchievement(requestBody)
                .observe(SearchAchievementsActivity.this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> result) {

                        HZconfig.MissProgressDialog();
                        if (result==null){
                            return;
                        }
                        if (result.isSuccess()){
                            Intent intent=new Intent();
                            SearchAchievementsActivity.this.setResult(RESULT_OK,intent);
                            SearchAchievementsActivity.this.finish();
                        }

                    }
                });
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever field has
     * focus.
     */
    private void hideKeyboard(){
        InputMethodManager mInputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
    /**
     * Releases the ButterKnife bindings made in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Converts the checked rows into the lab upload format and posts them, with the team id as
     * sourceId. The contributor becomes the creator company, the thesis level is sent as text, and
     * the teacher and degree department are sent empty.
     */
    private void uploadLabAcievement(List<GetAchivementsListModel.ListBean> multiSelectedList){
        List<AddTeamLabAcievementBean> babyList=new ArrayList<>();
            for (GetAchivementsListModel.ListBean bean:multiSelectedList){
                // Rows whose enable flag is false are skipped without any message.
                if (!bean.isEnable()){
                    continue;
                }
            AddTeamLabAcievementBean addAchievemnetBean=new AddTeamLabAcievementBean();
            addAchievemnetBean.setTitle(bean.getTitle());
            addAchievemnetBean.setFormat(bean.getFileType());
            addAchievemnetBean.setFileCode(bean.getFileName());
            addAchievemnetBean.setOperateType(0);
            addAchievemnetBean.setSourceId(mTeamId);
            addAchievemnetBean.setCreator(bean.getCreator());
            addAchievemnetBean.setCreatorCompany(bean.getContributor());
            addAchievemnetBean.setTableName(bean.getTableName());
            addAchievemnetBean.setDbCode(bean.getDbCode());
            addAchievemnetBean.setType(bean.getType());
            addAchievemnetBean.setLanguage(bean.getLang());
            addAchievemnetBean.setPeriodicalType(bean.getPeriodicalType());
            addAchievemnetBean.setPeriodicalName(bean.getJournalName());
            addAchievemnetBean.setPeriodicalStage(bean.getIssue());
            addAchievemnetBean.setPeriodicalPage(bean.getPageRange());
            addAchievemnetBean.setThesisLevel(bean.getThesisLevel()+"");
            addAchievemnetBean.setDegreeAuthorizationDepartment("");
            addAchievemnetBean.setYear(bean.getYear());
            addAchievemnetBean.setTeacher("");
            addAchievemnetBean.setKeyWord(bean.getKeywords());
            addAchievemnetBean.setSummary(bean.getSummary());
            addAchievemnetBean.setSource(bean.getSource());
            addAchievemnetBean.setPublisher(bean.getPublisher());
            addAchievemnetBean.setConferenceVenue(bean.getConferenceVenue());//会议地点
            addAchievemnetBean.setPostTime(bean.getPostTime());
            addAchievemnetBean.setPublishTime(bean.getPublishTime());//出版日期
            babyList.add(addAchievemnetBean);
        }

        String jsonStr = new Gson().toJson(babyList);
        // The progress dialog is shown before the request and is closed first thing in the
        // callback.
        HZconfig.ShowColleagueProgressDialog(SearchAchievementsActivity.this);
        RequestBody requestBody = RequestBody.create
                (MediaType.parse("application/json;charset=UTF-8"), jsonStr);

        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .uploadLabAcievement(requestBody)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> result) {

                        HZconfig.MissProgressDialog();
                        // Only a content value of true counts as success; a null result, null
                        // content or false shows the failure toast and keeps the screen open.
                        if (result==null||result.getContent()==null||!result.getContent()){
                            Toast.makeText(SearchAchievementsActivity.this,"添加失败",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // On success, posts a refresh event on the default EventBus, then confirms
                        // with a toast and closes.
                        EventBus.getDefault().post(new HZeventBusObject(825514," REFRSH_PRODUCT_CHOOSE_CHILD_ACHIEVIEMENT"));
                        Toast.makeText(SearchAchievementsActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                        SearchAchievementsActivity.this.finish();
                    }
                });
    }

    /**
     * Sends the single selected row as a one-element JSON array of string fields, with mTeamId as
     * taskId and an operation type of "0".
     */
    private void createTrainKnowledge(GetAchivementsListModel.ListBean bean){
        HZconfig.ShowColleagueProgressDialog(SearchAchievementsActivity.this);
        Map<String,String> map=new HashMap<>();
        map.put("dbCode",bean.getDbCode());
        map.put("fileCode",bean.getFileName());
        map.put("format",bean.getFileType());
        map.put("operationType","0");
        map.put("summary",bean.getSummary());
        map.put("tableName",bean.getTableName());
        map.put("title",bean.getTitle());
        map.put("taskId",mTeamId);

        List<Map<String,String>> mapList=new ArrayList<>();
        mapList.add(map);
        String jsonStr = new Gson().toJson(mapList);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);

        RetrofitUtils.getInstance().createClass(WHYapis.class).createTrainingKnowledge(requestBody)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> result) {

                        HZconfig.MissProgressDialog();
                        // A null result closes the dialog and leaves the screen open without a
                        // message. On success, an event carrying REFRESH_STUDY_KNOWLEDGE is posted
                        // before the screen closes.
                        if (result==null){
                            return;
                        }
                        if (result.isSuccess()){
                            EventBus.getDefault().post(new HZeventBusObject(101011,StudentTrainingItemDetailActivity.REFRESH_STUDY_KNOWLEDGE));
                            Toast.makeText(SearchAchievementsActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                            SearchAchievementsActivity.this.finish();
                        }

                    }
                });
    }
}
