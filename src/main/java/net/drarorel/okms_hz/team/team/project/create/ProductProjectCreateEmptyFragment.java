/*
 * Single pager page for creating a project from an empty template: tapping the create area opens
 * ProductProjectCreateEditActivity with an empty templateId and the sourceId taken from the host
 * activity's launching intent. There is no data to load, so initData does nothing.
 */
package net.drarorel.okms_hz.team.team.project.create;

import android.content.Context;
import android.view.View;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;

public class ProductProjectCreateEmptyFragment extends MyBaseFragment {

    private static final String CURRENT_BEAN = "CURRENT_BEAN";

    public static ProductProjectCreateEmptyFragment newInstance() {
        ProductProjectCreateEmptyFragment fragment = new ProductProjectCreateEmptyFragment();
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_project_create_empty_child;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.rl_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() must be the host started with a "sourceId" extra, or the edit
                // screen receives null for it.
                ProductProjectCreateEditActivity.startActivity(getActivity(), getActivity().getIntent().getStringExtra("sourceId"), "");
            }
        });
    }

    @Override
    protected void initData(Context context) {
    }
}
