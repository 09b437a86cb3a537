/*
 * Lets the user edit a group's name, description and head image, then sends the change to the
 * server. Intent extras prefill the form. An image picked through Matisse only records a local
 * path in photopath. When the title-bar action is tapped with a new image chosen, uploadImg first
 * sends the file on a background thread and then calls edit on the UI thread with the returned
 * URL. Without a new image, edit is called directly with the existing photoUrl or an empty string.
 * A successful edit posts EventBus refresh events, updates the matching home entry, broadcasts the
 * returned messages over the socket manager and finishes the activity.
 */
package net.drarorel.okms_hz.contact;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.socketchat.SocketChatMannager;
import net.drarorel.okms_hz.contact.classes.newFriend.newApplyBean;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.matisse.GifSizeFilter;
import net.drarorel.okms_hz.utils.matisse.Matisse;
import net.drarorel.okms_hz.utils.matisse.MimeType;
import net.drarorel.okms_hz.utils.matisse.engine.impl.GlideEngine;
import net.drarorel.okms_hz.utils.matisse.internal.entity.CaptureStrategy;
import net.drarorel.okms_hz.utils.matisse.listener.OnCheckedListener;
import net.drarorel.okms_hz.utils.matisse.listener.OnSelectedListener;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GroupInfoEditActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Title-bar action built in initView; its performAction picks between the upload-first path
     * and the direct edit path.
     */
    private BaseTitleBar.TextAction createAction;
    private String groupDes;
    private String groupName;
    /**
     * Member id string from the "ids" extra, sent unchanged as the "members" part; when it is
     * null, edit dismisses the dialog and sends nothing.
     */
    private String selectIds;
    private ImageView mHeadImg;
    private EditText mNameEdit;
    private EditText mDescEdit;
    private RelativeLayout headLayout;
    /**
     * Local path of a newly picked image; a non-null value makes the done action upload the file
     * before editing.
     */
    private String photopath;
    /**
     * Server URL of the current head image, first from the "photoUrl" extra and later replaced by
     * the upload result.
     */
    private String photoUrl;
    /**
     * Request code passed to forResult and matched again in onActivityResult to recognise the
     * picker's result.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 10001;
    /**
     * When null, neither submit path reaches edit: the direct path skips it, and the upload path
     * uploads but does not follow up.
     */
    private String groupId ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info_edit);
        // The check avoids registering twice; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        // Absent extras come back as null, and each null field simply skips its prefill step
        // below.
        if (getIntent() != null){
            selectIds = getIntent().getStringExtra("ids");
            groupId = getIntent().getStringExtra("groupid");
            groupName = getIntent().getStringExtra("groupname");
            groupDes = getIntent().getStringExtra("des");
            photoUrl = getIntent().getStringExtra("photoUrl");
        }

        baseHeader.setTitle("编辑讨论组信息");
        createAction = new BaseTitleBar.TextAction("完成") {
            @Override
            public void performAction(View view) {
                // Only the name must be non-empty; the description may be blank. This branch does
                // not check groupId, so an upload can run even when no edit follows it.
                if (photopath != null){
                    if (mNameEdit.getText().toString().length() > 0){
                        HZconfig.ShowColleagueProgressDialog(GroupInfoEditActivity.this);
                        uploadImg(photopath);
                    }
                    else {
                        Toast.makeText(GroupInfoEditActivity.this,"请完善信息",Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    //直接修改
                    if (groupId != null){
                        if (mNameEdit.getText().toString().length() > 0) {
                            HZconfig.ShowColleagueProgressDialog(GroupInfoEditActivity.this);
                            // An empty string is sent as the photo part when no image URL is
                            // known.
                            if (photoUrl != null){
                                edit(selectIds, mNameEdit.getText().toString(), mDescEdit.getText().toString(),photoUrl);
                            }else {
                                edit(selectIds, mNameEdit.getText().toString(), mDescEdit.getText().toString(),"");
                            }
                        }
                        else {
                            Toast.makeText(GroupInfoEditActivity.this,"名称不能为空",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
        baseHeader.addAction(createAction);

        mHeadImg = (ImageView) findViewById(R.id.group_info_edit_head_img);
        mNameEdit = (EditText) findViewById(R.id.group_info_edit_name_edit);
        mDescEdit = (EditText) findViewById(R.id.group_info_edit_desc_edit);
        headLayout = (RelativeLayout) findViewById(R.id.group_info_edit_head_layout);

        if (groupName != null)
            mNameEdit.setText(groupName);
        if (groupDes != null)
            mDescEdit.setText(groupDes);
        if (photoUrl != null)
            GlideUtil.loadRoundImg(this,photoUrl,mHeadImg,30);

        headLayout.setOnClickListener(this);

        // The filter tests the whole inserted text, and one match rejects all of it. The pattern
        // covers two surrogate-pair ranges and the BMP range U+2600–U+27FF. Returning "" drops the
        // input, and returning null keeps it. For example, pasting "ab☀" inserts nothing and shows
        // the toast, because U+2600 falls in the third range.
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast.makeText(GroupInfoEditActivity.this,"不支持输入表情",Toast.LENGTH_SHORT).show();
                    return "";
                }
                return null;
            }
        };
        // One filter instance serves both fields; it holds only the compiled pattern and no
        // per-field state.
        mNameEdit.setFilters(new InputFilter[]{emojiFilter});
        mDescEdit.setFilters(new InputFilter[]{emojiFilter});
    }

    @Override
    public void onClick(View view) {
        // Without write permission this only requests it (request code 1) and returns, so the
        // picker opens only on a tap made while the permission is held.
        if (view.getId() == R.id.group_info_edit_head_layout){
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },1);
            }
            else {
                // The picker allows a single image (maxSelectable 1) with camera capture off. Both
                // listeners are empty, so the chosen path is read only in onActivityResult through
                // REQUEST_CODE_CHOOSE_PHOTO.
                Matisse.from(GroupInfoEditActivity.this)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)//true:选中后显示数字;false:选中后显示对号
                        .capture(false)//选择照片时，是否显示拍照
                        .captureStrategy( new CaptureStrategy(true, "net.drarorel.okms_hz.dev.fileprovider","test"))//参数2为 FileProvider 的 authorities
                        .maxSelectable(1)// 图片选择的最多数量
                        .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())    // 加载方式
                        .setOnSelectedListener(new OnSelectedListener() {
                            @Override
                            public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                            }
                        })
                        .showSingleMediaType(true)
                        .originalEnable(true)
                        .maxOriginalSize(10)
                        .autoHideToolbarOnSingleTap(true)
                        .setOnCheckedListener(new OnCheckedListener() {
                            @Override
                            public void onCheck(boolean isChecked) {
                            }
                        })
                        .forResult(REQUEST_CODE_CHOOSE_PHOTO); // 设置作为标记的请求码
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the previous photopath and preview unchanged.
        // Only the first path is used, and it is shown as a preview right away but not uploaded
        // until done is tapped.
        if (requestCode == REQUEST_CODE_CHOOSE_PHOTO && resultCode == RESULT_OK){
            List<String> pathlist = Matisse.obtainPathResult(data);
            if (pathlist.size() > 0){
                String path = pathlist.get(0);
                GlideUtil.loadRoundImg(this,path,mHeadImg,30);
                photopath = path;
            }
        }
    }

    /**
     * The method is empty; it gives the class a subscriber method, which EventBus requires before
     * register succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject messageEvent){

    }

    /**
     * Builds the edit as a multipart form. It sends the current user as creator, the current time
     * as createDate, and "0" for isEditMembers. The response is observed with this activity as the
     * lifecycle owner.
     */
    private void edit(String memberIds, String name, String desc, String photo) {
        if (memberIds == null) {
            HZconfig.MissProgressDialog();
            return;
        }

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("id", groupId);
        builder.addFormDataPart("creator", HZconfig.getInstance().user.getUserId());
        builder.addFormDataPart("createDate", TimeTools.lessonTimFormat(TimeTools.getTimestap()));
        builder.addFormDataPart("name", name);
        builder.addFormDataPart("des",desc );
        builder.addFormDataPart("members", memberIds);
        builder.addFormDataPart("photo",photo);
        builder.addFormDataPart("isEditMembers", "0");

        RetrofitUtils.getInstance()
                .createClass(WHYapis.class)
                .newEditGroupInfo(builder.build())
                .observe(this, new Observer<BaseBean<List<newApplyBean>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<newApplyBean>> mBaseBean) {
                        // The dialog is dismissed first so that a null, successful or failed
                        // response all close it.
                        HZconfig.MissProgressDialog();
                        if (mBaseBean == null)
                            return;

                        if (mBaseBean.isSuccess()){
                            Toast.makeText(GroupInfoEditActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                            // The second event's tag ends with groupId, so only listeners for this
                            // group match it; for groupId "g7" the tag is
                            // "FINISH_REFRESH_GROUP_EVENTg7".
                            EventBus.getDefault().post(new HZeventBusObject(1122,"FINISH_REFRESH_GROUP",name));
                            EventBus.getDefault().post(new HZeventBusObject(1130,"FINISH_REFRESH_GROUP_EVENT"+groupId,name));
                            // If the home map holds this group, its entry is reposted with the new
                            // name and photo while keeping its stored content and time; with no
                            // entry, nothing is reposted.
                            HomeDataModel goToHome = HZconfig.getInstance().okmsappHomeMap.get(groupId);
                            if (goToHome != null){
                                HomeDataModel.postHomeDataModelToHomeFragment(groupId,name,goToHome.content,9,photo,goToHome.time,0,1004,102);
                            }
                            // Returned items are serialized to JSON and broadcast only when the
                            // list is non-empty.
                            if (mBaseBean.getContent() != null && mBaseBean.getContent().size() > 0){
                                String messages = new Gson().toJson(mBaseBean.getContent());
                                /**广播修改通知*/
                                send(messages);
                            }
                            // The activity finishes only on success; on failure it stays open with
                            // the form intact so the user can retry.
                            finish();
                        }
                        else {
                            Toast.makeText(GroupInfoEditActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The upload runs on a plain thread because execute() blocks, and Android forbids network
     * calls on the main thread. The file name is the current epoch second, e.g. 1700000000 gives
     * "1700000000.png".
     */
    private void uploadImg(String imgpath) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                String url = HZconfig.getPre("serverIP", "") + "/hzimapi/file/upload";
                MultipartBody.Builder mbuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                int timestamp = (int) (System.currentTimeMillis() / 1000);
                String fileName = timestamp + ".png";
                mbuilder.addFormDataPart("file",
                        fileName,
                        RequestBody.create(MediaType.parse("image/jpg"), new File(imgpath)));
                mbuilder.addFormDataPart("userId",HZconfig.getInstance().user.getUserId());
                try {
                    MultipartBody multipartBody = mbuilder.build();
                    Request request = new Request.Builder()
                            .header("ignore-identity","true")
                            .url(url)
                            .post(multipartBody)
                            .build();

                    OkHttpClient client = new OkHttpClient();
                    Response response = client.newCall(request).execute();
                    // The dialog closes as soon as any response arrives, so an edit that follows
                    // runs without it.
                    HZconfig.MissProgressDialog();
                    if(response.isSuccessful()){
                        try {
                            if (response.body() == null)
                                return;

                            String text = response.body().string();
                            Log.e("解析前",text);
                            JSONObject jsons = new JSONObject(text);
                            // On success the "content" string becomes photoUrl; optString returns
                            // "" when the key is missing.
                            if (jsons.optBoolean("success")){
                                photoUrl = jsons.optString("content");
                                if (photoUrl == null)
                                    photoUrl = "";

                                if (groupId != null){
                                    // edit reads the views and observes with the lifecycle, so it
                                    // is posted to the UI thread. It reads the field text at that
                                    // later moment.
                                    runOnUiThread(() -> edit(selectIds, mNameEdit.getText().toString(), mDescEdit.getText().toString(),photoUrl));
                                }
                            }
                            else {
                                HZconfig.showToast("发生错误！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            HZconfig.showToast("发生错误！");
                        }
                    }
                    else if (response.body() != null) {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HZconfig.MissProgressDialog();
                    HZconfig.showToast("发生错误！");
                }
            }
        }.start();
    }

    /**
     * Called from the edit observer, so it runs on the UI thread; it passes the JSON string
     * unchanged to the socket manager.
     */
    private void send(String messages){
        SocketChatMannager.getInstance().sendGroupEdit(messages);
        Toast.makeText(this,"已发送通知",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate so the bus stops delivering to a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
