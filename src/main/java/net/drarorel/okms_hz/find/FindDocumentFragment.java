/*
 * Shows a paged list of server documents, with a read-only search box that opens a separate search
 * screen, a clear icon and a sort menu. Search criteria come back through the EventBus handler as
 * a SearchKeysModel, which together with keyWord, orderby, isSearch and pageNo forms the shared
 * state that every load reads. First visibility, pull-to-refresh, load-more, clear, sort change,
 * error retry and incoming search all funnel into initDocumentData. Its LiveData observer replaces
 * the list on page 1, appends otherwise, and advances pageNo after each successful response.
 * initData must run after initView because it attaches the adapter and listeners to the views
 * found there.
 */
package net.drarorel.okms_hz.find;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.find.adapter.FindPageDocumentAdapter;
import net.drarorel.okms_hz.find.history.SearchHistoryActivity;
import net.drarorel.okms_hz.find.history.SearchKeysModel;
import net.drarorel.okms_hz.find.model.FindDocumentBean;
import net.drarorel.okms_hz.find.popupwindow.FindDocumentPopUpWindow;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindDocumentFragment extends MyBaseFragment {

    private Context mContext;
    private SmartRefreshLayout smr_find_document;
    private EditText et_search;
    private ImageView iv_clear;
    private ImageView iv_sort;
    private RecyclerView mRecyclerView;
    private ImageView errorview_image;
    /**
     * The adapter is created with and updated from this one list instance, and it is cleared on
     * every page-1 response.
     */
    private List<FindDocumentBean> contentBeanList = new ArrayList<>();
    private FindPageDocumentAdapter adapter;
    private int total = 0;
    /**
     * Next page to request; it is set to 1 before each restart and incremented only inside the
     * response observer, so load-more asks for whatever page the last success left.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Holds the value read for the current user in initRecomendKeyWord.
     */
    String history="";
    private String keyWord = "";
    /**
     * True once criteria arrive through onRefreshEvent and false again after clear; while true,
     * pull-to-refresh keeps the current keyword instead of resetting it, and the flag goes to the
     * adapter with each page.
     */
    private boolean isSearch = false;
    /**
     * Sent as orderBy on every request and replaced by one of the three sort menu options.
     */
    private String orderby = "Date Desc";
    /**
     * Multi-field search criteria, replaced by a new instance on clear and by the event's object
     * on each incoming search.
     */
    private SearchKeysModel searchMutilModel;

    public FindDocumentFragment() {
        searchMutilModel = new SearchKeysModel();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_find_document;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected void initView(View view) {
        // EventBus rejects registering the same subscriber twice, so the check lets initView run
        // again for a recreated view; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view.setTag(Integer.valueOf(1));
        smr_find_document = view.findViewById(R.id.smr_find_document);
        et_search = view.findViewById(R.id.et_find_search_list);
        iv_clear = view.findViewById(R.id.iv_search_clear);
        mRecyclerView = view.findViewById(R.id.rv_find_document);
        iv_sort = view.findViewById(R.id.iv_document_sort);
        errorview_image = view.findViewById(R.id.errorview_image);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        iv_clear.setVisibility(View.GONE);
        iv_sort.setVisibility(View.VISIBLE);
        // The box cannot be edited in place: focus and cursor are off and a click opens
        // SearchHistoryActivity, so keywords reach this fragment only through onRefreshEvent.
        et_search.setFocusable(false);
        et_search.setCursorVisible(false);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SearchHistoryActivity.class));
            }
        });
        if (et_search.getText().toString().trim().length() > 0) {
            iv_clear.setVisibility(View.VISIBLE);
        } else {
            iv_clear.setVisibility(View.GONE);
        }

        // Clearing drops all search criteria, leaves search mode, resets keyWord through
        // initRecomendKeyWord and reloads page 1 without the refresh animation.
        iv_clear.setOnClickListener(v -> {
            searchMutilModel = new SearchKeysModel();
            pageNo = 1;
            et_search.setText("");
            isSearch = false;
            initRecomendKeyWord();
            iv_clear.setVisibility(View.GONE);
            initDocumentData(pageNo, false,isSearch,orderby);
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            Log.e("findDocument", "setUserVisibleHint");
            // Only runs when nothing is loaded yet; the first load is posted 300 ms later on the
            // main thread, and et_search is null-checked because the hint can arrive before
            // initView has found the views.
            if (contentBeanList.size() <= 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(et_search!=null){
                            et_search.setText("");
                        }
                        initRecomendKeyWord();
                        pageNo = 1;
                        initDocumentData(pageNo, true,isSearch,orderby);
                    }
                },300);  //延迟300毫秒
            }

        }

    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        pageNo = 1;
        initDocumentData(pageNo, true,isSearch,orderby);
    }

    @Override
    protected void initData(final Context mContext) {
        // The adapter is kept across view recreation so it stays paired with contentBeanList; only
        // the RecyclerView binding is redone.
        if (adapter == null) {
            adapter = new FindPageDocumentAdapter(contentBeanList, mContext, false, keyWord, true);
        }
        mRecyclerView.setAdapter(adapter);
        // Load-more requests pageNo as left by the last successful response, so after pages 1 and
        // 2 succeed it asks for page 3.
        smr_find_document.setOnLoadMoreListener(refreshLayout ->
                        initDocumentData(pageNo, false,isSearch,orderby)
        );
        //下拉刷新
        smr_find_document.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            // Outside search mode a refresh also resets keyWord, so the default keyword is used;
            // in search mode the incoming keyword is kept.
            if (!isSearch) {
                //单次页面刷新请求推荐关键字一次
                initRecomendKeyWord();
            }
            initDocumentData(pageNo, false,isSearch,orderby);
        });
        initSortData();
    }

    /**
     * 读取检索历史并将关键字重置为空，由请求时使用默认关键字
     */
    private void initRecomendKeyWord() {
        // Null profile fields are mapped to empty strings so the calls that follow never run on
        // null.
        String graspExMajor = HZconfig.getInstance().user.getExMajor() == null ? "" : HZconfig.getInstance().user.getExMajor();
        String researchArea = HZconfig.getInstance().user.getResearchArea() == null ? "" : HZconfig.getInstance().user.getResearchArea();

        history = HZconfig.getPre(HZconfig.getInstance().user.getUserId(),"");
        researchArea.replaceAll(";"," ").replaceAll("；", " ");
        graspExMajor.replaceAll(","," ").replaceAll(" ，"," ");
        // Clearing keyWord makes initDocumentData fall back to its default keyword on the next
        // request.
        keyWord = "";
    }

    private void initDocumentData(final int pageIndex, boolean refresh,boolean isSearch,String orderBy) {
        // The animation is started here only for refresh loads while HZconfig reports home index
        // 1; pull-to-refresh passes false because the layout is already animating itself.
        if (refresh) {
            if(HZconfig.getInstance().getHomeIndex()==1){
                if (smr_find_document != null) {
                    smr_find_document.autoRefreshAnimationOnly();
                }
            }

        }
        // An empty or blank keyWord is replaced by a fixed default before the request, so keyWord
        // is never empty once a load has run.
        if (keyWord.length() <= 0||keyWord.trim().isEmpty()) {
            keyWord="知识";
        }
        Map<String, Object> map = new HashMap<>();
        // In multi-field mode the model's keyword is sent instead of keyWord; the author, company
        // and date fields below are sent in both modes along with the isMulti flag.
        if(searchMutilModel.isMutlit()){
            map.put("keyWord", searchMutilModel.getKeysWord());
        }else{
            map.put("keyWord", keyWord);
        }

        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("orderBy", orderBy);
        map.put("env", 1);
        map.put("orgId", "");
        map.put("userId", HZconfig.getInstance().user.getUserId());
        map.put("isMulti",searchMutilModel.isMutlit());
        map.put("creator",searchMutilModel.getAuthor());
        map.put("contributor",searchMutilModel.getCompany());
        map.put("startDate",searchMutilModel.getStartTime());
        map.put("endDate",searchMutilModel.getEndTime());
        // Captured now so the adapter gets the keyword this request used, even if keyWord changes
        // before the response arrives.
        String finalKeyWord = keyWord;

        Log.e("keyword",finalKeyWord+",,,"+searchMutilModel.isMutlit() +",,,"+searchMutilModel.getKeysWord()+",,,,"+
                searchMutilModel.getAuthor()+",,,,"+searchMutilModel.getCompany()+",,,"+
                searchMutilModel.getStartTime()+",,,,"+searchMutilModel.getEndTime());
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // Each call creates a new LiveData observed with this fragment as lifecycle owner, so the
        // callback runs only while the fragment is at least started and the observer is removed on
        // destroy.
        final LiveData<BaseBean<List<FindDocumentBean>>> chatBeanList = RetrofitUtils.getInstance().createClass(ZWJapis.class).getFindDocumentData(body);
        chatBeanList.observe(this, new Observer<BaseBean<List<FindDocumentBean>>>() {
            @Override
            public void onChanged(BaseBean<List<FindDocumentBean>> bean) {
                HZconfig.MissProgressDialog();
                // Page 1 replaces the list and ends the refresh animation, while other pages only
                // end the load-more animation; both run before the success check, so failures also
                // stop the spinners.
                if (pageIndex == 1) {
                    contentBeanList.clear();
                    adapter.notifyDataSetChanged();
                    if (smr_find_document != null) {
                        smr_find_document.finishRefresh();
                    }

                } else {
                    if (smr_find_document != null) {
                        smr_find_document.finishLoadMore();
                    }
                }
                if (bean != null && bean.isSuccess()) {
                    total = bean.getTotal();
                    List<FindDocumentBean> content = bean.getContent();
                    if (content != null) {
                        errorview_image.setVisibility(View.GONE);
                        contentBeanList.addAll(content);
                        adapter.setData(contentBeanList, finalKeyWord,isSearch);

                    }
                    // pageNo advances even when content is null, so the next load-more asks for
                    // the following page.
                    pageNo++;
                    if(adapter.getItemCount()==0){
                        errorview_image.setVisibility(View.VISIBLE);
                    }
                    // A page shorter than pageSize marks the end: with pageSize 10, a response
                    // count of 7 disables load-more, while 10 keeps it enabled.
                    if (bean.getCount() < pageSize) {
                        smr_find_document.setEnableLoadMore(false);
                    } else {
                        smr_find_document.setEnableLoadMore(true);
                    }
                } else {
                    // A failed later page keeps the items already shown; only a failed first page
                    // shows the error image.
                    if (pageIndex == 1) {
                        errorview_image.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ChatEventBus bus) {
        // Only type 16 events carry search criteria; the object is cast to SearchKeysModel, and
        // paging restarts at page 1 in search mode with any earlier no-more-data state cleared.
        if (bus.type == 16) {
            searchMutilModel = (SearchKeysModel) bus.obj;
            keyWord = searchMutilModel.getKeysWord();
            et_search.setText(keyWord);
            iv_clear.setVisibility(View.VISIBLE);
            pageNo = 1;
            smr_find_document.resetNoMoreData();
            isSearch=true;
            smr_find_document.autoRefreshAnimationOnly();
            initDocumentData(pageNo, false,isSearch,orderby);

        }
    }

    private void initSortData() {
        iv_sort.setOnClickListener(view -> {
            FindDocumentPopUpWindow findDocumentPopUpWindow = new FindDocumentPopUpWindow(mContext);
            // The checked row is inferred by comparing the icon's current drawable state with each
            // sort drawable; if none match, setChecked is not called.
            if (iv_sort.getDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.time_ascending).getConstantState()) {
                findDocumentPopUpWindow.setChecked(0);
            }
            if (iv_sort.getDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.time_descending).getConstantState()) {
                findDocumentPopUpWindow.setChecked(1);
            }
            if (iv_sort.getDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.correlation).getConstantState()) {
                findDocumentPopUpWindow.setChecked(2);
            }
            findDocumentPopUpWindow.setCheckVisVible(true);
            findDocumentPopUpWindow.showAsDropDown(iv_sort, -260, 0);
            findDocumentPopUpWindow.setOnItemClickListener(position -> {
                switch (position) {
                    case 0:
                        // Each option resets the page, clears the no-more-data state and calls
                        // autoRefresh, which fires the refresh listener and so reloads page 1 with
                        // the new orderby.
                        pageNo = 1;
                        orderby = "year ASC";
                        smr_find_document.resetNoMoreData();
                        smr_find_document.autoRefresh();
                        iv_sort.setImageResource(R.drawable.time_ascending);

                        break;
                    case 1:
                        pageNo = 1;
                        orderby = "year DESC";
                        smr_find_document.resetNoMoreData();
                        smr_find_document.autoRefresh();
                        iv_sort.setImageResource(R.drawable.time_descending);

                        break;
                    case 2:
                        pageNo = 1;
                        orderby = "relevant";
                        smr_find_document.resetNoMoreData();
                        smr_find_document.autoRefresh();
                        iv_sort.setImageResource(R.drawable.correlation);

                        break;
                    default:
                        break;
                }
            });
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }
}
