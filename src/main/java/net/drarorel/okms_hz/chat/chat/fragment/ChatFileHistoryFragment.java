/*
 * Shows the chat's file messages page by page in a RecyclerView, with keyword search,
 * pull-to-refresh and load-more. The id0 field is the paging cursor. initData posts a JSON query
 * with it as fromMsgId. The LiveData observer then turns each returned ImMsgModel into a
 * PostAndGetFileModel.ContentBean, appends it to getFilelList and moves the cursor to the last
 * item's id0. Loading starts when the fragment becomes visible with an empty list, and later from
 * the refresh gestures, the search box and ChatEventBus events. The observer uses getFileAdapter,
 * so onCreateView has to have created the views before a response arrives.
 */
package net.drarorel.okms_hz.chat.chat.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.chat.chat.adapter.ChatHistoryFileAdapter;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.chat.chat.helper.HistoryGroupIDUtil;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天的全部文件
 * A simple {@link Fragment} subclass.
 */
public class ChatFileHistoryFragment extends MyBaseFragment {
    /**
     * The same list instance is handed to the adapter in initView; the fragment clears and fills
     * it in place and then calls notifyDataSetChanged, so it must stay the same object.
     */
    List<PostAndGetFileModel.ContentBean> getFilelList = new ArrayList<>();
    RecyclerView mrv_getFile;
    ChatHistoryFileAdapter getFileAdapter;
    protected SmartRefreshLayout ptr_home_getFile;
    protected PopupWindow popupWindow;
    protected ArrayList<ImMsgModel> selectModels = new ArrayList<>();
    Context mContext;
    View ivClose;
    EditText etSearch;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the layout manager, the adapter, the toast and the progress dialog.
        mContext = context;
    }

    @Override
    protected int initLayout() {
        // Returns 0; the layout is inflated directly in onCreateView instead.
        return 0;
    }


    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected void initData(Context context) {
    }

    View view;
    private int total;
    private boolean isVisible = false;

    /**
     * The isRegistered check keeps a recreated view from registering this fragment twice; the
     * registration is undone in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat_file_history, container, false);
        view.setTag(2);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        rootView = view;
        return view;
    }

    private void initView() {
        // The target id and group flag come from the hosting activity's intent; both go into every
        // request and into the key for getLastMsgID.
        groupid = getActivity().getIntent().getStringExtra("friendId");
        isGroup = getActivity().getIntent().getBooleanExtra("isGroup", false);
        mrv_getFile = view.findViewById(R.id.rv_chat_historyFile);
        mrv_getFile.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ptr_home_getFile = view.findViewById(R.id.ptr_chat_historyFile);
        getFileAdapter = new ChatHistoryFileAdapter(mContext, getFilelList);
        mrv_getFile.setAdapter(getFileAdapter);
        mrv_getFile.setFocusableInTouchMode(false);
        // Refresh and load-more both pass the current cursor, so either gesture fetches the page
        // after the last loaded item and appends it.
        ptr_home_getFile.setOnRefreshListener(refreshLayout -> {
            initData(id0,false);
        });
        ptr_home_getFile.setOnLoadMoreListener(refreshLayout -> {
            initData(id0,false);
        });
        etSearch = view.findViewById(R.id.et_search);
        ivClose = view.findViewById(R.id.iv_close);
        // With non-blank text, the search key empties the list, gives the keyword to the adapter
        // for display, hides the keyboard and requests a first page (null cursor) filtered by the
        // keyword. With blank text it drops the keyword and shows a toast instead. The listener
        // returns true only in the blank case.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean hasData =false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (etSearch.getText() != null && etSearch.getText().toString().trim().length() > 0) {
                    getFilelList.clear();
                    getFileAdapter.notifyDataSetChanged();
                    keyword = etSearch.getText().toString().trim();
                    getFileAdapter.setSearchStr(keyword);
                    hideKeyboard(etSearch);
                    hasData=false;
                    initData(null,false);
                } else {
                    ivClose.setVisibility(View.GONE);
                    hasData= true;
                    keyword = null;
                    Toast.makeText(mContext, "请输入要检索的关键词！", Toast.LENGTH_SHORT).show();
                }
            }
            return hasData;
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text hides the close button, drops the keyword and reloads the first page
                // unfiltered. The close button reaches this branch too, because it sets the text
                // to "". Non-blank text only shows the button.
                if (s != null && s.toString().trim().length() > 0) {
                    ivClose.setVisibility(View.VISIBLE);
                } else {
                    ivClose.setVisibility(View.GONE);
                    keyword = null;
                    initData(null,false);
                    getFilelList.clear();
                    getFileAdapter.setSearchStr(null);
                    getFileAdapter.notifyDataSetChanged();
                }
            }
        });
        ivClose.setOnClickListener(v -> {
            etSearch.setText("");
        });
        ivClose.setVisibility(View.GONE);
    }

    private void hideKeyboard(View v) {
        InputMethodManager im = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the keyboard is hidden only when a manager is
        // available.
        if (im != null) {
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Paging cursor: null asks initData for a first page. It is set from the last item of each
     * non-empty response.
     */
    private String id0;
    private String timeStr = "";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads, with the progress dialog, only when the tab becomes visible and nothing is loaded
        // yet, so returning to a filled tab does not fetch again.
        if (isVisibleToUser && getFilelList.size() <= 0) {
            initData(id0,true);
        }
        isVisible = isVisibleToUser;
    }


    private String groupid;
    private boolean isGroup;
    private String keyword;

    private void initData(String id0,boolean isshow) {
        if(isshow){
            HZconfig.ShowColleagueProgressDialog(mContext);
        }
        // firstPage is fixed from the argument before the cursor may be replaced. For example,
        // initData(null, false) with getLastMsgID returning "500" sends fromMsgId "500", but the
        // response still replaces the list.
        boolean firstPage = id0 == null;
        if (id0 == null) {
            String userId = HZconfig.getInstance().user.getUserId();
            // The lookup key joins the target id, user id and server IP with "&". A result of "-1"
            // ends the load with no request: the dialog is dismissed and both gestures are
            // finished. A null result leaves fromMsgId null.
            String s = HistoryGroupIDUtil.getLastMsgID(groupid + "&" + userId + "&" + HZconfig.getInstance().user.getServerIP(), groupid, isGroup);
            if (s != null) {
                if (TextUtils.equals("-1", s)) {
                    HZconfig.MissProgressDialog();
                    if (ptr_home_getFile != null) {
                        ptr_home_getFile.finishRefresh();
                        ptr_home_getFile.finishLoadMore();
                    }
                    return;
                }
                id0 = s;
            } else {
                id0 = null;
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", HZconfig.getInstance().user.getUserId());
        map.put("toId", groupid);
        // A null or blank keyword is sent as "".
        map.put("keyword", keyword != null && keyword.trim().length() > 0 ? keyword : "");
        map.put("fileType", 2);
        map.put("pageSize", 20);
        map.put("fromMsgId", id0);
        map.put("date", "");
        if (isGroup) {
            map.put("isGroup", 1);
        } else {
            map.put("isGroup", 0);
        }
        // serializeNulls makes a null cursor appear as "fromMsgId": null in the body instead of
        // being left out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String s = gson.toJson(map);
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        RequestBody requestBody = RequestBody.create(JSON, s);

        // A null id0 on entry marks a first page, whose response replaces the list instead of
        // appending to it.
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .getChatHistoryAllAndFileData(requestBody)
                .observe(this, new Observer<BaseBean<List<ImMsgModel>>>() {
                    @Override
                    public void onChanged(BaseBean<List<ImMsgModel>> getFileModelBaseBean) {
                        // The dialog is dismissed and both spinners are finished on every
                        // response, before any check. A first-page response also empties the list.
                        HZconfig.MissProgressDialog();
                        if (firstPage) {
                            getFilelList.clear();
                            if (ptr_home_getFile != null) {
                                ptr_home_getFile.finishRefresh();
                                ptr_home_getFile.finishLoadMore();
                            }
                        } else {
                            if (ptr_home_getFile != null) {
                                ptr_home_getFile.finishRefresh();
                                ptr_home_getFile.finishLoadMore();
                            }
                        }
                        // A null, unsuccessful or content-less response ends here, with the cursor
                        // left as it was.
                        if (getFileModelBaseBean == null) {
                            return;
                        }
                        if (!getFileModelBaseBean.isSuccess()) {
                            return;
                        }
                        List<ImMsgModel> content = getFileModelBaseBean.getContent();
                        if (content == null) {
                            return;
                        }
                        total = getFileModelBaseBean.getTotal();
                        // A total of zero or less marks the list as having no more data. Load-more
                        // stays off until onMessageEvent calls resetNoMoreData.
                        if (total <= 0) {
                            ptr_home_getFile.finishLoadMoreWithNoMoreData();
                        }
                        // The cursor moves only on a non-empty page, so after an empty page the
                        // next load sends the same fromMsgId again.
                        if (content.size() > 0) {
                            ChatFileHistoryFragment.this.id0 = content.get(content.size() - 1).id0;
                        }
                        List<PostAndGetFileModel.ContentBean> list = new ArrayList<>();
                        PostAndGetFileModel.ContentBean fileBean;
                        for (int i = 0; i < content.size(); i++) {
                            ImMsgModel dataBean = content.get(i);
                            // Each message maps to one ContentBean. filename is passed at two
                            // argument positions, and the last two arguments are fixed as 0 and
                            // "".
                            fileBean = new PostAndGetFileModel.ContentBean(dataBean.id0,dataBean.filename,dataBean.msg,
                                    dataBean.duration,dataBean.fromuid,dataBean.touid,dataBean.fromrealname,
                                    dataBean.filename,dataBean.torealname,dataBean.msgtime,0,"");
                            list.add(fileBean);
                        }
                        getFilelList.addAll(list);
                        getFileAdapter.notifyDataSetChanged();
                        // The no-data view shows only when the list is empty after appending;
                        // otherwise the loading view is dismissed.
                        if(getFilelList.size()==0){
                            showMyLoadingNoData();
                        }else{
                            dismissMyLoading();
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatEventBus event) {
        // resetNoMoreData runs before the null check, so even a null event re-enables load-more.
        // Type 14 loads the page after the cursor. Type 13 resets the cursor first, so the load
        // becomes a first page that replaces the list.
        ptr_home_getFile.resetNoMoreData();
        if (event == null) {
            return;
        }
        if (event.type == 14) {
            initData(id0,false);
        }
        if (event.type == 13) {
            id0 = null;
            initData(id0,false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.activity_im_content;
    }
}
