/*
 * Shows a pageable, searchable list of experts under a pull-to-refresh layout. Search text becomes
 * realName, resets pageNo to 1 and triggers a refresh. The refresh listener requests page 1, and
 * the load-more listener requests pageNo while fewer than total rows are held. getData sends
 * realName, page and pageSize to ZWJapis. Its handler clears the list for page 1, appends results,
 * advances pageNo and decides whether more pages may load.
 */
package net.drarorel.okms_hz.find.learned;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;

/**
 * 描述：发现界面 达人 fragment
 */
public class LearnedFragment extends MyBaseFragment {

    /**
     * Set in onAttach and used for layouts, toasts and the keyboard service.
     */
    Context mContext;
    @BindView(R.id.rv_learned_find)
    RecyclerView mRecyclerView;
    @BindView(R.id.errorview_image)
    ImageView errorview_image;
    @BindView(R.id.smr_find_learned)
    SmartRefreshLayout smr_find_document;
    @BindView(R.id.et_find_search_learned)
    EditText et_search;
    @BindView(R.id.iv_search_clear)
    ImageView iv_clear;
    private LearnedAdapter adapter;
    Unbinder mUnbinder;
    /**
     * Shared with the adapter through its constructor and setData, so it is the single store of
     * loaded rows.
     */
    private List<LearnedModel> learnedModelList = new ArrayList<>();

    /**
     * Next page to request; reset to 1 on a refresh or a new search, and increased after each
     * successful response.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Total row count from the last successful response; load more runs only while the list holds
     * fewer rows than this.
     */
    private int total;
    /**
     * Starts empty and is sent unchanged as realName with every request, whether from refresh,
     * load more or the visibility hook.
     */
    private String realName = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_learned;
    }

    @Override
    protected void initView(View view) {
        // Binding here fills the @BindView fields, so every later view access depends on initView
        // having run.
        mUnbinder = ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the clear icon only while the box holds text.
                if (et_search.getText().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Handles only the keyboard's search action; returning false in every case leaves the
        // IME's default handling in place.
        et_search.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimmed first, so a query of only spaces counts as empty and gets the
                // empty-query toast.
                String key = et_search.getText().toString().trim();
                if (key.length() > 0) {
                    // Input over 200 characters, or any character flagged by
                    // EditTextModifyUtil.hasSpecialWord, stops the search with a toast and leaves
                    // realName and the list unchanged.
                    if (key.length() > 200) {
                        Toast.makeText(mContext, "最多输入200字", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (EditTextModifyUtil.hasSpecialWord(key)) {
                        Toast.makeText(mContext, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // A new keyword restarts paging; autoRefresh then fires the refresh listener,
                    // which requests page 1.
                    realName = key;
                    pageNo = 1;
                    smr_find_document.autoRefresh();
                    hidekeyBord();
                } else {
                    Toast.makeText(mContext, "搜索词不能为空", Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        });
        // Resets the search to an empty name and page 1, empties the box and hides the icon,
        // alongside a refresh that requests page 1.
        iv_clear.setOnClickListener(view1 -> {
            smr_find_document.autoRefresh();
            realName = "";
            pageNo = 1;
            et_search.setText("");
            iv_clear.setVisibility(View.GONE);
        });
    }

    @Override
    protected void initData(Context context) {
        adapter = new LearnedAdapter(learnedModelList, context);
        mRecyclerView.setAdapter(adapter);
        smr_find_document.setOnLoadMoreListener(refreshLayout -> {
            // Example: with total 23 and 20 rows held, page 3 is requested; once 23 rows are held,
            // the footer shows no more data.
            if (learnedModelList.size() < total) {
                getData(pageNo, false, realName);
            } else {
                if (smr_find_document != null) {
                    smr_find_document.finishLoadMoreWithNoMoreData();
                }
            }
        });
        smr_find_document.setOnRefreshListener(refreshLayout -> {
            // pageNo is reset here as well, because a pull-to-refresh does not go through the
            // search path.
            pageNo = 1;
            getData(1, false, realName);
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (learnedModelList.size() <= 0) {
                pageNo = 1;
                if (smr_find_document != null) {
                    smr_find_document.autoRefreshAnimationOnly();
                }
                getData(pageNo, true, realName);
            }
        }
    }

    private void getData(final int pageIndex, boolean autoAnimation, String realName) {
        // The animation is shown only when requested and HZconfig reports home index 1.
        if (autoAnimation && HZconfig.getInstance().getHomeIndex() == 1) {
            if (smr_find_document != null) {
                smr_find_document.autoRefreshAnimationOnly();
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("realName", realName);
        map.put("page", pageIndex);
        map.put("pageSize", pageSize);
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getFindLearnedData(map)
                .observe(LearnedFragment.this, new Observer<BaseBean<List<LearnedModel>>>() {
                    @Override
                    public void onChanged(BaseBean<List<LearnedModel>> listBaseBean) {
                        // Runs before the result is checked, so a failed page-1 request still
                        // clears the old rows and ends the refresh state; later pages end the
                        // load-more state instead.
                        if (pageIndex == 1) {
                            learnedModelList.clear();
                            adapter.notifyDataSetChanged();
                            if (smr_find_document != null) {
                                smr_find_document.finishRefresh();
                            }
                        } else {
                            if (smr_find_document != null) {
                                smr_find_document.finishLoadMore();
                            }
                        }
                        if (listBaseBean != null && listBaseBean.isSuccess()) {
                            // total is refreshed from every successful response and gates the
                            // load-more listener.
                            total = listBaseBean.getTotal();
                            List<LearnedModel> list = listBaseBean.getContent();
                            if (list != null) {
                                errorview_image.setVisibility(View.GONE);
                                learnedModelList.addAll(list);
                                adapter.setData(learnedModelList);
                            }
                            // Incremented on every successful response, even when content is null,
                            // so the next load more asks for the following page.
                            pageNo++;
                            // A successful but empty result shows the error image.
                            if (adapter.getItemCount() == 0) {
                                errorview_image.setVisibility(View.VISIBLE);
                            }
                            // Example: with pageSize 10, a response whose count is 3 turns load
                            // more off, and a count of 10 keeps it on.
                            if (listBaseBean.getCount() < pageSize) {
                                smr_find_document.setEnableLoadMore(false);
                            } else {
                                smr_find_document.setEnableLoadMore(true);
                            }
                        } else {
                            // On a failed later page, the existing rows and the error image stay
                            // as they are.
                            if (pageIndex == 1) {
                                errorview_image.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    private void hidekeyBord() {
        InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the currently focused view to close the soft keyboard.
        im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the unbinder to null prevents a second unbind, which would throw because the
        // binding clears its target on the first call.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
