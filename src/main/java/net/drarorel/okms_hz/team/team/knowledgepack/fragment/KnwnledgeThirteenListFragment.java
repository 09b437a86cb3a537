/*
 * Lists knowledge bundles for one resource in pages, with resourceType -1 and bundleType 0. Apart
 * from the logging in newInstance, these two filter values and the reset of pageNo in initData are
 * its only differences from the province list. The factory stores the id, initView binds views and
 * wires refresh and load-more, and initData loads page 1 once the bound views exist.
 * getKoneledgeListData builds each request, and its observer decides whether to replace or append
 * rows, moves pageNo forward and turns load-more on or off. Searching, clearing and retrying all
 * go back to page 1 before fetching.
 */
package net.drarorel.okms_hz.team.team.knowledgepack.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.team.knowledgepack.adapter.KownledgePackListAdapter;
import net.drarorel.okms_hz.team.team.knowledgepack.model.KownledgeBundelListModel;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KnwnledgeThirteenListFragment extends MyBaseFragment {
    @BindView(R.id.rv_kownledgePack_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.smr_kownledgePack_list)
    SmartRefreshLayout mSartRefreshLayout;
    @BindView(R.id.et_kownledgePack_list)
    EditText et_kownledge;
    @BindView(R.id.iv_kownledgePack_list)
    ImageView iv_clear;
    @BindView(R.id.ll_kownledgeTips)
    LinearLayout ll_tips;
    private Context mContext;
    Unbinder mUnbinder;
    private String resourceId;
    /**
     * This list is shared with the adapter and kept across view rebuilds. initData fetches only
     * while it is empty.
     */
    private List<KownledgeBundelListModel> listModelList = new ArrayList<>();
    private KownledgePackListAdapter adapter;
    /**
     * The page the next load-more will request. It moves forward only when a response succeeds,
     * and goes back to 1 on refresh, search, clear or retry.
     */
    private int pageNo = 1;
    /**
     * Also decides paging: a count below 10 means there are no more pages.
     */
    private int pageSize = 10;
    /**
     * An empty value means the request is not filtered by keyword.
     */
    private String searchKey = "";
    /**
     * Constant filter values sent with every request from this fragment.
     */
    private int resourceType = -1;
    private int bundleType = 0;

    @Override
    protected int getMyLoadingViewId() {
        // The base fragment shows its loading, empty and error states over this view.
        return R.id.root_view;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.mContext = context;
        Log.e("kownledge", "onAttach");
    }

    /**
     * The id is read back from the "resourceId" argument in initData.
     */
    public static KnwnledgeThirteenListFragment newInstance(String resourceId) {
        KnwnledgeThirteenListFragment fragment = new KnwnledgeThirteenListFragment();
        Bundle args = new Bundle();
        args.putString("resourceId", resourceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_knwnledge_pack_list;
    }

    @Override
    protected void initView(View view) {
        // Stored so that onDestroy can release the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        // The check is needed because a rebuilt view runs this again, and EventBus throws if the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Built only once, so a rebuilt view shows the rows it already has.
        if (adapter == null)
            adapter = new KownledgePackListAdapter(listModelList, mContext);
        mRecyclerView.setAdapter(adapter);
        // Requests pageNo, which is already one past the last page that loaded.
        mSartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getKoneledgeListData(pageNo, false);
            Log.e("kownledge", "setOnLoadMoreListener");
        });
        // Starts again from page 1. Old rows are cleared when the response arrives.
        mSartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            getKoneledgeListData(pageNo, false);
            Log.e("kownledge", "setOnRefreshListener");
        });
    }

    @Override
    protected void initData(Context mContext) {
        // Depends on the arguments set in newInstance.
        resourceId = getArguments().getString("resourceId");
        // The tips banner is visible while the per-user preference (user id + "state") is "0" or
        // missing. Event type 17 changes it later.
        if (HZconfig.getPre(HZconfig.getInstance().user.getUserId() + "state", "0").equals("0")) {
            ll_tips.setVisibility(View.VISIBLE);
        } else {
            ll_tips.setVisibility(View.GONE);
        }
        // Sets the first request to page 1 even if pageNo was advanced before.
        pageNo = 1;
        Log.e("kownledge", resourceType+",,,"+bundleType+",,,"+resourceId);
        // A list that already has rows, as after a rebuilt view, is not fetched again.
        if (listModelList.size() == 0) {
            getKoneledgeListData(pageNo, true);
        }
        initSearch();
    }

    private void initSearch() {
        // The search action reloads page 1 with the trimmed text. Blank text shows a toast and
        // leaves searchKey unchanged. Returning false does not consume the action.
        et_kownledge.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String text = et_kownledge.getText().toString().trim();
                if (text.length() > 0) {
                    pageNo = 1;
                    searchKey = text;
                    getKoneledgeListData(1, true);
                    hidekeyBord();
                } else {
                    showToast("请输入要检索的关键词！");
                }
            }
            return false;
        });
        // Drops the keyword and reloads page 1 without a filter.
        iv_clear.setOnClickListener(v -> {
            et_kownledge.setText("");
            pageNo = 1;
            searchKey = "";
            getKoneledgeListData(1, true);
        });
    }

    //用户知识包列表获取
    private void getKoneledgeListData(int pageIndex, boolean state) {
        // Empty unless a team group is chosen, in which case it holds that group's id.
        String groupId = "";
        MyGroupsBean bean = HZconfig.getInstance().getTeamGroupChoose();
        if (bean != null)
            groupId = bean.getID();
        Map<String, Object> param = new HashMap<>();
        param.put("resourceId", resourceId);
        param.put("resourceType", resourceType);
        param.put("bundleType", bundleType);
        param.put("page", pageIndex);
        param.put("pageSize", pageSize);
        param.put("searchKey", searchKey);
        // Observed with this fragment as lifecycle owner, so delivery stops when it is destroyed.
        // Every call registers a new observer.
        RetrofitUtils
                .getInstance()
                .createClass(ZWJapis.class)
                .getKnowledgeBundleContent(groupId, resourceId, resourceType, bundleType, pageIndex, pageSize, searchKey)
                .observe(this, new Observer<BaseBean<List<KownledgeBundelListModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<KownledgeBundelListModel>> listBaseBean) {
                        // Branches on pageIndex, the page this request asked for, rather than
                        // pageNo.
                        dismissMyLoading();
                        // Example: a refresh or search for page 1 clears the rows and then appends
                        // the fresh ones. A load-more for page 2 keeps the existing rows and ends
                        // the footer.
                        if (pageIndex == 1) {
                            listModelList.clear();
                            adapter.notifyDataSetChanged();
                            if (mSartRefreshLayout != null)
                                mSartRefreshLayout.finishRefresh();
                        } else {
                            if (mSartRefreshLayout != null)
                                mSartRefreshLayout.finishLoadMore();
                        }
                        // Each success appends the rows and advances pageNo, from 1 to 2 after the
                        // first page.
                        if (listBaseBean.isSuccess() && listBaseBean.getContent() != null) {
                            List<KownledgeBundelListModel> modelList = listBaseBean.getContent();
                            listModelList.addAll(modelList);
                            adapter.setDate(listModelList);
                            pageNo++;
                            // No rows after the first page shows the no-data state.
                            if (adapter.getItemCount() == 0)
                                showMyLoadingNoData();
                            // A count of 4 against pageSize 10 hides load-more. A count of 10
                            // leaves it enabled.
                            if (((BaseBean) listBaseBean).getCount() < pageSize) {
                                mSartRefreshLayout.setEnableLoadMore(false);
                            } else {
                                mSartRefreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // An error view appears only when page 1 fails. Later failures just
                            // close the footer above.
                            if (pageIndex == 1)
                                showMyLoadingError();
                        }
                    }
                });
    }

    /**
     * The error view's retry fetches page 1 again, keeping the current searchKey.
     */
    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        pageNo = 1;
        getKoneledgeListData(1, true);
    }

    /**
     * Runs on the main thread. Type 17 holds an int: 0 shows the tips banner and other values hide
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(final ChatEventBus bus) {
        switch (bus.type) {
            case 17:
                if ((int) bus.obj == 0) {
                    ll_tips.setVisibility(View.VISIBLE);
                } else {
                    ll_tips.setVisibility(View.GONE);
                }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e("kownledge", "setUserVisibleHint");
        }
    }

    //隐藏软键盘
    private void hidekeyBord() {
        // Hides the keyboard via the window token of the activity's currently focused view.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy() {
        // Releases the bound views and unsubscribes from the bus. mUnbinder is nulled so unbind
        // runs at most once.
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
