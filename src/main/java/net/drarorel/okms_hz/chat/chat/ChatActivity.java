/*
 * Runs the chat screen for one conversation, private or group, holding its messages in msgArray,
 * with msgIdArray and msgMap as id1 indexes used to find or skip duplicates. Messages enter from
 * the local database and server history through comparaAndRefreshDataResourse, from EventBus as
 * ImMsgModel (incoming) or HashMap (outgoing) events, and from topic queries, and each path ends
 * by reassigning msgArray to the list returned by chatHelper.setAdapterData. onCreate must build
 * chatHelper, then the ViewModel, then read the intent extras, before initView and addRoom can use
 * friendId, isGroup and roomId. Group membership events from the socket, together with HZconfig's
 * group lists, decide through getGroupStatus whether sending, joining the room or opening group
 * info is allowed.
 */
package net.drarorel.okms_hz.chat.chat;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.activity.NewRabbitChatHistoryActivity;
import net.drarorel.okms_hz.chat.chat.activity.SelectSendObjectActivity;
import net.drarorel.okms_hz.chat.chat.adapter.ChatAdapter;
import net.drarorel.okms_hz.chat.chat.base.ChatReCallEditEvent;
import net.drarorel.okms_hz.chat.chat.base.RecyclerAdapter;
import net.drarorel.okms_hz.chat.chat.bean.BackMsgNoticeDialogBean;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.chat.chat.bean.ChatTopicModel;
import net.drarorel.okms_hz.chat.chat.bean.GroupNoticeBean;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.chat.chat.bean.RabbitChatDiscussModel;
import net.drarorel.okms_hz.chat.chat.contant.fakeVM.ChatTool;
import net.drarorel.okms_hz.chat.chat.contant.fakeVM.RabbitChatVM;
import net.drarorel.okms_hz.chat.chat.db.DbImModel;
import net.drarorel.okms_hz.chat.chat.db.DbManager;
import net.drarorel.okms_hz.chat.chat.helper.ChatAdapterChangeDataEvent;
import net.drarorel.okms_hz.chat.chat.helper.ChatHelper;
import net.drarorel.okms_hz.chat.chat.helper.HistoryGroupIDUtil;
import net.drarorel.okms_hz.chat.chat.helper.SendMessageHelper;
import net.drarorel.okms_hz.chat.chat.input.RabbitChatInputFragment;
import net.drarorel.okms_hz.chat.chat.popupwindow.ChatLongPressPopupwindow;
import net.drarorel.okms_hz.chat.chat.popupwindow.GroupSeminarDialog;
import net.drarorel.okms_hz.chat.chat.popupwindow.WorkGroupNoticeWindow;
import net.drarorel.okms_hz.chat.socketchat.SocketChatMannager;
import net.drarorel.okms_hz.chat.socketchat.event.SocketChatNewApplyEvent;
import net.drarorel.okms_hz.contact.GroupInfoActivity;
import net.drarorel.okms_hz.contact.PersonalInfoActivity;
import net.drarorel.okms_hz.contact.classes.Contact;
import net.drarorel.okms_hz.contact.classes.newFriend.newApplyBean;
import net.drarorel.okms_hz.contact.newGroup.newGroupBean;
import net.drarorel.okms_hz.contact.publish.HomePageRouterActivity;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.team.team.team.dialog.TeamDialog;
import net.drarorel.okms_hz.utils.NetworkUtil;
import net.drarorel.okms_hz.utils.ThreadManager;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.matisse.Matisse;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

@SuppressWarnings("all")
public class ChatActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Root layout of the screen; mOnGlobalLayoutListener compares its visible bottom between
     * layouts, and the input fragment is bound to it in initView.
     */
    @BindView(R.id.activity_im_chat)
    RelativeLayout chatLayout;
    @BindView(R.id.rabbit_chat_refresh)
    RefreshLayout refreshLayout;
    @BindView(R.id.rabbit_chat_recycleView)
    RecyclerView chatRecyclerView;
    /**
     * Shown in place of baseHeader while the adapter is in multi-select mode; showSomeOneHeader
     * switches the two.
     */
    @BindView(R.id.rabbit_checkbox_header)
    View checkBoxHeader;
    @BindView(R.id.rabbit_chat_turn_btn)
    ImageButton turnChatBtn;
    @BindView(R.id.rabbit_chat_collect_btn)
    ImageButton collectChatBtn;
    @BindView(R.id.rabbit_chat_delete_btn)
    ImageButton deleteChatBtn;
    @BindView(R.id.rabbit_chat_turn_cancle)
    ImageButton turnCancleBtn;
    /**
     * Holds the title of the first group notice from getGroupNotice; it stays hidden when the
     * notice list is empty.
     */
    @BindView(R.id.rabbit_chat_notice_textView)
    TextView noticeTextView;
    /**
     * Made visible in loadMeInfo only when more than 9 unread messages were passed in, and hidden
     * again by the refresh that loads them.
     */
    @BindView(R.id.rabbit_chat_unread_rl)
    RelativeLayout unreadChatLayout;
    @BindView(R.id.rabbit_chat_unread_seminar_rl)
    RelativeLayout unreadSeminarLayout;
    @BindView(R.id.rabbit_chat_unread_text)
    TextView unreadTextView;
    /**
     * Visibility and text follow the count carried by ChatEventBus events of type 10.
     */
    @BindView(R.id.rabbit_chat_backMessage)
    RelativeLayout backMessageLayout;
    @BindView(R.id.rabbit_chat_backMessage_textView)
    TextView backMsgTextView;
    /**
     * Shown when a message for a different topic arrives while a topic filter is active; tapping
     * its text drops the filter.
     */
    @BindView(R.id.rabbit_chat_message_notice)
    RelativeLayout messageNoticeLayout;
    @BindView(R.id.rabbit_chat_message_notice_textView)
    TextView messageNoticeTextView;
    /**
     * Visible only in a private chat whose friendId is not found in HZconfig's friend list (see
     * setFriendTemporary).
     */
    @BindView(R.id.tv_temporary)
    CustomTextView tvTemporary;
    private int titleresId;
    /**
     * Request code checked in onActivityResult; the picked path is posted back to this activity as
     * an outgoing message map.
     */
    public final static int CHOOSE_PHOTO = 1;
    private RabbitChatVM rabbitChatVM;
    /**
     * Id of the chat partner or group; it forms the first part of roomId and filters EventBus and
     * socket events.
     */
    private String friendId;
    public String friendName;
    private boolean isGroup;
    protected RabbitChatInputFragment inputView;
    /**
     * id1 values of listed messages; handleMsg uses membership here to choose between replacing an
     * existing entry and adding a new one.
     */
    protected ArrayList<String> msgIdArray = new ArrayList<>();
    private ChatAdapter chatAdapter;
    Unbinder mUnBinder;
    /**
     * Built in loadMeInfo as friendId&userId&serverIP; it keys database rows and is compared with
     * the key handleMsg derives from each incoming message.
     */
    private String roomId;
    private String photoNum;
    private ChatLongPressPopupwindow popupWindow;
    private LinearLayoutManager linearLayoutManager;
    public String creator; //工作组：创建人ID
    /**
     * Same pattern as the one passed to TimeTools when msgtime strings are parsed, so formatted
     * and parsed times match.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
    /**
     * Set by the unread banner; while true, a pull refresh requests unreadNum messages up to now
     * instead of paging back from the oldest listed message.
     */
    private boolean isClickUnreadChatLayout = false;
    /**
     * Read from the intent (0 when absent); set back to 0 after the refresh that used it.
     */
    private int unreadNum;
    public int isFirstEnterPage;
    private ArrayList<GroupNoticeBean> noticeArray = new ArrayList<>();
    private List<BackMsgNoticeDialogBean> backMsgList = new ArrayList<>();
    private ChatHelper chatHelper;
    /**
     * True after a layout at full height; the shrink branch of the layout listener scrolls only
     * while it is true and then clears it, so one shrink causes one scroll.
     */
    private boolean mBackEnable = false;
    /**
     * When true, the next layout at full height finishes the activity.
     */
    private boolean mIsBtnBack = false;

    /**
     * Baseline bottom recorded on the first layout pass; later passes compare against it to detect
     * the area shrinking.
     */
    private int rootBottom = Integer.MIN_VALUE;// 记录根布局的bottom
    private List<RabbitChatDiscussModel> discussList = new ArrayList<>();
    private ArrayList<ChatTopicModel> topicArray = new ArrayList<>();
    /**
     * Holds at most one topic, since every add is preceded by clear(); when non-empty, handleMsg
     * appends only messages whose subjectId matches it.
     */
    private ArrayList<ChatTopicModel> selectedTopic = new ArrayList<>();
    private int teamType;
    /**
     * Created anew on each tap of the notice text; onBackPressed dismisses it if it is still
     * showing.
     */
    private WorkGroupNoticeWindow workGroupNoticeWindow;
    /**
     * 历史记录请求次数
     */
    protected volatile AtomicInteger requestCount = new AtomicInteger();
    /**
     * 消息源
     */
    protected ArrayList<ImMsgModel> msgArray = new ArrayList<>();
    /**
     * 缓存
     */
    private HashMap<String, ImMsgModel> msgMap = new HashMap<>();
    private HashMap<String, ImMsgModel> localUnhandleMsgMap = new HashMap<>();
    private String timeStr = "";

    /**
     * The extras set here are read back in loadMeInfo; CreateUserID and unreadNum are not set, so
     * they arrive as null and 0 and the unread banner stays hidden.
     */
    public static void stratActivity(Context mContext, String friendId, String friendName, boolean isGroup, int teamType) {
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("friendId", friendId);
        intent.putExtra("friendName", friendName);
        intent.putExtra("isGroup", isGroup);
        intent.putExtra("teamType", teamType);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        mUnBinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // chatHelper must exist before observeData hands it the ViewModel and before loadMeInfo
        // passes it the room and friend ids.
        chatHelper = new ChatHelper();
        initPopView();
        observeData();
        // Must precede initView and addRoom, which read friendId, isGroup and roomId filled in
        // here.
        loadMeInfo();
        initView();
        // Joins the socket room once views are ready; addRoom returns without joining when the
        // group status is 1 or 2.
        addRoom();
    }

    /**
     * Besides the title and draft, each start fetches messages that may have arrived while the
     * screen was hidden, using the newest message id that is neither null nor the literal "1000".
     */
    @Override
    protected void onStart() {
        super.onStart();
        /**设置title*/
        if (friendName != null) {
            baseHeader.setTitle(friendName);
        }
        baseHeader.setTitleSize(22);

        setDraftText();

        if (msgArray != null && msgArray.size() > 0) {
            String msgId = null;
            // Walks from the newest message back. Example: ids [a, b, "1000", null] skip null and
            // "1000" and stop at b; if every id is null or "1000", msgId ends as one of those and
            // no request is made.
            for (int index = msgArray.size() - 1; index >= 0; index--) {
                msgId = msgArray.get(index).id0;
                if (msgId == null) {

                } else if (!(TextUtils.equals(msgId, "1000"))) {
                    break;
                }
            }
            if (msgId != null && !(TextUtils.equals(msgId, "1000"))) {
                getMissHistory(chatHelper.getFriendId(), msgId);
            }
        }
        // Re-run on each start so the temporary-chat label follows changes to the friend list.
        setFriendTemporary();
    }

    /**
     * 初始化view
     */
    private void initView() {
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatRecyclerView.setLayoutManager(linearLayoutManager);
        // Touching the list collapses the input fragment's function panel, flexbox and emoji
        // panel; returning false lets the list still scroll.
        chatRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputView.functionBack.setVisibility(View.GONE);
                inputView.flexboxLayout.setVisibility(View.GONE);
                inputView.setEmojiVisiable(false);
                return false;
            }
        });
        // The adapter reports long presses through OnChatListener, which opens the action popup
        // for that message.
        chatAdapter = new ChatAdapter(this, chatHelper);
        chatAdapter.setmOnChatLister(new ChatAdapter.OnChatListener() {
            @Override
            public void showPopWindow(View v, ImMsgModel model, boolean isFromQuota) {
                ChatActivity.this.showPopWindow(v, model, isFromQuota);
            }
        });
        chatAdapter.setListener(new RecyclerAdapter.AdapterListener<ImMsgModel>() {
            @Override
            public void onItemClick(RecyclerAdapter.ViewHolder holder, ImMsgModel entity) {
                // A tap on any item also closes the soft keyboard, on top of collapsing the input
                // panels.
                inputView.functionBack.setVisibility(View.GONE);
                inputView.flexboxLayout.setVisibility(View.GONE);
                inputView.setEmojiVisiable(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(chatRecyclerView.getWindowToken(), 0); //强制隐藏键盘
                }
            }

            @Override
            public void onItemLongClick(RecyclerAdapter.ViewHolder holder, ImMsgModel entity) {
            }
        });
        chatRecyclerView.setAdapter(chatAdapter);
        // Registered here and removed in onDestroy; it drives the scroll-to-bottom when the
        // keyboard opens.
        chatLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        getNoReadBackMsgData(friendId);

        //第一行按钮
        baseHeader.addAction(getRecordAction());

        //第二行按钮
        if (isGroup) baseHeader.addAction(getInfoAction());

        // Each button gets its own listener instance, and the listener switches on the view id;
        // the delete button has no case of its own and falls to the default toast.
        turnChatBtn.setOnClickListener(new CheckBoxHeaderBtnClicked());
        collectChatBtn.setOnClickListener(new CheckBoxHeaderBtnClicked());
        deleteChatBtn.setOnClickListener(new CheckBoxHeaderBtnClicked());
        turnCancleBtn.setOnClickListener(new CheckBoxHeaderBtnClicked());


        // The fragment is created only once and then placed into its container; its content view
        // and group flag are set before the transaction commits.
        if (inputView == null) {
            inputView = RabbitChatInputFragment.newInstance(friendId);
            inputView.setSpeakLayout((RelativeLayout) findViewById(R.id.pnl_speak_tip));
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_rabbit_chat_input, inputView);

        inputView.bindToContentView(chatLayout);
        inputView.isGroup(isGroup, friendId);
        transaction.commit();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Example: opened with 15 unread, the banner tap scrolls to the top and triggers
                // this refresh, which calls loadHistory(now, 15, null), hides the banner and sets
                // unreadNum to 0.
                if (isClickUnreadChatLayout) {
                    Date date = new Date(System.currentTimeMillis());
                    String nowTime = sdf.format(date);
                    loadHistory(nowTime, unreadNum, null);
                    unreadChatLayout.setVisibility(View.GONE);
                    unreadNum = 0;
                } else {
                    String utcTime;
                    String hisMsgId;
                    // Pages back from the oldest listed message with a page of 20; with an empty
                    // list it uses now and an empty id, and for groups an empty id is not null, so
                    // setGetGroupHistory skips the stored last-id lookup.
                    if (msgArray.size() > 0) {
                        utcTime = (msgArray.get((0))).msgtime;
                        hisMsgId = (msgArray.get((0))).id0;
                    } else {
                        Date date = new Date(System.currentTimeMillis());
                        utcTime = sdf.format(date);
                        hisMsgId = "";
                    }
                    loadHistory(utcTime, 20, hisMsgId);
                }
            }
        });
        // 加载话题讨论
        if (isGroup) {
            // 获取讨论主题数据
            getDiscussData();
            // Loads the group's topic list for the adapter; reloaded when SendMessageHelper
            // reports a new topic.
            getTopic(friendId);
            // Passes the already loaded noticeArray to the window; dismissing it resets the
            // background alpha to 1.
            noticeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    workGroupNoticeWindow = new WorkGroupNoticeWindow(ChatActivity.this, friendId);
                    workGroupNoticeWindow.setArrayList(noticeArray);
                    workGroupNoticeWindow.showAtLocation(view, Gravity.CENTER, 0, -100);
                    workGroupNoticeWindow.setOutsideTouchable(false);
                    workGroupNoticeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            workGroupNoticeWindow.backgroundAlpha(ChatActivity.this, 1f);
                        }
                    });
                }
            });
            // Leaves topic mode: the filter and all three message caches are cleared before
            // reloading, so comparaAndRefreshDataResourse does not skip the reloaded messages as
            // duplicates.
            messageNoticeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedTopic.clear();
                    msgArray.clear();
                    msgIdArray.clear();
                    msgMap.clear();
                    loadChatHistoryFromDataBase();
                    messageNoticeLayout.setVisibility(View.GONE);

                }
            });
        }
        /**
         * 加载历史数据
         */
        loadChatHistoryFromDataBase();
        /**
         * 在私聊和群聊中，点击进入之后，未读消息提示标志消失
         */
        clearUnreadFlag(friendId, isGroup ? 1 : 0);
        // 更新工作组内公告
        getGroupNotice(friendId);

        /**
         * 发送消息回调
         */
        SendMessageHelper.getInstance().setOnMessageBackListener(new SendMessageHelper.OnMessageBackListener() {
            @Override
            public void notifyDataSetChanged() {
                // SendMessageHelper changes models it already handed to msgArray, so a plain
                // notify is enough to redraw them.
                chatAdapter.notifyDataSetChanged();
            }

            @Override
            public void notifyTOhome(ImMsgModel model) {
                // Forwards to the static notifyTohome, which builds the home list entry for this
                // message.
                ChatActivity.notifyTohome(model);
            }

            @Override
            public void setNewTopicBack(ChatTopicModel model) {
                // Reloads the topic list for the group that owns the new topic, then redraws.
                getTopic(model.getGroupid());
                chatAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 在私聊和群聊中，点击进入之后，未读消息提示标志消失
     */
    private void clearUnreadFlag(String targetId, int isGroup) {
        // observeForever attaches regardless of lifecycle state, so the call made from onDestroy
        // is still observed; the success branch does nothing.
        rabbitChatVM.clearUnreadFlag(targetId, isGroup).observeForever(new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(@Nullable BaseBean<String> s) {
                if (s.isSuccess()) {

                }
            }
        });
    }

    /**
     * 话题讨论
     */
    private void getDiscussData() {
        // Results are appended to discussList without clearing it; the seminar banner gets a click
        // listener only when the list is non-empty, and the dialog receives that same list.
        rabbitChatVM.getDiscussData(friendId).observe(this, new Observer<BaseBean<List<RabbitChatDiscussModel>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<RabbitChatDiscussModel>> listBaseBean) {
                if (listBaseBean == null || !listBaseBean.isSuccess()) {
                    return;
                }

                List<RabbitChatDiscussModel> mDatas = listBaseBean.getContent();
                if (mDatas == null) return;
                discussList.addAll(mDatas);
                if (discussList.size() > 0) {
                    unreadSeminarLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GroupSeminarDialog groupSeminarDialog = new GroupSeminarDialog(ChatActivity.this, discussList);
                            groupSeminarDialog.show();
                        }
                    });
                }
                Log.e("discuss", "" + discussList.size());
            }
        });
    }

    /**
     * Used by the multi-select collect button with type 1, the selected models as JSON and their
     * id0 values joined by ";"; on success the long-press popup is also dismissed.
     */
    public void addUserFavorites(int type, String content, String sourceLabel) {
        rabbitChatVM.addUserFavorites(type, content, sourceLabel).observe(this, new Observer<BaseBean<Map>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Map> baseBean) {
                if (baseBean.isSuccess()) {
                    HZconfig.showToast("收藏成功");
                    popupWindow.dismiss();
                } else HZconfig.showToast("失败，请稍后再试");
            }
        });
    }

    /**
     * Looks up this chat's home list entry; if its content contains HZconfig.draftText, which
     * onStop prepends to drafts, the whole content is handed to the input. Any exception, such as
     * a missing entry field, is swallowed and the input stays unchanged.
     */
    private void setDraftText() {
        try {
            HomeDataModel mModel = HZconfig.getInstance().okmsappHomeMap.get(friendId);
            if (mModel != null) {
                if (mModel.content.contains(HZconfig.draftText)) {
                    inputView.setDraftString(mModel.content);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps the popup's action codes: delete, multi-select and recall are handled in this activity,
     * the remaining actions by ChatHelper, which holds the model selected in showPopWindow.
     */
    private void initPopView() {
        popupWindow = new ChatLongPressPopupwindow(this);
        popupWindow.setOnMessageBackListener(new ChatLongPressPopupwindow.OnButtonClickListener() {
            @Override
            public void onClick(int positon) {
                //重发-0  复制-1 转发-2  删除-3  多选-4  提醒-5 收藏-6 引用-7  撤回-8
                if (positon == ChatLongPressPopupwindow.CLICK_RESEND) {
                    chatHelper.resendClick();
                } else if (positon == ChatLongPressPopupwindow.CLICK_COPY) {
                    chatHelper.copyClick(ChatActivity.this);
                } else if (positon == ChatLongPressPopupwindow.CLICK_FRIEND) {
                    chatHelper.friendClick(ChatActivity.this);
                } else if (positon == ChatLongPressPopupwindow.CLICK_DELETE) {
                    deleteClick();
                } else if (positon == ChatLongPressPopupwindow.CLICK_TOTAL) {
                    totalClick();
                } else if (positon == ChatLongPressPopupwindow.CLICK_REMIND) {
                    chatHelper.remindClick(ChatActivity.this);
                } else if (positon == ChatLongPressPopupwindow.CLICK_COLLECT) {
                    chatHelper.collectClick(ChatActivity.this);
                } else if (positon == ChatLongPressPopupwindow.CLICK_QUOTE) {
                    chatHelper.quoteClick(ChatActivity.this);
                } else if (positon == ChatLongPressPopupwindow.CLICK_RECALL) {
                    toReCall();
                }
            }
        });
    }

    /**
     * Deletes the first selected model, which showPopWindow set as the only selection. After
     * server success the row is removed from SQLite under roomId, then from msgArray and from the
     * selection, and the adapter data is rebuilt.
     */
    public void deleteClick() {
        new TeamDialog(this, null, "确定删除?", "取消", "确定") {
            @Override
            public void buttonRight() {
                ImMsgModel model = chatHelper.getSelectModels().get(0);
                rabbitChatVM.deleteSomeOneHistory(friendId, model.id0, isGroup ? 1 : 0).observe(ChatActivity.this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<String> stringBaseBean) {
                        if (!stringBaseBean.isSuccess()) return;
                        //删除sqlite相对应数据
                        DbImModel dbModel = DbManager.getInstance().convert2DbImModel(chatHelper.getSelectModels().get(0), roomId);
                        DbManager.getInstance().dbImDeleteById(dbModel);
                        HZconfig.showToast("删除成功！");
                        msgArray.remove(chatHelper.getSelectModels().get(0));
                        chatHelper.getSelectModels().remove(0);
                        msgArray = chatHelper.setAdapterData(chatAdapter, msgArray, null);
                    }
                });
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code is forwarded to ChatHelper's calendar permission check.
        if (requestCode == 99) {
            chatHelper.checkPerCalenderMission(this, requestCode, grantResults);
        }
    }

    /**
     * Enters multi-select: the selection left by the popup is cleared first so checkbox picks
     * start empty, then the checkboxes and the selection header are shown.
     */
    private void totalClick() {
        chatHelper.clearSelectModels();
        chatAdapter.setShowCheckBox();
        showSomeOneHeader();
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the adapter's checkbox flag, so it must run after that flag changes.
     */
    protected void showSomeOneHeader() {
        if (chatAdapter.isShowCheckBox()) {
            baseHeader.setVisibility(View.GONE);
            checkBoxHeader.setVisibility(View.VISIBLE);
        } else {
            baseHeader.setVisibility(View.VISIBLE);
            checkBoxHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Configures the popup for one message and makes it the only selection. Resend is hidden for
     * success 1, copy for msgtype 1, and recall for messages from other users. Own messages older
     * than 2 minutes (120000 ms) show recall greyed: sent at 10:00:00 and pressed at 10:02:01
     * gives 121000 > 120000. toReCall applies the same limit.
     */
    private void showPopWindow(View v, ImMsgModel model, boolean isFromQuota) {
        if (model.success == 1) {//成功，则隐藏重发按钮
            popupWindow.hideRsendBtn(true);
        } else {
            popupWindow.hideRsendBtn(false);
        }
        if (model.msgtype == 1) { //1代表图片
            popupWindow.hideCopyBtn(true);
        } else {
            popupWindow.hideCopyBtn(false);
        }

        //发送者和发送时间的判断
        if (TextUtils.equals(model.fromuid, HZconfig.getInstance().user.getUserId())) {
            popupWindow.hideReCallBtn(false);
            //"yyyy/MM/dd HH:mm:ss"需要和初始的时间规则一致
            long sendTime = TimeTools.getTimeStringToDate(model.msgtime, "yyyy/MM/dd HH:mm:ss");
            if (((System.currentTimeMillis() - sendTime) > (1000 * 60 * 2))) {
                popupWindow.showReCallBtnGray(true);
            } else {
                popupWindow.showReCallBtnGray(false);
            }
        } else {
            popupWindow.hideReCallBtn(true);
        }
        popupWindow.hideQuoteBtn(isFromQuota);
        chatHelper.clearSelectModels();
        chatHelper.addSelectModels(model);
        popupWindow.show(v);
    }

    private void observeData() {
        // The ViewModel is scoped to this activity and shared with chatHelper, so both issue
        // requests through one instance.
        rabbitChatVM = ViewModelProviders.of(this).get(RabbitChatVM.class);
        chatHelper.setRabbitChatVM(rabbitChatVM);
    }

    /**
     * Copies the launch extras into fields and into chatHelper; every later request and room key
     * depends on what is set here.
     */
    private void loadMeInfo() {
        Intent intent = getIntent();
        friendId = intent.getStringExtra("friendId");
        friendName = intent.getStringExtra("friendName");
        isGroup = intent.getBooleanExtra("isGroup", false);
        creator = intent.getStringExtra("CreateUserID");
        unreadNum = intent.getIntExtra("unreadNum", 0);
        teamType = intent.getIntExtra("teamType", 0);
        // When no team type was passed, a friendId longer than 20 characters is treated as team
        // type 1.
        if (teamType == 0 && friendId != null && friendId.length() > 20)
            teamType = 1;
        if (unreadNum > 9) {
            unreadTextView.setText(unreadNum + "条新消息");
            unreadChatLayout.setVisibility(View.VISIBLE);
            unreadChatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isClickUnreadChatLayout = true;
                    linearLayoutManager.scrollToPosition(0);
                    refreshLayout.autoRefresh();
                }
            });
        }
        String userId = HZconfig.getInstance().user.getUserId();
        // Falls back to the stored "UserId" preference when the in-memory user has no id, so
        // roomId still gets a user part.
        if (userId == null || userId.equals("")) {
            userId = HZconfig.getInstance().getPre("UserId", "");
        }
        // Example: friendId "g1" and userId "u9" give "g1&u9&" followed by the server IP;
        // handleMsg builds the same string from each incoming message to match it.
        roomId = friendId + "&" + userId + "&" + HZconfig.getInstance().user.getServerIP();
        Log.e("ChatActivity", friendId + "---" + friendName + "----" + creator + "----" + creator + "-----" + roomId);

        chatHelper.setRoomId(roomId);
        chatHelper.setFriendId(friendId);
        chatHelper.setGroup(isGroup);
        chatHelper.setTeamType(teamType);
    }

    /**
     * 加载历史记录
     */
    private void loadChatHistoryFromDataBase() { //检验是否有网络，有网络则获取网络选择
        // Runs on a pool thread. With network type 0 only the database is read, and its result
        // is merged into msgArray. Otherwise up to 10 cached rows are shown first, then 10 messages up
        // to now are requested from the server.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                int netWorkType = NetworkUtil.getInstance().getNetWorkType();
                if (netWorkType == 0) {
                    ArrayList<ImMsgModel> dbArray = DbManager.getInstance().dbImSelect(roomId, 0);
                    if (dbArray != null)
                        comparaAndRefreshDataResourse(dbArray, true, 1);
                } else {
                    Date date = new Date(System.currentTimeMillis());
                    ArrayList<ImMsgModel> tempArray = DbManager.getInstance().dbImSelect(roomId, 10);
                    if (tempArray != null) {
                        // comparaAndRefreshDataResourse moves its work onto the main thread, so
                        // calling it from the pool thread is allowed; isNew true scrolls to the
                        // end.
                        comparaAndRefreshDataResourse(tempArray, true, 1);
                    }
                    String nowTime = sdf.format(date);
                    // The server page arrives later through historyDataHandle with loadMode 3;
                    // models whose id1 is already in msgMap from the cached rows are skipped.
                    loadHistory(nowTime, 10, null);
                }
            }
        });
    }

    /**
     * Groups ignore utcTime and send an empty chat id; private chats send utcTime; both use offset
     * 0.
     */
    private void loadHistory(String utcTime, int pageSize, String lastMsgId) {
        if (isGroup) {
            setGetGroupHistory(friendId, "", pageSize, 0, lastMsgId);
        } else {
            getPersonalHistory(friendId, utcTime, pageSize, 0, lastMsgId);
        }
    }

    /**
     * 获取群聊聊天历史记录
     *
     * @param target    Target ID
     * @param chatid    消息ID
     * @param pagesize  每页大小
     * @param offset    Offset
     * @param lastMsgId 最后一条消息ID，为null时从本地获取
     */
    private void setGetGroupHistory(String target, String chatid, int pagesize, final int offset, String lastMsgId) {
        // A null lastMsgId is replaced by the id HistoryGroupIDUtil stores for this room; an empty
        // string is passed through unchanged.
        if (lastMsgId == null) {
            lastMsgId = HistoryGroupIDUtil.getLastMsgID(roomId, target, isGroup);
            if (lastMsgId != null && TextUtils.equals("-1", lastMsgId)) {//没有历史记录
                refreshLayout.finishRefresh();
                return;
            }
        }
        rabbitChatVM.setGetGroupHistory(target, chatid, pagesize, offset, lastMsgId).observe(this, new Observer<BaseBean<List<ImMsgModel>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<ImMsgModel>> bean) {
                // The spinner is closed before the success check, so a failed response still ends
                // the refresh.
                refreshLayout.finishRefresh();
                if (bean.isSuccess()) {
                    if (bean == null || !bean.isSuccess()) return;
                    historyDataHandle(bean);
                }
            }
        });
    }

    /**
     * 获取私聊聊天历史记录
     *
     * @param target   Target User ID
     * @param utcTime  时间
     * @param pageSize 每次返回条数
     * @param offset   Offset
     */
    private void getPersonalHistory(String target, String utcTime, int pageSize, int offset, String lastMsgId) {
        // Same flow as the group request, but without the stored last-id lookup: lastMsgId goes to
        // the ViewModel as given.
        rabbitChatVM.getPersonalHistory(target, utcTime, pageSize, offset, lastMsgId).observe(this, new Observer<BaseBean<List<ImMsgModel>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<ImMsgModel>> bean) {
                refreshLayout.finishRefresh();
                if (bean.isSuccess()) {
                    refreshLayout.finishRefresh();
                    if (bean == null || !bean.isSuccess()) return;
                    historyDataHandle(bean);
                }
            }
        });
    }

    /**
     * Empty or missing content changes nothing; non-empty pages are merged with loadMode 3, which
     * controls the scroll position after merging.
     */
    private void historyDataHandle(BaseBean<List<ImMsgModel>> bean) {
        if (bean.getContent() == null) return;
        if (bean.getContent().size() == 0) return;
        comparaAndRefreshDataResourse((ArrayList<ImMsgModel>) bean.getContent(), false, 3);//更新聊天列表
    }

    /**
     * Builds the home list entry for a message. Private messages get type 7 and the partner photo;
     * group messages get type 9 or 8 and an avatar URL, chosen by whether touid is longer than 30
     * characters. Group text is prefixed with the sender, so fromrealname "X" and content "hi"
     * give "X:hi".
     */
    public static void notifyTohome(ImMsgModel model) {
        int type;

        if (model.isgroup == 1) {
            type = model.touid.length() > 30 ? 9 : 8;
        } else {
            type = 7;
        }

        String toAvar = model.isgroup == 0 ? HZconfig.getInstance().getUserPhoto(model.touid) :
                (model.touid.length() > 30 ? HZconfig.getInstance().user.getServerIP() + "/jpmc/api/group/showPic?groupId=" + model.touid :
                        HZconfig.getInstance().user.getServerIP() + "/imwebapi/api/mainapi/Pic?id=" + model.touid);

        String msg = model.isgroup == 0 ? ChatTool.getChatContent(model.msg, model.msgtype) : model.fromrealname + ":" + ChatTool.getChatContent(model.msg, model.msgtype);


        HomeDataModel.postHomeDataModelToHomeFragment(model.touid, model.torealname, msg, type, toAvar, model.msgtime, 0, 1004, 102);

    }

    /**
     * Posts only when the list is non-empty. The shown text is the draft with HZconfig.draftText
     * prepended, unless the draft is empty or exactly "@", in which case the last message text is
     * used: draft "ok" shows draftText+"ok", draft "@" shows the last message.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.e("ChatActivity", "onStop");
        if (msgArray != null && msgArray.size() > 0) {
            ImMsgModel model = msgArray.get(msgArray.size() - 1);
            String msg = model.isgroup == 0 ? ChatTool.getChatContent(model.msg, model.msgtype) : model.fromrealname + ":" + ChatTool.getChatContent(model.msg, model.msgtype);
            String currentTitle = (inputView.getDraftString().length() > 0 && !(inputView.getDraftString().length() == 1 && inputView.getDraftString().contains("@"))) ? HZconfig.draftText + inputView.getDraftString() : msg;

            HomeDataModel.postHomeDataModelToHomeFragment(friendId, friendName, currentTitle, isGroup ? 9 : 7, "", "", 0, 1003, 102);
        }
    }

    @Override
    protected void onDestroy() {
        // API 16 and below use the older method name for removing the layout listener.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            chatLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        } else {
            chatLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        // Posted before teardown so subscribers learn this friendId's chat is closing.
        EventBus.getDefault().post(new ChatEventBus(2, friendId));
        super.onDestroy();
        // ClearAll runs before chatHelper is set to null, and the unread flag is cleared again for
        // messages that arrived while the screen was open.
        chatHelper.ClearAll();
        clearUnreadFlag(friendId, isGroup ? 1 : 0);
        chatHelper = null;
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }

        EventBus.getDefault().unregister(this);

        leaveRoom();

        // Cancels pending keyboard-hide runnables so none runs after the activity is gone.
        if (mInputHandler != null) {
            mInputHandler.removeCallbacksAndMessages(null);
        }
        mInputHandler = null;
    }

    /**
     * Example: the first pass records bottom 1920; when the keyboard opens and the bottom becomes
     * 1100, the list scrolls to its last item once; at 1920 again, mBackEnable turns back on.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            chatLayout.getGlobalVisibleRect(r);

            if (rootBottom == Integer.MIN_VALUE) {
                rootBottom = r.bottom;
                return;
            }

            if (r.bottom < rootBottom) {

                // Only when the area has just shrunk: scrolling on every layout asks for another
                // layout each frame and holds the list at its end.
                if (mBackEnable && msgArray != null && msgArray.size() > 0) {
                    linearLayoutManager.scrollToPosition(msgArray.size() - 1);
                }

                mBackEnable = false;

            } else {
                //键盘隐藏，开启BACK监听
                mBackEnable = true;
                if (mIsBtnBack) finish();
            }
        }
    };

    /**
     * The rename event name includes friendId, so only this group's rename updates the title; the
     * members-exit event finishes the screen whatever group it concerns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject object) {
        if (object == null) return;
        if (isGroup
                && object.msg != null && TextUtils.equals(object.msg, "FINISH_REFRESH_GROUP_EVENT" + friendId)
                && object.obj != null && object.obj instanceof String) {
            friendName = (String) object.obj;
            baseHeader.setTitle(friendName);
            baseHeader.setTitleSize(22);
        } else if (object != null && object.msg != null && TextUtils.equals(object.msg, "GROUPS_MEMBERS_EXIT_EVENT")) {
            finish();
        }
    }

    /**
     * Timestamp for throttling adapter rebuilds requested by ChatAdapterChangeDataEvent.
     */
    private Long chatAdapterChangeTime = -1l;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatAdapterChangeDataEvent event) {
        // Example: the first event at t0 stores t0 and is dropped (difference 0 ms); one at t0+25
        // s rebuilds and stores its time; one at t0+30 s is dropped because only 5 s have passed.
        if (chatAdapterChangeTime == -1l) {
            chatAdapterChangeTime = System.currentTimeMillis();
        }
        if (Math.abs(System.currentTimeMillis() - chatAdapterChangeTime) <= (20 * 1000))
            return;
        chatAdapterChangeTime = System.currentTimeMillis();
        if (!ChatActivity.this.isFinishing()) {
            if (msgArray != null && chatAdapter != null && chatHelper != null)
                msgArray = chatHelper.setAdapterData(chatAdapter, msgArray, null);
        }
    }

    /**
     * Type 1 closes the screen. Type 10 carries a message id0 in msg and a remaining count in obj:
     * the matching message gets duration 1, is saved to the database and the list is rebuilt; the
     * banner is shown for a count above 0, otherwise made invisible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatEventBus mBus) {
        if (mBus.type == 1) {
            finish();
        }

        if (mBus.type == 10) {
            String backMsg = mBus.msg;
            if (!TextUtils.isEmpty(backMsg)) {
                if (msgArray.size() > 0) {
                    for (int i = 0; i < msgArray.size(); i++) {
                        if (msgArray.get(i).id0.equals(backMsg)) {
                            msgArray.get(i).duration = 1;//标识为已处理
                            DbImModel mDbModel = DbManager.getInstance().convert2DbImModel(msgArray.get(i), roomId);
                            DbManager.getInstance().dbInsertAndUpdate(mDbModel);
                            msgArray = chatHelper.setAdapterData(chatAdapter, msgArray, null);//通知本地
                            Log.e("currentPosition", backMsg + ",,,22222");
                        }
                    }
                }

                Log.e("currentPosition", mBus.obj + "条");
                int backMsgTotal = (int) mBus.obj;
                if (backMsgTotal <= 0) backMessageLayout.setVisibility(View.INVISIBLE);
                else backMessageLayout.setVisibility(View.VISIBLE);
                backMsgTextView.setText("有" + backMsgTotal + "条重要通知 ");
            }
        }
    }

    /**
     * Handles group membership pushes. Payloads with a non-empty "edit" field are left to other
     * handlers, and only events whose toId is this chat and isGroup is 1 are acted on. Parse
     * errors are caught and printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketChatNewApplyEvent mEvent) {
        if (mEvent == null || mEvent.getMsg() == null || mEvent.getMsg().isEmpty())
            return;
        try {
            if (!(new JSONObject(mEvent.getMsg())).optString("edit").isEmpty()) {//没有这个字段则返回空字符串,处理聊天重新编辑的问题
                return;
            }
            newApplyBean mBean = new Gson().fromJson(mEvent.getMsg(), newApplyBean.class);
            if (mBean == null) return;
            if (!TextUtils.equals(mBean.getToId(), friendId)) return;
            if (mBean.getIsGroup() != 1) return;
            switch (mBean.getType()) {
                //type: 1-被加入, 2-被移除, 3-公告更新, 4-群名称更新, 5-解散讨论组
                case 1:
                    // Marks the group valid (0) and joins the socket room again, which addRoom
                    // does only when the status is not 1 or 2.
                    handleGroupStatus(0);
                    addRoom();//重新创建房间
                    break;
                case 2:
                    // The room is left before the status is set to 2 (removed); getGroupStatus
                    // then blocks sending unless HZconfig still lists the group.
                    leaveRoom();
                    handleGroupStatus(2);
                    break;
                case 3:

                    break;
                case 4:
                    friendName = mBean.getToName();
                    baseHeader.setTitle(friendName);
                    baseHeader.setTitleSize(22);
                    break;
                case 5:
                    // Same as removal, but the status is set to 1 (disbanded).
                    leaveRoom();
                    handleGroupStatus(1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理消息
     */
    private void handleMsg(Object message) {
        // Handles one incoming or echoed message. The peer is fromuid when touid is the current
        // user, otherwise touid, and the key peer&userId&serverIP must equal roomId or the message
        // is ignored. Example: from u5 to u9 while logged in as u9 gives "u5&u9&" plus the server
        // IP.
        ImMsgModel model = (ImMsgModel) message;

        if (msgArray == null) msgArray = new ArrayList<>();

        String roomPre = ((model.touid.equals(HZconfig.getInstance().user.getUserId()) ? model.fromuid : model.touid) + "&"
                + HZconfig.getInstance().user.getUserId() + "&"
                + HZconfig.getInstance().user.getServerIP());
        if (roomPre.equals(roomId)) {
            Log.e("验证消息是否发送成功的回执----", message.toString());
            if (model.msgtype == 1) { //1代表图片
                chatHelper.addToImageUrlList(model.msg);
            }
            // Fills a missing id1 with a random UUID so it can serve as the key for msgIdArray and
            // msgMap.
            model.id1 = TextUtils.isEmpty(model.id1) ? UUID.randomUUID() + "" : model.id1;
            // An id0 of "0" gives success 0, which later makes showPopWindow offer resend.
            if (model.id0.equals("0")) {
                model.success = 0;
            } else {
                model.success = 1;
            }
            //yyyy/MM/dd HH:mm:ss"需要和初始的时间规则一致
            model.showTime = TimeTools.getStringToDate(model.msgtime, "yyyy/MM/dd HH:mm:ss");
            // A known id1 means an update of a listed message: each entry with that id1 is
            // replaced, and its topic title is copied from topicArray by subjectId.
            boolean flag = msgIdArray.contains(model.id1);
            boolean flag1 = false;
            if (flag) {
                for (int i = 0; i < msgArray.size(); i++) {
                    if (msgArray.get(i).id1.equals(model.id1)) {
                        for (int j = 0; j < topicArray.size(); j++) {
                            if (("" + topicArray.get(j).getId()).equals(model.subjectId)) {
                                model.subjectTitle = topicArray.get(j).getName();
                                break;
                            }
                        }
                        msgArray.set(i, model);
                    }
                }
            } else {
                // Without a topic filter, the newest entry with the same id0 is replaced,
                // otherwise the model is appended; its id1 is recorded in both caches either way.
                if (selectedTopic.size() <= 0) {
                    for (int i = msgArray.size() - 1; i >= 0; i--) {
                        if (msgArray.get(i).id0.equals(model.id0)) {
                            msgArray.set(i, model);
                            flag1 = true;
                            break;
                        }
                    }
                    if (!flag1) msgArray.add(model);
                    msgIdArray.add(model.id1);
                    msgMap.put(model.id1, model);
                } else {
                    Log.d("selectedTopic", "有选择的topic");
                    // With a filter, only messages of the selected topic join the list; others
                    // only raise the notice banner with sender and text.
                    if (model.subjectId.equals("" + selectedTopic.get(0).getId())) {
                        model.subjectTitle = selectedTopic.get(0).getName();
                        msgArray.add(model);
                        msgIdArray.add(model.id1);
                        msgMap.put(model.id1, model);
                    } else {
                        Log.d("selectedTopic", "有新消息");
                        messageNoticeLayout.setVisibility(View.VISIBLE);
                        if (model.fromrealname != null && !model.fromrealname.isEmpty()) {
                            messageNoticeTextView.setText(model.fromrealname + ": " + model.msg);
                        }

                    }

                }
            }
            msgArray = chatHelper.setAdapterData(chatAdapter, msgArray, null);
            Log.e("linearLayoutManager", "" + linearLayoutManager.findLastCompletelyVisibleItemPosition());
            // With more than 9 messages, the list follows only if the user was at the bottom.
            // Example: 30 items and last fully visible index 28 (size-2) scroll to 29; viewing
            // index 15 leaves the position alone. With 9 or fewer it always scrolls.
            if (msgArray.size() > 9) {
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == msgArray.size() - 2) {
                    linearLayoutManager.scrollToPosition(msgArray.size() - 1);
                }
            } else {
                linearLayoutManager.scrollToPosition(msgArray.size() - 1);
            }
        }
    }

    /**
     * 发消息处理
     */
    private void handleSendMsg(Object message) {
        // Sending stops with a toast when there is no network or the group status is 1 (disbanded)
        // or 2 (removed).
        if (NetworkUtil.getInstance().getNetWorkType() == NetworkUtil.NETWORK_NONE) {
            Toast.makeText(this, "当前无网络，请检查网络连接！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (getGroupStatus() == 1) {
            Toast.makeText(this, "该讨论组已解散！", Toast.LENGTH_SHORT).show();
            return;
        } else if (getGroupStatus() == 2) {
            Toast.makeText(this, "你已不在该讨论组！", Toast.LENGTH_SHORT).show();
            return;
        }

        // This local msgMap is the outgoing payload (content, type, duration), not the msgMap
        // cache field, which is not updated here.
        HashMap<String, String> msgMap = (HashMap<String, String>) message;
        Log.e("clicked", "点击了发送按钮----" + msgMap.get("content"));
        // The model is built and sent first, then appended locally with its id1 so later echoes in
        // handleMsg replace it rather than duplicate it.
        ImMsgModel model = SendMessageHelper.getInstance().getImMsgModel(friendId, friendName, isGroup);
        SendMessageHelper.getInstance().sendMessage(model, msgMap);
        if (msgArray == null) msgArray = new ArrayList<>();
        msgArray.add(model);
        msgIdArray.add(model.id1);
        msgArray = chatHelper.setAdapterData(chatAdapter, msgArray, null);//通知列表
        linearLayoutManager.scrollToPosition(msgArray.size() - 1);
        notifyTohome(model);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {

        // Touches strictly inside the send button's window rectangle go to the window first; if it
        // consumes them, the keyboard-hiding logic below is skipped so tapping send does not close
        // the keyboard.
        final Button keboardSendBtn = inputView.keboardSendBtn;
        int[] keboardSendBtnList = {0, 0};
        keboardSendBtn.getLocationInWindow(keboardSendBtnList);
        int left_keboardSendBtn = keboardSendBtnList[0],
                top_keboardSendBtn = keboardSendBtnList[1];
        int bottom = top_keboardSendBtn + keboardSendBtn.getHeight();
        int right = left_keboardSendBtn + keboardSendBtn.getWidth();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (x > left_keboardSendBtn && x < right && y > top_keboardSendBtn && y < bottom) {
            Log.e("inputView", "1111");
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
        }

        // Every other touch goes through the keyboard-hiding check before onTouchEvent, whose
        // result is returned.
        handlerOtherTypeDispatchTouchEvent(ev);
        return onTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatReCallEditEvent(ChatReCallEditEvent event) {
        if (event == null) return;
        if (event.getImMsgModel() == null) return;

        Handler mHandler = getInputHandler();

        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 处理其它类型的点击事件
     * 点击键盘外的EditTxt隐藏键盘；
     * 输入法消失之后点击onTouchEvent也不起作用
     */
    private boolean handlerOtherTypeDispatchTouchEvent(final MotionEvent ev) {
        // On ACTION_DOWN, earlier scheduled hides are cancelled and, if the focused EditText was
        // touched outside its bounds, a new hide is posted 800 ms later; the touch itself is
        // dispatched normally either way. Other actions go to the window first, then to
        // onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            Handler mHandler = getInputHandler();

            mHandler.removeCallbacksAndMessages(null);

            if (isShouldHideInput1(v, ev)) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                        }

                    }
                }, 800);

            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside it; bounds
     * are exclusive, so x equal to left+width counts as outside. In that case it also drops the
     * view's focusable state while keeping focusable in touch mode.
     */
    public boolean isShouldHideInput1(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Closes the notice window before the normal back handling.
        if (workGroupNoticeWindow != null && workGroupNoticeWindow.isShowing()) {
            workGroupNoticeWindow.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * With EventBus's default event inheritance, an Object subscriber receives every event posted
     * while registered, so the type checks below pick out message models, outgoing maps, string
     * commands and topic selections.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object msg) {
        if (msg instanceof ImMsgModel) {
            handleMsg(msg);
        } else if (msg instanceof HashMap) {  //发消息
            // Any posted HashMap is treated as an outgoing message, including the one
            // onActivityResult posts for a picked photo.
            handleSendMsg(msg);
        } else if (msg instanceof String) {
            String str = (String) msg;
            if (str.equals("updateAdapter")) {

                // "updateAdapter" only scrolls to the end; the data is not rebuilt here.
                linearLayoutManager.scrollToPosition(msgArray.size() - 1);
            } else if (str.equals("updateGroupNotice")) {
                getGroupNotice(friendId);
            } else if (str.equals("getAllDisscussDate")) {
                // Same reset as tapping the topic notice, and the input fragment also drops its
                // selected topic.
                selectedTopic.clear();
                msgArray.clear();
                msgIdArray.clear();
                msgMap.clear();
                loadChatHistoryFromDataBase();
                messageNoticeLayout.setVisibility(View.GONE);
                inputView.cancleSelectedModel();
            }
        } else if (msg instanceof ChatEventBus) {
            ChatEventBus mEvent = (ChatEventBus) msg;

        } else if (msg instanceof ChatTopicModel) {
            ChatTopicModel chatTopicModel = (ChatTopicModel) msg;
            if (chatTopicModel != null) {
                // Switches to topic mode: messages for that topic are requested, and the topic
                // becomes the only filter and the input's selected topic.
                selectedTopic.clear();
                getTopicMessage(chatTopicModel.getId() + "");
                selectedTopic.add(chatTopicModel);
                inputView.setSelectedModel(chatTopicModel);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Only the first picked path is sent, with type "1", the msgtype value
                    // showPopWindow treats as a picture; the map goes through EventBus back to
                    // handleSendMsg.
                    List<String> list = Matisse.obtainPathResult(data);
                    if(list == null) {
                        return;
                    }
                    if (list.size() <= 0) return;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("content", list.get(0));
                    map.put("type", "1");
                    map.put("duration", "0");
                    EventBus.getDefault().post(map);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The list is cleared at once and refilled from the first page of 20 topics; on failure it
     * stays empty. The adapter gets the same list instance.
     */
    private void getTopic(String groupId) {
        if (topicArray != null) {
            topicArray.clear();
        } else {
            topicArray = new ArrayList<>();
        }
        RetrofitUtils.getInstance().createClass(ChatApis.class)
                .searchTopic(groupId, 1, 20)
                .observe(this, new Observer<BaseBean<List<ChatTopicModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<ChatTopicModel>> rtn) {
                        if (rtn == null || !rtn.isSuccess() || rtn.getContent() == null) {
                            return;
                        }
                        topicArray.clear();
                        topicArray.addAll(rtn.getContent());
                        chatAdapter.getTopoicAlready(topicArray);
                    }
                });
    }

    /**
     * Replaces the visible list with the first 20 messages of one topic up to now; the timestamp
     * is built from seconds, hence the division by 1000.
     */
    private void getTopicMessage(String subjectid) {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", friendId);
        map.put("subjectId", subjectid);
        map.put("pageNo", 1);
        map.put("pageSize", 20);
        map.put("dateTime", TimeTools.TimeStamp2Date(System.currentTimeMillis() / 1000, "yyyy/MM/dd HH:mm:ss"));
        RetrofitUtils.getInstance().createClass(ChatApis.class)
                .getTopicMassage(map)
                .observe(this, new Observer<BaseBean<List<ImMsgModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<ImMsgModel>> rtn) {
                        if (rtn == null || !rtn.isSuccess()) {
                            return;
                        }
                        if (rtn.getContent() != null) {
                            msgArray.clear();
                            for (int i = 0; i < rtn.getContent().size(); i++) {
                                rtn.getContent().get(i).showTime = TimeTools.getStringToDate(rtn.getContent().get(i).msgtime, "yyyy/MM/dd HH:mm:ss");
                                msgArray.add(rtn.getContent().get(i));
                            }
                            // The page is reversed before display, so the last element of the
                            // returned page ends up first.
                            Collections.reverse(msgArray);
                            msgArray = chatHelper.setAdapterData(chatAdapter, msgArray, null);
                            linearLayoutManager.scrollToPosition(msgArray.size() - 1);
                        }
                    }
                });
    }

    /**
     * Runs on the main thread. New models are keyed by id1 in msgMap, so entries already present are
     * skipped. Added models are appended at the end, and the adapter data is rebuilt by
     * setAdapterData.
     */
    private void comparaAndRefreshDataResourse(List<ImMsgModel> data, Boolean isNew, int loadMode) {

        // The merge runs inside runOnUiThread, so msgArray changes on the main thread even when
        // the caller is the database pool thread. beforeSize is taken before merging for the
        // loadMode 3 scroll.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                int beforeSize = msgArray.size();
                if (data.size() == 0) {
                    return;
                }
                for (int i = 0; i < data.size(); i++) {
                    ImMsgModel model = data.get(i);
                    if (!msgMap.containsKey(model.id1)) {
                        msgMap.put(model.id1, model);
                        msgArray.add(model);
                        msgIdArray.add(model.id1);
                        if (model.msgtype == 1) {
                            if (model.msg != null && (model.msg.contains("GetHfsImage") || model.msg.contains("Download")))
                                chatHelper.addToImageUrlList(model.msg);
                        }
                        model.showTime = TimeTools.getStringToDate(model.msgtime, "yyyy/MM/dd HH:mm:ss");
                    }
                }
                if (msgArray == null) {
                    msgArray = new ArrayList<>();
                }
                msgArray = chatHelper.setAdapterData(chatAdapter, msgArray, null);
                // Called on the main thread, runOnUiThread runs this at once. Example for loadMode
                // 3: 10 items before and 30 after give position 20; the first such response
                // (requestCount 0) scrolls to 29 instead, and later ones to 20.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isNew) {
                            chatRecyclerView.scrollToPosition(msgArray.size() - 1);
                        } else if (loadMode == 3) {
                            int position = msgArray.size() - beforeSize;
                            chatRecyclerView.scrollToPosition((position == 0 || requestCount.get() == 0) ? msgArray.size() - 1 : position);
                            requestCount.getAndIncrement();
                        }
                    }
                });
            }
        };
        runOnUiThread(task);
    }

    /**
     * 群公告：有公告时公告栏显示第一条的标题，点击打开公告列表
     */
    private void getGroupNotice(String workGroupId) {
        // Requested for private chats too; also refreshed by the "updateGroupNotice" string event.
        RetrofitUtils.getInstance().createClass(ChatApis.class)
                .getGroupNotice(workGroupId, HZconfig.getInstance().user.getUserId())
                .observe(this, new Observer<BaseBean<List<GroupNoticeBean>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<GroupNoticeBean>> rtn) {
                        if (rtn == null || !rtn.isSuccess() || rtn.getContent() == null) {
                            return;
                        }
                        noticeArray.clear();
                        noticeArray.addAll(rtn.getContent());
                        if (noticeArray.size() > 0) {
                            noticeTextView.setText(noticeArray.get(0).getTitle());
                            noticeTextView.setVisibility(View.VISIBLE);
                        } else {
                            noticeTextView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 补取遗漏消息：取最新一页，与当前列表合并（按 id0 去重）
     */
    private void getMissHistory(String friendId, String msgId) {
        // Requests the latest 20 messages (lastMsgId null, offset 0) and merges them with isNew
        // true, so the list scrolls to the end; comparaAndRefreshDataResourse skips models whose
        // id1 is already in msgMap.
        Observer<BaseBean<List<ImMsgModel>>> observer = new Observer<BaseBean<List<ImMsgModel>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<ImMsgModel>> bean) {
                if (bean == null || !bean.isSuccess() || bean.getContent() == null) return;
                comparaAndRefreshDataResourse(new ArrayList<>(bean.getContent()), true, 1);
            }
        };
        if (isGroup) {
            rabbitChatVM.setGetGroupHistory(friendId, "", 20, 0, null).observe(this, observer);
        } else {
            rabbitChatVM.getPersonalHistory(friendId, "", 20, 0, null).observe(this, observer);
        }
    }

    /**
     * Opens the history screen with friendId, isGroup and the name under the key "frindName".
     */
    private BaseTitleBar.ImageAction getRecordAction() {
        BaseTitleBar.ImageAction action = new BaseTitleBar.ImageAction(R.drawable.icon_chat_record) {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(ChatActivity.this, NewRabbitChatHistoryActivity.class);
                intent.putExtra("friendId", friendId);
                intent.putExtra("isGroup", isGroup);
                intent.putExtra("frindName", friendName);

                ChatActivity.this.startActivity(intent);
            }
        };
        action.setPadding(10);
        return action;
    }
    /**
     * Team groups (type 1) open the team router page; other groups are blocked when disbanded or
     * left, then open group info. Non-group chats open the personal page, with isFriend set when
     * friendId is in HZconfig's friend list.
     */
    private BaseTitleBar.ImageAction getInfoAction() {
        BaseTitleBar.ImageAction action = new BaseTitleBar.ImageAction(R.drawable.icon_chat_personalinformation) {
            @Override
            public void performAction(View view) {
                boolean isFriend = false;
                if (isGroup) {
                    if (teamType == 1) {
                        HomePageRouterActivity.startActivity(context, friendId, friendName, HomePageRouterActivity.PAGE_ROUTER_TEAM, isGroup);
                    } else {
                        if (getGroupStatus() == 1) {
                            Toast.makeText(ChatActivity.this, "该讨论组已解散！", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (getGroupStatus() == 2) {
                            Toast.makeText(ChatActivity.this, "你已不在该讨论组！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(context, GroupInfoActivity.class);
                        intent.putExtra("gid", friendId);
                        intent.putExtra("gname", friendName);
                        startActivity(intent);
                    }
                } else {
                    for (Contact contact : HZconfig.getInstance().friendsArray) {
                        if (contact.getUserId().equals(friendId)) isFriend = true;
                    }
                    Intent mIntent = new Intent(context, PersonalInfoActivity.class);
                    mIntent.putExtra("userid", friendId);
                    mIntent.putExtra("isFriend", isFriend);
                    mIntent.putExtra("isFromChat", true);
                    startActivity(mIntent);
                }
            }
        };
        action.setPadding(10);
        return action;
    }

    /**
     * getGroupStatus is checked before joining, so a disbanded or left group never rejoins from
     * onCreate or from a join event.
     */
    private void addRoom() {
        if (getGroupStatus() == 1) {
            return;
        }

        if (getGroupStatus() == 2) {
            return;
        }

        // The join payload names both users and the group flag as 1 or 0.
        JsonObject mRoomJson = new JsonObject();
        mRoomJson.addProperty("toUserId", friendId);
        mRoomJson.addProperty("fromUserId", HZconfig.getInstance().user.getUserId());
        mRoomJson.addProperty("isGroup", isGroup ? 1 : 0);

        SocketChatMannager.getInstance().addRoom(mRoomJson.toString());
    }

    private void leaveRoom() {
        // No room id is passed; the manager leaves whichever room it joined.
        SocketChatMannager.getInstance().leaveRoom();
    }

    /**
     * Starts at -1 (unknown). A non-team group found neither in the status map nor in
     * newImGroupArray is therefore not blocked.
     */
    private int groupStatus = -1;

    private void handleGroupStatus(int groupStatus) {
        // Stores the status from socket events; getGroupStatus uses it only when HZconfig's status
        // map has no entry for this group.
        this.groupStatus = groupStatus;
    }

    /**
     * @return 0：有效；-1：未知状态；1：解散；2：被踢出
     */
    private int getGroupStatus() {
        // Private chats and team groups are never blocked (-1). A value in HZconfig's status map
        // wins next; otherwise finding the group in newImGroupArray sets the field to 0,
        // overriding a 1 or 2 set by a socket event. Example: field 2, group absent from the map
        // but present in the array returns 0.
        if (!isGroup) return -1;
        if (teamType == 1) return -1;

        if (HZconfig.getInstance().getTeamGroupStatus().get(friendId) != null) {
            if (isGroup && HZconfig.getInstance().getTeamGroupStatus().get(friendId) == 0)
                return 0;
            else if (isGroup && HZconfig.getInstance().getTeamGroupStatus().get(friendId) != 0)
                return HZconfig.getInstance().getTeamGroupStatus().get(friendId);
        }

        for (newGroupBean bean : HZconfig.getInstance().newImGroupArray) {
            if (TextUtils.equals("" + bean.getId(), friendId)) {
                groupStatus = 0;
                break;
            }
        }
        if (isGroup && groupStatus == 0)
            return 0;
        else if (isGroup && groupStatus == 1)
            return 1;
        else if (isGroup && groupStatus == 2)
            return 2;

        return -1;
    }


    /**
     * Groups hide the label at once. For private chats, a background thread reloads the friend
     * list from the "friends"+serverIP+userId preference when the in-memory list is empty, checks
     * membership of friendId, and sets the label on the UI thread.
     */
    private void setFriendTemporary() {
        if (isGroup) {
            // 是群聊 直接调UI赋值
            setFriendTemporaryUI(View.GONE);
            return;
        }
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                if (HZconfig.getInstance().friendsArray == null || HZconfig.getInstance().friendsArray.size() == 0) {

                    String fJson = HZconfig.getInstance().getPre("friends" + HZconfig.getInstance().user.getServerIP() + HZconfig.getInstance().user.getUserId(), "");
                    if (fJson.length() > 0) {
                        Gson gson = new Gson();
                        List<Contact> cList = gson.fromJson(fJson, new TypeToken<List<Contact>>() {
                        }.getType());
                        if (cList != null && cList.size() > 0) {
                            HZconfig.getInstance().friendsArray.clear();
                            HZconfig.getInstance().friendsArray.addAll(cList);
                        }
                    }
                }
                boolean is = false;
                if (HZconfig.getInstance().friendsArray != null && HZconfig.getInstance().friendsArray.size() > 0) {
                    for (Contact contact : HZconfig.getInstance().friendsArray) {
                        if (contact.getUserId() != null && friendId != null && TextUtils.equals(friendId, contact.getUserId())) {
                            is = true;
                            break;
                        }
                    }
                }
                boolean finalIsFriend = is;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setFriendTemporaryUI(finalIsFriend ? View.GONE : View.VISIBLE);
                    }
                });
            }
        });
    }

    private void setFriendTemporaryUI(int visibility) {
        tvTemporary.setVisibility(visibility);
    }

    private void toReCall() {
        // Re-checks the 2-minute limit from showPopWindow and returns silently when it has passed,
        // since the greyed button can still be tapped.
        ImMsgModel model = chatHelper.getSelectModels().get(0);
        long sendTime = TimeTools.getTimeStringToDate(model.msgtime, "yyyy/MM/dd HH:mm:ss");
        //判断该消息和发送时间间隔是否小于2分钟，否则不做撤回操作，直接返回
        if ((System.currentTimeMillis() - sendTime) > (1000 * 60 * 2)) {
            return;
        }

        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(ChatApis.class)
                .withDrawMsg(model.id0)
                .observe(this, new Observer<BaseBean<Object>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Object> rtn) {
                        // The progress dialog closes 500 ms after any response, failed or not.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HZconfig.MissProgressDialog();
                            }
                        }, 500);
                        if (rtn == null || !rtn.isSuccess()) {
                            Toast.makeText(ChatActivity.this, "撤回失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Marks the message as recalled by changing msgtype (0 becomes 8, anything
                        // else 9) before the adapter redraws it and the socket sends it to the
                        // other side.
                        if (model.msgtype == 0) {
                            model.msgtype = 8;
                        } else {
                            model.msgtype = 9;
                        }
                        //修改本地展示
                        chatAdapter.showReCall(model);
                        //通知socket，目前单聊群聊都通知
                        SocketChatMannager.getInstance().sendMessageToFriend(model);
                        Toast.makeText(ChatActivity.this, "撤回成功！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Created lazily on the main looper by getInputHandler; it holds the delayed keyboard-hide
     * runnables and is cleared in onDestroy.
     */
    private Handler mInputHandler;

    protected Handler getInputHandler() {
        if (mInputHandler == null) {
            mInputHandler = new Handler(Looper.getMainLooper());
        }
        return mInputHandler;
    }

    /**
     * Handles the multi-select header. Collect sends the selected models, with their id0 values
     * joined by ";" (ids a, b, c give "a;b;c"); forward passes them as a Parcelable list to
     * SelectSendObjectActivity; cancel clears the selection and leaves multi-select. Any other
     * button shows a not-yet-available toast.
     */
    class CheckBoxHeaderBtnClicked implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rabbit_chat_collect_btn: { //收藏
                    if (chatHelper.getSelectModels().size() > 0) {
                        ArrayList<String> sourceLabels = new ArrayList<>();
                        for (int i = 0; i < chatHelper.getSelectModels().size(); i++) {
                            sourceLabels.add(chatHelper.getSelectModels().get(i).id0);
                        }
                        if (sourceLabels.size() > 0) {
                            String aa = new Gson().toJson(chatHelper.getSelectModels());
                            addUserFavorites(1, aa, StringUtil.join(sourceLabels, ";"));
                        }
                    }
                    break;
                }
                case R.id.rabbit_chat_turn_btn: { // 转发
                    if (chatHelper.getSelectModels().size() > 0) {
                        Intent intent = new Intent(ChatActivity.this, SelectSendObjectActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("models", chatHelper.getSelectModels());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.rabbit_chat_turn_cancle: { // 多选-取消
                    chatHelper.clearSelectModels();
                    chatAdapter.setShowCheckBox(false);
                    chatAdapter.notifyDataSetChanged();
                    showSomeOneHeader();
                    break;
                }
                default:
                    HZconfig.showToast("功能暂未开放");
                    break;
            }
        }
    }

    public void getNoReadBackMsgData(String id) {
    }
}
