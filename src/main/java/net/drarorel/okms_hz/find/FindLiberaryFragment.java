/*
 * Shows a paged list of library documents with keyword search, pull-to-refresh and load-more.
 * Refresh, the clear icon and the error retry go back to page 1 of the unfiltered list through
 * initData(int). The keyboard search action and every load-more go through search with the
 * remembered keyword. Both requests fill the shared totalList and then advance pageNo, the next
 * page to ask for, so a page-1 response clears the list before appending and later pages append to
 * it. Tapping a row opens the detail screen with fields of the bean at that position in totalList.
 */
package net.drarorel.okms_hz.find;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.find.adapter.FindPageLiberaryAdapter;
import net.drarorel.okms_hz.find.model.FindlibraryBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;

public class FindLiberaryFragment extends MyBaseFragment {
    private SmartRefreshLayout smr_find_liberary;
    private RecyclerView mRecyclerView;
    private List<FindlibraryBean> totalList = new ArrayList<>();
    private FindPageLiberaryAdapter adapter;
    private EditText et_search;
    /**
     * Next page index to request; it starts at 1 and each successful response adds one, so after
     * page 1 arrives the next load-more asks for page 2.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Last submitted search text; it stays empty after a refresh or clear, and load-more still
     * calls the search request with that empty key.
     */
    private String keyWord = "";
    private ImageView iv_clear, errorview_image;
    private int total;

    @Override
    protected void initView(View rootView) {
        rootView.setTag(2);
        smr_find_liberary = rootView.findViewById(R.id.smr_find_document);
        mRecyclerView = rootView.findViewById(R.id.rv_find_document);
        et_search = rootView.findViewById(R.id.et_find_search_list);
        iv_clear = rootView.findViewById(R.id.iv_search_clear);
        errorview_image = rootView.findViewById(R.id.errorview_image);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter is kept across view rebuilds so it stays bound to the same totalList
        // instance that the responses fill.
        if (adapter == null) {
            adapter = new FindPageLiberaryAdapter(context, totalList, keyWord);
        }
        mRecyclerView.setAdapter(adapter);
        iv_clear.setVisibility(View.GONE);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field has text, matching the clear
                // handler, which does nothing on an empty field.
                if (et_search.getText().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected int initLayout() {
        return R.layout.fragment_find_document;
    }

    @Override
    protected void initData(Context context) {
        smr_find_liberary.setOnLoadMoreListener(refreshLayout -> {
            // A non-empty field overrides the remembered keyword, but an emptied field does not
            // reset it, so paging continues the previous search.
            String key = et_search.getText().toString();
            if (!TextUtils.isEmpty(key)) {
                keyWord = key;
            }
            search(pageNo, keyWord);

        });
        smr_find_liberary.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh drops any search and reloads page 1 of the plain list ordered by
                // creation time.
                et_search.setText("");
                keyWord = "";
                pageNo = 1;
                initData(pageNo);
            }
        });
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action starts a new search from page 1; returning false
            // leaves the event unconsumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                pageNo = 1;
                keyWord = et_search.getText().toString();
                search(pageNo, keyWord);
                //隐藏键盘
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return false;
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_search.getText().length() > 0) {
                    et_search.setText("");
                    pageNo = 1;
                    keyWord = "";
                    initData(pageNo);
                }
            }
        });

        if (adapter != null) {
            adapter.setItemClickListener(new FindPageLiberaryAdapter.onItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Extras are read from the bean at the tapped position, so the position must
                    // index totalList; the whole bean also goes under "Find", and that cast throws
                    // ClassCastException at runtime unless FindlibraryBean implements
                    // Serializable.
                    Intent intent = new Intent(FindLiberaryFragment.this.context, FindLiberaryDetailActivity.class);
                    intent.putExtra("fileCode", totalList.get(position).getFileCode());
                    intent.putExtra("title", totalList.get(position).getTitle());
                    intent.putExtra("pageCount", totalList.get(position).getPageCount());
                    intent.putExtra("creator", totalList.get(position).getCreator());
                    intent.putExtra("Find", (Serializable) totalList.get(position));
                    startActivity(intent);
                }
            });
        }

    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // Retrying after a load error reloads page 1 of the unfiltered list, which clears
        // totalList before adding the new items.
        pageNo = 1;
        initData(pageNo);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the tab becomes visible with an empty list; later visibility changes
        // keep the current results.
        if (isVisibleToUser && totalList.size() <= 0) {
            // The delay and null checks cover a hint that arrives before initView has found the
            // views; autoRefresh then fires the refresh listener set in initData, which loads page
            // 1.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (et_search != null) {
                        et_search.setText("");
                        keyWord = "";
                    }
                    pageNo = 1;
                    if (smr_find_liberary != null) {
                        smr_find_liberary.autoRefresh();
                    }
                }
            }, 300);

        }
    }

    protected void initData(int pageIndex) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The token is sent under the parameter name supplied by the user config rather than a
        // fixed key.
        paramsMap.put(HZconfig.getInstance().user.getWebViewPara(), HZconfig.getInstance().user.getToken());
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("orderby", "createTimeDesc");
        LiveData<BaseBean<List<FindlibraryBean>>> liberaryList = RetrofitUtils.getInstance().createClass(WHYapis.class).getLibraryList(paramsMap);
        // observe binds the callback to this fragment's lifecycle, so it is not delivered after
        // the fragment is destroyed.
        liberaryList.observe(this, new Observer<BaseBean<List<FindlibraryBean>>>() {
            @Override
            public void onChanged(BaseBean<List<FindlibraryBean>> findlibraryBeanBaseBean) {
                // Page 1 replaces the list and ends both the refresh and load-more animations;
                // later pages only end load-more.
                if (pageIndex == 1) {
                    totalList.clear();
                    adapter.notifyDataSetChanged();
                    if (smr_find_liberary != null) {
                        smr_find_liberary.finishRefresh();
                        smr_find_liberary.finishLoadMore();
                    }
                } else {
                    if (smr_find_liberary != null) {
                        smr_find_liberary.finishLoadMore();
                    }
                }
                // On success pageNo advances even when content is null, so an empty response still
                // moves paging on; a failed or null response calls showMyLoadingError instead.
                if (findlibraryBeanBaseBean != null && findlibraryBeanBaseBean.isSuccess()) {
                    List<FindlibraryBean> content = findlibraryBeanBaseBean.getContent();
                    if (content != null) {
                        errorview_image.setVisibility(View.GONE);
                        totalList.addAll(content);
                        // keyWord here is whatever the last search left, which refresh and clear
                        // have emptied, so the plain list is normally bound with an empty key and
                        // the false flag.
                        adapter.setDate(totalList, keyWord, false);
                    }
                    pageNo += 1;
                } else {
                    showMyLoadingError();
                }
            }
        });
    }

    private void search(int pageIndex, String key) {
        // The progress dialog opened here is closed at the start of the response callback.
        HZconfig.ShowColleagueProgressDialog(context);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(HZconfig.getInstance().user.getWebViewPara(), HZconfig.getInstance().user.getToken());
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("searchKey", key);
        paramsMap.put("orderby", "createTimeDesc");
        // Same query as initData(int) plus searchKey, sent to the keyword endpoint.
        LiveData<BaseBean<List<FindlibraryBean>>> libraryList = RetrofitUtils.getInstance().createClass(WHYapis.class).getKeyLibraryList(paramsMap);
        libraryList.observe(this, new Observer<BaseBean<List<FindlibraryBean>>>() {
            @Override
            public void onChanged(BaseBean<List<FindlibraryBean>> findlibraryBeanBaseBean) {
                HZconfig.MissProgressDialog();
                if (pageIndex == 1) {
                    totalList.clear();
                    adapter.notifyDataSetChanged();
                    if (smr_find_liberary != null) {
                        smr_find_liberary.finishRefresh();
                        smr_find_liberary.finishLoadMore();
                    }
                } else {
                    if (smr_find_liberary != null) {
                        smr_find_liberary.finishLoadMore();
                    }
                }
                if (findlibraryBeanBaseBean != null && findlibraryBeanBaseBean.isSuccess()) {
                    List<FindlibraryBean> content = findlibraryBeanBaseBean.getContent();
                    // Unlike the plain list, an empty result page makes errorview_image visible;
                    // on page 1 this leaves it over an empty list, as for a search with no
                    // matches.
                    if (content != null && content.size() > 0) {
                        errorview_image.setVisibility(View.GONE);
                        totalList.addAll(content);
                        adapter.setDate(totalList, key, true);
                    } else {
                        errorview_image.setVisibility(View.VISIBLE);
                    }
                    // pageNo advances on success even for an empty page, so a load-more after the
                    // last page requests the following index.
                    pageNo += 1;
                } else {
                    // A failed search shows only the error image, not the base error view, and
                    // leaves pageNo unchanged.
                    errorview_image.setVisibility(View.VISIBLE);
                }
            }
        });

    }


}
