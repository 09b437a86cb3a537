/*
 * Shows a vertical list of document results inside a pull-to-refresh layout, with a search box
 * whose clear icon follows whether the box has text. initView finds the views and builds the
 * adapter over totalList. initData(Context) installs the load-more, search-action and clear
 * listeners. Every path that wants a page goes through initData(int, String, boolean), with pageNo
 * and keyWord as the shared paging state. Becoming visible with an empty list, a loading-error
 * retry, a search action and a clear all restart at page 1, while load-more advances pageNo only
 * while totalList holds fewer items than total.
 */
package net.drarorel.okms_hz.find;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.find.adapter.FindPageDocumentAdapter;
import net.drarorel.okms_hz.find.model.FindDocumentBean;

public class FIndHiDocumentFragment extends MyBaseFragment {

    private Context mContext;
    private SmartRefreshLayout smr_find_liberary;
    private RecyclerView mRecyclerView;
    /**
     * The adapter is built with this list instance, and its size drives both the first-load check
     * in setUserVisibleHint and the load-more check against total.
     */
    private List<FindDocumentBean> totalList = new ArrayList<>();
    private EditText et_search;
    private ImageView iv_clear;
    private RelativeLayout loadingView;
    /**
     * Compared with totalList.size() to decide whether another page exists; while it stays 0,
     * load-more finishes at once with no more data.
     */
    private int total = 0;
    private int pageNo = 1;
    private int pageSize = 10;
    private String keyWord = "";
    private FindPageDocumentAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_find_document;
    }

    @Override
    protected void initView(View view) {
        view.setTag(Integer.valueOf(3));
        smr_find_liberary = view.findViewById(R.id.smr_find_document);
        mRecyclerView = view.findViewById(R.id.rv_find_document);
        et_search = view.findViewById(R.id.et_find_search_list);
        iv_clear = view.findViewById(R.id.iv_search_clear);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new FindPageDocumentAdapter(totalList, mContext, false, keyWord, false);
        mRecyclerView.setAdapter(adapter);
        // Starts hidden because the box is empty when the view is built; the watcher below shows
        // it as soon as the editor holds any text and hides it again when the text is removed.
        iv_clear.setVisibility(View.GONE);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Only when the tab becomes visible with nothing loaded does it fetch page 1 with the
            // refresh animation; returning to a filled list keeps its content and page position.
            if (totalList.size() <= 0) {
                pageNo = 1;
                initData(pageNo, keyWord, true);
            }
        }
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        pageNo = 1;
        initData(pageNo, keyWord, true);
    }

    /**
     * The refresh animation is shown only for first loads and only once the layout has been found,
     * then keyword, pageIndex and pageSize are gathered as the request parameters.
     */
    protected void initData(final int pageIndex, String keyword, boolean first) {
        if (first) {
            if (smr_find_liberary != null) {
                smr_find_liberary.autoRefreshAnimationOnly();
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
    }

    @Override
    protected void initData(final Context mContext) {

        smr_find_liberary.setOnLoadMoreListener(refreshLayout -> {
            // Example: with total 25 and 20 items loaded, pageNo goes from 2 to 3; a non-empty
            // search box replaces keyWord, but an empty box keeps the previous keyword rather than
            // clearing it.
            if (totalList.size() < total) {
                pageNo += 1;
                String word = et_search.getText().toString();
                if (!TextUtils.isEmpty(word)) {
                    keyWord = word;
                }
                initData(pageNo, keyWord, false);
            } else {
                if (smr_find_liberary != null) {
                    smr_find_liberary.finishLoadMoreWithNoMoreData();
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; it restarts at page 1 with the
                // box text, which may be empty, then hides the keyboard, and returning false lets
                // the editor's default action handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNo = 1;
                    keyWord = et_search.getText().toString();
                    initData(pageNo, keyWord, false);
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking clear on a box that is already empty does nothing, so no extra reload
                // is issued.
                if (et_search.getText().length() > 0) {
                    et_search.setText("");
                    keyWord = "";
                    pageNo = 1;
                    initData(pageNo, keyWord, false);
                }
            }
        });
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }
}
