/*
 * Team search screen: a two-column grid of teams with a search box, pull-to-refresh and load-more,
 * all funnelled into search(), which sends a JSON page request and feeds the adapter. Page 1
 * replaces the list while later pages append, and load-more works out the next page from how many
 * items are already shown. The fields pageNo and keyWord keep the last page and term; search()
 * takes them as parameters, so its response handler sees the values it was called with. Loads
 * happen on resume while the list is empty, and on the search key, clear, refresh and error retry.
 */
package net.drarorel.okms_hz.find.team;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.find.team.detail.FindTeamDetailActivity;
import net.drarorel.okms_hz.find.team.detail.bean.TeamCheckBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.utils.ScreenUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FindTeamFragment extends MyBaseFragment {
    private SmartRefreshLayout smr_find_liberary;
    private RecyclerView mRecyclerView;
    private EditText et_search;
    private ImageView iv_clear;

    /**
     * pageSize also serves as the end-of-data test: a loaded count that is not a multiple of it
     * means the last page came back short.
     */
    private int pageNo = 1, pageSize = 20;
    private String keyWord = "";
    private String majorId = "";
    private int total;
    private FindTeamAdapter mAdapter;

    @Override
    protected int initLayout() {
        return R.layout.fragment_find_team;
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.space_view;
    }

    @Override
    protected void initView(View view) {
        smr_find_liberary = view.findViewById(R.id.smr_find_document);
        mRecyclerView = view.findViewById(R.id.rv_find_document);
        et_search = view.findViewById(R.id.et_find_search_list);
        iv_clear = view.findViewById(R.id.iv_search_clear);
        mAdapter = new FindTeamAdapter(context);
        mAdapter.setOnItemClickListener(new FindTeamAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id) {
                FindTeamDetailActivity.startActivity(context, id);
            }
        });
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2, ScreenUtils.dp2PxInt(context, 15), false));
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.setAdapter(mAdapter);

        iv_clear.setVisibility(View.GONE);
        //et_search的监听事件
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box has text; setText("") in the clear
                // handler re-enters here and hides it.
                if (et_search.getText().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData(Context context) {
        //上下拉加载及刷新控件的监听
        smr_find_liberary.setOnLoadMoreListener(refreshLayout -> {
            String search = et_search.getText().toString();
            // An empty box keeps the previous keyWord instead of clearing it, unlike
            // pull-to-refresh, which takes the box text as it is.
            if (!TextUtils.isEmpty(search)) {
                keyWord = search;
            }
            // A short last page means there is nothing more to fetch, so the spinner is stopped
            // without a request. Example: 35 items gives 35 % 20 = 15, so loading ends here.
            if (mAdapter.getItemCount() % pageSize != 0) {
                smr_find_liberary.finishLoadMore();
                return;
            }

            // The next page follows from the count: 40 items give 40 / 20 + 1 = 3. With 0 items
            // this yields page 1, which replaces the list rather than appending to it.
            pageNo = mAdapter.getItemCount() / pageSize + 1;
            search(pageNo, keyWord, false);
        });
        smr_find_liberary.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                String search = et_search.getText().toString();
                keyWord = search;
                pageNo = 1;
                search(pageNo, keyWord, false);

            }
        });
        //et_seasch的监听回车事件
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                pageNo = 1;
                keyWord = et_search.getText().toString();
                search(pageNo, keyWord, true);

                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Returning false leaves the key event to the default handling.
            return false;
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_search.getText().length() > 0) {
                    et_search.setText("");
                    pageNo = 1;
                    keyWord = "";
                    search(pageNo, keyWord, true);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the list is empty, such as on the first show or after a result with no
        // teams, so returning to a filled list does not reload it.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            String search = et_search.getText().toString();
            if (!TextUtils.isEmpty(search)) {
                keyWord = search;
            }
            search(pageNo, keyWord, true);
        }
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        String search = et_search.getText().toString();
        if (!TextUtils.isEmpty(search)) {
            keyWord = search;
        }
        // Retry always restarts from page 1.
        pageNo = 1;
        search(pageNo, keyWord, true);
    }

    /**
     * Builds a JSON body with team name, major id, page and page size, all as strings, and
     * observes the returned result with this fragment as the lifecycle owner.
     */
    private void search(final int pageNo, String keyWord, boolean isForce) {
        Gson r = new Gson();
        Map<String, String> d = new HashMap<>();
        d.put("teamName", keyWord);
        d.put("majorId", majorId);//方向上送idd
        d.put("page", pageNo + "");
        d.put("pageSize", pageSize + "");
        String data = r.toJson(d);
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, data);
        LYDapis dataApis = RetrofitUtils.getInstance().createClass(LYDapis.class);
        dataApis.searchCheckInTeam(body).observe(this, new Observer<BaseBean<TeamCheckBean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<TeamCheckBean> bean) {
                // Both spinners and the loading overlay are stopped on every response, success or
                // not, because the same handler serves refresh, load-more and plain searches.
                smr_find_liberary.finishLoadMore();
                smr_find_liberary.finishRefresh();
                dismissMyLoading();

                if (bean != null && bean.isSuccess()) {
                    if(bean.getContent() !=null) {
                        // Uses the pageNo parameter captured for this call, not the field, to
                        // choose between replacing and appending.
                        if (pageNo == 1) {
                            mAdapter.setData(bean.getContent().getTeams());
                        } else {
                            mAdapter.addData(bean.getContent().getTeams());
                        }

                    }

                    // Checked after the update, so an empty first page, or a successful response
                    // with no content on an empty list, shows the no-data view.
                    if (mAdapter.getItemCount() == 0) {
                        showMyLoadingNoData();
                    }

                } else {
                    // A null response, or one not marked successful, shows the error view.
                    showMyLoadingError();
                }

            }

        });
    }
}
