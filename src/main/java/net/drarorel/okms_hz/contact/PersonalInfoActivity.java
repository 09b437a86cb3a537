/*
 * Shows another user's profile page. It opens from a user id, sends three separate requests
 * (contact visibility, research area and profile info) and fills the views as each answer arrives.
 * initDate writes the loaded profile into the views and rebinds the action button; it needs
 * infoBean set, and it runs again whenever visibility or friendship changes. Friendship is tracked
 * in three places: the isFriend field, the action button's text and the app-wide friends list in
 * HZconfig. Adding, accepting and deleting a friend each update some of these. EventBus stays
 * registered for the page's whole life so that friend-accept messages can reach it.
 */
package net.drarorel.okms_hz.contact;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.ChatActivity;
import net.drarorel.okms_hz.chat.socketchat.SocketChatMannager;
import net.drarorel.okms_hz.chat.socketchat.event.SocketChatNewApplyEvent;
import net.drarorel.okms_hz.contact.classes.Contact;
import net.drarorel.okms_hz.contact.classes.PersonInfoBean;
import net.drarorel.okms_hz.contact.classes.newFriend.newApplyBean;
import net.drarorel.okms_hz.login.model.LoginManager;
import net.drarorel.okms_hz.mine.personalpage.model.PersonalResearchAreaModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.QRcode.CreateQRBitmapActivity;
import net.drarorel.okms_hz.utils.QRcode.model.QRPalams;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.Util;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;
import net.drarorel.okms_hz.utils.widgets.DeleteTextDialog;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 成员信息/详情页
 */
public class PersonalInfoActivity extends MyBaseActivity {

    private ImageView mHeadImg;
    private ImageView mQRcodeImg;
    private TextView mRealNameText;
    private TextView mCountText;
    private TextView mEmailText;
    private TextView mTeleText;
    private TextView mMobileText;
    private TextView mMajorText;
    private TextView mSchoolText;
    private TextView mDirectionText;
    private TextView mNameText;
    private FlexboxLayout mDirectionFlexbox;
    private TextView mAddFriendText;
    private TextView mDeleteFriendText,tv_report;
    private ImageView mobileDimImg;//手机号码变灰
    private ImageView teleDimImg;//办公电话变灰
    private ImageView emailDimImg;//邮箱
    /**
     * Starts false, so email, office phone and mobile stay unfilled until the visibility response
     * allows them.
     */
    private boolean isShowContact=false;

    /**
     * Set from the research-area response and read only inside that callback.
     */
    private  PersonalResearchAreaModel areaModel;

    /**
     * Null until getPersonalInfo succeeds. The click listeners and the delete dialog read it, and
     * the visibility and accept-event paths check it before calling initDate.
     */
    private PersonInfoBean infoBean;

    /**
     * Taken from the intent extra, then set true when an add or accept for this user comes back.
     */
    private boolean isFriend;//是否为好友
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, because EventBus throws if a subscriber registers
        // again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_personal_info);
        initView();
    }

    /**
     * Static entry point. Opening your own id is a silent no-op. The friendship flag is computed
     * here from the cached friends list and passed as an extra, so the page's button reflects that
     * list as it was at launch.
     */
    public static void startActivity(Context context,String userid,boolean isFromChat){
        if(userid!=null&&HZconfig.getInstance().user.getUserId()!=null
                &&TextUtils.equals(HZconfig.getInstance().user.getUserId(),userid)){
            //是自己
            return;
        }
        boolean isFriend=false;
        // There is no break, so every cached contact is compared; a match on any one sets the
        // flag.
        for (Contact c:HZconfig.getInstance().friendsArray){
            if(c.getUserId().equals(userid)){
                isFriend=true;
            }
        }
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra("userid",userid);
        intent.putExtra("isFriend",isFriend);
        intent.putExtra("isFromChat",isFromChat);
        context.startActivity(intent);
    }

    private void initView() {
        baseHeader.setTitle("个人信息");
        mHeadImg= findViewById(R.id.info_personPhoto_img);
        mQRcodeImg=findViewById(R.id.info_personQRcode_img);

        mRealNameText=findViewById(R.id.info_realName_text);
        mCountText=findViewById(R.id.info_loginAccount_text);
        mEmailText=findViewById(R.id.info_email_text);
        mTeleText=findViewById(R.id.info_telePhone_text);
        mMobileText=findViewById(R.id.info_mobinePhone_text);
        mobileDimImg=findViewById(R.id.info_mobile_dim_img);//手机号码变灰
        teleDimImg=findViewById(R.id.info_telePhone_dim_img);//办公电话变灰
        emailDimImg=findViewById(R.id.info_email_dim_img);//邮箱
        mMajorText=findViewById(R.id.info_major_text);
        mSchoolText=findViewById(R.id.info_school_text);
        mDirectionFlexbox=findViewById(R.id.info_resarch_direction_flex);
        mAddFriendText=findViewById(R.id.info_addfriend_text);
        mDeleteFriendText=findViewById(R.id.info_delete_friend_text);
        tv_report=findViewById(R.id.tv_reportPerson);
        // Missing extras leave isFriend false, userId null and isFromChat false.
        boolean isFromChat=false;
        if(getIntent()!=null){
            isFriend=getIntent().getBooleanExtra("isFriend",false);
            userId=getIntent().getStringExtra("userid");
            isFromChat=getIntent().getBooleanExtra("isFromChat",false);
        }
        // A friend gets 发送消息 on the action button. A non-friend keeps the layout's text and has
        // the delete action hidden. initDate later picks the click action by comparing that text
        // with 添加好友.
        if(isFriend){
            mAddFriendText.setText("发送消息");

        }else {
            mDeleteFriendText.setVisibility(View.GONE);
        }
        // When opened from chat, the action button is hidden whatever the friendship state.
        if(isFromChat){
            mAddFriendText.setVisibility(View.GONE);
        }else {
            mAddFriendText.setVisibility(View.VISIBLE);
        }
        // The three requests answer in any order. showType 1 is passed to the visibility request
        // as it is. Without a user id none of them run and the views keep their layout text.
        if(userId!=null){
            PersonalPhoneShow(HZconfig.getInstance().user.getUserId(),userId,1);
            getReSearChArea();
            getPersonalInfo(userId);
        }

    }

    /**
     * Can run several times. Each call rewrites the views from infoBean and replaces the click
     * listeners, since a view keeps only its last OnClickListener.
     */
    private void initDate(){
        if(infoBean.getUserId()!=null){
            // The avatar URL is the saved loginIP preference plus the avatar path and the user id.
            // home_mine is shown if loading fails, and 60 is passed to GlideUtil.
            GlideUtil.loadRoundImgWithError(this, HZconfig.getPre("loginIP", "")
                    + "/api/api/image/avatar/" + infoBean.getUserId(), mHeadImg
                    ,R.drawable.home_mine,60);
        }
        if(!TextUtils.isEmpty(infoBean.getRealName())){
            //如果真实姓名与手机号码相同 真实姓名做手机号码的中间部分加个*
            if (!infoBean.getRealName().equals(infoBean.getMobile())){
                mRealNameText.setText(infoBean.getRealName());
            }else{
                // When the real name equals the mobile number, the number is masked and written
                // into the mobile field, not the name field. For example, 13812345678 has the
                // substring 1234, giving 138****5678. Only the four digits at that position are
                // masked. The full number written below overwrites this mask when
                // contact display is allowed.
                String mobile = infoBean.getRealName();
                if (mobile.length() == 11){
                    String sub = mobile.substring(3,7);
                    mobile = mobile.substring(0,3) + "****" + mobile.substring(3 + sub.length());
                    mMobileText.setText(mobile);
                }else{
                    mMobileText.setText(infoBean.getRealName());
                }
            }
        }
        // The login account name goes into the account field; an empty one leaves the field as it
        // was.
        if(!TextUtils.isEmpty(infoBean.getUserName())){
            mCountText.setText(infoBean.getUserName());
        }

        // This reads isShowContact as it stands now. Only the PersonalPhoneShow response sets it,
        // and that response runs initDate again when it comes after the info.
        if (isShowContact){
            if(!TextUtils.isEmpty(infoBean.getEmail())){
                mEmailText.setText(infoBean.getEmail());
            }
            if(!TextUtils.isEmpty(infoBean.getTel())){
                mTeleText.setText(infoBean.getTel());
            }
            if(!TextUtils.isEmpty(infoBean.getMobile())){
                mMobileText.setText(infoBean.getMobile());
            }
        }

        if(!TextUtils.isEmpty(infoBean.getExMajor())){
            mMajorText.setText(infoBean.getExMajor());
        }

        // Only the exact text 添加好友 leads to the add-friend screen. Any other text, including 发送消息,
        // binds the button to open a one-to-one chat.
        if (mAddFriendText.getText().toString().equals("添加好友")){

            mAddFriendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //加好友申请
                    Intent intent=new Intent(PersonalInfoActivity.this, AddFriendVerificationActivity.class);
                    intent.putExtra("name",infoBean.getUserName());//名字
                    intent.putExtra("id",infoBean.getUserId());//id
                    intent.putExtra("head",HZconfig.getPre("loginIP", "")+"/api/api/image/avatar/"+infoBean.getUserId());//头像url
                    // Request code 1 is what onActivityResult checks to learn that this add
                    // attempt has finished.
                    startActivityForResult(intent,1);

                }
            });
        }else{
            mAddFriendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发送消息
                    Intent intent=new Intent(PersonalInfoActivity.this, ChatActivity.class);
                    intent.putExtra("friendId",infoBean.getUserId());
                    intent.putExtra("friendName",infoBean.getRealName());
                    intent.putExtra("isGroup",false);
                    startActivity(intent);
                }
            });

        }

        // The QR screen gets a QRPalams whose encoded string is the bare user id, with type "0".
        // The avatar URL is built the same way as above.
        mQRcodeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //二维码查看
                Intent intent=new Intent(PersonalInfoActivity.this, CreateQRBitmapActivity.class);
                QRPalams qrPalams=new QRPalams();
                qrPalams.setQRTitle("二维码信息");//二维码信息
                qrPalams.setQRHead(HZconfig.getPre("loginIP", "")
                        + "/api/api/image/avatar/" + infoBean.getUserId());
                qrPalams.setQRDesc("扫一扫添加好友");
                qrPalams.setQRName(infoBean.getRealName());//名字
                qrPalams.setQRImageString(infoBean.getUserId());//二维码信息
                qrPalams.setQRType("0");
                intent.putExtra("QRDate",qrPalams);
                startActivity(intent);

            }
        });

        // Deletion goes through a confirmation dialog and is never run directly from the click.
        mDeleteFriendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        // The report URL carries the id of the person shown as userId; the reporter is known by the
        // accesstoken, as other pages opened in ReportPersonActivity get it.
        tv_report.setOnClickListener(view -> {//举报
            // The user id and token are added through Uri.Builder so they are percent-encoded.
            // Only the encoded query is kept and joined onto the base string.
            Intent webActivity = new Intent(this, ReportPersonActivity.class);
            String webUrl ="https://km.portal.example/appserver/#/report?";
            Uri.Builder builder = Uri.parse(webUrl).buildUpon();
            builder.appendQueryParameter("userId", userId);
            builder.appendQueryParameter("accesstoken", HZconfig.getInstance().user.getToken());
            // The page is routed by the hash, so the query goes after it.
            String reportUrl = webUrl + builder.build().getEncodedQuery();
            webActivity.putExtra("url", reportUrl);
            webActivity.putExtra(HZconfig.OPEN_TYPE, HZconfig.REPORT_WEB_TYPE);
            Log.e("webUrl",reportUrl);
            startActivity(webActivity);
        });
    }

    /**
     * 获取个人信息
     */
    private void getPersonalInfo(String touid){
        // The progress dialog is dismissed in the callback on every answer, success or not.
        HZconfig.ShowColleagueProgressDialog(this);
        String time= TimeTools.getTimestap();
        // The signature is made from the current timestamp, the app id and the app key, and it is
        // sent with the same timestamp.
        String sign= LoginManager.getSign(time,HZconfig.getInstance().user.getAppId(),HZconfig.getInstance().user.getAppkey());
        RetrofitUtils.getInstance().createClass(WHYapis.class).getPersonInfo(touid,time,HZconfig.getInstance().user.getAppId(),sign).observe(this, new Observer<BaseBean<PersonInfoBean>>() {
            @Override
            public void onChanged(BaseBean<PersonInfoBean> personInfoBeanBaseBean) {
                HZconfig.MissProgressDialog();
                // A null response or empty content shows a toast and leaves any earlier infoBean
                // and views as they were.
                if (personInfoBeanBaseBean!=null && personInfoBeanBaseBean.getContent()!=null){
                    infoBean = personInfoBeanBaseBean.getContent();
                    initDate();
                }else{
                    Toast.makeText(PersonalInfoActivity.this, "获取信息失败！", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * The dialog can only be reached from the listener set in initDate, so infoBean is already
     * loaded when the positive button uses its user id.
     */
    private void showExitDialog() {
        DeleteTextDialog dialog = new DeleteTextDialog(this);
        dialog.setClickBottomListener(new DeleteTextDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                //点击删除联系人
                deleteFriend(infoBean.getUserId());

            }

            @Override
            public void onNegtiveClick() {//取消
            }

        });
        dialog.setEditText("确定删除该好友？");//默认提示文本
        dialog.show();//显示对话框
    }

    /**
     * 删除联系人
     */
    private void deleteFriend(String touid){
        // A null id sends nothing and shows nothing.
        if(touid!=null){
            // The multipart form carries the current user's id as uID and the removed contact as
            // contactId.
            MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("uID", HZconfig.getInstance().user.getUserId());
            builder.addFormDataPart("contactId",touid);
            RetrofitUtils.getInstance().createClass(WHYapis.class).deleteFriend(builder.build()).observe(this, new Observer<BaseBean<newApplyBean>>() {
                @Override
                public void onChanged(BaseBean<newApplyBean> baseBean) {
                    // A null response is ignored without any message.
                    if(baseBean==null){
                        return;
                    }
                    if(baseBean.isSuccess()){
                        //刷新联系人列表
                        Log.d("deleteFriend", "onChanged: 删除成功");
                        // The first contact with a matching id is removed from the shared list.
                        // Breaking at once after remove stops the for-each from going on over a
                        // list it has just changed, which would throw
                        // ConcurrentModificationException.
                        for(Contact c:HZconfig.getInstance().friendsArray){
                            //更新本地联系人列表
                            if(c.getUserId().equals(touid)){
                                HZconfig.getInstance().friendsArray.remove(c);
                                break;
                            }
                        }
                        // The returned record is wrapped in a one-element list, turned into JSON
                        // and sent over the chat socket, so it only goes out when the server
                        // returns content.
                        if (baseBean.getContent()!=null){
                            List<newApplyBean> beans = new ArrayList<>();
                            beans.add(baseBean.getContent());
                            Gson gson = new Gson();
                            send(gson.toJson(beans));
                        }

                        Toast.makeText(PersonalInfoActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                        // The same refresh event is posted by getFriends. finish then closes the
                        // page, because the person shown is no longer a contact.
                        EventBus.getDefault().post(new HZeventBusObject(88874, "REFRSH_CONTACT_LIST"));
                        finish();
                    }else{
                        Toast.makeText(PersonalInfoActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });



        }
    }

    private void getReSearChArea(){
        //获取研究方向
        if(TextUtils.isEmpty(userId)) return;
        RetrofitUtils.getInstance().createClass(WHYapis.class).getResearchArea(userId).observe(this, new Observer<BaseBean<PersonalResearchAreaModel>>() {
            @Override
            public void onChanged(BaseBean<PersonalResearchAreaModel> personalResearchAreaModelBaseBean) {
                if(personalResearchAreaModelBaseBean==null){
                    return;
                }
                if(personalResearchAreaModelBaseBean.getContent()!=null){
                    areaModel=personalResearchAreaModelBaseBean.getContent();
                    // The unit name is shown in the school field; an empty one leaves that field
                    // unchanged.
                    if(!TextUtils.isEmpty(areaModel.getUnitName())){
                        mSchoolText.setText(areaModel.getUnitName());
                    }
                    // A null or empty field list hides the label area. Otherwise the labels are
                    // rebuilt through handleLabel.
                    if(areaModel.getResearchFields()!=null&&areaModel.getResearchFields().size()>0){
                        handleLabel(areaModel.getResearchFields());
                    }else{
                        mDirectionFlexbox.setVisibility(View.GONE);
                    }

                }
            }
        });
    }
    private void handleLabel(List<String> labels) {
        // Clearing first means a repeated response replaces the labels instead of adding to them.
        mDirectionFlexbox.removeAllViews();
        if(labels==null||labels.size()==0){
            return;
        }
        // One LayoutParams object with 5 dp on each side is shared by every label added below.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT
                , FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) ScreenUtils.dip2px(5),(int) ScreenUtils.dip2px(5)
                ,(int) ScreenUtils.dip2px(5),(int) ScreenUtils.dip2px(5));

        for (int i = 0; i < labels.size(); i++) {
            // Inflated without a parent, so the params passed to addView alone decide its layout.
            // The cast needs the layout's root to be a CustomTextView.
            View inflate = LayoutInflater.from(context).
                    inflate(R.layout.layout_my_note_label_textview, null);
            CustomTextView labelView = (CustomTextView) inflate;
            labelView.setText(labels.get(i));
            // The tag is the label's index in the list, e.g. 0 for the first research field.
            labelView.setTag(i);
            mDirectionFlexbox.addView(labelView,params);
        }

    }


    /**
     * 显示手机和电话
     * @param userId    本人账号
     * @param friendId  要查看的人
     * @param showType  显示类型
     */
    private void PersonalPhoneShow(String userId, String friendId, int showType) {

        // The Boolean in the response decides whether contact details are shown and whether the
        // phone fields can be tapped.
        RetrofitUtils.getInstance().createClass(WHYapis.class).
                updatePersonalPhoneShow(userId, friendId, showType)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> data) {
                        // A null response or null content changes nothing, so the dim overlays
                        // stay as the layout has them.
                        if (data == null) {
                            return;
                        }
                        if (data.getContent() == null) {
                            return;
                        }
                        if (data.getContent()) {
                            mMobileText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //判断手机是否为电话号码
                                    if (Util.isNumeric(infoBean.getMobile())) {
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in; no call is placed. A value that Util.isNumeric
                                        // rejects gives a toast instead.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + infoBean.getMobile()));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//设置一个新的TASK
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(PersonalInfoActivity.this, "无效号码，请确认号码正确", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            mTeleText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //判断电话是否为电话号码
                                    if (Util.isNumeric(infoBean.getTel())) {
                                        // Same as for the mobile, using the office phone from
                                        // infoBean.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + infoBean.getTel()));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//设置一个新的TASK
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(PersonalInfoActivity.this, "无效号码，请确认号码正确", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            // isShowContact is set here only after the listeners are installed.
                            // initDate uses it to decide whether to fill email, office phone and
                            // mobile, so it runs again when the info has already arrived.
                            isShowContact = true;
                            mobileDimImg.setVisibility(View.GONE);
                            teleDimImg.setVisibility(View.GONE);
                            emailDimImg.setVisibility(View.GONE);
                            if (infoBean != null) initDate();

                        } else {
                            // Refusal resets the flag and shows all three overlays, but text
                            // already written into the fields is not cleared.
                            isShowContact = false;
                            mobileDimImg.setVisibility(View.VISIBLE);
                            teleDimImg.setVisibility(View.VISIBLE);
                            emailDimImg.setVisibility(View.VISIBLE);

                        }

                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful finish of the add screen started with code 1 counts. The returned id
        // must also match this page's user.
        if(requestCode==1
        &&resultCode== Activity.RESULT_OK){
            if(data!=null&&data.getStringExtra("id")!=null){
                if(data.getStringExtra("id").equals(userId)){
                    // The button text changes first, so the initDate call below binds it to chat
                    // instead of the add screen.
                    mAddFriendText.setText("发送消息");
                    mDeleteFriendText.setVisibility(View.VISIBLE);
                    isFriend=true;
                    // infoBean is loaded here, because the add screen can only be opened from a
                    // listener that initDate set.
                    initDate();
                    // The shared friends list is reloaded so the new friend appears in it.
                    getFriends();
                }
            }
        }
    }
    /**
     * 接收好友申请通过的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketChatNewApplyEvent event) {

        // The message is JSON whose "edit" field holds another JSON text, which Gson reads as a
        // newApplyBean. Only result 1 with a toUserId equal to this page's user changes anything.
        if (event!= null && event.getMsg()!= null && !event.getMsg().isEmpty()){
            newApplyBean msgItem = null;
            try {
                JSONObject jsonObject = new JSONObject(event.getMsg());
                String edit=jsonObject.optString("edit");
                Gson gson=new Gson();
                msgItem=gson.fromJson(edit,newApplyBean.class);
                if(msgItem!=null&&msgItem.getResult()==1){
                    // A missing toUserId throws inside the try and ends in the catch, leaving the
                    // page unchanged.
                    if(msgItem.getToUserId().equals(userId)){
                        mAddFriendText.setText("发送消息");
                        mDeleteFriendText.setVisibility(View.VISIBLE);
                        isFriend=true;
                        if (infoBean != null) initDate();
                        getFriends();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //聊天通知联系人通知
    private void send(String content){
        // The content goes out through the socket manager's sendGroupEdit, followed by a
        // confirmation toast.
        SocketChatMannager.getInstance().sendGroupEdit(content);
        Toast.makeText(PersonalInfoActivity.this,"已发送通知",Toast.LENGTH_SHORT).show();
    }
    private void getFriends(){
        String uId= HZconfig.getInstance().user.getUserId();

        // Unlike the other requests, this one uses observeForever, so its update of the shared
        // list and the stored copy still runs after the page has closed.
        RetrofitUtils.getInstance().createClass(WHYapis.class).getFriendsList(uId)
                .observeForever(new Observer<BaseBean<List<Contact>>>() {
                    @Override
                    public void onChanged(BaseBean<List<Contact>> listBaseBean) {
                        if(listBaseBean==null){
                            return;
                        }
                        if (listBaseBean.getContent() != null) {
                            // The shared list is emptied and refilled in place, so anything
                            // holding that list sees the new contacts.
                            HZconfig.getInstance().getFriendsArray().clear();// 先清空原始数据
                            // The storage key joins "friends" with the server IP and the user id,
                            // keeping the stored lists of different servers and accounts apart.
                            String friends = "friends" + HZconfig.getInstance().user.getServerIP() + HZconfig.getInstance().user.getUserId();
                            HZconfig.getInstance().getFriendsArray().addAll(listBaseBean.getContent());// 新的好友列表加入
                            // A copy of the refilled list is what Gson turns into the JSON that is
                            // saved.
                            List<Contact> contacts = new ArrayList<>(HZconfig.getInstance().getFriendsArray());// 拷贝联系人列表进行存储。
                            Gson gson = new Gson();
                           HZconfig.setPre(friends, gson.toJson(contacts));
                            EventBus.getDefault().post(new HZeventBusObject(88874, "REFRSH_CONTACT_LIST"));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registration in onCreate, so accept events are no longer delivered to a
        // destroyed page.
        EventBus.getDefault().unregister(this);
    }
}
