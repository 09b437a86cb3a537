/*
 * Shows a searchable, paged list of knowledge bundle entries for the resource id passed to
 * newInstance. Every load goes through getKoneledgeListData. It asks the ZWJapis service for one
 * page, filtered by the chosen team, resourceId, the two type fields and searchKey, and observes
 * the reply with this fragment as lifecycle owner. The list, adapter, pageNo and searchKey are
 * shared by the refresh, load-more, search, clear and error-retry paths. All of these except
 * load-more set pageNo to 1 first, and each successful reply advances it. A tips banner follows a
 * per-user stored flag and EventBus events of type 17.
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

public class KnwnledgePackListFragment extends MyBaseFragment {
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
    private KownledgePackListAdapter adapter;
    private List<KownledgeBundelListModel> listModelList = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It is incremented only after a successful reply, so a
     * failed load-more asks for the same page again next time.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private String searchKey = "";
    private Context mContext;
    Unbinder mUnbinder;
    private String resourceId;
    /**
     * Sent as resourceType and bundleType on every request; nothing in this fragment assigns them,
     * so both stay -1.
     */
    private int resourceType1 = -1;
    private int bundleType1 = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = this.context;
        Log.e("kownledge", "onAttach");
    }

    public static KnwnledgePackListFragment newInstance(String id) {
        KnwnledgePackListFragment fragment = new KnwnledgePackListFragment();
        Bundle b = new Bundle();
        b.putString("resourceId", id);
        fragment.setArguments(b);
        Log.e("kownledge", "newInstance");
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_knwnledge_pack_list;
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected void initView(View view) {
        mUnbinder = ButterKnife.bind(this, view);
        // The check keeps a rebuilt view from registering this fragment a second time, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter is created once per fragment instance and reused when the view is rebuilt,
        // so items already loaded stay on screen.
        if (adapter == null)
            adapter = new KownledgePackListAdapter(listModelList, mContext);
        mRecyclerView.setAdapter(adapter);
        // Load-more asks for the page held in pageNo, which the last successful reply already
        // advanced.
        mSartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getKoneledgeListData(pageNo, false);
            Log.e("kownledge", "setOnLoadMoreListener");
        });
        mSartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            getKoneledgeListData(1, false);
            Log.e("kownledge", "setOnRefreshListener");
        });
    }

    @Override
    protected void initData(Context context) {
        resourceId = getArguments().getString("resourceId");
        // Reads a flag stored under the user id plus "state", defaulting to "0". A value of "0"
        // shows the tips banner and any other value hides it, the same rule onRefreshEvent applies
        // to event values.
        String s = HZconfig.getPre(HZconfig.getInstance().user.getUserId() + "state", "0");
        Log.e("state", s);
        if (s.equals("0"))
            ll_tips.setVisibility(View.VISIBLE);
        else ll_tips.setVisibility(View.GONE);
        pageNo = 1;
        Log.e("kownledge", resourceType1 + ",,," + bundleType1 + ",,," + resourceId);
        // Loads page 1 only while nothing is held yet, so a fragment whose view is rebuilt keeps
        // its items instead of fetching again.
        if (listModelList.size() <= 0)
            getKoneledgeListData(pageNo, true);
        initSearch();
    }

    private void initSearch() {
        et_kownledge.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = et_kownledge.getText().toString().trim();
                if (key.length() > 0) {
                    pageNo = 1;
                    searchKey = key;
                    getKoneledgeListData(1, true);
                    hidekeyBord();
                } else {
                    showToast("请输入要检索的关键词！");
                }
            }
            // Returning false leaves the action unconsumed, so the editor's own handling still
            // runs.
            return false;
        });
        iv_clear.setOnClickListener(v -> {
            et_kownledge.setText("");
            pageNo = 1;
            searchKey = "";
            getKoneledgeListData(1, true);
        });
    }

    /**
     * The pageNo parameter is the page this call asks for and hides the field. The pageNo == 1
     * checks in onChanged read the parameter, while the increment goes through
     * KnwnledgePackListFragment.this to advance the field. Example: with the field at 1, the first
     * load asks for page 1 and success moves the field to 2. Load-more then asks for page 2,
     * appends it and moves the field to 3. Refresh puts the field back to 1, and that page 1 reply
     * clears the list first.
     */
    private void getKoneledgeListData(int pageNo, boolean dialog) {
        MyGroupsBean myGroupsBean = HZconfig.getInstance().getTeamGroupChoose();
        // With no team group chosen, an empty team id is sent.
        String teamId = myGroupsBean != null ? myGroupsBean.getID() : "";
        Map<String, Object> map = new HashMap<>();
        map.put("resourceId", resourceId);
        map.put("resourceType", resourceType1);
        map.put("bundleType", bundleType1);
        map.put("page", pageNo);
        map.put("pageSize", pageSize);
        map.put("searchKey", searchKey);
        RetrofitUtils.getInstance().createClass(ZWJapis.class)
                .getKnowledgeBundleContent(teamId, resourceId, resourceType1, bundleType1, pageNo, pageSize, searchKey)
                .observe(this, new Observer<BaseBean<List<KownledgeBundelListModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<KownledgeBundelListModel>> listBaseBean) {
                        dismissMyLoading();
                        // A page 1 reply clears the list and tells the adapter at once, even when
                        // the request failed, then stops the refresh indicator; any other page
                        // only stops the load-more indicator. The null checks cover the layout
                        // field being cleared by unbind in onDestroy.
                        if (pageNo == 1) {
                            listModelList.clear();
                            adapter.notifyDataSetChanged();
                            if (null != mSartRefreshLayout)
                                mSartRefreshLayout.finishRefresh();
                        } else {
                            if (null != mSartRefreshLayout)
                                mSartRefreshLayout.finishLoadMore();
                        }
                        // Only a successful reply with content appends its items and advances the
                        // field. A failed later page leaves both the list and pageNo unchanged.
                        if (listBaseBean.isSuccess() && listBaseBean.getContent() != null) {
                            List<KownledgeBundelListModel> list = listBaseBean.getContent();
                            listModelList.addAll(list);
                            adapter.setDate(listModelList);
                            KnwnledgePackListFragment.this.pageNo++;
                            if (adapter.getItemCount() == 0)
                                showMyLoadingNoData();
                            // With pageSize 10, a reply count of 7 turns load-more off, while a
                            // count of 10 keeps it on.
                            if (listBaseBean.getCount() < pageSize) {
                                mSartRefreshLayout.setEnableLoadMore(false);
                            } else
                                mSartRefreshLayout.setEnableLoadMore(true);
                        } else {
                            // Only a failed first page shows the error view; its retry comes back
                            // through OnMyLoadingErrorRefresh.
                            if (pageNo == 1)
                                showMyLoadingError();
                        }
                    }
                });
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        pageNo = 1;
        getKoneledgeListData(1, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ChatEventBus chatEventBus) {
        // Only type 17 events matter here. Their obj must hold an Integer for the unboxing cast,
        // and 0 shows the tips banner while any other value hides it.
        if (chatEventBus.type == 17) {
            int type = (int) chatEventBus.obj;
            if (type == 0)
                ll_tips.setVisibility(View.VISIBLE);
            else ll_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs; loading is driven by initData, not by visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e("kownledge", "setUserVisibleHint");
        }
    }

    private void hidekeyBord() {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds once and drops the Unbinder, because the binding throws on a second unbind.
        if (null != mUnbinder) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
