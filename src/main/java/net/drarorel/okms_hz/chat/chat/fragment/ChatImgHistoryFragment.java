/*
 * Shows the chat's image messages in an ExpandableListView, grouped under date labels, 50 per
 * page, with load-more only. initData posts a JSON query from the id0 cursor. The observer files
 * each returned message under the label TimeTools builds from its msgtime, in the history map. It
 * then rebuilds totalList, the adapter's list, from all groups and expands every group. history
 * keeps its entries across pages, so a later page adds to existing date groups; only a first-page
 * response clears it. Loads start when the fragment becomes visible with no groups, on load-more,
 * and on ChatEventBus events.
 */
package net.drarorel.okms_hz.chat.chat.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.chat.chat.adapter.ChatHistoryImgExpandedAdapter;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.chat.chat.bean.ChatHistoryModel;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.chat.chat.helper.HistoryGroupIDUtil;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.TimeTools;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示聊天中的图片
 * A simple {@link Fragment} subclass.
 */
public class ChatImgHistoryFragment extends MyBaseFragment {
    private SmartRefreshLayout smtr_historyImg;
    private ExpandableListView eplv_chatHistoryImg;
    /**
     * The adapter holds this instance; it is cleared and refilled in place, never reassigned.
     */
    private List<ChatHistoryModel> totalList = new ArrayList<>();
    private ChatHistoryImgExpandedAdapter chatHistoryImgExpandedAdapter;
    private Context mContext;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected int initLayout() {
        return 0;
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected void initData(Context context) {
    }

    private View view;
    private String friendId;
    private boolean isGroup;
    private int total;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here rather than through initLayout. The isRegistered check
        // avoids a second EventBus registration when the view is recreated.
        view = inflater.inflate(R.layout.fragment_chat_img_history, container, false);
        view.setTag(1);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();

        rootView = view;
        return view;
    }

    private void initView() {
        friendId = getActivity().getIntent().getStringExtra("friendId");
        isGroup = getActivity().getIntent().getBooleanExtra("isGroup", false);
        eplv_chatHistoryImg = view.findViewById(R.id.eplv_chat_history_img);
        smtr_historyImg = view.findViewById(R.id.ptr_chat_historyImg);
        // Pull-to-refresh is turned off, so this screen only grows through load-more; because of
        // that, later responses finish only the load-more spinner.
        smtr_historyImg.setEnableRefresh(false);
        chatHistoryImgExpandedAdapter = new ChatHistoryImgExpandedAdapter(totalList, mContext);
        eplv_chatHistoryImg.setAdapter(chatHistoryImgExpandedAdapter);

        // Passes the current cursor, so the next page is merged into the existing groups.
        smtr_historyImg.setOnLoadMoreListener(refreshLayout -> {
            initData(id0,false);
        });
    }

    /**
     * Paging cursor: null asks initData for a first page. It is set from the last item of each
     * non-empty response.
     */
    private String id0 = null;
    private boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches, with the progress dialog, only when the tab becomes visible and holds no groups
        // yet.
        if (isVisibleToUser && totalList.size() <= 0) {
            initData(id0,true);
        }
        isVisible = isVisibleToUser;
    }

    /**
     * Maps a date label to its messages. LinkedHashMap keeps labels in first-seen order across
     * pages, and that order becomes the group order on screen.
     */
    private Map<String, List<ChatHistoryModel.HistoryModel>> history = new LinkedHashMap<>();
    private String timeStr = "";

    private void initData(String id0,boolean isshow) {
        // firstPage comes from the argument before the cursor may be replaced by getLastMsgID. So
        // a null argument always clears the groups on response, even when fromMsgId ends up
        // non-null.
        boolean firstPage = id0 == null;
        if (id0 == null) {
            String userId = HZconfig.getInstance().user.getUserId();
            // The key joins the target id, user id and server IP with "&". A result of "-1"
            // dismisses the dialog, finishes the spinners and sends no request. A null result
            // leaves fromMsgId null.
            String s = HistoryGroupIDUtil.getLastMsgID(friendId + "&" + userId + "&" + HZconfig.getInstance().user.getServerIP(), friendId, isGroup);
            if (s != null) {
                if (TextUtils.equals("-1", s)) {
                    HZconfig.MissProgressDialog();
                    if (smtr_historyImg != null) {
                        smtr_historyImg.finishRefresh();
                        smtr_historyImg.finishLoadMore();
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
        map.put("toId", friendId);
        map.put("keyword", "");
        // fileType 1 with pages of 50. The file fragment asks for type 2 in pages of 20.
        map.put("fileType", 1);
        map.put("fromMsgId", id0);
        map.put("pageSize", 50);
        map.put("date", "");
        if (isGroup) {
            map.put("isGroup", 1);
        } else {
            map.put("isGroup", 0);
        }
        // Here the dialog is shown only after the request map is built, and only on the
        // visibility-triggered load.
        if(isshow){
            HZconfig.ShowColleagueProgressDialog(mContext);
        }
        // serializeNulls keeps a null fromMsgId in the JSON as an explicit null.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String s1 = gson.toJson(map);
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        RequestBody requestBody = RequestBody.create(JSON, s1);

        // A null id0 on entry marks a first page, whose response clears totalList before it is
        // rebuilt.
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .getChatHistoryAllAndFileData(requestBody)
                .observe(this, new Observer<BaseBean<List<ImMsgModel>>>() {
                    @Override
                    public void onChanged(BaseBean<List<ImMsgModel>> getFileModelBaseBean) {
                        HZconfig.MissProgressDialog();
                        List<ChatHistoryModel> list = new ArrayList<>();
                        // A first-page response empties both totalList and history and refreshes
                        // the adapter before any check. That way stale groups disappear even if
                        // the response then proves empty or fails.
                        if (firstPage) {
                            totalList.clear();
                            history.clear();
                            chatHistoryImgExpandedAdapter.notifyDataSetChanged();
                            if (smtr_historyImg != null) {
                                smtr_historyImg.finishRefresh();
                                smtr_historyImg.finishLoadMore();
                            }
                        } else {
                            if (smtr_historyImg != null) {
                                smtr_historyImg.finishLoadMore();
                            }
                        }
                        // A null, unsuccessful or content-less response stops here, leaving the
                        // cursor and groups as they are.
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
                        // A total of zero or less turns load-more off until onMessageEvent calls
                        // resetNoMoreData.
                        if (total <= 0) {
                            smtr_historyImg.finishLoadMoreWithNoMoreData();
                        }
                        // An empty page returns before the cursor moves. The no-data view shows
                        // only when the adapter has no groups at all.
                        if (content.size() <= 0) {
                            chatHistoryImgExpandedAdapter.notifyDataSetChanged();
                            if(chatHistoryImgExpandedAdapter.getGroupCount()==0){
                                showMyLoadingNoData();
                            }else{
                                dismissMyLoading();
                            }
                            return;
                        }
                        // The cursor takes the last item's id0 even if that item's time later
                        // fails to parse.
                        ChatImgHistoryFragment.this.id0 = content.get(content.size() - 1).id0;
                        for (int i = 0; i < content.size(); i++) {
                            // Dashes become slashes so the text matches the parser's pattern; a
                            // msgtime in the form yyyy-MM-dd HH:mm:ss becomes yyyy/MM/dd HH:mm:ss.
                            String s = content.get(i).msgtime.replace("-", "/");
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            ChatHistoryModel.HistoryModel model = new ChatHistoryModel.HistoryModel();
                            ImMsgModel modelDataBean = content.get(i);
                            model.id0 = modelDataBean.id0;
                            model.id1 = modelDataBean.id1;
                            model.msg = modelDataBean.msg;
                            model.imglistStr = modelDataBean.imglistStr;
                            model.msgtype = modelDataBean.msgtype;
                            try {
                                String chatHistoryImgTime = TimeTools.getChatHistoryImgTime(simpleDateFormat.parse(s).getTime());
                                // A message whose label already exists, from this page or an
                                // earlier one, joins that group; otherwise a new group is created.
                                // If parsing throws, the stack trace is printed and that message
                                // is not added to any group.
                                if (history.containsKey(chatHistoryImgTime)) {
                                    List<ChatHistoryModel.HistoryModel> historyModels = history.get(chatHistoryImgTime);
                                    historyModels.add(model);
                                } else {
                                    List<ChatHistoryModel.HistoryModel> historyModels = new ArrayList<>();
                                    historyModels.add(model);
                                    history.put(chatHistoryImgTime, historyModels);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The groups are rebuilt from the whole map, not just this page. For
                        // example, if earlier pages made labels A and B and this page adds to B
                        // and creates C, the list becomes A, B, C.
                        Iterator<String> iterator = history.keySet().iterator();
                        while (iterator.hasNext()) {
                            ChatHistoryModel chatHistoryModel = new ChatHistoryModel();
                            String next = iterator.next();
                            chatHistoryModel.setTitle(next);
                            chatHistoryModel.setHistoryModel(history.get(next));
                            list.add(chatHistoryModel);

                        }
                        // list holds every date group collected so far, so it replaces the shown groups
                        totalList.clear();
                        totalList.addAll(list);
                        chatHistoryImgExpandedAdapter.notifyDataSetChanged();
                        // expandGroup is called for every group after each update, so all dates
                        // show their images.
                        for(int i = 0; i <totalList.size() ; i++) {
                            eplv_chatHistoryImg.expandGroup(i);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatEventBus event) {
        if (event == null) {
            return;
        }
        // Unlike the file fragment, resetNoMoreData runs only for non-null events. Type 14 loads
        // the page after the cursor. Type 13 clears the cursor first, so the load rebuilds the
        // groups from a first page.
        smtr_historyImg.resetNoMoreData();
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
        // Matches the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.activity_im_content;
    }
}
