/*
 * Lets the user search groups by name and shows the matches in a list. Pressing the keyboard's
 * search action validates the text, stores it in searchKey, hides the keyboard and calls
 * getGroupByName. That method sends groupName, page and size through the Retrofit service and
 * hands any returned list to GroupSearchAdapter. searchKey is the state shared by the text field
 * listeners, the error-retry hook and the request, and whatever it holds is what gets sent.
 */
package net.drarorel.okms_hz.team.groups.search;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.home.search.model.SearchTeamModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;

public class GroupSearchActivity extends MyBaseActivity {
    /**
     * Pull-to-refresh and load-more are switched off in initView, so this layout is used to show
     * and end the refresh animation around a request.
     */
    private SmartRefreshLayout mRefreshLayout;
    private GroupSearchAdapter adapter;

    private EditText etSearch;

    private String searchKey = "";//搜索内容

    /**
     * Neither value is changed in this class, so every request asks for page 1 with size 100.
     */
    int currentPage = 1;
    int dataSize = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up views in this layout, so it must run after setContentView.
        setContentView(R.layout.layout_group_search);
        initView();
    }

    private void initView() {
        baseHeader.setTitle("加入团队");

        etSearch = findViewById(R.id.et_search);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupSearchAdapter(this);
        recyclerView.setAdapter(adapter);

        //刷新控件
        mRefreshLayout = findViewById(R.id.layout_refresh);
        // Reloads with showLoading false because a refresh that reaches this listener already
        // shows the header; refresh and load-more are disabled right after, so pulling does not
        // trigger it.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getGroupByName(false);
            }
        });
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        initSerarch();

        // Focuses the field and asks for the keyboard so a query can be typed at once.
        showSoftInputFromWindow(etSearch);
    }

    private void initSerarch() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // and for rejected input leaves them to default handling, while true marks the
                // action consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索
                    if (etSearch.getText() != null && etSearch.getText().toString().length() > 0) {
                        // searchKey is assigned only after validation, so a rejected entry does
                        // not replace the previous key.
                        String key = etSearch.getText().toString();
                        //校验
                        if (key.length() > 200) {
                            // A query of 201 or more characters shows this toast, and the previous
                            // searchKey and list stay as they were.
                            Toast.makeText(GroupSearchActivity.this, "最多输入200字", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        // The character check is delegated to EditTextModifyUtil; a match shows
                        // the toast and sends nothing.
                        if (EditTextModifyUtil.hasSpecialWord(key)) {
                            Toast.makeText(GroupSearchActivity.this, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        searchKey = key;

                        // Hides the keyboard, then runs the search with the refresh animation
                        // shown.
                        hideKeyboard();
                        getGroupByName(true);
                    } else {
                        // An empty field clears the key but sends no request, so the current list
                        // stays on screen.
                        searchKey = "";
                    }
                    return true;
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps searchKey only while the field text equals it exactly. Submitting abc and
                // then typing abcd sets it to an empty string, and retyping abc does not restore
                // it because the comparison is then against the empty key. A later retry or
                // refresh sends an empty groupName until the search action is pressed again.
                if (searchKey != null && s.toString() != null
                        && TextUtils.equals(searchKey, s.toString())) {

                } else {
                    searchKey = "";
                }
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Using the decor view's window token hides the keyboard whichever view in the window
        // holds focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Makes the field focusable and focuses it before asking for the keyboard; SHOW_IMPLICIT marks
     * the request as not made directly by the user, so the system may decline to show it.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected int getMyLoadingViewId() {
        // Hands the root layout id to the base activity's loading-view hook.
        return R.id.root_view;
    }


    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();

        // Retries with the animation after the base class handles the error refresh, using
        // whatever searchKey holds at that moment.
        getGroupByName(true);
    }

    private void getGroupByName(boolean showLoading) {
        // showLoading true plays the header animation before the call; false skips it.
        if (showLoading && mRefreshLayout != null) {
            mRefreshLayout.autoRefreshAnimationOnly();
        }

        // The body carries groupName, page and size; an empty searchKey is sent as is.
        Map<String, Object> map = new HashMap<>();
        map.put("groupName", searchKey);
        map.put("page", currentPage);
        map.put("size", dataSize);

        RetrofitUtils.getInstance()
                .createClass(ZWJapis.class)
                .getSearchTeamData(map)
                .observe(this, new Observer<BaseBean<List<SearchTeamModel>>>() {
                    @Override
                    public void onChanged(BaseBean<List<SearchTeamModel>> resMyTeamBean) {
                        // The loading state and both refresh animations are ended first, whichever
                        // branch follows.
                        dismissMyLoading();
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }

                        // Non-null content is shown whatever isSuccess says, so a failed response
                        // that still carries a list is displayed. An empty list replaces the old
                        // rows and then switches to the no-data state.
                        if (resMyTeamBean != null && resMyTeamBean.getContent() != null) {
                            adapter.setDatas(resMyTeamBean.getContent());

                            if (adapter.getItemCount() == 0) {
                                showMyLoadingNoData();
                            }
                        } else if (resMyTeamBean != null && resMyTeamBean.isSuccess()) {
                            //数据为空
                            showMyLoadingNoData();
                        } else {
                            //获取失败
                            showMyLoadingError();
                        }
                    }
                });
    }

}
