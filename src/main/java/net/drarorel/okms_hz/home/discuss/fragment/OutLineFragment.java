/*
 * Loads the outline of one discussion and shows it as a three-level expandable tree. initView
 * binds views and reads lid and did from the host activity's intent. initData attaches
 * OutLineOneLeverExpandedAdapter over totalList and fetches the outline, and handleData replaces
 * totalList's contents and expands the titled groups. The base fragment's loading views show
 * progress, errors and an empty state, and an error retry refetches with the same ids.
 */
package net.drarorel.okms_hz.home.discuss.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.home.discuss.adapter.OutLineOneLeverExpandedAdapter;
import net.drarorel.okms_hz.home.discuss.model.OutLineDiscussModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;

public class OutLineFragment extends MyBaseFragment {

    @BindView(R.id.eplv_outline_discuss)
    ExpandableListView expandLv;
    Unbinder mUnbinder;
    private String lid;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place, never
     * reassigned.
     */
    private List<OutLineDiscussModel> totalList = new ArrayList<>();
    private String did;
    private OutLineOneLeverExpandedAdapter adapter;

    @Override
    protected void initView(View view) {
        mUnbinder = ButterKnife.bind(this, view);
        lid = getActivity().getIntent().getStringExtra("lid");
        did = getActivity().getIntent().getStringExtra("did");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Bindings are released with the view; expandLv is null afterwards, which handleData checks
     * before expanding.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    protected void initData(Context context) {

        // Needs expandLv bound in initView first; the adapter is created once, and the list is
        // refilled later.
        adapter = new OutLineOneLeverExpandedAdapter(context, totalList);
        expandLv.setAdapter(adapter);
        initData();
    }

    private void initData() {
        showMyLoading();
        Map<String, Object> map = new HashMap<>();
        // The query map holds the literature and discussion ids; either may be null if the intent
        // lacked that extra.
        map.put("literatureId", lid);
        map.put("discussId", did);
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getDiscussOutlineData(map)
                .observe(this, new Observer<BaseBean<List<OutLineDiscussModel>>>() {
                    @Override
                    public void onChanged(BaseBean<List<OutLineDiscussModel>> listBaseBean) {
                        dismissMyLoading();
                        if (listBaseBean == null || !listBaseBean.isSuccess()) {
                            showMyLoadingError();
                            return;
                        }
                        handleData(listBaseBean);
                    }
                });
    }

    private void handleData(BaseBean<List<OutLineDiscussModel>> listBaseBean) {
        List<OutLineDiscussModel> list = listBaseBean.getContent();
        // An empty list shows the no-data view but continues; only a null list returns early.
        if (list == null || list.size() == 0) {
            showMyLoadingNoData();
        }
        if (list == null) {
            return;
        }
        // Clearing before addAll makes each response replace the previous contents instead of
        // adding to them.
        totalList.clear();
        totalList.addAll(list);
        // Notifies before expanding so the list knows the new group count.
        adapter.notifyDataSetChanged();
        int size = totalList.size();
        if (size > 0) {
            // Expands every group that has a title and leaves untitled ones collapsed; a null
            // entry ends the method, skipping the single-group check below. For example, titles
            // "A", "", "C" expand groups 0 and 2.
            for (int i = 0; i < size; i++) {
                if (totalList.get(i) == null) {
                    return;
                }
                if (TextUtils.isEmpty(totalList.get(i).getCataTitle())) {
                    continue;
                }
                if (expandLv != null) {
                    expandLv.expandGroup(i);
                }
            }
        }

        // A lone group without a title counts as no data, since the adapter would hide its header,
        // so the no-data view shows even though the list has one entry.
        if (totalList.size() == 1) {
            String cataTitle = totalList.get(0).getCataTitle();
            if (cataTitle == null || cataTitle.isEmpty()) {
                //无数据
                showMyLoadingNoData();
            }
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_out_line;
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // Retry fetches again with the same lid and did.
        initData();
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view_outline;
    }

}
