/*
 * A chat history screen that lists every record of one conversation (a group or a single contact)
 * and supports keyword search, topic filtering, pull-to-refresh paging and multi-select actions.
 * onCreateView wires the pieces in a fixed order: it creates the ChatHelper, gets the view model,
 * reads the conversation identity from the host Activity's intent, and then builds the list, which
 * loads locally cached rows and requests server history. Local and server results all pass through
 * comparaAndRefreshDataResourse, which drops duplicates by id0 through msgMap and swaps local
 * unsent copies (id0 "1000") for their server versions. EventBus events of types 13 and 14 reset
 * the shared msgArray, msgIdArray and msgMap collections and reload.
 */
package net.drarorel.okms_hz.chat.chat.fragment;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.chat.chat.activity.SelectSendObjectActivity;
import net.drarorel.okms_hz.chat.chat.adapter.ChatAdapter;
import net.drarorel.okms_hz.chat.chat.bean.BackMsgNoticeDialogBean;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.chat.chat.bean.ChatTopicModel;
import net.drarorel.okms_hz.chat.chat.bean.GroupNoticeBean;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.chat.chat.contant.fakeVM.ChatTool;
import net.drarorel.okms_hz.chat.chat.contant.fakeVM.RabbitChatVM;
import net.drarorel.okms_hz.chat.chat.db.DbImModel;
import net.drarorel.okms_hz.chat.chat.db.DbManager;
import net.drarorel.okms_hz.chat.chat.helper.ChatHelper;
import net.drarorel.okms_hz.chat.chat.helper.HistoryGroupIDUtil;
import net.drarorel.okms_hz.chat.chat.popupwindow.ChatLongPressPopupwindow;
import net.drarorel.okms_hz.contact.classes.Group;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.NetworkUtil;
import net.drarorel.okms_hz.utils.TimeTools;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.helper.StringUtil;

// 聊天记录 - Ⅱ - 全部记录
public class ChatAllHistoryIIFragment extends MyBaseFragment {

    @BindView(R.id.rabbit_checkbox_header)
    View checkBoxHeader;


    @BindView(R.id.activity_im_chat1)
    LinearLayout chatLayout;


    @BindView(R.id.rabbit_chat_delete_btn)
    ImageButton deleteChatBtn;
    @BindView(R.id.rabbit_chat_collect_btn)
    ImageButton collectChatBtn;
    @BindView(R.id.rabbit_chat_turn_btn)
    ImageButton turnChatBtn;
    @BindView(R.id.rabbit_chat_turn_cancle)
    ImageButton turnCancleBtn;


    @BindView(R.id.rabbit_chat_recycleView)
    RecyclerView chatRecyclerView;
    @BindView(R.id.rabbit_chat_refresh)
    RefreshLayout refreshLayout;
    @BindView(R.id.iv_close)
    View ivClose;


    @BindView(R.id.et_search)
    EditText etSearch;


    Unbinder mUnBinder;

    /**
     * id1 values of the messages added to msgArray, kept in the same order as they are appended.
     * The search, topic and clear paths reset it together with msgArray and msgMap.
     */
    protected ArrayList<String> msgIdArray = new ArrayList<String>();
    private boolean isClickUnreadChatLayout = false;
    private ArrayList<GroupNoticeBean> noticeArray = new ArrayList<>();
    private List<BackMsgNoticeDialogBean> backMsgList = new ArrayList<>();

    private ChatHelper chatHelper;
    private Context mContext;
    private View view;
    private ChatLongPressPopupwindow popupWindow;
    private RabbitChatVM rabbitChatVM;

    private ArrayList<ChatTopicModel> topicArray = new ArrayList<>();
    private ArrayList<ChatTopicModel> selectedTopic = new ArrayList<>();

    /**
     * Counts the history responses handled in historyDataHandle. It is only ever incremented, so
     * only the first response takes the scroll-to-bottom branch.
     */
    protected int requestCount = 0;

    // //***//聊天内容
    protected volatile ArrayList<ImMsgModel> msgArray = new ArrayList<>();
    //用 msgMap 解决消息重复接受问题
    private HashMap<String, ImMsgModel> msgMap = new HashMap<String, ImMsgModel>();

    /**
     * Local messages still marked id0 "1000", keyed by id1. When a server copy with the same id1
     * arrives, the local copy is removed from the list and from the database.
     */
    private HashMap<String, ImMsgModel> localUnhandleMsgMap = new HashMap<String, ImMsgModel>();

    private boolean isGroup;
    private String roomId;
    private String keyword;

    public String friendName;
    private String friendId;
    public String creator;

    private String timeStr = "";


    private ChatAdapter chatAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Same pattern that comparaAndRefreshDataResourse passes to TimeTools when it parses msgtime
     * into showTime.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tag 2 is set on the root view so that code holding the view can tell it apart. The
        // layout is inflated here directly, not through initLayout, which returns 0.
        view = inflater.inflate(R.layout.fragment_chat_file_history_ii, container, false);
        view.setTag(2);

        mUnBinder = ButterKnife.bind(this, view);
        // The host Activity is added to the global chatActivityArray held by HZconfig. The cast
        // assumes that the context saved in onAttach is an Activity.
        HZconfig.getInstance().chatActivityArray.add(((Activity) mContext));

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Order matters here. observeData must run before initView because clearUnreadFlag uses
        // rabbitChatVM, and loadMeInfo must run before initView because roomId, friendId and
        // isGroup decide what gets loaded.
        chatHelper = new ChatHelper();
        initPopView();
        observeData();
        loadMeInfo();
        initView();

        rootView = view;
        return view;
    }
    @Override
    protected int getMyLoadingViewId() {
        return  R.id.activity_im_content;
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected int initLayout() {
        return 0;
    }
    @Override
    public void onStart() {
        super.onStart();

        // Takes the display name from the global group list when friendId matches a group ID. If
        // nothing matches, the intent's name is kept.
        for(Group group:HZconfig.getInstance().groupsArray){
            if(group.getID().equals(chatHelper.getFriendId())){
                Log.d("Group.getId", "Group.getId: "+group.getID());
                Log.d("Group.getId", "chatHelper.getFriendId: "+chatHelper.getFriendId());
                friendName = group.getName();
                break;
            }
        }

        if(friendName==null || msgArray.size()<=0)
            return;

        // 从最后一条开始找第一个不是本地消息（id0 为 "1000"）的消息ID
        String ID = null;
        // Walks back from the newest entry to the most recent server id. For example, with ids [A,
        // B, "1000"] the loop stops at B. If every entry is "1000" or null, the method returns
        // without a request.
        for(int i = msgArray.size()-1;i >= 0;i--){
            ID = msgArray.get(i).id0;
            if(ID != null && !TextUtils.equals(ID,"1000"))
                break;
        }
        if(ID == null || TextUtils.equals(ID,"1000"))
            return;

        getMissHistory(chatHelper.getFriendId(),ID);
    }

    private void initView() {
        // The manager is kept in a field because the history callbacks and event handlers scroll
        // through it by position.
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        chatRecyclerView.setLayoutManager(linearLayoutManager);
        // The third argument, true, is passed as it stands. Long presses reach the adapter
        // listener, which forwards them to showPopWindow.
        chatAdapter = new ChatAdapter((Activity) mContext, chatHelper, true);

        chatAdapter.setmOnChatLister(new ChatAdapter.OnChatListener() {
            @Override
            public void showPopWindow(View view, ImMsgModel model, boolean isCollect) {
                ChatAllHistoryIIFragment.this.showPopWindow(view,model,isCollect);
            }
        });

        chatRecyclerView.setAdapter(chatAdapter);

        turnChatBtn.setOnClickListener(new CheckBoxHeaderBtnClicked());
        collectChatBtn.setOnClickListener(new CheckBoxHeaderBtnClicked());
        deleteChatBtn.setOnClickListener(new CheckBoxHeaderBtnClicked());
        turnCancleBtn.setOnClickListener(new CheckBoxHeaderBtnClicked());

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.commit();

        FragmentTransaction ft2 = getChildFragmentManager().beginTransaction();
        ft2.commit();

        // //**刷新时加载更多
        //---------------------------------
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                // Pull-to-refresh pages backwards from the oldest loaded message, using
                // msgArray.get(0).id0 as fromMsgId. With an empty list there is no anchor, so the
                // spinner is simply closed.
                if(msgArray.size()>0){
                    if(isGroup)
                    {
                        loadHistory("", 10, msgArray.get(0).id0);
                    }
                    else {
                        loadHistory("", 10, msgArray.get(0).id0);
                    }
                }
                else {
                    refreshLayout.finishRefresh();
                }


            }
        });

        // This loads the cached rows for roomId, and when online it also sends the first server
        // request.
        loadChatHistoryFromDataBase();


        // isGroup is sent as 1 for groups and 0 for single chats, the same encoding used by
        // deleteClick and onDestroy.
        clearUnreadFlag(friendId, isGroup ? 1 : 0);

        getGroupNotice(friendId);

        etSearch.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A search with non-blank text starts over. The three collections must be cleared
                // together: if msgMap still held the ids, the dedupe check would keep results out
                // of msgArray. The request then fetches 20 records from the newest one (fromMsgId
                // null), filtered by keyword.
                if (etSearch.getText() != null && etSearch.getText().toString().trim().length() > 0) {
                    msgArray.clear();
                    msgIdArray.clear();
                    msgMap.clear();
                    chatAdapter.replace(new ArrayList<ImMsgModel>());
                    keyword = etSearch.getText().toString().trim();
                    chatAdapter.setSearchStr(keyword);
                    hideKeyboard(etSearch);
                    loadHistory("", 20, null);
                    // Returning false lets the default IME handling go on. A blank query returns
                    // true, which consumes the action after the toast.
                    return false;
                } else {
                    keyword = null;
                    Toast.makeText(mContext, "请输入要检索的关键词！", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
            return false;
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only shows the clear icon, and a search starts only on the IME search
                // action. Once the text becomes blank (also through ivClose, which sets ""), the
                // keyword and highlight are dropped and the unfiltered history is reloaded from
                // the newest record.
                if (s != null && s.toString().trim().length() > 0) {
                    ivClose.setVisibility(View.VISIBLE);
                } else {
                    ivClose.setVisibility(View.GONE);
                    keyword = null;
                    msgArray.clear();
                    msgIdArray.clear();
                    msgMap.clear();
                    chatAdapter.setSearchStr(null);
                    chatAdapter.replace(new ArrayList<ImMsgModel>());
                    loadHistory("", 20, null);
                }
            }
        });

        ivClose.setOnClickListener(v -> etSearch.setText(""));

        ivClose.setVisibility(View.GONE);
    }

    private boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the visibility reported by the pager. It is stored only.
        isVisible = isVisibleToUser;
    }

    /**
     * 隐藏软键盘
     *
     * @param view view
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 清除未读标记
     */
    private void clearUnreadFlag(String friendId, int isGroup) {
        // observeForever is not tied to this fragment's lifecycle, so the observer still fires
        // when this is called from onDestroy.
        rabbitChatVM.clearUnreadFlag(friendId, isGroup).observeForever(new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(@Nullable BaseBean<String> stringBaseBean) {
                stringBaseBean.isSuccess();
            }
        });
    }

    /**
     * 收藏
     *
     * @param fileType 文件类型
     * @param content  收藏内容
     * @param msgIds   消息id
     */
    public void addUserFavorites(int fileType, String content, String msgIds) {
        // The Toasts use getActivity(), and the observer is bound to this fragment's lifecycle, so
        // no result is delivered once the fragment is destroyed.
        rabbitChatVM.addUserFavorites(fileType, content, msgIds).observe(this, new Observer<BaseBean<Map>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Map> mapBaseBean) {
                if (mapBaseBean.isSuccess()) {
                    Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 删除消息
     */
    public void deleteClick() {
        // Only the first selected message is deleted. After the server confirms, it is removed
        // from the local database (keyed with roomId), from msgArray and from the selection, and
        // then the adapter data is rebuilt.
        ImMsgModel model = chatHelper.getSelectModels().get(0);
        rabbitChatVM.deleteSomeOneHistory(friendId, model.id0, isGroup ? 1 : 0).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(@Nullable BaseBean<String> stringBaseBean) {
                if (!stringBaseBean.isSuccess())
                    return;
                DbImModel dbModel = DbManager.getInstance().convert2DbImModel(chatHelper.getSelectModels().get(0), roomId);
                DbManager.getInstance().dbImDeleteById(dbModel);
                Toast.makeText(getActivity(), "删除成功！", Toast.LENGTH_SHORT).show();
                msgArray.remove(chatHelper.getSelectModels().get(0));
                chatHelper.getSelectModels().remove(0);
                // setAdapterData returns the list that the adapter now shows, and msgArray is
                // replaced with it so both stay in step.
                msgArray = chatHelper.setAdapterData(chatAdapter, msgArray, null);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 99 is forwarded to the helper's calendar permission check.
        if (requestCode == 99) {
            chatHelper.checkPerCalenderMission(((Activity) mContext), requestCode, grantResults);
        }
    }

    /**
     * 多选栏按钮点击（收藏、转发、取消）
     */
    class CheckBoxHeaderBtnClicked implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Collect sends every selected message: the models as one JSON array, and their
                // id0 values joined by ";". For example, ids x and y give "x;y". fileType 1 is
                // passed as it stands.
                case R.id.rabbit_chat_collect_btn:
                    if (chatHelper.getSelectModels().size() > 0) {
                        ArrayList<String> ids = new ArrayList<>();
                        for (int i = 0; i < chatHelper.getSelectModels().size(); i++) {
                            ids.add(chatHelper.getSelectModels().get(i).id0);
                        }
                        if (ids.size() > 0) {
                            String content = new Gson().toJson(chatHelper.getSelectModels());
                            addUserFavorites(1, content, StringUtil.join(ids, ";"));
                        }
                    }
                    break;
                case R.id.rabbit_chat_turn_btn:
                    // Forward passes the selected models to SelectSendObjectActivity as a
                    // parcelable list under the key "models".
                    if (chatHelper.getSelectModels().size() > 0) {
                        Intent intent = new Intent(mContext, SelectSendObjectActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("models", chatHelper.getSelectModels());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                case R.id.rabbit_chat_turn_cancle:
                    // Cancel leaves multi-select mode: it clears the selection, hides the check
                    // boxes and redraws every row.
                    chatHelper.clearSelectModels();
                    chatAdapter.setShowCheckBox(false);
                    chatAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 初始化弹窗对象
     */
    private void initPopView() {

    }

    private void showPopWindow(View v, ImMsgModel m, boolean isFile) {

    }

    private void totalClick(){
        chatHelper.clearSelectModels();
        chatAdapter.setShowCheckBox();
        chatAdapter.notifyDataSetChanged();
    }

    private void observeData() {

        // The view model is scoped to this fragment and shared with ChatHelper, so both send
        // requests through the same instance.
        rabbitChatVM = ViewModelProviders.of(this).get(RabbitChatVM.class);
        chatHelper.setRabbitChatVM(rabbitChatVM);

    }

    private void loadMeInfo() {

        // Reads the conversation identity from the host Activity's intent, so this fragment
        // depends on the keys that Activity was started with, including "frindName".
        Intent intent = getActivity().getIntent();
        friendId = intent.getStringExtra("friendId");
        friendName = intent.getStringExtra("frindName");
        isGroup = intent.getBooleanExtra("isGroup",false);
        creator = intent.getStringExtra("CreateUserID");
        String userId = HZconfig.getInstance().user.getUserId();
        // A null or empty in-memory user id falls back to the "UserId" preference.
        if (userId == null || userId.equals("")) {
            userId = HZconfig.getInstance().getPre("UserId", "");
        }
        // roomId joins friendId, the user id and the server address with "&", for example "F&U&S".
        // It is the key for every local database read, write and delete in this class.
        roomId = friendId + "&" + userId + "&" + HZconfig.getInstance().user.getServerIP();

        Log.e("ChatActivity", friendId + "---" + friendName + "----" + creator + "----" + creator + "-----" + roomId);
        chatHelper.setRoomId(roomId);
        chatHelper.setFriendId(friendId);
        chatHelper.setGroup(isGroup);
    }

    private void loadChatHistoryFromDataBase() {
        ArrayList<ImMsgModel> dbChatModels;
        // With no network, only the local rows are shown. When online, 10 cached rows are shown at
        // once and a request for the 10 newest server records is sent. Both cases merge with
        // ACTION 1 and jump to the last row.
        if (NetworkUtil.getInstance().getNetWorkType() == NetworkUtil.NETWORK_NONE) {
            dbChatModels = DbManager.getInstance().dbImSelect(roomId, 0);

            if (dbChatModels != null) {
                comparaAndRefreshDataResourse(dbChatModels, true, 1);
            }

        } else {
            dbChatModels = DbManager.getInstance().dbImSelect(roomId, 10);
            loadHistory("", 10, null);

            if (dbChatModels != null) {
                comparaAndRefreshDataResourse(dbChatModels, true, 1);
            }
        }
    }

    private void loadHistory(String startDate, int recordCount, String fromMsgId) {
        // Picks the group or the personal endpoint. The group request always sends a pageSize of
        // 20, whatever recordCount is.
        if (isGroup) {
            setGetGroupHistory(friendId, startDate, recordCount, fromMsgId);
        } else {
            getPersonalHistory(friendId, startDate, recordCount, 0, fromMsgId);
        }
    }

    /**
     * 获取群聊天记录
     *
     * @param groupID     群id
     * @param startDate   起始时间
     * @param recordCount 消息数目
     * @param fromMsgID   当前消息的ID
     */
    private void setGetGroupHistory(final String groupID, final String startDate, final int recordCount, String fromMsgID) {
        // With no explicit anchor, the id comes from HistoryGroupIDUtil. If it returns "-1", the
        // refresh spinner is closed and no request is sent.
        if (fromMsgID == null) {
            fromMsgID = HistoryGroupIDUtil.getLastMsgID(roomId, groupID, isGroup);
            if (fromMsgID != null && TextUtils.equals("-1", fromMsgID)) {
                refreshLayout.finishRefresh();
                return;
            }
        }
        if (selectedTopic.size()>0){
            selectedTopic.get(0).getId();
        }
        if(msgArray!=null&&msgArray.size()>0){
            String firstMsgId = msgArray.get(0).id0;
        }
        // The JSON body always has isGroup 1 and fileType 0. The keyword is sent as "" when it is
        // null or blank, so search and normal loads share this endpoint.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", HZconfig.getInstance().user.getUserId());
        paramsMap.put("isGroup", 1);
        paramsMap.put("keyword", keyword != null && keyword.trim().length() > 0 ? keyword : "");
        paramsMap.put("fileType", 0);
        paramsMap.put("pageSize", 20);
        paramsMap.put("fromMsgId", fromMsgID == null ? null : fromMsgID);
        paramsMap.put("toId", groupID);
        paramsMap.put("date", "");
        String json = new Gson().toJson(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.e("TAGOkHttp", paramsMap.toString());
        RetrofitUtils.getInstance().createClass(WHYapis.class).getChatHistoryAllAndFileData(body).observe(this, new Observer<BaseBean<List<ImMsgModel>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<ImMsgModel>> listBaseBean) {
                // The spinner is closed before the success check, so a failed response still ends
                // the refresh.
                refreshLayout.finishRefresh();
                if (!listBaseBean.isSuccess())
                    return;
                if (listBaseBean != null && listBaseBean.isSuccess()) {
                    historyDataHandle(listBaseBean);
                }
            }
        });
    }

    /**
     * 获个人聊天记录
     *
     * @param personID    userid
     * @param startDate   起始时间
     * @param recordCount 消息数目
     * @param msgtype     消息类型
     * @param fromMsgId   当前消息的ID
     */
    private void getPersonalHistory(final String personID, String startDate, final int recordCount, final int msgtype, String fromMsgId) {
        // Unlike the group path, keyword is passed through as it stands, and recordCount is used
        // as the page size.
        rabbitChatVM.getPersonalHistoryWithKeyWord(personID, startDate, recordCount, msgtype, fromMsgId, keyword).observe(this, new Observer<BaseBean<List<ImMsgModel>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<ImMsgModel>> listBaseBean) {
                refreshLayout.finishRefresh();
                if (!listBaseBean.isSuccess())
                    return;
                if (listBaseBean != null && listBaseBean.isSuccess()) {
                    historyDataHandle(listBaseBean);
                }
            }
        });
    }

    private void historyDataHandle(BaseBean<List<ImMsgModel>> listBaseBean) {

        // The server rows are merged with ACTION 3 and no jump. Any ACTION other than 1 counts as
        // server data, so matching local "1000" copies get replaced.
        if (listBaseBean.getContent() == null)
            return;
        comparaAndRefreshDataResourse((ArrayList<ImMsgModel>) listBaseBean.getContent(), false, 3);
        // Paging responses scroll to getCount() - 1. For example, 10 returned rows scroll to
        // position 9. The first response instead scrolls to the last row of msgArray.
        if (listBaseBean != null && listBaseBean.getCount() > 0 && requestCount > 0 && !isClickUnreadChatLayout) {
            linearLayoutManager.scrollToPosition(listBaseBean.getCount() - 1);
        }
        if (requestCount == 0 && !isClickUnreadChatLayout) {
            linearLayoutManager.scrollToPosition(msgArray.size() - 1);
        }
        requestCount++;
        if (isClickUnreadChatLayout) {
            isClickUnreadChatLayout = false;
            linearLayoutManager.scrollToPosition(0);
        }
        // Each returned message is marked success = 1 and written to the database under roomId, so
        // the next offline load can show it.
        for (int i = 0; i < listBaseBean.getContent().size(); i++) {
            //把从服务器获取的历史数据存到数据并且入库
            ImMsgModel newModel = listBaseBean.getContent().get(i);
            newModel.success = 1;
            DbImModel model = DbManager.getInstance().convert2DbImModel(newModel, roomId);
            DbManager.getInstance().dbInsertAndUpdate(model);
        }

        refreshLayout.finishRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("ChatActivity", "onStop");
        // When the screen stops, a preview of the newest message is posted to the home list. Group
        // messages are prefixed with the sender's real name and a colon. The type 9 is sent for
        // groups and 7 for single chats, and the other constants are passed as they stand.
        if (msgArray.size() > 0) {
            ImMsgModel model = msgArray.get(msgArray.size() - 1);
            String content;
            if (model.isgroup == 0)
                content = ChatTool.getChatContent(model.msg, model.msgtype);
            else
                content = model.fromrealname + ":" + ChatTool.getChatContent(model.msg, model.msgtype);
            HomeDataModel.postHomeDataModelToHomeFragment(friendId, friendName, content, isGroup ? 9 : 7, "", "", 0, 1003, 102);
        }
    }


    @Override
    public void onDestroy() {
        // ChatEventBus type 2 with friendId is posted before teardown. chatHelper is cleared and
        // nulled after the last unread-flag call, because that call still goes through
        // rabbitChatVM rather than the helper.
        EventBus.getDefault().post(new ChatEventBus(2, friendId));
        super.onDestroy();
        chatHelper.ClearAll();
        clearUnreadFlag(friendId, isGroup ? 1 : 0);
        chatHelper = null;
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }

        EventBus.getDefault().unregister(this);
    }
    /**
     * Merges a batch into msgArray. A message is added only if its id0 is not in msgMap yet.
     * ACTION 1 marks cached rows, and any other value marks server rows.
     */
    private void comparaAndRefreshDataResourse(List<ImMsgModel> newArray, Boolean isJumpToEndPos, int ACTION) {
        if (newArray == null)
            return;

        for (int i = 0; i < newArray.size(); i++) {
            ImMsgModel newModel = newArray.get(i);
            //判断数据源中是否已经有newModel
            if (!msgMap.containsKey(newModel.id0)) {
                    msgMap.put(newModel.id0, newModel);
                    // While a topic is selected, only messages whose subjectId equals that topic's
                    // id as a string are shown and given its name. The others are still recorded
                    // in msgMap, which is why the topic events clear msgMap before reloading.
                    if(selectedTopic.size()>0) {
                        Log.d("selectedTopic","有选择的topic1");
                        if(newModel.subjectId.equals(selectedTopic.get(0).getId()+"")){
                            newModel.subjectTitle = selectedTopic.get(0).getName();
                            msgArray.add(newModel);
                            msgIdArray.add(newModel.id1);
                        }
                    }
                    else {
                        msgArray.add(newModel);
                        msgIdArray.add(newModel.id1);
                    }

                    newModel.success = 1;
                    // Text-type messages (msgtype 1) whose msg contains "GetHfsImage" or
                    // "Download" are added to the helper's image URL list.
                    if (newModel.msgtype == 1 && newModel.msg != null && (newModel.msg.contains("GetHfsImage") || newModel.msg.contains("Download"))) {
                        chatHelper.addToImageUrlList(newModel.msg);
                    }
                    // 设置时间
                    newModel.showTime = TimeTools.getStringToDate(newModel.msgtime, "yyyy/MM/dd HH:mm:ss");
            }
            // Cached rows with id0 "1000" are kept for later matching. When a server row arrives
            // with the same id1, the cached copy is removed from msgArray and deleted from the
            // database.
            if (ACTION == 1 && newModel.id1 != null && TextUtils.equals(newModel.id0, "1000"))
                localUnhandleMsgMap.put(newModel.id1, newModel);
            else if (ACTION != 1 && newModel.id1 != null) {
                ImMsgModel oldModel = localUnhandleMsgMap.get(newModel.id1);
                if (oldModel != null) {
                    msgArray.remove(oldModel);
                    DbImModel model = DbManager.getInstance().convert2DbImModel(oldModel, roomId);
                    DbManager.getInstance().dbImDeleteCorrectById(model);
                }
            }
        }
        msgArray = chatHelper.setAdapterData(chatAdapter, msgArray, null);
        if (isJumpToEndPos) {
            // The scroll is posted so that it runs after the adapter has laid out the new data.
            // Without the post, the last position may not exist yet.
            chatRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    linearLayoutManager.scrollToPosition(msgArray.size() - 1);
                }
            });
        }
        // An empty result shows the no-data state, and any other result dismisses the loading
        // view.
        if(msgArray.size()==0){
            showMyLoadingNoData();
        }
        else{
            dismissMyLoading();
        }
    }

    /**
     * 收藏选中的第一条消息
     */
    public void collectClick() {

        // Collects only the first selected message. It is wrapped in brackets so the content is a
        // one-element JSON array, the same shape the multi-select collect sends.
        if (chatHelper.getSelectModels().size() > 0) {
            addUserFavorites(1, "[" + new Gson().toJson(chatHelper.getSelectModels().get(0)) + "]", chatHelper.getSelectModels().get(0).id0);
        }
    }


    /**
     * 获取群公告
     */
    private void getGroupNotice(String groupId) {

    }

    private void getMissHistory(String groupID, String fromMsgId) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatEventBus data) {

        if (data == null) {
            return;
        }

        // Type 14 selects the topic in data.obj and rebuilds the list from scratch. All three
        // collections are cleared first so the dedupe check does not hide messages.
        if (data.type == 14) {
            ChatTopicModel bean = (ChatTopicModel) data.obj;
            selectedTopic.clear();
            msgArray.clear();
            msgIdArray.clear();
            msgMap.clear();
            selectedTopic.add(bean);
            loadChatHistoryFromDataBase();
        }
        // Type 13 drops the topic filter and reloads. The 100 ms delay lets the reload fill
        // msgArray before the scroll to the end.
        if(data.type == 13){
            selectedTopic.clear();
            msgArray.clear();
            msgIdArray.clear();
            msgMap.clear();
            loadChatHistoryFromDataBase();
            chatRecyclerView.postDelayed(() -> linearLayoutManager.scrollToPosition(msgArray.size() - 1), 100);
        }
    }
}
