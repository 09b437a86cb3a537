/*
 * Shows the discussion replies for one literature item in a RecyclerView, with a reply box at the
 * bottom. initView reads lid, did, CreateUserId and status from the host activity's intent. It
 * hands these, with the reply widgets and the shared totalList, to DiscussExpandedAdapter.
 * initData then posts a JSON query and handData appends the returned items, relying on the adapter
 * created in initView. The base fragment's loading views show progress, errors and an empty state,
 * and a retry from the error view repeats the same request.
 */
package net.drarorel.okms_hz.home.discuss.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.home.discuss.adapter.DiscussExpandedAdapter;
import net.drarorel.okms_hz.home.discuss.model.DiscussSuggestionModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussFragment extends MyBaseFragment {

    @BindView(R.id.rv_discuss)
    RecyclerView mRecyclerView;
    Unbinder mUnbinder;
    private String lid = "";
    /**
     * Shared by reference with the adapter, so it is filled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<DiscussSuggestionModel> totalList = new ArrayList<>();
    private String did = "";
    private DiscussExpandedAdapter discussExpandedAdapter;
    @BindView(R.id.et_reply_discuss)
    EditText et_reply;
    @BindView(R.id.tv_send_discuss_reply)
    TextView tv_send;
    private String status = "0";
    private String CreateUserId = "";
    @BindView(R.id.ll_bottom_addDiscuss)
    LinearLayout ll_bottom_edit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mUnbinder = ButterKnife.bind(this, view);
        // getStringExtra returns null for a missing extra. A missing status counts as "0" (not
        // open for replies), as in DiscussActivity.
        lid = getActivity().getIntent().getStringExtra("lid");
        did = getActivity().getIntent().getStringExtra("did");
        CreateUserId = getActivity().getIntent().getStringExtra("CreateUserId");//创建人
        status = getActivity().getIntent().getStringExtra("status");
        if (TextUtils.isEmpty(status)) status = "0";
        LinearLayoutManager mLineManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLineManager);
        // The adapter is handed the reply box, send button, bottom bar, ids and status; the
        // fragment itself attaches no listener to the send button.
        discussExpandedAdapter = new DiscussExpandedAdapter(totalList, mActivity, et_reply, tv_send
                , ll_bottom_edit, lid, did, CreateUserId, status);
        mRecyclerView.setAdapter(discussExpandedAdapter);
        // Runs after binding, since it uses et_reply.
        initEditFoucus();
    }

    @Override
    protected void initData(Context context) {
        initDiscussData();
    }

    private void initDiscussData() {
        // The request carries the literature id, the current user id, and fixed values pageIndex 1
        // and pageNo 10000; no later page is ever requested.
        JSONObject jo = new JSONObject();
        try {
            jo.put("literatureId", lid);
            jo.put("userId", HZconfig.getInstance().user.getUserId());
            jo.put("pageIndex", 1);
            jo.put("pageNo", 10000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading view is shown before the call and dismissed first thing in the callback on
        // every outcome.
        showMyLoading();
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(json, jo.toString());
        // The result is observed with this fragment as lifecycle owner, so onChanged runs on the
        // main thread and not after the fragment is destroyed.
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getDiscussSuggestionData(requestBody)
                .observe(this, new Observer<BaseBean<List<DiscussSuggestionModel>>>() {
                    @Override
                    public void onChanged(BaseBean<List<DiscussSuggestionModel>> listBaseBean) {
                        dismissMyLoading();
                        // A null response or a failed flag shows the error view, whose retry calls
                        // OnMyLoadingErrorRefresh.
                        if (listBaseBean == null || !listBaseBean.isSuccess()) {
                            showMyLoadingError();
                            return;
                        }
                        handData(listBaseBean);
                    }
                });
    }

    private void handData(BaseBean<List<DiscussSuggestionModel>> listBaseBean) {
        List<DiscussSuggestionModel> list = listBaseBean.getContent();
        // An empty list shows the no-data view but still falls through, so the loop and notify run
        // with nothing new; only a null list returns early.
        if (list == null || list.size() == 0) {
            showMyLoadingNoData();
        }
        if (list == null) {
            return;
        }
        // Appends to whatever totalList already holds, then marks every item, old and new, as
        // first level before the adapter redraws.
        totalList.addAll(list);
        for (int i = 0; i < totalList.size(); i++) {
          totalList.get(i).setFirstLevel(true);
        }
        discussExpandedAdapter.notifyDataSetChanged();
    }

    /**
     * Clears focus and hides the keyboard at start, then shows the keyboard whenever the reply box
     * gains focus and hides it when focus leaves, using the same InputMethodManager captured by
     * the listener.
     */
    private void initEditFoucus() {
        et_reply.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
        et_reply.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // A retry reissues the same request, and its results are appended to totalList.
        initDiscussData();
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view_discuss;
    }

    /**
     * The null check and reset make a second call skip unbinding instead of unbinding twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_discuss;
    }
}
