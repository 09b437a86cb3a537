/*
 * Shows a paged, searchable list of knowledge-bundle items of resource type 3 for the resource id
 * given to newInstance. initView binds the views, registers with EventBus, attaches the adapter
 * and sets the refresh and load-more listeners. initData then reads the argument, toggles the tips
 * bar from a per-user preference, loads the first page when nothing is held, and wires up search.
 * All loads go through getKoneledgeListData, whose observer replaces or extends listModelList and
 * advances pageNo; onDestroy undoes the binding and the registration.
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

/**
 * 其它专题资料
 */
public class KnwnledgeOtherListFragment extends MyBaseFragment {

    /**
     * Filled by ButterKnife.bind in initView and cleared to null by unbind in onDestroy.
     */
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


    /**
     * Shared with the adapter from construction; responses for page 1 clear it and every
     * successful response appends to it.
     */
    private List<KownledgeBundelListModel> listModelList = new ArrayList<>();

    private KownledgePackListAdapter adapter;

    /**
     * Taken from the arguments in initData and sent on every request.
     */
    private String resourceId;

    /**
     * Next page to request; reset to 1 by refresh, search, clear and retry, and incremented after
     * each successful response, e.g. after page 1 succeeds, load more asks for page 2.
     */
    private int pageNo = 1;
    /**
     * Used both as the requested size and as the load-more threshold.
     */
    private int pageSize = 10;
    /**
     * Sent unchanged; set by the search action and cleared by the clear button.
     */
    private String searchKey = "";

    /**
     * Fixed type sent with each request, so this list only asks for type 3.
     */
    private int resourceType = 3;

    private int bundleType = -1;


    private Context mContext;



    /**
     * Held so onDestroy can release the bindings.
     */
    Unbinder mUnbinder;

    @Override
    protected int initLayout() {
        return R.layout.fragment_knwnledge_pack_list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Copies the base class's context field after super.onAttach; it is used for the layout
        // manager, the adapter and the keyboard service.
        mContext = this.context;
        Log.e("kownledge","onAttach");
    }

    /**
     * 其它专题
     */
    public static KnwnledgeOtherListFragment newInstance(String resourceId) {

        // The resourceId goes into the arguments bundle, which Android restores when the fragment
        // is recreated.
        KnwnledgeOtherListFragment fragment = new KnwnledgeOtherListFragment();

        Bundle args = new Bundle();
        args.putString("resourceId", resourceId);
        fragment.setArguments(args);
        Log.e("kownledge","OtherListnewInstance");
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Binding comes first because every following line needs the views.
        mUnbinder = ButterKnife.bind(this, view);


        // Guarded so a rebuilt view does not register twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter is created once and survives view recreation, keeping the loaded items.
        if (adapter == null) {
            adapter = new KownledgePackListAdapter(listModelList, mContext);
        }
        mRecyclerView.setAdapter(adapter);

        // Asks for pageNo, already one past the last page loaded.
        mSartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getKoneledgeListData(pageNo, false);
            Log.e("kownledge","setOnLoadMoreListener");

        });
        // Resets pageNo first; the page 1 response then clears the previous items.
        mSartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            getKoneledgeListData(1, false);
            Log.e("kownledge", "setOnRefreshListener");
        });


    }

    @Override
    protected void initData(Context context) {
        Bundle bundle = getArguments();
        resourceId = bundle.getString("resourceId");
        // The key is the user id plus "state", with "0" as the default; "0" shows the tips bar.
        String states = HZconfig.getPre(HZconfig.getInstance().user.getUserId() + "state", "0");
        if (states.equals("0"))
            ll_tips.setVisibility(View.VISIBLE);
        else
            ll_tips.setVisibility(View.GONE);

        Log.e("kownledge",resourceType+",,,"+bundleType+",,,"+resourceId);
        // Fetches only when nothing is held yet, so existing items are not loaded again.
        if (listModelList.size() <= 0) {
            getKoneledgeListData(pageNo, true);
        }

        initSearch();
    }

    /**
     * 搜索框
     */
    private void initSearch() {
        // Reacts only to the IME search action; blank trimmed input shows a toast and changes
        // nothing.
        et_kownledge.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchStr = et_kownledge.getText().toString().trim();
                if (searchStr.length() > 0) {
                    pageNo = 1;
                    searchKey = searchStr;
                    getKoneledgeListData(1, true);
                    hidekeyBord();
                } else {
                    showToast("请输入要检索的关键词！");
                }
            }
            return false;
        });
        // Empties the box, the key and the page, then reloads page 1 without a keyword.
        iv_clear.setOnClickListener(view -> {
            et_kownledge.setText("");
            pageNo = 1;
            searchKey = "";
            getKoneledgeListData(1, true);
        });
    }


    /**
     * Requests one page for the current resourceId, type, key and chosen team group; in the
     * response, page decides between replacing and appending.
     */
    private void getKoneledgeListData(int page, boolean isShowDialog) {

        MyGroupsBean myGroupsBean = HZconfig.getInstance().getTeamGroupChoose();

        // Sent empty when no team group is chosen.
        String teamGroupId = "";

        if (myGroupsBean != null) {

            teamGroupId = myGroupsBean.getID();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("resourceId", resourceId);
        map.put("resourceType", resourceType);
        map.put("bundleType", bundleType);
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("searchKey", searchKey);
        // Observing with the fragment as owner ties the callback to its lifecycle.
        RetrofitUtils.getInstance().createClass(ZWJapis.class)
                .getKnowledgeBundleContent(teamGroupId, resourceId, resourceType, bundleType, page, pageSize, searchKey)
                .observe(this, new Observer<BaseBean<List<KownledgeBundelListModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<KownledgeBundelListModel>> listBaseBean) {
                        dismissMyLoading();
                        // Page 1 clears the list and ends the refresh spinner, any other page ends
                        // load more; the null checks cover fields cleared by unbind.
                        if (page == 1) {
                            listModelList.clear();
                            adapter.notifyDataSetChanged();
                            if (mSartRefreshLayout != null)
                                mSartRefreshLayout.finishRefresh();
                        } else {
                            if (mSartRefreshLayout != null)
                                mSartRefreshLayout.finishLoadMore();
                        }
                        // On success the items are appended and pageNo moves on, e.g. page 2
                        // loaded, so pageNo becomes 3.
                        if (listBaseBean.isSuccess() && listBaseBean.getContent() != null) {
                            List<KownledgeBundelListModel> tempList = listBaseBean.getContent();

                            listModelList.addAll(tempList);
                            adapter.setDate(listModelList);



                            pageNo++;


                            // Zero items after appending means the first page was empty, so the
                            // no-data view is shown.
                            if (adapter.getItemCount() == 0) {

                                showMyLoadingNoData();
                            }

                            // Compares the server's count, not the list size: a count of 4 is
                            // below 10 and disables load more, while 10 keeps it on.
                            if (listBaseBean.getCount() < pageSize)
                                mSartRefreshLayout.setEnableLoadMore(false);
                            else
                                mSartRefreshLayout.setEnableLoadMore(true);
                        } else {
                            // A failed first page shows the error view; a failed later page only
                            // stops the spinner and keeps the items.
                            if (page == 1) {
                                showMyLoadingError();
                            }

                        }
                    }
                });


    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // Retry restarts from page 1.
        super.OnMyLoadingErrorRefresh();
        pageNo = 1;
        getKoneledgeListData(1, false);

    }
    /**
     * Acts only on events of type 17; obj is cast to int, so it must be an Integer, and 0 shows
     * the tips bar while any other value hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ChatEventBus event) {
        if (event.type == 17) {
            if ((int) event.obj == 0)
                ll_tips.setVisibility(View.VISIBLE);
            else
                ll_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs; becoming visible does not load data.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e("kownledge", "setUserVisibleHint");
        }
    }
    /**
     * 隐藏键盘
     */
    private void hidekeyBord() {
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                KnwnledgeOtherListFragment.this.getActivity().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The view the base class uses for its loading, no-data and error states.
     */
    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    public void onDestroy() {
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
