/*
 * Shows one project template group from the chooser pager. newInstance puts the template bean into
 * the fragment arguments as a Serializable. initData reads it back and lists the bean's
 * templateVOS in a two-column grid through ProjectCreateAdapter, which also gets the template
 * name. initData uses the RecyclerView bound in initView, so it relies on the base class calling
 * initView first.
 */
package net.drarorel.okms_hz.team.team.project.create;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;

public class ProductProjectCreateFragment extends MyBaseFragment {

    private static final String CURRENT_BEAN = "CURRENT_BEAN";
    private RecyclerView mRecyclerView;

    public static ProductProjectCreateFragment newInstance(ProjectTemplateBean bean) {
        ProductProjectCreateFragment fragment = new ProductProjectCreateFragment();
        Bundle bundle = new Bundle();
        // Putting the bean in the arguments keeps it when the fragment is recreated, since the
        // framework restores the arguments Bundle.
        bundle.putSerializable(CURRENT_BEAN, bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_project_create_child;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);

    }

    @Override
    protected void initData(Context context) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        ProjectTemplateBean bean = (ProjectTemplateBean) getArguments().getSerializable(CURRENT_BEAN);
        // With a missing bean, the grid is left without an adapter and shows nothing.
        if (bean != null) {
            ProjectCreateAdapter homePageAdapter = new ProjectCreateAdapter(context);
            homePageAdapter.setDataList(bean.getTemplateVOS(), bean.getName());
            mRecyclerView.setAdapter(homePageAdapter);
        }
    }

}
