/*
 * Shows a paged, searchable list of knowledge bundle entries for the resource id passed in through
 * the arguments. initView binds the views, registers for EventBus and wires pull-to-refresh and
 * load-more, while initData reads the resource id, sets the tip banner from a per-user preference,
 * starts the first load and wires the search box. Every load goes through getKoneledgeListData,
 * which sends one Retrofit request and observes its LiveData result. Page 1 replaces the shared
 * list and later pages append to it. pageNo moves forward only after a successful response, so a
 * failed page is asked for again on the next load-more.
 */
package net.drarorel.okms_hz.team.team.knowledgepack.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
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

public class KnwoledgeFourteenListFragment extends MyBaseFragment {

    @BindView(R.id.rv_kownledgePack_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.smr_kownledgePack_list)
    SmartRefreshLayout mSartRefreshLayout;

    Unbinder mUnbinder;
    @BindView(R.id.et_kownledgePack_list)
    EditText et_kownledge;
    @BindView(R.id.iv_kownledgePack_list)
    ImageView iv_clear;
    @BindView(R.id.ll_kownledgeTips)
    LinearLayout ll_tips;

    /**
     * Backing list shared with the adapter; as a fragment field it outlives a recreated view,
     * which is why initData loads only when it is empty.
     */
    private List<KownledgeBundelListModel> listModelList = new ArrayList<>();
    private KownledgePackListAdapter adapter;
    /**
     * Next page to request; search, clear, refresh and error retry reset it to 1, and it is
     * incremented only on a successful response.
     */
    private int pageNo = 1;//默认页码
    private int pageSize = 10;//每页多少条
    /**
     * Sent with every request; a non-empty search sets it and the clear button empties it again.
     */
    private String searchKey = "";
    /**
     * Neither this nor bundleType is reassigned anywhere in this class, so every request sends -1
     * and 1.
     */
    private int resourceType = -1;
    private int bundleType = 1;
    private String resourceId;
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Copies the base class's context field; the layout manager, adapter and keyboard hiding
        // all use this copy.
        mContext = this.context;
        Log.e("kownledge", "onAttach");
    }

    /**
     * Keeping resourceId in the arguments bundle lets it survive fragment re-creation; initData
     * reads it back.
     */
    public static KnwoledgeFourteenListFragment newInstance(String resourceId) {
        KnwoledgeFourteenListFragment myFragment = new KnwoledgeFourteenListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("resourceId", resourceId);
        myFragment.setArguments(bundle);
        return myFragment;
    }


    @Override
    protected void initView(View view) {
        mUnbinder = ButterKnife.bind(this, view);
        // initView can run again when the view is recreated, so the check avoids registering
        // twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        // The adapter is reused across view recreation and keeps pointing at the same
        // listModelList.
        if (adapter == null) {
            adapter = new KownledgePackListAdapter(listModelList, mContext);
        }

        mRecyclerView.setAdapter(adapter);
        // Load-more asks for the current pageNo, which is the page after the last one that loaded
        // successfully.
        mSartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getKoneledgeListData(pageNo, false);
            Log.e("kownledge", "setOnLoadMoreListener");
        });
        // Pull-to-refresh restarts at page 1, so the response handler clears the list before
        // adding the new items.
        mSartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            getKoneledgeListData(1, false);
            Log.e("kownledge", "setOnRefreshListener");
        });
    }


    @Override
    protected void initData(Context context) {
        resourceId = getArguments().getString("resourceId");
        // The preference key is the user id followed by "state", and missing values default to
        // "0", which shows the tip; onRefreshEvent applies the same 0-shows rule.
        String state = HZconfig.getPre(HZconfig.getInstance().user.getUserId() + "state","0");
        if (state.equals("0"))
            ll_tips.setVisibility(View.VISIBLE);
        else
            ll_tips.setVisibility(View.GONE);
        pageNo = 1;
        Log.e("kownledge", resourceType + ",,," + bundleType + ",,," + resourceId);
        // Returning to a fragment that already holds items does not fetch again.
        if (listModelList.size() == 0) {//避免重复加载
            getKoneledgeListData(pageNo, true);
        }

        initSearch();
    }

    private void initSearch() {
        // Only the search key action is handled. A non-blank trimmed key restarts from page 1 with
        // that filter, and a blank one only shows a toast. Returning false leaves the editor's
        // default handling in place.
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
            return false;
        });
        // Clearing empties both the text and searchKey, then reloads page 1 without a filter.
        iv_clear.setOnClickListener(v -> {
            et_kownledge.setText("");
            pageNo = 1;
            searchKey = "";
            getKoneledgeListData(1, true);
        });
    }

    private void getKoneledgeListData(final int pageIndex, boolean isLoading) {
        // With no team group chosen, an empty group id is sent.
        MyGroupsBean chooseGroup = HZconfig.getInstance().getTeamGroupChoose();
        String groupId = "";
        if (chooseGroup != null) {
            groupId = chooseGroup.getID();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("resourceId", resourceId);
        map.put("resourceType", resourceType);

        map.put("bundleType", bundleType);
        map.put("page", pageIndex);
        map.put("pageSize", pageSize);
        map.put("searchKey", searchKey);
        // The fragment is the lifecycle owner, so onChanged is delivered only while the fragment
        // is active.
        RetrofitUtils.getInstance().createClass(ZWJapis.class)
                .getKnowledgeBundleContent(groupId, resourceId, resourceType, bundleType,
                        pageIndex, pageSize, searchKey).
                observe(this, new Observer<BaseBean<List<KownledgeBundelListModel>>>() {
                    @Override
                    public void onChanged(BaseBean<List<KownledgeBundelListModel>> bean) {
                        dismissMyLoading();
                        // For page 1 the old items are dropped before the new ones are added, and
                        // the refresh animation is stopped; other pages stop the load-more
                        // animation. The null checks cover a view that has already been unbound.
                        if (pageIndex == 1) {
                            listModelList.clear();
                            adapter.notifyDataSetChanged();
                            if (mSartRefreshLayout != null) {
                                mSartRefreshLayout.finishRefresh();
                            }
                        } else {
                            if (mSartRefreshLayout != null) {
                                mSartRefreshLayout.finishLoadMore();
                            }
                        }
                        // Example: page 1 returns count 10 with pageSize 10, so pageNo becomes 2
                        // and load-more stays on. If page 2 then returns count 4, 4 < 10 turns
                        // load-more off.
                        if (bean.isSuccess() && bean.getContent() != null) {
                            List<KownledgeBundelListModel> list = bean.getContent();
                            listModelList.addAll(list);
                            adapter.setDate(listModelList);
                            pageNo++;
                            // The empty-state view appears when the adapter is still empty after
                            // items are added.
                            if (adapter.getItemCount() == 0) {
                                showMyLoadingNoData();
                            }
                            if (bean.getCount() < pageSize) {
                                mSartRefreshLayout.setEnableLoadMore(false);
                            } else {
                                mSartRefreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // A failed first page shows the error view. A failed later page leaves
                            // the existing items and pageNo unchanged.
                            if (pageIndex == 1) {
                                showMyLoadingError();
                            }
                        }
                    }
                });
    }

    /**
     * 重新加载数据的方法
     */
    @Override
    protected void OnMyLoadingErrorRefresh() {
        // Retrying from the error view reloads page 1 with whatever searchKey is current.
        super.OnMyLoadingErrorRefresh();
        pageNo = 1;
        getKoneledgeListData(1, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ChatEventBus bus) {
        // Type 17 events carry an int state in obj: 0 shows the tip banner and any other value
        // hides it.
        if (bus.type == 17) {
            int state = (int) bus.obj;
            if (state == 0) {
                ll_tips.setVisibility(View.VISIBLE);
            } else {
                ll_tips.setVisibility(View.GONE);
            }
        }
    }

    private void hidekeyBord() {
        // Hides the soft keyboard using the window token of the activity's focused view.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e("kownledge", "setUserVisibleHint");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, and the Unbinder is dropped so it is not unbound twice.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;

        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }


    @Override
    protected int initLayout() {
        return R.layout.fragment_knwnledge_pack_list;
    }
}
