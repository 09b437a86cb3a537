/*
 * Shows the details of one chat group, whose id arrives as the "gid" intent extra, and lets the
 * user manage it. initView wires the views and calls newGetGroupInfo, whose LiveData callback
 * fills groupInfo and groupMemberList and then runs initDate to fill the screen and attach most
 * click listeners. From there the user can open the member list, the QR page or the chat history,
 * or leave or dissolve the group through exitGroup. The owner can also pick new members in
 * ChooseContactActivity, whose result is saved by edit. A "FINISH_REFRESH_GROUP" event on the
 * EventBus reloads the screen.
 */
package net.drarorel.okms_hz.contact;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.activity.NewRabbitChatHistoryActivity;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.chat.socketchat.SocketChatMannager;
import net.drarorel.okms_hz.contact.classes.Contact;
import net.drarorel.okms_hz.contact.classes.TeamMember;
import net.drarorel.okms_hz.contact.classes.newFriend.newApplyBean;
import net.drarorel.okms_hz.contact.newGroup.newGroupInfoBean;
import net.drarorel.okms_hz.contact.newGroup.newGroupMemberBean;
import net.drarorel.okms_hz.contact.outView.ChooseContactActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.QRcode.CreateQRBitmapActivity;
import net.drarorel.okms_hz.utils.QRcode.model.QRPalams;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.widgets.DeleteTextDialog;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The screen stays registered on the EventBus from onCreate until onDestroy, so it can reload when
 * a group edit finishes.
 */
public class GroupInfoActivity extends MyBaseActivity implements View.OnClickListener {


    private ImageView mHeadImg;
    private ImageView mQRImg;
    private TextView mNameTv;
    private TextView mCreateTimeTv;
    private TextView mDescTv;
    private ImageView mCreatorImg;
    private TextView mCreatorTv;
    private TextView mGroupMemberTv;
    private ImageView mGroupMemberImg;
    private RecyclerView mGroupMemberRecycle;
    private RelativeLayout mManageLayout;
    private TextView mOutTv;
    /**
     * Shared by the adapter, the edit action, the manage flow and the member screen, so its
     * contents are replaced in place rather than reassigned.
     */
    private ArrayList<newGroupMemberBean> groupMemberList;
    /**
     * Stays null until the first successful load, and onClick ignores every tap while it is null.
     */
    private newGroupInfoBean groupInfo;
    private LinearLayout mRecordLayout;
    private LinearLayout mNoticeLayout;
    /**
     * The group id read from the intent; when it is null, newGetGroupInfo returns at once and the
     * screen stays empty.
     */
    private String mGroupId;
    private GroupInfoMemberAdapter mMemberAdapter;

    /**
     * The list handed to ChooseContactActivity, rebuilt on each tap of the manage layout.
     */
    private List<Contact> teamMembersList;
    /**
     * Starts empty and is filled once from the friends array on the first manage tap, then reused
     * on later taps.
     */
    private List<Contact> allTeamMembers = new ArrayList<>();//所有的成员


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }


    /**
     * The edit button in the title bar; initDate shows it only when the logged-in user created the
     * group.
     */
    private BaseTitleBar.ImageAction mEditAction;

    /**
     * Reads the group id, builds the edit action, binds the views, sets up a horizontal member
     * strip and starts the first load; taps on the chat history row are handled through onClick.
     */
    private void initView() {
        if (getIntent() != null) {
            mGroupId = getIntent().getStringExtra("gid");
        }
        baseHeader.setTitle("讨论组信息");
        // Before the first load, groupMemberList is empty and groupInfo is null, so this action is
        // only added to the title bar by initDate after data exists.
        mEditAction = new BaseTitleBar.ImageAction(R.drawable.icon_image_action_edit) {
            @Override
            public void performAction(View view) {
                // Joins member ids with a trailing separator; for members "a" and "b" the result
                // is "a;b;".
                String ids = "";
                for (newGroupMemberBean bean : groupMemberList
                        ) {
                    ids = ids + bean.getUserId() + ";";
                }
                Intent intent = new Intent(GroupInfoActivity.this, GroupInfoEditActivity.class);
                intent.putExtra("ids", ids);
                intent.putExtra("groupid", mGroupId);
                intent.putExtra("groupname", groupInfo.getName());
                intent.putExtra("des", groupInfo.getDes());
                intent.putExtra("photoUrl", groupInfo.getPhoto());
                startActivity(intent);
            }
        };
        mHeadImg = (ImageView) findViewById(R.id.group_info_head_img);
        mQRImg = (ImageView) findViewById(R.id.group_info_qr_code);
        mNameTv = (TextView) findViewById(R.id.group_info_name_text);
        mCreateTimeTv = (TextView) findViewById(R.id.group_info_createtime_text);
        mDescTv = (TextView) findViewById(R.id.group_info_desc_text);
        mCreatorImg = (ImageView) findViewById(R.id.group_info_owner_img);
        mCreatorTv = (TextView) findViewById(R.id.group_info_owner_text);
        mGroupMemberTv = (TextView) findViewById(R.id.group_info_goto_groupmemeber_text);
        mGroupMemberImg = (ImageView) findViewById(R.id.group_info_goto_groupmemeber_img);
        mGroupMemberRecycle = (RecyclerView) findViewById(R.id.group_info_member_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGroupMemberRecycle.setLayoutManager(manager);
        mManageLayout = (RelativeLayout) findViewById(R.id.group_info_manage_layout);
        mOutTv = (TextView) findViewById(R.id.group_info_dismiss_text);
        mRecordLayout = (LinearLayout) findViewById(R.id.group_info_imrecord_layout);
        mRecordLayout.setOnClickListener(this);
        mNoticeLayout = (LinearLayout) findViewById(R.id.group_info_notice_layout);
        mNoticeLayout.setOnClickListener(this);
        // Must exist before the adapter is attached, because getItemCount reads its size.
        groupMemberList = new ArrayList<>();
        // The adapter reads groupMemberList directly, so later loads only need
        // notifyDataSetChanged.
        if (mMemberAdapter == null) {
            mMemberAdapter = new GroupInfoMemberAdapter(this);
            mMemberAdapter.setHasStableIds(false);
            mGroupMemberRecycle.setAdapter(mMemberAdapter);
        }
        // The first load; later loads come from onMessageEvent.
        newGetGroupInfo(mGroupId);
    }

    @Override
    public void onClick(View view) {
        // Views clicked before the group has loaded do nothing, because every branch below reads
        // groupInfo.
        if (groupInfo==null){
            return;
        }
        switch (view.getId()) {
            case R.id.group_info_goto_groupmemeber_img:
            case R.id.group_info_goto_groupmemeber_text:
                Intent intent = new Intent(this, GroupMemberActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupmembers", groupMemberList);
                intent.putExtra("bundle", bundle);
                intent.putExtra("creatorid", groupInfo.getCreator());
                startActivity(intent);
                break;
            case R.id.group_info_dismiss_text:
                showExitDialog();
                break;
            case R.id.group_info_qr_code:
                Intent intent1 = new Intent(this, CreateQRBitmapActivity.class);
                QRPalams palams = new QRPalams();
                palams.setQRTitle("二维码信息");
                palams.setQRHead(groupInfo.getPhoto());
                palams.setQRDesc("扫一扫加入讨论组");
                palams.setQRName(groupInfo.getName());
                palams.setQRImageString(mGroupId);
                palams.setQRType("2");
                intent1.putExtra("QRDate", palams);
                startActivity(intent1);
                break;
            case R.id.group_info_manage_layout:
                // The list is rebuilt from scratch on each tap, so checked states from an earlier
                // visit do not carry over.
                if (teamMembersList==null) {
                    teamMembersList = new ArrayList<>();
                }else {
                    teamMembersList.clear();
                }

                // The friend list is copied only when this list is still empty, so changes to the
                // friends array after the first tap are not picked up.
                if (allTeamMembers.size() <= 0 ){
                    allTeamMembers.addAll(HZconfig.getInstance().getFriendsArray());
                }

                // Copies each friend into a new Contact so that setting the checked flag does not
                // change the shared friend objects; a friend is checked when any group member has
                // the same user id.
                for (Contact contact : allTeamMembers){
                    Contact teamMember = new Contact();
                    teamMember.setUserId(contact.getUserId());
                    teamMember.setRealName(contact.getRealName());
                    teamMember.setUserName(contact.getUserName());
                    teamMember.setPhoto((contact.getPhoto()));
                    teamMember.setChecked(false);//默认状态
                    //判断这个成员是否已经是处于这个群组中
                    for (int i = 0; i < groupMemberList.size(); i++) {
                        String userid = groupMemberList.get(i).getUserId();
                        if (userid != null){
                            if (userid.equals(teamMember.getUserId())){
                                teamMember.setChecked(true);
                            }
                        }
                    }
                    this.teamMembersList.add(teamMember);
                }

                //把不在列表中的群组成员补进去，并将群主置为选中状态
                for (newGroupMemberBean member : groupMemberList){
                    Contact contact = new Contact();
                    contact.setUserId(member.getUserId());
                    contact.setRealName(member.getRealName());
                    contact.setUserName(member.getUserName());
                    contact.setPhoto(member.getPhoto());
                    contact.setChecked(true);

                    // A match on any entry already in the list means this member is already there,
                    // so it is not appended a second time.
                    boolean isAdd = true;//默认该成员不在列表中
                    for (int i = 0; i < teamMembersList.size(); i++){
                        //判断列表中是否已有该成员
                        if (teamMembersList.get(i).getUserId().equals(contact.getUserId())){
                            isAdd = false;
                        }
                        String userid = teamMembersList.get(i).getUserId();
                        // Marks the creator's entry checked wherever it sits in the list.
                        if ( userid.equals(groupInfo.getCreator())){//判断这个成员是否是群组的创建者（群主）
                            teamMembersList.get(i).setChecked(true);
                        }
                    }

                    if (isAdd){//将该成员加进去
                        teamMembersList.add(contact);
                    }

                }




                // The contact picker is told that it is editing a group and receives the prepared
                // list; its result comes back through onActivityResult with request code 1001.
                Intent goIntent = new Intent(this, ChooseContactActivity.class);
                Bundle bundles = new Bundle();
                bundles.putSerializable("outSelectMember", (Serializable) teamMembersList);
                bundles.putBoolean("isImGroupEdit",true);
                goIntent.putExtras(bundles);
                // The same code is matched in onActivityResult.
                startActivityForResult(goIntent, 1001);
                break;
            case R.id.group_info_imrecord_layout:
                Intent recordintent = new Intent(this, NewRabbitChatHistoryActivity.class);
                recordintent.putExtra("friendId", mGroupId);
                recordintent.putExtra("isGroup", true);
                recordintent.putExtra("frindName", groupInfo.getName());
                startActivity(recordintent);
                break;
        }
    }

    /**
     * Fills the views from groupInfo and sets owner or member mode; each text field is set only
     * when its value is non-null, so missing fields keep their layout defaults.
     */
    private void initDate() {
        // A round image with a team fallback drawable is used for the group photo.
        if (groupInfo.getPhoto() != null) {
            GlideUtil.loadRoundImgWithError(this, groupInfo.getPhoto(), mHeadImg, R.drawable.icon_default_team_head, 65);
        }

        if (groupInfo.getName() != null) {
            mNameTv.setText(groupInfo.getName());
        }
        if (groupInfo.getCreateDate() != null) {
            mCreateTimeTv.setText(groupInfo.getCreateDate());
        }
        if (groupInfo.getDes() != null) {
            mDescTv.setText(groupInfo.getDes());
        }
        if (groupInfo.getCreatorRealname() != null) {
            mCreatorTv.setText(groupInfo.getCreatorRealname());
        }
        if (groupInfo.getCreator() != null) {
            // Builds the creator's avatar URL from the stored login host plus the avatar path and
            // the creator id; with an empty stored host, the URL starts with that path.
            String loginUrl = HZconfig.getPre("loginIP", "");
            String url = loginUrl + "/api/api/image/avatar/" + groupInfo.getCreator();
            Log.d("ssopic", "initDate: " + url);
            GlideUtil.loadRoundImg(this, url, mCreatorImg, 30);
            // For the creator, the manage row, the dissolve label and the edit action are shown.
            // showExitDialog later reads this same label to choose its prompt.
            if (groupInfo.getCreator().equals(HZconfig.getInstance().user.getUserId())) {
                mManageLayout.setVisibility(View.VISIBLE);
                mOutTv.setText("解散");
                baseHeader.removeAction(mEditAction);
                baseHeader.addAction(mEditAction);
            } else {
                mManageLayout.setVisibility(View.GONE);
                mOutTv.setText("退出");
                baseHeader.removeAction(mEditAction);
            }
        }
        // The count text and its listener are set only when members exist; three members give the
        // label "查看3名讨论组成员".
        if (groupMemberList.size() > 0) {
            mGroupMemberTv.setText("查看" + groupMemberList.size() + "名讨论组成员");
            mGroupMemberTv.setOnClickListener(this);
        }
        mGroupMemberImg.setOnClickListener(this);
        mOutTv.setOnClickListener(this);
        mManageLayout.setOnClickListener(this);
        mQRImg.setOnClickListener(this);

    }


    /**
     * 新接口
     */
    private void newGetGroupInfo(String mGroupId) {
        // With no group id, no request is made and no progress dialog is shown.
        if (mGroupId == null) {
            return;
        }
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .newGetGroupInfo(mGroupId)
                .observe(this, new Observer<BaseBean<newGroupInfoBean>>() {
                    @Override
                    public void onChanged(BaseBean<newGroupInfoBean> newGroupInfoBeanBaseBean) {
                        // The dialog is dismissed before any check, so a null or failed response
                        // does not leave it on screen.
                        HZconfig.MissProgressDialog();
                        if (newGroupInfoBeanBaseBean == null) {
                            return;
                        }
                        // groupInfo is replaced only on success with content; on failure the
                        // previous data stays on screen.
                        if (newGroupInfoBeanBaseBean.isSuccess()) {
                            if (newGroupInfoBeanBaseBean.getContent() != null) {
                                groupInfo = newGroupInfoBeanBaseBean.getContent();
                                // The list is cleared and refilled rather than replaced, because
                                // the adapter and other screens hold this same list object.
                                groupMemberList.clear();
                                groupMemberList.addAll(groupInfo.getMembers());
                                mMemberAdapter.notifyDataSetChanged();
                                initDate();
                            }
                        }
                    }
                });
    }


    /**
     * The confirm button always calls exitGroup, and both the owner and member labels lead to it;
     * only the prompt text depends on the label.
     */
    private void showExitDialog() {//删除/退出群聊
        DeleteTextDialog dialog = new DeleteTextDialog(GroupInfoActivity.this);
        dialog.setClickBottomListener(new DeleteTextDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                exitGroup(mGroupId);
            }

            @Override
            public void onNegtiveClick() {

            }
        });
        // When the label is neither value, for example before the first load, no prompt text is
        // set.
        if (mOutTv.getText().toString().equals("退出")){
            dialog.setEditText("确定退出群组？");
        }else if (mOutTv.getText().toString().equals("解散")){
            dialog.setEditText("确定解散群组？");
        }
        dialog.show();
    }

    /**
     * 新 退出群组 的 接口
     */
    private void exitGroup(String groupId) {
        // A null or empty group id makes no request.
        if (groupId == null || groupId.length() == 0) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("userId", HZconfig.getInstance().user.getUserId());
        builder.addFormDataPart("groupId", groupId);
        HZconfig.ShowColleagueProgressDialog(this);
        // Sends the current user and group ids as a multipart form; the answer arrives through
        // LiveData tied to this activity's lifecycle.
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .newExitGroup(builder.build()).observe(this, new Observer<BaseBean<List<newApplyBean>>>() {
            @Override
            public void onChanged(BaseBean<List<newApplyBean>> listBaseBean) {
                HZconfig.MissProgressDialog();
                if (listBaseBean == null) {
                    return;
                }
                if (listBaseBean.isSuccess()) {
                    Toast.makeText(GroupInfoActivity.this, listBaseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    // Tells other screens, through two events, that the user left this group.
                    EventBus.getDefault().post(new ChatEventBus(1, "OUT_GROUP"));
                    EventBus.getDefault().post(new HZeventBusObject(88874, "REFRESH_IM_GROUP"));
                    // When the server returns a non-empty list, it is sent to the socket as JSON.
                    if (listBaseBean.getContent() != null && listBaseBean.getContent().size() > 0) {
                        send(new Gson().toJson(listBaseBean.getContent()));
                    }
                    // Closes the screen only on success; on failure it stays open with no message.
                    finish();
                }
            }
        });
    }





    /**
     * 获取项目成员列表
     */
    private void getProjectMembers() {
        // Sends no request and shows no dialog when no team is chosen.
        if (HZconfig.getInstance().getTeamGroupChoose() != null) {
            HZconfig.ShowColleagueProgressDialog(this);
            String teamId = HZconfig.getInstance().getTeamGroupChoose().getID();
            RetrofitUtils.getInstance().createClass(WHYapis.class)
                    .getTeamInfoMembers(teamId).observe(this, new Observer<BaseBean<List<TeamMember>>>() {
                @Override
                public void onChanged(BaseBean<List<TeamMember>> listBaseBean) {
                    HZconfig.MissProgressDialog();
                    if (listBaseBean == null) {
                        return;
                    }
                    // When content is non-null, allTeamMembers is reset to an empty list.
                    if (listBaseBean.getContent() != null) {
                        if (allTeamMembers == null) {
                            allTeamMembers = new ArrayList<>();
                        } else {
                            allTeamMembers.clear();
                        }

                    }
                }
            });
        }
    }


    /**
     * 编辑群组
     */
    private void edit(String ids, String name, String des, String imgurl) {
        // Saves the group with the new member ids while keeping the current name, description and
        // photo; the current user is sent as creator.
        HZconfig.ShowColleagueProgressDialog(this);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("id", mGroupId);
        builder.addFormDataPart("creator", HZconfig.getInstance().user.getUserId());
        // The create date field is filled with the current time, formatted by TimeTools.
        builder.addFormDataPart("createDate", TimeTools.lessonTimFormat(TimeTools.getTimestap()));
        builder.addFormDataPart("name", name);
        builder.addFormDataPart("des", des);
        builder.addFormDataPart("members", ids);
        builder.addFormDataPart("photo", imgurl);
        // Tells the server that this request changes the member list.
        builder.addFormDataPart("isEditMembers", "1");
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .newEditGroupInfo(builder.build()).observe(this, new Observer<BaseBean<List<newApplyBean>>>() {
            @Override
            public void onChanged(BaseBean<List<newApplyBean>> listBaseBean) {
                HZconfig.MissProgressDialog();
                if (listBaseBean == null) {
                    return;
                }
                // On success, a non-empty server list is sent to the socket before the refresh
                // event is posted.
                if (listBaseBean.isSuccess()) {
                    if (listBaseBean.getContent() != null) {
                        if (listBaseBean.getContent().size() > 0) {
                            send(new Gson().toJson(listBaseBean.getContent()));
                        }
                    }
                    Toast.makeText(GroupInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    // This screen is itself subscribed to this event, so posting it makes
                    // onMessageEvent reload the group info.
                    EventBus.getDefault().post(new HZeventBusObject(1122, "FINISH_REFRESH_GROUP"));
                }else {
                    Toast.makeText(GroupInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs on the main thread, so it can start a load that updates the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject object) {//刷新列表
        if (object == null) {
            return;
        }
        // Other messages are ignored; TextUtils.equals also covers a null message, so the null
        // check only adds a guard.
        if (object.msg != null && TextUtils.equals(object.msg, "FINISH_REFRESH_GROUP")) {
            newGetGroupInfo(mGroupId);
        }

    }

    /**
     * Receives the members picked in ChooseContactActivity and saves them with edit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            List<Contact> contacts = (List<Contact>) data.getSerializableExtra("memberback");
            if (contacts != null && contacts.size() > 0) {
                // Joins the picked ids the same way the edit action does, for example "a;b;"; an
                // empty pick makes no request.
                String ids = "";
                for (Contact contact : contacts
                        ) {
                    ids = ids + contact.getUserId() + ";";
                }
                edit(ids, groupInfo.getName(), groupInfo.getDes(), groupInfo.getPhoto());
            }
        }
    }


    /**
     * Shows the member avatars and names in a horizontal strip and reads groupMemberList from the
     * outer activity.
     */
    class GroupInfoMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mInflater;

        public GroupInfoMemberAdapter(Context ctx) {
            mInflater = LayoutInflater.from(ctx);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contactView = mInflater.inflate(R.layout.adapter_item_create_group_select, parent, false);
            RecyclerView.ViewHolder holder = new GroupInfoMemberHolder(contactView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GroupInfoMemberHolder groupInfoMemberHolder = (GroupInfoMemberHolder) holder;
            // Positions map straight onto groupMemberList, so that list must not change without a
            // notify call.
            groupInfoMemberHolder.bind(groupMemberList.get(position));
        }

        /**
         * Returns the default id, which matches setHasStableIds(false).
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return groupMemberList.size();
        }

        /**
         * Holds the avatar and name views of one member item.
         */
        public class GroupInfoMemberHolder extends RecyclerView.ViewHolder {
            private ImageView headImg;
            private TextView nameText;

            public GroupInfoMemberHolder(View itemView) {
                super(itemView);
                headImg = (ImageView) itemView.findViewById(R.id.create_group_selected_headImg);
                nameText = (TextView) itemView.findViewById(R.id.create_group_selected_nameTV);
            }

            /**
             * Loads the member photo as a round image and shows the real name.
             */
            public void bind(newGroupMemberBean imGroupMemberBean) {
                GlideUtil.loadRoundImg(GroupInfoActivity.this, imGroupMemberBean.getPhoto(), headImg, 30);
                nameText.setText(imGroupMemberBean.getRealName());
            }
        }
    }

    /**
     * Sends the server's changed-group JSON through the chat socket and tells the user that a
     * notice was sent.
     */
    private void send(String json) {
        SocketChatMannager.getInstance().sendGroupEdit(json);
        Toast.makeText(this, "已发送通知", Toast.LENGTH_SHORT).show();
    }


    /**
     * Unregisters this screen from the EventBus when it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that the bus drops its reference to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
