/*
 * Runs a search entry screen that offers three ways to search: a single keyword box, a multi-field
 * form (theme, author, company, start and end date), and tapping a saved-history or hot-keyword
 * tag. onCreate must run initView first, so that the ButterKnife fields, the RecordsDao and both
 * tag adapters exist before initData loads the history, getHotData fetches hot words and
 * initSearch attaches listeners to the edit boxes. Each path that submits a search saves a history
 * record through the DAO and posts a SearchKeysModel on the default EventBus before finishing. Any
 * change in the DAO reloads the history list through initData.
 */
package net.drarorel.okms_hz.find.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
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

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.find.db.RecordsDao;
import net.drarorel.okms_hz.find.flowlayout.FlowLayout;
import net.drarorel.okms_hz.find.flowlayout.TagAdapter;
import net.drarorel.okms_hz.find.flowlayout.TagFlowLayout;
import net.drarorel.okms_hz.find.model.FindHotKeyModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHistoryActivity extends MyBaseActivity {
    @BindView(R.id.et_author_search)
    EditText et_author;
    @BindView(R.id.et_company_search)
    EditText et_company;
    @BindView(R.id.et_them_search)
    EditText et_them;
    @BindView(R.id.tv_setDate_start_search)//开始时间
    TextView tv_startDate;
    @BindView(R.id.tv_setDate_end_search)//结束时间
    TextView tv_endDate;

    @BindView(R.id.ll_setDate_start_search)//开始时间父布局
    LinearLayout ll_startDate;
    @BindView(R.id.ll_setDate_end_search)//结束时间父布局
    LinearLayout ll_endDate;

    @BindView(R.id.ll_expande_mutilSearch)//高级检索展开布局
    LinearLayout ll_expande;

    @BindView(R.id.iv_mutilSearch_expand)//高级检索展开图标
    ImageView iv_expand;

    /**
     * Upper bound on how many history records initData asks the DAO for and shows.
     */
    private final int DEFAULT_RECORD_NUMBER = 15; // 默认显示记录条数
    private LinearLayout mHistoryContent;
    /**
     * History strings on show; initData replaces this reference with each fresh list, so listeners
     * that index it read the latest load.
     */
    private List<String> recordList = new ArrayList<>();
    /**
     * Hot keywords from the server; getHotData clears it and refills it in place, so the hot
     * adapter keeps the same list object.
     */
    private List<String> hotRecordList = new ArrayList<>();
    private RecordsDao mRecordsDao;
    private TagAdapter mRecordsAdapter, mHotRecordsAdapter;
    EditText editText;
    private TagFlowLayout fl_hotRecomend;
    Unbinder mUnbinder;
    /**
     * A single instance that every submission overwrites field by field and then posts.
     */
    SearchKeysModel searchKeysModel = new SearchKeysModel();


    private LinearLayout ll_find_history, ll_mutliyFind;
    BaseTitleBar.ImageAction mutliAction;
    /**
     * Toggled by the expand icon; while true the advanced fields are hidden and have been cleared.
     */
    private boolean isExpande = false;
    /**
     * Toggled by the title-bar action; true means the multi-field form is shown instead of the
     * history panel.
     */
    private boolean isMultiSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);
        initView();
        initData();
        getHotData();
        initSearch();
    }

    @OnClick({R.id.iv_mutilSearch_expand,R.id.ll_setDate_start_search,R.id.ll_setDate_end_search,R.id.tv_search_achievements})
    public void onClick(View view){
        // The expand icon toggles the advanced fields, the two date rows open pickers, and the
        // search button runs the multi-field search.
        switch (view.getId()){
            case R.id.iv_mutilSearch_expand:
                // Collapsing clears author, company and both dates, so a hidden field never leaks
                // into the next multi-field search; the theme box stays as typed.
                if(!isExpande){
                    ll_expande.setVisibility(View.GONE);
                    isExpande =true;
                    iv_expand.setImageResource(R.drawable.pack_down);
                    et_author.getText().clear();
                    et_company.getText().clear();
                    tv_startDate.setText("请选择日期");
                    tv_endDate.setText("请选择日期");
                }else {
                    ll_expande.setVisibility(View.VISIBLE);
                    isExpande =false;
                    iv_expand.setImageResource(R.drawable.pack_up);

                }
                break;
            case R.id.ll_setDate_start_search:
                showStartCalendar();
                break;
            case R.id.ll_setDate_end_search:
                showEndCalendar();
                break;
            case R.id.tv_search_achievements:
                initMutilSearch();
                break;
        }
    }

    /**
     * Gathers the five form values, saves a history record and posts a multi search. The
     * placeholder date text counts as no date. The record is saved only when theme, author or
     * company is non-empty, but the search proceeds if any field, dates included, is non-empty.
     * For example, a search on dates alone finishes the screen without adding a history entry.
     */
    private void initMutilSearch() {
        String them_txt = et_them.getText().toString().trim();
        String author_txt = et_author.getText().toString().trim();
        String company_txt = et_company.getText().toString().trim();
        String startTime = tv_startDate.getText().toString().trim();
        String endTime = tv_endDate.getText().toString().trim();
        if(startTime.equals("请选择日期")){
            startTime = "";
        }
        if(endTime.equals("请选择日期")){
            endTime="";
        }
        String searchText = multisearchText(them_txt,author_txt,company_txt,startTime,endTime);
        String object = addDataToDB(them_txt,author_txt,company_txt,startTime,endTime);
        Log.e("getData",object+",,,"+searchText);

        if((them_txt+author_txt+company_txt).length()>0){
            mRecordsDao.addRecords(object);
        }
        if(searchText.trim().length()>0){
            setSearchKeysModel(true,them_txt,author_txt,company_txt,startTime,endTime);
            finish();
        }else {
            Toast.makeText(context,"检索词不能为空",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Joins the non-empty values with single spaces in the order theme, author, company, start,
     * end, carrying the running result forward through each parameter. Example: theme "x", author
     * "", company "y", no dates gives author becoming "x", then company "x y", and the two empty
     * dates pass "x y" through unchanged. With everything empty the result is "".
     */
    private String multisearchText(String them_txt, String author_txt, String company_txt, String startTime, String endTime) {

        if(them_txt.length()<=0){
            them_txt ="";
        }
        if(author_txt.length()>0){
            if(them_txt.length()>0){
                author_txt = them_txt+" "+author_txt;
            }
        }else {
            author_txt = them_txt;
        }
        if(company_txt.length()>0){
            if(author_txt.length()>0){
                company_txt = author_txt+" "+company_txt;
            }
        }else {
            company_txt = author_txt;
        }
        if(startTime.length()>0){
            if(company_txt.length()>0){
                startTime = company_txt +" "+startTime;
            }
        }else {
            startTime = company_txt;
        }
        if(endTime.length()>0){
            if(startTime.length()>0){
                endTime = startTime +" "+endTime;
            }
        }else {
            endTime = startTime;
        }
        return endTime;
    }

    /**
     * Builds the JSON string stored as a multi-field history record. Only theme, author and
     * company are written, so dates are never saved in history. The "{" in this JSON is what the
     * history adapter and tag click use to tell these records apart from plain keywords.
     */
    private String addDataToDB(String them_txt, String author_txt, String company_txt, String startTime, String endTime) {

        JSONObject object = new JSONObject();
        try {
            object.put("them",them_txt);
            object.put("author",author_txt);
            object.put("company",company_txt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private void setSearchKeysModel(boolean isMultiy,String them_txt,String author_txt, String company_txt, String startTime, String endTime){
        // Each call overwrites every field of the shared model, including the dates, so plain
        // searches send empty author, company and date values.
        searchKeysModel.setIsMutlit(isMultiy);
        searchKeysModel.setKeysWord(them_txt);
        searchKeysModel.setAuthor(author_txt);
        searchKeysModel.setCompany(company_txt);
        searchKeysModel.setStartTime(startTime);
        searchKeysModel.setEndTime(endTime);

        // The result leaves this screen through the bus rather than through an activity result, so
        // the post must happen before finish().
        EventBus.getDefault().post(new ChatEventBus(16, searchKeysModel));
    }

    private void getHotData() {
        // The progress dialog is dismissed at the top of the callback, before the success and null
        // checks, so it closes even when the response is rejected.
        HZconfig.ShowColleagueProgressDialog(this);
        hotRecordList.clear();
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("userId", HZconfig.getInstance().user.getUserId());
        // Asks for 15 hot words with order type 1, sent as a JSON body built by Gson.
        mapBean.put("count", 15);
        mapBean.put("orderByType", 1);
        String stringJson = new Gson().toJson(mapBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), stringJson);
        RetrofitUtils.getInstance().createClass(ZWJapis.class)
                .getFindHotKeyWords(body).observe(this, new Observer<BaseBean<List<FindHotKeyModel>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<FindHotKeyModel>> bean) {
                HZconfig.MissProgressDialog();
                if (!bean.isSuccess()) {
                    return;
                }
                List<FindHotKeyModel> hotlist = bean.getContent();
                if (hotlist == null) {
                    return;
                }
                for (int i = 0; i < hotlist.size(); i++) {
                    String txt = hotlist.get(i).getWord();
                    hotRecordList.add(txt);
                }
                // The adapter was created in initView, which runs before this method, so in the
                // onCreate order the refresh does happen.
                if (mHotRecordsAdapter != null) {
                    mHotRecordsAdapter.setData(hotRecordList);
                    mHotRecordsAdapter.notifyDataChanged();
                }
            }
        });
    }

    private void initSearch() {
        // Keyboard search action on the single keyword box. Input that is blank, longer than 200
        // trimmed characters, or rejected by EditTextModifyUtil.hasSpecialWord shows a toast and
        // stays on the screen. Otherwise the raw untrimmed text is saved and posted as a non-multi
        // search, the keyboard is hidden and the screen closes.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String input = editText.getText().toString();
                    if (input.trim().isEmpty()) {
                        Toast.makeText(context, R.string.search_can_no_emperty, Toast.LENGTH_SHORT).show();
                    } else {
                        if (input.trim().length() > 200) {
                            Toast.makeText(context, "最多输入200字", Toast.LENGTH_SHORT).show();
                            return false;
                        } else if (EditTextModifyUtil.hasSpecialWord(input.trim())) {
                            Toast.makeText(context, "请勿输入'\"<>\\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        mRecordsDao.addRecords(input);
                        setSearchKeysModel(false,input,"","","","");
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        finish();
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });

        // The theme, author and company boxes all run the same multi-field search from the
        // keyboard's search key.
        et_them.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initMutilSearch();
                }
                return false;
            }
        });

        et_author.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initMutilSearch();
                }
                return false;
            }
        });

        et_company.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initMutilSearch();
                }
                return false;
            }
        });


    }

    private void initView() {
        // Must run first: the @BindView fields stay null until this bind, and the rest of initView
        // and later setup use them.
        mUnbinder = ButterKnife.bind(this);
        baseHeader.setTitle("搜索历史");
        String currentUserName = HZconfig.getInstance().user.getUserId();
        // History is stored per user, keyed by the current user id.
        mRecordsDao = new RecordsDao(this, currentUserName);
        editText = findViewById(R.id.edit_query);
        TagFlowLayout tagFlowLayout = findViewById(R.id.fl_search_records);
        ImageView clearBtn = findViewById(R.id.clear_all_records);
        ImageView arrow = findViewById(R.id.iv_arrow);
        ImageView iv_clearSearch = findViewById(R.id.iv_clear_search);
        fl_hotRecomend = findViewById(R.id.fl_search_records_hot);
        mHistoryContent = findViewById(R.id.ll_history_content);

        ll_find_history = findViewById(R.id.ll_find_history);
        ll_mutliyFind = findViewById(R.id.ll_multily_find);

        // The history panel is visible at start and the multi-field form hidden, which matches
        // isMultiSearch starting false.
        ll_find_history.setVisibility(View.VISIBLE);
        ll_mutliyFind.setVisibility(View.GONE);


        (mutliAction = new BaseTitleBar.ImageAction(R.drawable.mutil_search) {
            @Override
            public void performAction(View view) {
                if(!isMultiSearch){
                    ll_find_history.setVisibility(View.GONE);
                    ll_mutliyFind.setVisibility(View.VISIBLE);
                    isMultiSearch=true;
                }else {
                    ll_find_history.setVisibility(View.VISIBLE);
                    ll_mutliyFind.setVisibility(View.GONE);
                    isMultiSearch=false;
                }
            }
        }).setPadding(10);

        baseHeader.addAction(mutliAction);

        // Tags whose text contains "{" are treated as multi-field JSON records and shown as their
        // theme, author and company joined by multisearchText; all others show as typed.
        mRecordsAdapter = new TagAdapter<String>(recordList) {
            @Override
            public View getView(FlowLayout parent, int position, String record) {
                TextView tv = (TextView) LayoutInflater.from(SearchHistoryActivity.this).inflate(R.layout.tv_history_find_document, tagFlowLayout, false);
                if(record.contains("{")){
                    Gson gson = new Gson();
                    MultiHistoryModel historyModel = gson.fromJson(record,MultiHistoryModel.class);
                    String them_txt = historyModel.getThem();
                    String author_txt = historyModel.getAuthor();
                    String company_txt = historyModel.getCompany();
                    tv.setText(multisearchText(them_txt,author_txt,company_txt,"",""));
                }else {
                    tv.setText(record);
                }
                return tv;
            }
        };

        mHotRecordsAdapter = new TagAdapter<String>(hotRecordList) {
            @Override
            public View getView(FlowLayout parent, int position, String record) {
                TextView tv = (TextView) LayoutInflater.from(SearchHistoryActivity.this).inflate(R.layout.tv_history_find_document, fl_hotRecomend, false);
                tv.setText(record);
                return tv;
            }
        };
        tagFlowLayout.setAdapter(mRecordsAdapter);
        fl_hotRecomend.setAdapter(mHotRecordsAdapter);
        // Tapping a history tag repeats that search. A JSON record becomes a multi search with
        // empty dates; a plain one is placed in the edit box, saved again and posted as a keyword
        // search. The record is re-added in both cases before the screen finishes.
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, View.OnClickListener listener) {
                String record = mRecordsDao.getRecordsList().get(position);

                if (record.trim().isEmpty() || record == null) {
                    Toast.makeText(context, R.string.search_can_no_emperty, Toast.LENGTH_SHORT).show();
                    return;
                }else if(record.contains("{")){
                    Gson gson = new Gson();
                    MultiHistoryModel historyModel = gson.fromJson(record,MultiHistoryModel.class);
                    String them_txt = historyModel.getThem();
                    String author_txt = historyModel.getAuthor();
                    String company_txt = historyModel.getCompany();

                    setSearchKeysModel(true,them_txt,author_txt,company_txt,"","");
                    mRecordsDao.addRecords(record);
                    finish();
                }else {

                    editText.setText("");
                    editText.setText(record);
                    editText.setSelection(editText.length());
                    mRecordsDao.addRecords(editText.getText().toString());
                    setSearchKeysModel(false,recordList.get(position),"","","","");
                    finish();
                }
            }
        });

        // Hot tags always run as plain keyword searches and are added to this user's history.
        fl_hotRecomend.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, View.OnClickListener listener) {
                String record = hotRecordList.get(position);
                if (record.trim().isEmpty()) {
                    Toast.makeText(context, R.string.search_can_no_emperty, Toast.LENGTH_SHORT).show();
                    return;
                }
                mRecordsDao.addRecords(record);
                setSearchKeysModel(false,record,"","","","");

                finish();
            }
        });


        // Long press asks for confirmation, then deletes the record at that position of the
        // current recordList; the DAO callback then triggers a reload.
        tagFlowLayout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View view, final int position) {
                showDialog("确定要删除该条历史记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mRecordsDao.deleteRecord(recordList.get(position));
                    }
                });
            }
        });

        ViewTreeObserver vto = tagFlowLayout.getViewTreeObserver();
        // Runs after every layout pass, so the expand arrow tracks the tag layout: it shows only
        // while the layout is limited and its tags overflow.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isOverFlow = tagFlowLayout.isOverFlow();
                if (tagFlowLayout.isLimit() && isOverFlow) {
                    arrow.setVisibility(View.VISIBLE);
                } else {
                    arrow.setVisibility(View.GONE);
                }
            }
        });

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lifting the limit and redrawing shows all loaded tags, which then makes the
                // layout listener hide the arrow.
                tagFlowLayout.setLimit(false);
                mRecordsAdapter.notifyDataChanged();
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("确定要删除全部历史记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The limit is restored before the user's records are deleted, so the next
                        // non-empty history starts collapsed again.
                        tagFlowLayout.setLimit(true);
                        mRecordsDao.deleteUsernameAllRecords();
                    }
                });
            }
        });

        iv_clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });


        // Whenever the DAO signals a change, the history list is reloaded from storage through
        // initData.
        mRecordsDao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @SuppressLint("CheckResult")
            @Override
            public void notifyDataChanged() {
                initData();
            }
        });

    }

    private void showStartCalendar() {
        showDatePickerDialog(this, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, tv_startDate, Calendar.getInstance());
    }

    private void showEndCalendar() {
        showDatePickerDialog(this, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, tv_endDate, Calendar.getInstance());
    }

    /**
     * Opens a date picker preset from the given calendar (today for both callers) and writes the
     * pick into the given view as year-month-day without zero padding. DatePicker months are
     * zero-based, hence month + 1; March 5 comes out as "-3-5" after the year. This format is what
     * initMutilSearch later reads back as the date value.
     */
    public void showDatePickerDialog(Activity activity, int themeResId, final TextView editText, Calendar calendar) {

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, themeResId, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                editText.setText(year + "-" + (month + 1) + "-" + day);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Shared confirmation dialog: the positive button runs the given listener, and the negative
     * button has no listener, so it only dismisses.
     */
    private void showDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("确定", listener);
        alertDialogBuilder.setNegativeButton("取消", null);
        alertDialogBuilder.create().show();
    }

    /**
     * Reads up to DEFAULT_RECORD_NUMBER records on the io scheduler and handles them on the main
     * thread. The emitter sends one list and never completes.
     */
    @SuppressLint("CheckResult")
    private void initData() {
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                emitter.onNext(mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        // The incoming list replaces the field; an empty or null result hides the
                        // whole history container.
                        recordList.clear();
                        recordList = strings;
                        if (recordList == null || recordList.size() == 0) {
                            mHistoryContent.setVisibility(View.GONE);
                        } else {
                            mHistoryContent.setVisibility(View.VISIBLE);
                            if (recordList.size() > 0) {
                                // The first record of the loaded list is stored under the current
                                // user id through HZconfig.setPre.
                                HZconfig.setPre(HZconfig.getInstance().user.getUserId(), recordList.get(0));
                            }
                        }

                        if (mRecordsAdapter != null) {
                            mRecordsAdapter.setData(recordList);
                            mRecordsAdapter.notifyDataChanged();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in initView; nulling the field makes a repeated
        // destroy a no-op.
        if (mUnbinder != null) {
            //解绑
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

}
