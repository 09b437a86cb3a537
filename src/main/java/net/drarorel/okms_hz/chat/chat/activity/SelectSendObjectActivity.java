/*
 * Lets the user pick recent chats, friends or groups as targets and forwards the chat messages
 * passed in the "models" extra to each chosen target. onCreate builds the views and a reusable
 * confirmation popup, then getData merges three lists held by HZconfig into one list of string
 * maps, deduplicated by id, and shows it. A tap on a row in single mode, or the finish button in
 * multi-select mode, fills the popup. Its send button stamps each message with sender, target and
 * a fresh id, sends it through SocketChatMannager, updates the home list and closes the screen
 * after a delay. In share mode the first model's file is uploaded on a background thread, and
 * sends are held back until the Handler reports success.
 */
package net.drarorel.okms_hz.chat.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.base.okmsBase.OKMSApp;
import net.drarorel.okms_hz.chat.MQTT.MQTTManager;
import net.drarorel.okms_hz.chat.MQTT.bean.IMMessage;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.chat.chat.contant.fakeVM.ChatTool;
import net.drarorel.okms_hz.chat.chat.helper.ShareChatUtil;
import net.drarorel.okms_hz.chat.socketchat.SocketChatMannager;
import net.drarorel.okms_hz.contact.classes.Contact;
import net.drarorel.okms_hz.contact.classes.Group;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.Util;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class SelectSendObjectActivity extends MyBaseActivity {
    protected RecyclerView friendRecyclerView;
    protected ContactAdapter contactAdapter;
    protected MemberAdapter memberAdapter;
    /**
     * Every candidate target as a map with the keys Name, isSelected ("0" or "1"), UserId, isGroup
     * and Photo. The search filter shows subsets of it, but those subsets hold the same map
     * objects.
     */
    protected ArrayList<HashMap<String, String>> items;
    protected List contact;
    protected RecyclerView memberRecyclerView;
    protected LinearLayout showMemberLinearLayout;
    protected Button finishBtn;
    protected PopupWindow popupWindow;
    //先要进来一个content字符串
    protected String content;
    protected TextView upLoadTextView;
    protected String imagePath;
    /**
     * Read from the "flag" extra. With 2 the selected-member strip is collapsed and checkboxes
     * show from the start. In multi-select mode 0 and 1 pick the popup preview text.
     */
    protected int flag;
    protected boolean isShowCheck;
    protected Button cancelBtn;
    protected RelativeLayout checkBoxHeader;
    protected EditText searchTextView;

    /**
     * The chosen target maps. memberAdapter holds this same list to draw avatars, and the send
     * loop reads it, so it must be cleared whenever a selection is abandoned.
     */
    protected ArrayList<HashMap<String, String>> selectItems;

    protected TextView txlText;
    protected ImageButton rightImageBtn;
    protected ImMsgModel msgModel;
    protected ArrayList<IMMessage> contentList;
    /**
     * 最近一次点击的时间
     */
    private static long lastClickTime;
    /**
     * 快速连续点击间隔时间
     */
    public final static int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Messages to forward. The send loop overwrites their target fields in place for each target.
     * In share mode the upload thread also rewrites the first model's msg and msgtype.
     */
    protected ArrayList<ImMsgModel> selectModels = new ArrayList<>();
    private boolean isShare = false;
    public final int MSG_UP_SUCCESS = 1;//分享图片视频上传成功消息编号
    public final int MSG_DELAY = 2;//延迟关闭页面
    public final int MSG_UP_FAIL = 3;
    /**
     * Set only by MSG_UP_SUCCESS. While it is false in share mode, the send button refuses to
     * send.
     */
    private boolean isUpdate = false;//分享图片视频是否上传完毕
    /**
     * Created as a field while the activity is built on the main thread, so it is bound to the
     * main looper. Messages posted from the upload thread therefore run where views may be
     * touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UP_SUCCESS:
                    // Hiding the tip also tells the send button that no upload is running any
                    // more.
                    upLoadTextView.setVisibility(View.GONE);
                    isUpdate = true;
                    HZconfig.showToast("已经上传了");
                    break;
                case MSG_DELAY:
                    // Posted one second after a send, so the screen closes only after that short
                    // pause.
                    finish();
                    break;
                case MSG_UP_FAIL:
                    // isUpdate stays false here, so the next send tap starts a new upload.
                    upLoadTextView.setVisibility(View.GONE);
                    HZconfig.showToast("上传失败");
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_send_object);

        // initView must run first: getData fills items and selectItems, reads flag and uses the
        // recycler views and upload tip that initView creates.
        initView();
        getData();
    }


    private void initView() {
        HZconfig.getInstance().chatActivityArray.add(this);
        if (getIntent().getExtras() != null) {
            selectModels = getIntent().getParcelableArrayListExtra("models");

            if (selectModels != null) {
                // One model gets a preview of its own text from ChatTool. Several models share the
                // fixed "merged forward" text.
                if (selectModels.size() == 1)
                    content = ChatTool.getChatContent(selectModels.get(0).msg, selectModels.get(0).msgtype);
                else
                    content = "合并转发一条或多条消息";
                // Holds the first model's msg. In share mode this is the local file path that
                // uploadIMGorVol later reads. Here it is only logged.
                imagePath = selectModels.get(0).msg;
            }
            Log.d("SelectSendActivity", "imagePath: " + imagePath);
        }
        isShare = getIntent().getBooleanExtra("isShare", false);
        baseHeader.setTitle("选择一个聊天");
        // Switches to multi-select: the title bar is replaced by the checkbox header and rows
        // redraw with checkboxes. If the list was empty no adapter exists, so only the headers
        // change.
        baseHeader.addAction(new BaseTitleBar.TextAction("多选") {
            @Override
            public void performAction(View view) {
                isShowCheck = true;
                baseHeader.setVisibility(View.GONE);
                checkBoxHeader.setVisibility(View.VISIBLE);
                if (contactAdapter != null) {
                    contactAdapter.setShowing(isShowCheck);
                    contactAdapter.notifyDataSetChanged();
                }
            }
        });
        isShowCheck = false;
        checkBoxHeader = (RelativeLayout) findViewById(R.id.rabbit_checkbox_header);
        cancelBtn = (Button) findViewById(R.id.select_cancelBtn);
        cancelBtn.setOnClickListener(new BtnOnClickListener());

        finishBtn = (Button) findViewById(R.id.select_finishBtn);
        finishBtn.setOnClickListener(new BtnOnClickListener());

        searchTextView = (EditText) findViewById(R.id.select_searchView);
        searchTextView.addTextChangedListener(new SearchTextChanged());


        txlText = (TextView) findViewById(R.id.select_txlTextView);
        rightImageBtn = (ImageButton) findViewById(R.id.select_txlImageBtn);
        txlText.setOnClickListener(new CallTxlActivity());
        rightImageBtn.setOnClickListener(new CallTxlActivity());

        showMemberLinearLayout = (LinearLayout) findViewById(R.id.select_member_show_linearLayout);
        // startActivity below puts no "flag" extra, and Bundle.getInt returns 0 for a missing key,
        // so screens opened that way run with flag 0.
        flag = getIntent().getExtras().getInt("flag");
        if (flag == 2) {
            // Setting width and height to zero collapses the strip of selected avatars while
            // keeping it in the layout.
            ViewGroup.LayoutParams params = showMemberLinearLayout.getLayoutParams();
            params.width = 0;
            params.height = 0;

            showMemberLinearLayout.setLayoutParams(params);
        }

        friendRecyclerView = (RecyclerView) findViewById(R.id.select_friend_RecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        friendRecyclerView.setLayoutManager(linearLayoutManager);

        items = new ArrayList<>();
        selectItems = new ArrayList<>();

        memberRecyclerView = (RecyclerView) findViewById(R.id.select_member_show_recyclerView);
        // Horizontal, so the chosen avatars line up in one row.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        memberRecyclerView.setLayoutManager(linearLayoutManager1);
        upLoadTextView = (TextView) findViewById(R.id.send_to_other_upload_tip);
        Log.e("userid-------", HZconfig.getInstance().user.getUserId());
        // The popup is built once here and reused for every send.
        initPopView();
    }

    private void getData() {
        // Recent chats come first, then friends, then groups. hashSet holds every id added so far
        // across all three lists, and hashSet1 tracks ids within the list being read. For example,
        // recent chats [u1] plus friends [u1, u2] give items u1, with the recent-chat title, then
        // u2.
        ArrayList<HomeDataModel> userArray = HZconfig.getInstance().recentlyChatMembers;
        Log.d("recentlyChatMembers","recentlyChatMembers: "+HZconfig.getInstance().recentlyChatMembers.size());

        HashSet hashSet = new HashSet();
        if (userArray != null && userArray.size() > 0) {
            HashSet hashSet1 = new HashSet();
            for (int i = 0; i < userArray.size(); i++) {
                // Null entries and null ids are skipped, so every map in items has a non-null
                // UserId.
                if (userArray.get(i) != null && userArray.get(i).homeId != null && !hashSet1.contains(userArray.get(i).homeId) && !hashSet.contains(userArray.get(i).homeId)) {
                    hashSet1.add(userArray.get(i).homeId);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Name", userArray.get(i).title);
                    map.put("isSelected", "0");
                    map.put("UserId", userArray.get(i).homeId);
                    String image = userArray.get(i).headerImageUrl;
                    // Recent entries of type 8, 9, 5 or 4 are marked as groups. Every other type
                    // is marked as a single user.
                    if (userArray.get(i).type == 8
                            || userArray.get(i).type == 9
                            || userArray.get(i).type == 5
                            || userArray.get(i).type == 4) {
                        map.put("isGroup", "1");
                    } else {
                        map.put("isGroup", "0");
                    }
                    map.put("Photo", image);

                    hashSet.add(userArray.get(i).homeId);
                    items.add(map);
                }
            }
        }

        ArrayList<Contact> friendList = HZconfig.getInstance().friendsArray;
        if (friendList != null && friendList.size() > 0) {
            HashSet hashSet1 = new HashSet();
            for (int i = 0; i < friendList.size(); i++)
                if (friendList.get(i) != null && friendList.get(i).getUserId() != null && !hashSet1.contains(friendList.get(i).getUserId()) && !hashSet.contains(friendList.get(i).getUserId())) {
                    hashSet1.add(friendList.get(i).getUserId());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Name", friendList.get(i).getRealName());
                    map.put("isSelected", "0");
                    map.put("UserId", friendList.get(i).getUserId());
                    String image = friendList.get(i).getPhoto();
                    // Friends are always single users.
                    map.put("isGroup", "0");
                    map.put("Photo", image);

                    hashSet.add(friendList.get(i).getUserId());
                    items.add(map);
                }
        }

        ArrayList<Group> groupList = HZconfig.getInstance().groupsArray;
        if (groupList != null && groupList.size() > 0) {
            HashSet hashSet1 = new HashSet();
            for (int i = 0; i < groupList.size(); i++)
                if (groupList.get(i) != null && groupList.get(i).getID() != null && !hashSet1.contains(groupList.get(i).getID()) && !hashSet.contains(groupList.get(i).getID())) {
                    hashSet1.add(groupList.get(i).getID());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Name", groupList.get(i).getName());
                    map.put("isSelected", "0");
                    map.put("UserId", groupList.get(i).getID());
                    String image = groupList.get(i).getLogo();
                    // Groups are always marked "1".
                    map.put("isGroup", "1");
                    map.put("Photo", image);

                    hashSet.add(groupList.get(i).getID());
                    items.add(map);
                }
        }


        //设置数据到RecyclerView中
        if (items.size() > 0) {
            contactAdapter = new ContactAdapter(SelectSendObjectActivity.this, items);
            friendRecyclerView.setAdapter(contactAdapter);
            // isShowCheck is still false here, so flag 2 turns the checkboxes on. Row taps still
            // open the popup because the bind step picks listeners from isShowCheck.
            if (flag == 2)
                contactAdapter.setShowing(!isShowCheck);

            // memberAdapter gets the same selectItems list object, so adds and removes become
            // visible after notifyDataSetChanged.
            memberAdapter = new MemberAdapter(SelectSendObjectActivity.this, selectItems);
            memberRecyclerView.setAdapter(memberAdapter);
        }


        // Share mode starts the upload at once and shows the tip until the Handler hides it. The
        // MQTT client is built only in this mode.
        if (isShare) {
            upLoadTextView.setVisibility(View.VISIBLE);
            uploadIMGorVol();
            MQTTManager.getInstance().buildClient(OKMSApp.getInstance());//只分享时才初始化MQTT
        }
    }

    /**
     * Keeps the rows whose Name contains the trimmed query. The match is a plain case-sensitive
     * substring test, so the query "张" keeps both "张三" and "小张".
     */
    private void siftMemberAndShow() {
        String name = searchTextView.getText().toString().trim();
        ArrayList<HashMap<String, String>> modelsList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            HashMap<String, String> model = items.get(i);
            // The filtered list holds the original maps, so a checkbox toggled while filtering is
            // still set when the full list returns.
            if (model.get("Name").contains(name)) {
                modelsList.add(model);
            }
            contactAdapter.setData(modelsList);
            contactAdapter.notifyDataSetChanged();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard closes whichever view has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
    }


    /**
     * Rows for the candidate targets. data points either to the full items list or to a filtered
     * list, and isShowing controls only whether the checkbox is visible.
     */
    class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        List<HashMap<String, String>> data;
        boolean isShowing = false;

        private ContactAdapter(Context context, ArrayList<HashMap<String, String>> data) {
            this.context = context;
            this.data = data;
        }

        public void setShowing(boolean showing) {
            isShowing = showing;
        }

        public void setData(List<HashMap<String, String>> data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_select_send_friend, parent, false);
            return new ContactViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ContactViewHolder) {
                final ContactViewHolder viewHolder = (ContactViewHolder) holder;
                // Binding redraws name, avatar and checkbox state from the map, so a recycled row
                // shows the right state.
                viewHolder.bind(data.get(position), isShowing);
                ((ContactViewHolder) holder).imageBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured when the row is bound. The listener is replaced on
                        // every bind, so it follows the current data list.
                        HashMap<String, String> model = data.get(position);
                        model.put("isSelected", model.get("isSelected") == "0" ? "1" : "0");

                        if (model.get("isSelected") == "1") {
                            v.setBackgroundResource(R.drawable.select_send_friend);
                            selectItems.add(model);
                            finishBtn.setText("完成(" + selectItems.size() + ")");

                            memberAdapter.setData(selectItems);
                            memberAdapter.notifyDataSetChanged();
                        } else {
                            v.setBackgroundResource(R.drawable.select_send_friend_no);
                            selectItems.remove(model);
                            if (selectItems.size() > 0)
                                finishBtn.setText("完成(" + selectItems.size() + ")");
                            else
                                finishBtn.setText("完成");
                            memberAdapter.setData(selectItems);
                            memberAdapter.notifyDataSetChanged();
                        }
                    }
                });

                // In multi-select mode only the checkbox reacts. In single mode a tap on the
                // avatar, the name or the row background adds that one target and opens the popup,
                // and all three listeners do the same.
                if (isShowCheck) {
                    ((ContactViewHolder) holder).headerImageView.setOnClickListener(null);
                    ((ContactViewHolder) holder).nameTextView.setOnClickListener(null);
                    ((ContactViewHolder) holder).backView.setOnClickListener(null);
                } else {
                    ((ContactViewHolder) holder).headerImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HashMap<String, String> model = data.get(position);
                            // The popup's cancel button clears selectItems again, so a dismissed
                            // single pick does not linger.
                            selectItems.add(model);
                            TextView nameTV = (TextView) popupWindow.getContentView().findViewById(R.id.send_nameTextView);
                            nameTV.setText(model.get("Name"));

                            TextView contentTV = (TextView) popupWindow.getContentView().findViewById(R.id.send_contentTextView);
                            // The preview shows content when it is set. A shared card then has its
                            // text replaced by the card title from ShareChatUtil.
                            if (content != null)
                                contentTV.setText(content);
                            else if (contentList != null)
                                contentTV.setText("合并转发一条或多条消息");
                            if (ShareChatUtil.isShareCard(content)) {
                                //分享名片
                                contentTV.setText(ShareChatUtil.getShareCardTitle(content));
                            }
                            // Centred over the whole window, using the title bar only as the
                            // anchor for its window token.
                            popupWindow.showAtLocation(baseHeader, Gravity.CENTER, 0, 0);
                            Log.d("file", "headerImageView");
                        }
                    });

                    ((ContactViewHolder) holder).nameTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> model = data.get(position);
                            selectItems.add(model);
                            TextView nameTV = (TextView) popupWindow.getContentView().findViewById(R.id.send_nameTextView);
                            nameTV.setText(model.get("Name"));

                            TextView contentTV = (TextView) popupWindow.getContentView().findViewById(R.id.send_contentTextView);
                            if (content != null)
                                contentTV.setText(content);
                            else if (contentList != null)
                                contentTV.setText("合并转发一条或多条消息");
                            if (ShareChatUtil.isShareCard(content)) {
                                //分享名片
                                contentTV.setText(ShareChatUtil.getShareCardTitle(content));
                            }
                            popupWindow.showAtLocation(baseHeader, Gravity.CENTER, 0, 0);
                            Log.d("file", "nameTextView");
                        }
                    });

                    ((ContactViewHolder) holder).backView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> model = data.get(position);
                            selectItems.add(model);
                            TextView nameTV = (TextView) popupWindow.getContentView().findViewById(R.id.send_nameTextView);
                            nameTV.setText(model.get("Name"));

                            TextView contentTV = (TextView) popupWindow.getContentView().findViewById(R.id.send_contentTextView);
                            if (content != null)
                                contentTV.setText(content);
                            else if (contentList != null)
                                contentTV.setText("合并转发一条或多条消息");
                            if (ShareChatUtil.isShareCard(content)) {
                                //分享名片
                                contentTV.setText(ShareChatUtil.getShareCardTitle(content));
                            }
                            popupWindow.showAtLocation(baseHeader, Gravity.CENTER, 0, 0);
                            Log.d("file", "backView");
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Holds the four views of one row. bind fills them from a map.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {
        ImageView headerImageView;
        TextView nameTextView;
        ImageButton imageBtn;
        RelativeLayout backView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            headerImageView = (ImageView) itemView.findViewById(R.id.select_header_imageView);
            nameTextView = (TextView) itemView.findViewById(R.id.select_name_textView);

            imageBtn = (ImageButton) itemView.findViewById(R.id.select_check_imgBtn);
            backView = (RelativeLayout) itemView.findViewById(R.id.select_name_backView);
        }

        public void bind(HashMap<String, String> map, boolean isShowing) {
            // A null Photo becomes an empty string before decoding, because URLDecoder.decode
            // would throw on null.
            String urlStr = map.get("Photo") != null ? map.get("Photo") : "";
            String newUri = URLDecoder.decode(urlStr);
            // home_mine is drawn when the image fails to load.
            GlideUtil.loadRoundImgWithError(SelectSendObjectActivity.this, newUri, headerImageView, R.drawable.home_mine);

            nameTextView.setText(map.get("Name"));

            if (isShowing) {
                imageBtn.setVisibility(View.VISIBLE);
            } else {
                imageBtn.setVisibility(View.GONE);
            }

            // The checkbox background follows the map's flag, so a row that scrolls back into view
            // keeps its checked look.
            if (map.get("isSelected") == "0") {
                imageBtn.setBackgroundResource(R.drawable.select_send_friend_no);
            } else {
                imageBtn.setBackgroundResource(R.drawable.select_send_friend);
            }
        }
    }

    /**
     * Draws the horizontal strip of chosen targets from selectItems, showing only their avatars.
     */
    class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        List<HashMap<String, String>> data;

        private MemberAdapter(Context context, ArrayList<HashMap<String, String>> data) {
            this.context = context;
            this.data = data;
        }

        public void setData(List<HashMap<String, String>> data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_select_member, parent, false);
            return new MemberViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MemberViewHolder) {
                MemberViewHolder viewHolder = (MemberViewHolder) holder;
                viewHolder.bind(data.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView headerImageView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            headerImageView = (ImageView) itemView.findViewById(R.id.select_member_headerImageView);
        }

        public void bind(HashMap<String, String> map) {
            String urlStr = map.get("Photo") != null ? map.get("Photo") : "";
            String newUri = URLDecoder.decode(urlStr);
            // No error image is given here, unlike the row avatar.
            GlideUtil.loadRoundImg(SelectSendObjectActivity.this, newUri, headerImageView);
        }
    }

    /**
     * Handles the two header buttons: cancel leaves multi-select, and finish confirms the chosen
     * targets.
     */
    class BtnOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.select_cancelBtn:
                    isShowCheck = false;
                    baseHeader.setVisibility(View.VISIBLE);
                    checkBoxHeader.setVisibility(View.GONE);
                    // With no adapter there is no list to reset, so only the header switch takes
                    // effect.
                    if (contactAdapter == null)
                        break;
                    contactAdapter.setShowing(isShowCheck);
                    contactAdapter.notifyDataSetChanged();
                    // The flags must be reset before clearing, because the same maps live in
                    // items. Without this, the rows would still draw as checked the next time
                    // multi-select opens.
                    for (int i = 0; i < selectItems.size(); i++) {
                        selectItems.get(i).put("isSelected", "0");
                    }
                    selectItems.clear();
                    memberAdapter.setData(selectItems);
                    memberAdapter.notifyDataSetChanged();
                    break;
                case R.id.select_finishBtn:
                    // At least one target is needed. Names are joined with a full-width semicolon,
                    // so two picks show "张三；李四；".
                    if (selectItems.size() > 0) {
                        popupWindow.showAtLocation(baseHeader, Gravity.CENTER, 0, 0);

                        String nameStr = "";
                        for (int i = 0; i < selectItems.size(); i++) {
                            nameStr = nameStr + selectItems.get(i).get("Name") + "；";
                        }
                        TextView nameTV = (TextView) popupWindow.getContentView().findViewById(R.id.send_nameTextView);
                        nameTV.setText(nameStr);

                        TextView contentTV = (TextView) popupWindow.getContentView().findViewById(R.id.send_contentTextView);
                        // flag 0 shows the prepared content and flag 1 the merged-forward text.
                        // Any other flag leaves whatever text the popup last had.
                        if (flag == 0)
                            contentTV.setText(content);
                        else if (flag == 1)
                            contentTV.setText("合并转发一条或多条消息");
                    } else {
                        HZconfig.showToast("请先选择好友或者群聊");
                    }
                    break;
            }
        }
    }

    /**
     * A non-empty query filters the rows. An empty query hides the keyboard and restores the full
     * list, keeping the current checkbox mode.
     */
    class SearchTextChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                siftMemberAndShow();
            } else {
                hideKeyboard();
                if (items != null && contactAdapter != null) {
                    contactAdapter.setData(items);
                    contactAdapter.setShowing(isShowCheck);
                    contactAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    class CallTxlActivity implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * The popup fills the window. The fourth constructor argument makes it focusable, so it takes
     * input while shown.
     */
    private void initPopView() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup popView = (ViewGroup) layoutInflater.inflate(R.layout.window_send_text_to_friend, null, true);
        popupWindow = new PopupWindow(popView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets the popup's own buttons receive their touches.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                return false;
            }
        });
        Button cancelBtn = (Button) popView.findViewById(R.id.send_text_cancelBtn);
        Button sendBtn = (Button) popView.findViewById(R.id.send_text_sendBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Dropping the picks here stops a cancelled single tap from being sent with the
                // next target.
                selectItems.clear();
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Taps within 1000 ms of the last accepted one are ignored. If a tap was accepted
                // at 5000 ms, one at 5600 is dropped, and one at 6000 passes because 6000 − 5000
                // is not below 1000.
                if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = currentTime;
                // In share mode the file must be uploaded first. isUpdate only becomes true
                // through MSG_UP_SUCCESS. After a failed upload, which hides the tip, a send tap
                // starts the upload again and is refused with this toast.
                if (isShare && !isUpdate) {//分享的图片或者视频未上传完毕,不能发送
                    // A visible tip means an upload is already running, so no second upload thread
                    // is started.
                    if (upLoadTextView.getVisibility() != View.VISIBLE) {
                        upLoadTextView.setVisibility(View.VISIBLE);
                        uploadIMGorVol();
                    }
                    HZconfig.showToast("未完成上传，请稍后");
                    return;
                }
                // For every message and every target, the same model object is overwritten and
                // sent before the next target, and each pass gets a new random id1. Two messages
                // and three targets give six sends and six home-list posts.
                for (int j = 0; j < selectModels.size(); j++) {
                    for (int i = 0; i < selectItems.size(); i++) {
                        HashMap<String, String> map = selectItems.get(i);
                        selectModels.get(j).touid = map.get("UserId");
                        selectModels.get(j).torealname = map.get("Name");
                        selectModels.get(j).fromuid = HZconfig.getInstance().user.getUserId();
                        selectModels.get(j).fromrealname = HZconfig.getInstance().user.getRealName();
                        selectModels.get(j).id1 = "" + UUID.randomUUID();
                        selectModels.get(j).id0 = "";
                        // Any isGroup value other than "0" is sent as a group message.
                        selectModels.get(j).isgroup = !map.get("isGroup").equals("0") ? 1 : 0;
                        // The timestamp is taken in whole seconds and formatted as text, and the
                        // home-list post below reuses it.
                        selectModels.get(j).msgtime = TimeTools.TimeStamp2Date(System.currentTimeMillis() / 1000, "yyyy/MM/dd HH:mm:ss");
                        // The home-list preview. For group targets it is prefixed with the
                        // sender's real name and a colon, giving for example "李四:" followed by the
                        // message preview.
                        String contentTemp = map.get("isGroup").equals("0") ? ChatTool.getChatContent(selectModels.get(j).msg, selectModels.get(j).msgtype) : HZconfig.getInstance().user.getRealName() + ":" + ChatTool.getChatContent(selectModels.get(j).msg, selectModels.get(j).msgtype);
                        Log.d("selelctSend","sendMessageToFriend1"+contentTemp);
                        Log.d("selelctSend","sendMessageToFriend2"+selectModels.get(j).toString());
                        if (null != selectModels.get(j)) {
                            SocketChatMannager.getInstance().sendMessageToFriend(selectModels.get(j));
                            Log.d("selelctSend","sendMessageToFriend3"+selectModels.get(j).toString());


                            // The avatar URL for the home list: "0" uses the user's photo from
                            // HZconfig, "2" the group picture path, and any other value the chat
                            // picture path, all built on the user's server address.
                            String urlStr = map.get("isGroup").equals("0") ?
                                    HZconfig.getInstance().getUserPhoto(map.get("UserId")) :
                                    map.get("isGroup").equals("2") ?
                                            HZconfig.getInstance().user.getServerIP() + "/jpmc/api/group/showPic?groupId=" + map.get("UserId") :
                                            HZconfig.getInstance().user.getServerIP() + "/imwebapi/api/mainapi/Pic?id=" + map.get("UserId");
                            // The entry type is 7 for isGroup "0", 8 for "1" and 9 otherwise. The
                            // last three numbers are passed through as they are.
                            HomeDataModel.postHomeDataModelToHomeFragment(map.get("UserId"), map.get("Name"), contentTemp, map.get("isGroup").equals("0") ? 7 : map.get("isGroup").equals("1") ? 8 : 9, urlStr, selectModels.get(j).msgtime, 0, 1004, 102);
                        }
                    }
                }
                popupWindow.dismiss();

                Message message = new Message();
                message.what = MSG_DELAY;
                // The screen closes one second later through MSG_DELAY.
                mHandler.sendMessageDelayed(message, 1000);
            }
        });
    }

    /**
     * Uploads the first model's local file on a new thread with a blocking OkHttp call. Results
     * reach the UI only through mHandler messages.
     */
    public void uploadIMGorVol() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String url = HZconfig.getInstance().user.getServerIP() + "/imwebapi/api/MainApi/UploadFileForShare";
                // The extension comes from the model's filename, and the upload name is the
                // current Unix seconds plus that extension.
                String fileExent = selectFileType(selectModels.get(0).filename);
                String filename = System.currentTimeMillis() / 1000 + ".";//上传时使用的文件名

                // Image types keep their message type. Any other type turns the first model into
                // msgtype 2 and sets the preview to "[文件]".
                if (fileExent.equals("png") || fileExent.equals("jpg") || fileExent.equals("jpeg")) {

                } else {
                    selectModels.get(0).msgtype = 2;
                    content = "[文件]";

                }
                filename += fileExent;
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // The file is read from the path held in msg. It goes up as the multipart field
                // "file" under the generated name.
                RequestBody fBody = RequestBody.create(MediaType.parse(fileExent), new File(selectModels.get(0).msg));
                builder.addFormDataPart("file", filename, fBody);

                try {
                    Log.e("上传前-----", selectModels.get(0).msg);
                    MultipartBody multipartBody = builder.build();

                    // The access token goes in a custom header rather than in the URL.
                    Request request = new Request.Builder().header("accesstoken", Util.getOAuthAccessToken()).url(url).post(multipartBody)
                            .build();
                    OkHttpClient mOkHttpClient = new OkHttpClient();
                    Response response = mOkHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        try {
                            String rep = response.body().string();
                            Log.e("解析前", rep);
                            JSONObject jsonObject = new JSONObject(rep);
                            // On success the server's Content replaces the local path in msg, so
                            // later sends carry that value. MSG_UP_SUCCESS then unlocks sending.
                            if (jsonObject.optBoolean("Success")) {
                                Log.e("上传后-----", jsonObject.optString("Content"));
                                selectModels.get(0).msg = jsonObject.optString("Content");
                                Message message = new Message();
                                message.what = MSG_UP_SUCCESS;
                                mHandler.sendMessage(message);
                                Log.d("上传后-----", "成功");
                            } else {
                                HZconfig.showToast("发生错误！");
                                Log.d("上传后-----", "失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(MSG_UP_FAIL);
                        }
                    } else {
                        // The body of a non-2xx response is closed before the failure is reported.
                        response.body().close();
                        mHandler.sendEmptyMessage(MSG_UP_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_UP_FAIL);
                }
            }
        }.start();
    }

    /**
     * Tests the lower-cased name for each extension in a fixed order, and the first substring hit
     * wins. "slides.pptx" gives "ppt", "sheet.XLSX" gives "xls", "a.doc.png" gives "doc", and a
     * name with none of them gives "other".
     */
    public static String selectFileType(String filename) {//根据文件名返回文件类型

        if (filename.toLowerCase().contains(".doc")) {//word文档
            return "doc";
        } else if (filename.toLowerCase().contains(".ppt")) {//ppt文档
            return "ppt";
        } else if (filename.toLowerCase().contains(".pdf")) {//pdf文档
            return "pdf";
        } else if (filename.toLowerCase().contains(".caj")) {//caj文档
            return "caj";
        } else if (filename.toLowerCase().contains(".txt")) {//文本文件
            return "txt";
        } else if (filename.toLowerCase().contains(".xls")) {//表格文档
            return "xls";
        } else if (filename.toLowerCase().contains(".mp3")) {//音频
            return "mp3";
        } else if (filename.toLowerCase().contains(".mp4")) {//视频
            return "mp4";
        } else if (filename.toLowerCase().contains(".zip")) {//压缩包
            return "zip";
        } else if (filename.toLowerCase().contains(".rar")) {//压缩包
            return "rar";
        } else if (filename.toLowerCase().contains(".wps")) {//文档
            return "wps";
        } else if (filename.toLowerCase().contains(".png")) {//图片
            return "png";
        } else if (filename.toLowerCase().contains(".jpg")) {//图片
            return "jpg";
        } else if (filename.toLowerCase().contains(".jpeg")) {//图片
            return "jpeg";
        } else {//其他类型
            return "other";
        }
    }

    /**
     * 分享的聊天对像或者分享名片
     */
    public static void startActivity(Context context, String content) {
        // Wraps the text in a single model with msgtype 0. No flag or isShare extra is added, so
        // the screen opens with flag 0 outside share mode.
        ArrayList<ImMsgModel> selectModels = new ArrayList<>();
        ImMsgModel msgModel = new ImMsgModel();
        msgModel.msgtype = 0;
        msgModel.msg = content;

        selectModels.add(msgModel);
        Intent intent = new Intent(context, SelectSendObjectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("models", selectModels);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
