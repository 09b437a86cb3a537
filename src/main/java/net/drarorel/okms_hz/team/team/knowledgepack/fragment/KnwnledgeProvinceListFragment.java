/*
 * Shows a searchable list of knowledge bundles for one resource, fetched a page at a time with
 * resourceType 1 and bundleType -1. newInstance puts the resource id in the arguments. initView
 * binds the views, attaches an adapter over the shared listModelList and wires pull-to-refresh and
 * load-more. initData, which uses those bound views, reads the id, sets the tips banner and loads
 * page 1 if the list is empty. Every request goes through getKoneledgeListData: its observer
 * replaces the rows for page 1, appends them for later pages, advances pageNo and switches
 * load-more on or off. Search, clear and error retry all reset to page 1 first.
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

public class KnwnledgeProvinceListFragment extends MyBaseFragment {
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
     * The adapter is built over this same list. The list outlives a rebuilt view, so a non-empty
     * list makes initData skip the first fetch.
     */
    private List<KownledgeBundelListModel> listModelList = new ArrayList<>();
    private KownledgePackListAdapter adapter;
    /**
     * The next page to request. Refresh, search, clear and error retry reset it to 1. It only goes
     * up after a successful response, so a failed load-more asks for the same page again.
     */
    private int pageNo = 1;
    /**
     * Also the load-more cutoff: a response whose count is below 10 turns load-more off.
     */
    private int pageSize = 10;
    /**
     * Empty means the request has no keyword filter.
     */
    private String searchKey = "";
    /**
     * Fixed filters sent with every request from this fragment.
     */
    private int resourceType = 1;
    private int bundleType = -1;

    /**
     * MyBaseFragment uses this view for its loading, no-data and error states.
     */
    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.mContext = context;
        Log.e("kownledge", "onAttach");
    }

    /**
     * The resource id travels in the arguments Bundle under "resourceId" and is read back in
     * initData.
     */
    public static KnwnledgeProvinceListFragment newInstance(String resourceId) {

        KnwnledgeProvinceListFragment fragment = new KnwnledgeProvinceListFragment();
        Bundle args = new Bundle();
        args.putString("resourceId", resourceId);
        fragment.setArguments(args);
        Log.e("kownledge", "ProvinceListnewInstance");
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_knwnledge_pack_list;
    }

    @Override
    protected void initView(View view) {
        // The Unbinder is kept so that onDestroy can null the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        // initView can run again for a new view while the fragment is still registered, and
        // registering twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter is created only once, so a rebuilt view reuses the same adapter and rows.
        if (adapter == null)
            adapter = new KownledgePackListAdapter(listModelList, mContext);
        mRecyclerView.setAdapter(adapter);
        // Load-more asks for pageNo, which already points one past the last page that loaded.
        mSartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getKoneledgeListData(pageNo, false);
            Log.e("kownledge", "setOnLoadMoreListener");
        });
        // Refresh starts again at page 1. The response clears the old rows before adding new ones.
        mSartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            getKoneledgeListData(pageNo, false);
            Log.e("kownledge", "setOnRefreshListener");
        });
    }

    @Override
    protected void initData(Context mContext) {
        // Needs the arguments set in newInstance.
        resourceId = getArguments().getString("resourceId");
        // The banner shows when the per-user preference (user id + "state") is "0" or unset. Event
        // type 17 can change it later.
        if (HZconfig.getPre(HZconfig.getInstance().user.getUserId() + "state", "0").equals("0")) {
            ll_tips.setVisibility(View.VISIBLE);
        } else {
            ll_tips.setVisibility(View.GONE);
        }
        Log.e("kownledge", resourceType + ",,," + bundleType + ",,," + resourceId);
        // Skipped when the retained list already has rows, for example after the view is rebuilt.
        if (listModelList.size() == 0) {
            getKoneledgeListData(pageNo, true);
        }
        initSearch();
    }

    private void initSearch() {
        // On the keyboard's search action, a non-empty trimmed query goes back to page 1 and
        // reloads. An empty query only shows a toast and keeps the old searchKey. Returning false
        // leaves the action unconsumed.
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
        // Clear empties both the field and the filter, then reloads page 1 with no filter.
        iv_clear.setOnClickListener(v -> {
            et_kownledge.setText("");
            pageNo = 1;
            searchKey = "";
            getKoneledgeListData(1, true);
        });
    }

    //用户知识包列表获取
    private void getKoneledgeListData(int pageIndex, boolean state) {
        // groupId is the id of the chosen team group, or empty when none is chosen.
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
        // The observer is tied to this fragment's lifecycle, so results arrive only while the
        // fragment is active. Each call adds its own observer.
        RetrofitUtils
                .getInstance()
                .createClass(ZWJapis.class)
                .getKnowledgeBundleContent(groupId, resourceId, resourceType, bundleType, pageIndex, pageSize, searchKey)
                .observe(this, new Observer<BaseBean<List<KownledgeBundelListModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<KownledgeBundelListModel>> listBaseBean) {
                        // pageIndex is the page this request asked for, not the current pageNo.
                        dismissMyLoading();
                        // Example: a refresh sends page 1, so the old rows are cleared here and
                        // page 1 is appended below. A load-more for page 3 keeps the rows and only
                        // closes the footer.
                        if (pageIndex == 1) {
                            listModelList.clear();
                            adapter.notifyDataSetChanged();
                            if (mSartRefreshLayout != null)
                                mSartRefreshLayout.finishRefresh();
                        } else {
                            if (mSartRefreshLayout != null)
                                mSartRefreshLayout.finishLoadMore();
                        }
                        // After page 1 succeeds, pageNo becomes 2, so the next load-more asks for
                        // page 2.
                        if (listBaseBean.isSuccess() && listBaseBean.getContent() != null) {
                            List<KownledgeBundelListModel> modelList = listBaseBean.getContent();
                            listModelList.addAll(modelList);
                            adapter.setDate(listModelList);
                            pageNo++;
                            // An empty first page shows the no-data state.
                            if (adapter.getItemCount() == 0)
                                showMyLoadingNoData();
                            // With pageSize 10, a count of 7 turns load-more off and a count of 10
                            // keeps it on.
                            if (((BaseBean) listBaseBean).getCount() < pageSize) {
                                mSartRefreshLayout.setEnableLoadMore(false);
                            } else {
                                mSartRefreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // A failure on page 1 shows the error view. A failure on a later page
                            // only closes the footer, done above.
                            if (pageIndex == 1)
                                showMyLoadingError();
                        }
                    }
                });
    }

    /**
     * Retry from the error view reloads page 1 with the current searchKey.
     */
    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        pageNo = 1;
        getKoneledgeListData(1, true);
    }

    /**
     * Runs on the main thread, so it can change views directly. Type 17 carries an int: 0 shows
     * the tips banner and any other value hides it.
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
        // Uses the window token of the view that currently has focus in the activity.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy() {
        // Reverses initView: nulls the bound views and leaves the bus. mUnbinder is set to null so
        // unbind is never called twice.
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
