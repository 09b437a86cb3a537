/*
 * Shows and edits the signed-in user's profile: account, contact fields, major, unit, research
 * directions, avatar and the phone-visibility switch. Fields are filled from the shared HZconfig
 * user object, and the unit, research directions, phone-visibility state and major list come from
 * Retrofit calls observed as LiveData tied to this activity. Edits happen in child activities
 * started for a result, and onActivityResult either refetches the whole user, which reruns
 * initDate, or pushes the unit and direction list back to the server. Avatar uploads run on a
 * plain thread with OkHttp and come back to the UI thread to refresh. Changes are announced to
 * other screens through EventBus, which this activity registers with in onCreate and leaves in
 * onDestroy.
 */
package net.drarorel.okms_hz.mine.personmessage;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.login.model.LoginManager;
import net.drarorel.okms_hz.login.model.UserManager;
import net.drarorel.okms_hz.login.model.UserVM;
import net.drarorel.okms_hz.mine.personalpage.PersonalBriefEditActivity;
import net.drarorel.okms_hz.mine.personalpage.model.PersonalResearchAreaModel;
import net.drarorel.okms_hz.mine.personmessage.major.MajorModel;
import net.drarorel.okms_hz.mine.personmessage.major.MajorSaveUtil;
import net.drarorel.okms_hz.mine.personmessage.major.PersonalMajorActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.QRcode.CreateQRBitmapActivity;
import net.drarorel.okms_hz.utils.QRcode.model.QRPalams;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.matisse.Matisse;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;
import net.drarorel.okms_hz.utils.widgets.DefaultDeleteDialog;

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
import org.litepal.LitePal;

/**
 * @ClassName:PersonalMessageActivity
 * @Description:个人信息
 */
public class PersonalMessageActivity extends MyBaseActivity
{


    @BindView(R.id.tv_loginAccount)
    TextView      tv_account;//账号
    @BindView(R.id.tv_myEmial)
    TextView      tv_email;//邮箱
    @BindView(R.id.tv_myTelephone)
    TextView      tv_telephone;//办公电话
    @BindView(R.id.tv_myMobinePhone)
    TextView      tv_mobilePhone;//手机
    @BindView(R.id.tv_myMajor)
    TextView      tv_major;//专业
    @BindView(R.id.swb_check_phone_allow)
    SwitchButton  swb_phoneAllow;//允许查看手机号码
    @BindView(R.id.tv_myReallyName)
    TextView      tv_name;//真实姓名
    @BindView(R.id.tv_mySchool)
    TextView      tv_school;//单位
    @BindView(R.id.info_resarch_direction_flex)
    FlexboxLayout directionFlex;//研究方向
    /**
     * Source of the refreshed user record used by getUser_2 after an edit screen returns.
     */
    UserVM userVM = new UserVM();
    /**
     * Set in initView and released in onDestroy, where it is also cleared so a second unbind is
     * skipped.
     */
    Unbinder mUnbinder;

    @BindView(R.id.iv_myPhoto)
    ImageView         iv_photo;//个人头像
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 10002;
    private static final int UPDATE_USER_INFO = 20001;//更新用户信息
    private static final int UPDATE_RESEARCHAREA = 30001;//更新研究方向、单位等
    private static final int UPDATE_PERSONAL_PAGE_INFO = 50001;//更新个人详情
    /**
     * Holds the compressed JPEG between uploadImg's UI-thread step and its upload thread; it is
     * assigned before the thread starts, which is why the thread can read it.
     */
    private File file;
    /**
     * Working copy of the research directions shown as chips; handleLabel draws it and
     * updateResearchArea sends all of it to the server.
     */
    private List<String> researchDirections;
    /**
     * Last research-area content received; only its unit name and fields are copied out to the
     * views and list.
     */
    private PersonalResearchAreaModel areaModel;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_message);
        // EventBus throws if the same subscriber registers twice, so the check guards against a
        // repeated onCreate path.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView()
    {
        // Binding must come before initDate, because initDate writes to the bound views and they
        // would still be null otherwise.
        mUnbinder = ButterKnife.bind(this);
        baseHeader.setTitle("个人信息");
        initDate();
    }



    private void initDate()
    {
        // Every text field below follows one pattern: null clears the view, and the literal string
        // "null" leaves the view's current text in place.
        UserManager user = HZconfig.getInstance().user;
        String realName = user.getRealName();
        if(realName != null)
        {
            tv_name.setText(realName);
        }
        String userName = user.getUserName();
        if(userName != null)
        {
            if(!userName.equals("null"))
            {
                tv_account.setText(userName);
            }

        }
        else
        {
            tv_account.setText("");
        }

        String email = user.getEmail();
        if(email != null)
        {
            if(!email.equals("null"))
            {
                tv_email.setText(email);
            }
        }
        else
        {
            tv_email.setText("");
        }

        String tel = user.getTel();
        if(tel != null)
        {
            if(!tel.equals("null"))
            {
                tv_telephone.setText(tel);
            }
        }
        else
        {
            tv_telephone.setText("");
        }

        String mobile = user.getMobile();
        if(mobile != null)
        {
            if(!mobile.equals("null"))
            {
                tv_mobilePhone.setText(mobile);
            }
        }
        else
        {
            tv_mobilePhone.setText("");
        }

        String exMajor = user.getExMajor();
        if(exMajor != null)
        {
            // Only the part after the last comma is shown, for example "Medicine,Surgery" becomes
            // "Surgery"; a value without a comma is shown whole.
            if(!exMajor.equals("null") && exMajor.contains(","))
            {
                exMajor = exMajor.substring(exMajor.lastIndexOf(",") + 1);
            }
            tv_major.setText(exMajor);
        }
        else
        {
            tv_major.setText("");
        }

        // A fresh list is made on every run, including reruns from getUser_2, so the fetch below
        // fills an empty list rather than appending to the old chips.
        researchDirections=new ArrayList<>();
        getReSearChArea();

        // The first argument differs from the user id here, so the callback takes its second
        // branch and sets the switch from the server's answer without a toast.
        PersonalPhoneShow("1",HZconfig.getInstance().user.getUserId(),1);
        GlideUtil.loadRoundImg(this,
                HZconfig.getPre("loginIP", "") + "/api/api/image/avatar/" + user.getUserId(), iv_photo, 60);
        String nowTimeM=System.currentTimeMillis()+"";
        // getPre is given nowTimeM as its fallback; when it returns that exact string, nothing has
        // been stored yet and the first branch fetches majors.
        String saveTimeM=HZconfig.getPre("getMajorDate",nowTimeM);
        Log.d("saveTime","saveTime: "+saveTimeM+" nowTime: "+nowTimeM);
        if(saveTimeM!=null)
        {
            if(saveTimeM.equals(nowTimeM))
            {
                Log.d("saveTime","same time get major");
                getMajor();
            }
            else
            {
                //如果不是同一天，再次获取
                if(!TimeTools.isSameData(nowTimeM,saveTimeM))
                {
                    // A stored fetch time from an earlier day triggers a refetch, so the major
                    // list is loaded at most about once per day while fetches succeed.
                    Log.d("saveTime","not same day get major");
                    getMajor();
                }
            }
        }
        else
        {
            getMajor();
        }
    }

    /**
     * A single handler for every tappable row; each case either opens a screen or, for the switch,
     * sends its new state.
     */
    @OnClick({R.id.rl_reallyName, R.id.rl_telePhone, R.id.rl_mobinePhone, R.id.rl_email, R.id.rl_major, R.id.rl_QRCode, R
            .id.swb_check_phone_allow, R.id.rl_school,R.id.iv_researchDirection,R.id.rl_personPhoto,R.id.rl_loginAccount})
    public void onViewClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_personPhoto://个人头像
                {

                    Intent intent=new Intent(PersonalMessageActivity.this,PersonalHeadActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_researchDirection://研究方向
                {
                    // No "brief" extra is passed here, so the editor's result is treated as a new
                    // direction to append, not as an edit of an existing one.
                    Intent intent=new Intent(PersonalMessageActivity.this,PersonalBriefEditActivity.class);
                    intent.putExtra("title","研究方向");
                    startActivityForResult(intent,UPDATE_RESEARCHAREA);
                }
                break;
            case R.id.rl_school://单位
                {
                    Intent intent=new Intent(PersonalMessageActivity.this,PersonalBriefEditActivity.class);
                    // The current unit text is passed so the editor starts from it; the reply is
                    // matched back by the "单位" title in onActivityResult.
                    intent.putExtra("brief",tv_school.getText().toString());
                    intent.putExtra("title","单位");
                    startActivityForResult(intent,UPDATE_RESEARCHAREA);
                }
                break;
            case R.id.rl_reallyName://真实姓名
                {
                    Intent intent = new Intent(PersonalMessageActivity.this, ChangeMessageActivity.class);
                    intent.putExtra("field", "RealName");
                    intent.putExtra("title", "编辑真实姓名");
                    startActivityForResult(intent, UPDATE_USER_INFO);
                }

                break;
            case R.id.rl_telePhone://办公电话
                {
                    Intent intent = new Intent(PersonalMessageActivity.this, ChangeMessageActivity.class);
                    intent.putExtra("field", "Tel");
                    intent.putExtra("title", "编辑办公电话");
                    startActivityForResult(intent, UPDATE_USER_INFO);
                }
                break;
            case R.id.rl_mobinePhone://手机
                {
                    Intent intent = new Intent(PersonalMessageActivity.this, ChangeMessageActivity.class);
                    intent.putExtra("field", "Mobile");
                    intent.putExtra("title", "编辑手机");
                    startActivityForResult(intent, UPDATE_USER_INFO);
                }
                break;
            case R.id.rl_email://邮箱
                {
                    Intent intent = new Intent(PersonalMessageActivity.this, ChangeMessageActivity.class);
                    intent.putExtra("field", "Email");
                    intent.putExtra("title", "编辑邮箱");
                    startActivityForResult(intent, UPDATE_USER_INFO);
                }
                break;
            case R.id.rl_major://专业
                {
                    Intent intent = new Intent(PersonalMessageActivity.this, PersonalMajorActivity.class);
                    // The same trailing-segment rule as initDate is applied, so the picker
                    // receives only the part after the last comma; null becomes an empty string.
                    String major = HZconfig.getInstance().user.getExMajor();
                    if(major != null)
                    {
                        if(!major.equals("null") && major.contains(","))
                        {
                            major = major.substring(major.lastIndexOf(",") + 1);
                        }
                        intent.putExtra("major", major);
                    }
                    else
                    {
                        intent.putExtra("major", "");
                    }
                    startActivityForResult(intent, UPDATE_USER_INFO);
                }
                break;
            case R.id.rl_QRCode://二维码
                {
                    UserManager user = HZconfig.getInstance().user;
                    Intent intent = new Intent(PersonalMessageActivity.this, CreateQRBitmapActivity.class);
                    QRPalams qrPalams = new QRPalams();
                    qrPalams.setQRTitle("二维码信息");
                    String loginIP = HZconfig.getPre("loginIP", "");
                    qrPalams.setQRHead(loginIP + "/api/api/image/avatar/" + user.getUserId());
                    qrPalams.setQRDesc("扫一扫添加好友");
                    qrPalams.setQRName(user.getRealName());
                    // The user id is the content encoded in the code, and the avatar URL is built
                    // the same way as in initDate.
                    qrPalams.setQRImageString(user.getUserId());
                    qrPalams.setQRType("0");
                    intent.putExtra("QRDate", qrPalams);
                    startActivity(intent);
                }

                break;
            case R.id.swb_check_phone_allow:

                // The click arrives after the switch has toggled, so isChecked already holds the
                // new state; it is sent as 1 or 0 with the user id in both id slots, which makes
                // the callback show a toast.
                boolean check_swb = swb_phoneAllow.isChecked();
                Log.d("swb_phoneAllow", "onViewClick: " + check_swb);
                String userId = HZconfig.getInstance().user.getUserId();
                if(check_swb)
                {
                    PersonalPhoneShow(userId,userId,1);
                }
                else{
                    PersonalPhoneShow(userId,userId,0);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK, so a cancelled child screen changes nothing here.
        if((requestCode == REQUEST_CODE_CHOOSE_PHOTO) && (resultCode == Activity.RESULT_OK))
        {

            //图片地址结果的列表
            List<String> mSelected = Matisse.obtainPathResult(data);
            // Only the first selected path is used; the new image is shown locally before the
            // upload finishes.
            if(mSelected.size() > 0)
            {
                String path = mSelected.get(0);

                ScreenUtils.dip2px(30);
                GlideUtil.loadRoundImg(this, path, iv_photo, 30);
                //上传图片
                uploadImg(path);
            }
        }
        else if(requestCode == UPDATE_USER_INFO && resultCode == Activity.RESULT_OK)
        {
            //更新用户的信息
            getUser_2();
            // Other screens listening for type 50001 refresh their copy of the personal page; this
            // is posted straight away, before the refetch above has returned.
            EventBus.getDefault().post(new HZeventBusObject(UPDATE_PERSONAL_PAGE_INFO, "Update_PersonalPageInfo"));
        }else if(requestCode ==UPDATE_RESEARCHAREA&&resultCode==Activity.RESULT_OK)
        {
            if(data!=null){
                // The edit screen returns "extitle" and "edittedBrief"; the title picks which
                // value the text updates.
                String title=data
                        .getStringExtra("extitle");
                String editedBrief = data.getStringExtra("edittedBrief");
                if(!TextUtils.isEmpty(title)){
                    // An empty reply for either title is ignored, so neither the views nor the
                    // server are touched.
                    if(title.equals("单位")){
                        //单位更新
                        if(!TextUtils.isEmpty(editedBrief)){
                            tv_school.setText(editedBrief);
                            updateResearchArea();
                        }
                    }else if(title.equals("研究方向")){
                        //研究方向

                        if(!TextUtils.isEmpty(editedBrief)){
                            // The list and views are updated before updateResearchArea because
                            // that call reads both tv_school and researchDirections to build its
                            // request.
                            researchDirections.add(editedBrief);
                            handleLabel();
                            updateResearchArea();
                        }

                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject object)
    {
        // Only the head screen's refresh event with message "REFRESH_HEAD_IMG" reloads the avatar
        // from the same server URL.
        if(object.type == PersonalHeadActivity.REFRESH_NEW_HEAD && object.msg != null)
        {
            if(object.msg.equals("REFRESH_HEAD_IMG"))
            {
                GlideUtil.loadRoundImg(this, HZconfig.getPre("loginIP", "") + "/api/api/image/avatar/" + HZconfig
                        .getInstance().user.getUserId(), iv_photo, 60);
            }
        }
    }

    private void uploadImg(String path)
    {
        HZconfig.ShowColleagueProgressDialog(this);
        // The timestamp, the sign built from it with the app id and key, and the app id all go
        // into the query string, so they are captured as finals for the thread.
        final String timestamp = TimeTools.getTimestap();
        final String sign = LoginManager.getSign(timestamp, HZconfig.getInstance().user.getAppId(),
                HZconfig.getInstance().user.getAppkey());
        final String appId = HZconfig.getInstance().user.getAppId();
        try
        {
            // Decodes a downsampled copy and writes it as a JPEG at quality 80. If either step
            // fails, the upload is abandoned and the dialog closes on a failure toast.
            Bitmap bitmap = sizeCompres(path, 200, 200);
             file = saveFile(bitmap, "uploadHead");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            HZconfig.MissProgressDialog();
            Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // OkHttp's execute blocks, and Android forbids network calls on the main thread, so the
        // upload runs on its own thread.
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                String utl = HZconfig.getPre("loginIP", "") + "/api/api/user/" + HZconfig.getInstance().user.getUserId
                        () + "/headimg?sign=" + sign + "&timestamp=" + timestamp + "&appid=" + appId;
                Log.d("uploadHeadImg", "utl : " + utl);
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // The part is named "Files" and its file name is the current time in seconds cast
                // to int plus ".jpg"; the stored file itself is named "uploadHead".
                builder.addFormDataPart("Files", (int) (System.currentTimeMillis() / 1000) + ".jpg",
                        RequestBody.create(MediaType.parse("image/jpg"), file));

                try
                {
                    MultipartBody build = builder.build();
                    Request request = new Request.Builder()
                            .header("accesstoken", HZconfig.getInstance().user.getToken())
                            .url(utl).post(build).build();
                    // A new OkHttpClient is built for this one call, with the user's token sent in
                    // the "accesstoken" header.
                    Response response = new OkHttpClient().newCall(request).execute();


                    // The dialog is closed as soon as any response arrives, before the status and
                    // body are checked.
                    HZconfig.MissProgressDialog();
                    if(response.isSuccessful())
                    {
                        try
                        {
                            // A successful status with no body, or a body that fails to parse,
                            // ends the thread without any toast.
                            if(response.body() == null)
                            {
                                return;
                            }
                            String responseJson = response.body().string();
                            Log.e("解析前", responseJson);
                            JSONObject obj = new JSONObject(responseJson);
                            // The user is refetched only when the JSON "Success" flag is true. A
                            // refusal, like an error status, shows the failure toast.
                            if(obj.optBoolean("Success"))
                            {
                                // getUser_2 observes LiveData with this activity as owner, and
                                // that must run on the main thread, so it is posted there.
                                runOnUiThread(() -> getUser_2());
                            }
                            else
                            {
                                HZconfig.showToast("修改失败");
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        HZconfig.showToast("修改失败");
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    HZconfig.MissProgressDialog();
                    HZconfig.showToast("修改失败");
                }
            }
        }.start();
    }

    /**
     * 压缩bitmap
     */
    private Bitmap sizeCompres(String imagePath, int newWidth, int newHeight)
    {
        // The first pass reads only the image's size and decodes no pixels; the second pass
        // decodes with the sample size chosen from it.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // 设置缩放比例
        options.inJustDecodeBounds = false;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int fix;
        // The longer side is divided by 180 and truncated: 1080x720 gives 1080/180 = 6, 720x1280
        // gives 1280/180 = 7.1, so 7, and any side of 180 or less gives 1.
        if(outWidth >= outHeight)
        {
            if(outWidth > 180)
            {
                // BitmapFactory treats inSampleSize as a power of two and rounds it down, so 6
                // decodes at 1/4 of each side, for example 270x180 from 1080x720.
                fix = (int) ((float) options.outWidth / (float) 180);
            }
            else
            {
                fix = 1;
            }
        }
        else
        {
            if(outWidth < outHeight && outHeight > 180)
            {
                fix = (int) ((float) options.outHeight / (float) 180);
            }
            else
            {
                fix = 1;
            }
        }
        // Values below 1 are replaced by 1, which decodes at full size.
        if(fix > 0)
        {
            options.inSampleSize = fix;
        }
        else
        {
            options.inSampleSize = 1;
        }
        // The decode asks for 32-bit ARGB_8888 pixels; the purgeable and input-shareable flags are
        // passed to the decoder as set.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(imagePath, options);// 压缩好比例大小后再进行质量压缩
    }

    public File saveFile(Bitmap bm, String fileName) throws IOException
    {
        // The JPEG is written to the root of external storage and has the same name on every call,
        // so each upload overwrites the previous file.
        String path = Environment.getExternalStorageDirectory() + "/";
        File dirFile = new File(path);
        if(!dirFile.exists())
        {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // Quality 80 JPEG; a null bitmap throws here, and the caller catches that.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        return myCaptureFile;
    }


    /**
     * 更新用户信息
     */
    private void getUser_2()
    {
        // Null results and a success without content are ignored silently; only a failed response
        // shows the "刷新失败" toast.
        userVM.getUser().observe(this, new Observer<BaseBean<UserManager>>()
        {
            @Override
            public void onChanged(@Nullable BaseBean<UserManager> userManagerBaseBean)
            {
                if(userManagerBaseBean == null)
                {
                    return;
                }
                if(userManagerBaseBean.isSuccess())
                {
                    UserManager content = userManagerBaseBean.getContent();
                    if(content == null)
                    {
                        return;
                    }
                    //刷新后，重新更新用户信息再次保存
                    UserManager.storeUserInfo(content);
                    // initDate reruns on success, so every field, the research chips, the phone
                    // switch query and the daily major check are refreshed together.
                    initDate();
                    // Type 4 with "UPDATED_USER_INFO" lets other screens know the stored user
                    // record changed.
                    EventBus.getDefault().post(new HZeventBusObject(4,
                            "UPDATED_USER_INFO"));
                }
                else
                {
                    Toast.makeText(PersonalMessageActivity.this, "刷新失败", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    private void getMajor()
    {

        RetrofitUtils.getInstance().createClass(WHYapis.class).getSystemMajors().observe(this,
                new Observer<BaseBean<List<MajorModel>>>()
        {
            @Override
            public void onChanged(@Nullable BaseBean<List<MajorModel>> listBaseBean)
            {
                if(listBaseBean == null)
                {
                    // On a null response, null content or a save failure, a fixed value is stored
                    // in place of the fetch time, so the next check compares against that value
                    // instead of a successful fetch time.
                    HZconfig.setPre("getMajorDate", "1040007267000");
                    return;
                }
                if(listBaseBean.getContent() == null)
                {
                    HZconfig.setPre("getMajorDate", "1040007267000");
                    return;
                }
                List<MajorModel> ms = new ArrayList<>();
                // Copied into a new list before saving, so LitePal works on a list separate from
                // the response.
                ms.addAll(listBaseBean.getContent());
                //存储专业数据
                MajorSaveUtil saveUtil = new MajorSaveUtil();
                try
                {
                    // The old rows are deleted before the fetched list is saved, which keeps the
                    // table from holding both the old and new majors.
                    if(saveUtil.getMajors() != null)
                    {
                        //如果不为空，就删除 此时更新
                        LitePal.deleteAll(MajorModel.class);
                    }
                    LitePal.saveAll(ms);
                    // The fetch time is written only after saveAll returns, so the daily check
                    // counts only saved lists.
                    HZconfig.setPre("getMajorDate", "" + System.currentTimeMillis());
                }
                catch (Exception e)
                {
                    HZconfig.setPre("getMajorDate", "1040007267000");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *  展示研究方向
     */
    private void getReSearChArea()
    {
        // Without a user id no request is made, and the unit text and chips stay as they are.
        if(TextUtils.isEmpty(HZconfig.getInstance().user.getUserId())){
            return;
        }
        RetrofitUtils.getInstance().createClass(WHYapis.class).getResearchArea(HZconfig.getInstance().user.getUserId
                ()).observe(this,
                new Observer<BaseBean<PersonalResearchAreaModel>>()
        {
            @Override
            public void onChanged(@Nullable BaseBean<PersonalResearchAreaModel> personalResearchAreaModelBaseBean)
            {
                if(personalResearchAreaModelBaseBean == null)
                {
                    return;
                }
                else
                {
                    //展示研究方向以及单位
                    if(personalResearchAreaModelBaseBean.getContent() != null)
                    {
                        // An empty unit name leaves tv_school's earlier text; the fields are
                        // appended to the list that initDate has just reset.
                        areaModel =personalResearchAreaModelBaseBean.getContent();
                        if(!TextUtils.isEmpty(areaModel.getUnitName())){
                            tv_school.setText(areaModel.getUnitName());
                        }
                        if(areaModel.getResearchFields() != null&&areaModel.getResearchFields().size()>0){
                            researchDirections.addAll(areaModel.getResearchFields());
                            handleLabel();
                        }
                    }
                }
            }
        });
    }

    /**
     * 更新研究方向   单位
     */
    private void updateResearchArea()
    {
        // The server gets the whole current state, not a change; Gson turns the list into a JSON
        // array, for example {"unitName":"X","userId":"42","researchFields":["A","B"]}.
        Map<String,Object> updateMap=new HashMap<>();
        updateMap.put("unitName",tv_school.getText().toString());
        updateMap.put("userId",HZconfig.getInstance().user.getUserId());
        updateMap.put("researchFields",researchDirections);
        Gson gson=new Gson();
        String json = gson.toJson(updateMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).updateReSearchArea(body).observe(this, new Observer<BaseBean<String>>()
        {
            @Override
            public void onChanged(@Nullable BaseBean<String> stringBaseBean)
            {
                if(stringBaseBean==null){
                    return;
                }
                if(stringBaseBean.isSuccess()){
                    // Success needs both the success flag and content exactly equal to "操作成功";
                    // either way the local list and text keep the edit.
                    if(stringBaseBean.getContent()!=null&&stringBaseBean.getContent().equals("操作成功")){
                        Toast.makeText(PersonalMessageActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new HZeventBusObject(UPDATE_PERSONAL_PAGE_INFO,"Update_PersonalPageInfo"));
                    }else{
                        Toast.makeText(PersonalMessageActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(PersonalMessageActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     *  展示手机号
     */
    private void PersonalPhoneShow(String userid,String otherId,int select)
    {
        // select is 1 or 0; whether the call sets or only reads the state is decided on the server
        // side and is not shown in this method.
        RetrofitUtils.getInstance().createClass(WHYapis.class).updatePersonalPhoneShow(userid,otherId,select).observe(this,
                new Observer<BaseBean<Boolean>>()
        {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean)
            {
                if(booleanBaseBean==null){
                    return;
                }
                if(booleanBaseBean.getContent()==null){
                    return;
                }
                // The two ids are equal only on a switch click, which gives a success or failure
                // toast; the initDate call instead falls into the branch that sets the switch.
                if(userid.equals(otherId)){
                    if(booleanBaseBean.getContent()){
                        Toast.makeText(PersonalMessageActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(PersonalMessageActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                    }
                }else if(otherId.equals(HZconfig.getInstance().user.getUserId())){
                    // The second branch runs only when otherId is the signed-in user, which holds
                    // for the initDate call, and it sets the switch to match the returned Boolean.
                    if(booleanBaseBean.getContent()){
                        swb_phoneAllow.setChecked(true);
                    }else{
                        swb_phoneAllow.setChecked(false);
                    }
                }

            }
        });
    }

    /**
     * 展示研究方向数据
     */
    private void handleLabel(){
        // Old chips are removed first, so each call rebuilds the whole row from the list and
        // repeated calls do not duplicate chips.
        directionFlex.removeAllViews();
        if(researchDirections==null){
            return;
        }
        if(researchDirections.size()==0){
            return;
        }
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object with 5dp margins on every side is shared by all chips.
        int margin = ((int) ScreenUtils.dip2px(5));
        layoutParams.setMargins(margin, margin, margin, margin);
        for (int i = 0; i < researchDirections.size(); i++)
        {
            // Inflated without a parent, so the chip's size and margins come only from the params
            // given to addView.
            CustomTextView textView = ((CustomTextView) LayoutInflater.from(context)
                    .inflate(R.layout.layout_my_note_label_textview, null));
            textView.setText(researchDirections.get(i));
            textView.setTag(i);
            directionFlex.addView(textView, layoutParams);
            // The index is captured per chip; after a delete, handleLabel rebuilds every chip, so
            // the captured indices again match positions in the list.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    final DefaultDeleteDialog lableDeleteDialog = new DefaultDeleteDialog(context);
                    lableDeleteDialog.setOnClickBottomListener(new DefaultDeleteDialog.OnClickBottomListener()
                    {
                        @Override
                        public void onPositiveClick()
                        {
                            // Deletion is refused at one entry, so this dialog cannot empty the
                            // list; removal, redraw and the server update follow in that order.
                            if(researchDirections.size()>1){
                                researchDirections.remove(index);
                                handleLabel();
                                updateResearchArea();
                            }
                            else{
                                Toast.makeText(PersonalMessageActivity.this,"研究方向不能为空",Toast.LENGTH_SHORT).show();
                            }

                            lableDeleteDialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick()
                        {
                            lableDeleteDialog.dismiss();
                        }
                    });
                    lableDeleteDialog.show();
                }
            });
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters from EventBus so posts stop reaching this finished activity, then releases
        // the bound views.
        EventBus.getDefault().unregister(this);
        if(mUnbinder != null)
        {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
