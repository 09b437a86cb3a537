/*
 * Shows one instrument's details, fetched by id, and lets the user edit them when
 * ProductTeamFragment.canMannage is set. Each text field is edited in
 * InstrumentInfoChangeActivity, whose result goes through a Handler into ChangeBack; ChangeBack
 * updates the label and the in-memory mInstrument. Photo and instruction-file changes take another
 * path. The file is posted on a background thread to the server's upload endpoint and the returned
 * fileCode and fileName are kept in fields. editInstrumentInfo then sends the whole record as JSON
 * and, on success, reloads it through getInstrumentInfo and setDate. Instruction files are picked
 * in AllFileActivity and come back as an EventBus event, so the registration in onCreate and the
 * removal in onDestroy bracket that flow.
 */
package net.drarorel.okms_hz.team.instrument.view;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.study.fileselectlibrary.AllFileActivity;
import com.study.fileselectlibrary.bean.FileItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.instrument.model.intrumentBean;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.team.team.team.ProductTeamFragment;
import net.drarorel.okms_hz.utils.GlideUtil;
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

/**
 * Every edit path reads mInstrument, and it is set only after the first fetch answers with
 * content, so an edit needs that load to have finished first.
 */
public class InstrumentInfoEditActivity  extends MyBaseActivity implements View.OnClickListener {
    /**
     * Read from the "instrumentId" intent extra; it is reused by each reload after a successful
     * save.
     */
    private String instrumentId;
    /**
     * The last record the server returned; ChangeBack also edits it in place, and
     * editInstrumentInfo builds its request from it.
     */
    private intrumentBean mInstrument;
    /**
     * Request code under which Matisse returns the chosen image to onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO   = 10002;
    private TextView mNameTv;
    private TextView mBrandTv;
    private TextView mAssetNumberTv;
    private TextView mLocationTv;
    private TextView mKeeperTv;
    private TextView mTelephoneTv;
    private TextView mAppointmentTv;
    private ImageView mPictureImg;
    private RelativeLayout mFileLayout;
    private ImageView mFileImg;
    private ImageView mDeleteFile;
    private TextView mFileName;
    private ImageView mUploadImg;
    private ImageView mDeleteImg;
    private ImageView mUploadFile;
    private RelativeLayout mNameRl;
    private RelativeLayout mBrandRl;
    private RelativeLayout mNumberRl;
    private RelativeLayout mLocationRl;
    private RelativeLayout mKeeperRl;
    private RelativeLayout mTeleRl;
    private RelativeLayout mAppointmentRl;
    /**
     * These four values are what editInstrumentInfo sends for the photo and the instruction file.
     * initView sets them to "", setDate fills them from the server, and the delete taps or the
     * upload threads overwrite them.
     */
    private String instrumentPicFileCode;
    private String instrumentPicFileName;
    private String instrumentInstructionsFileCode;
    private String instrumentInstructionsFileName;
    /**
     * The cached, shrunk JPEG that uploadInstrumentImg writes and then reads from its upload
     * thread.
     */
    private File file;
    /**
     * changeField and feedBackResult carry the result of InstrumentInfoChangeActivity from
     * onActivityResult to ChangeBack, which runs later through the handler.
     */
    private String changeField;
    private String feedBackResult;
    /**
     * Request code shared by all seven text-field edits; the returned "field" extra tells them
     * apart.
     */
    private static final int UPDATE_INSTRUMENT_INFO = 50001;
    /**
     * Message code the handler maps to ChangeBack.
     */
    private static final int UPLOAD_FILE = 50003;

    /**
     * Passed to AllFileActivity under "file". Nothing in this class adds items to it, so it is
     * always sent empty.
     */
    private  ArrayList<FileItem> allFileItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instrument_info_edit);
        // Registration lets onDataSynEvent receive the picked file list; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // With no extra, instrumentId stays null and getInstrumentInfo returns at once, leaving
        // the labels unfilled.
        if(getIntent() != null) {
            instrumentId = getIntent().getStringExtra("instrumentId");
        }
        initView();

    }

    private void initView() {
        baseHeader.setTitle("仪器信息编辑");

        mNameTv = findViewById(R.id.instrument_info_edit_name_tv);
        mBrandTv = findViewById(R.id.instrument_info_edit_brand_tv);
        mAssetNumberTv  = findViewById(R.id.instrument_info_edit_number_tv);
        mLocationTv  = findViewById(R.id.instrument_info_edit_location_tv);
        mKeeperTv  = findViewById(R.id.instrument_info_edit_keeping_tv);
        mTelephoneTv  = findViewById(R.id.instrument_info_edit_telephone_tv);
        mAppointmentTv  = findViewById(R.id.instrument_info_edit_appointment_tv);
        mPictureImg = findViewById(R.id.instrument_info_edit_photo);
        mFileLayout = findViewById(R.id.instrument_info_edit_data_rl);
        mFileImg  = findViewById(R.id.instrument_info_edit_data_img);
        mFileName = findViewById(R.id.instrument_info_edit_data_tv);
        mUploadImg = findViewById(R.id.instrument_info_edit_arrow8);
        mDeleteImg = findViewById(R.id.instrument_info_edit_photo_delete);
        mUploadFile  = findViewById(R.id.instrument_info_edit_arrow9) ;
        mDeleteFile  = findViewById(R.id.instrument_info_edit_data_delete);

        mNameRl  = findViewById(R.id.instrument_info_edit_name_rl);
        mBrandRl  = findViewById(R.id.instrument_info_edit_brand_rl) ;
        mNumberRl  = findViewById(R.id.instrument_info_edit_number_rl);
        mLocationRl  = findViewById(R.id.instrument_info_edit_location_rl);
        mKeeperRl  = findViewById(R.id.instrument_info_edit_keeping_rl);
        mTeleRl  = findViewById(R.id.instrument_info_edit_telephone_rl);
        mAppointmentRl  = findViewById(R.id.instrument_info_edit_appointment_rl) ;
        // When the flag is false, no row or button gets a listener, so the screen is read-only.
        if(ProductTeamFragment.canMannage){

            mNameRl.setOnClickListener(this);
            mBrandRl.setOnClickListener(this);
            mNumberRl.setOnClickListener(this);
            mLocationRl.setOnClickListener(this);
            mKeeperRl.setOnClickListener(this);
            mTeleRl.setOnClickListener(this);
            mAppointmentRl.setOnClickListener(this);
            mUploadImg.setOnClickListener(this);
            mDeleteImg.setOnClickListener(this);
            mUploadFile.setOnClickListener(this);
            mDeleteFile.setOnClickListener(this);
        }
        // Starting at "" means editInstrumentInfo sends empty strings, not null, for any file
        // value the server has not supplied.
        instrumentPicFileCode = "";
        instrumentPicFileName = "";
        instrumentInstructionsFileCode = "";
        instrumentInstructionsFileName = "";
        getInstrumentInfo(instrumentId);

    }

    private void getInstrumentInfo(String instrumentId){
        if(instrumentId == null){
            return;
        }
        // The dialog is dismissed first thing in the observer, so even a null or empty response
        // closes it.
        HZconfig.ShowColleagueProgressDialog(InstrumentInfoEditActivity.this);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getInstrumentInfo(instrumentId).observe(this, new Observer<BaseBean<intrumentBean>>() {
            @Override
            public void onChanged(BaseBean<intrumentBean> intrumentBeanBaseBean) {
                HZconfig.MissProgressDialog();
                // A null response or null content keeps whatever the screen already shows.
                if(intrumentBeanBaseBean == null){
                    return;
                }
                if(intrumentBeanBaseBean.getContent() == null){
                    return;
                }
                // Assigned before setDate because the second half of setDate reads mInstrument,
                // not its parameter.
                mInstrument = intrumentBeanBaseBean.getContent();
                setDate(intrumentBeanBaseBean.getContent());
            }
        });
    }


    private void setDate(intrumentBean instrument){
        // Null fields are skipped, so on a reload the label keeps its previous text.
        if(instrument.getName() != null){
            mNameTv.setText(instrument.getName());
        }
        String str = instrument.getBrand();
        if(str != null){
            mBrandTv.setText(str);
        }
        str = instrument.getAssetNumber();
        if(str != null){
            mAssetNumberTv.setText(str);
        }
        str = instrument.getPreservation();
        if(str != null){
            mLocationTv.setText(str);
        }
        str = instrument.getHolderName();
        if(str != null){
            mKeeperTv.setText(str);
        }
        str = instrument.getTelephone();
        if(str != null){
            mTelephoneTv.setText(str);
        }
        str = instrument.getAppointmentContent();
        if(str != null){
            mAppointmentTv.setText(str);
        }
        str = instrument.getPhoto();
        // The photo view and its delete button are shown only when the photo code is non-empty; a
        // null or "" hides both.
        if(str != null && instrument.getPhoto().length()>0){
            mPictureImg.setVisibility(View.VISIBLE);
            mDeleteImg.setVisibility(View.VISIBLE);
        }
        else{
            mPictureImg.setVisibility(View.GONE);
            mDeleteImg.setVisibility(View.GONE);
        }
        str = instrument.getInstrumentInstructionsFileName();
        String fileCode = instrument.getInstrumentInstructionsFileCode();
        // When either the file name or the code is null, the file row's visibility is left as it
        // was. Only two non-null values choose between showing and hiding it.
        if(str != null && fileCode != null){
            if(str.length()>0 && fileCode.length()>0){

                mFileLayout.setVisibility(View.VISIBLE);
                // The icon is picked from the file name, presumably by its extension.
                mFileImg.setImageDrawable(getResources().getDrawable(FileIconUtils.selectSmallFileIcon(str)));
                mFileName.setText(str);


            }
            else{
                mFileLayout.setVisibility(View.GONE);
            }


        }

        // A null from the server keeps the earlier value. For example, a prior upload's fileCode
        // survives a reload that returns no photo.
        if(mInstrument.getPhoto() != null) {
            instrumentPicFileCode = mInstrument.getPhoto();

        }
        if(mInstrument.getPhotoName() != null) {
            instrumentPicFileName = mInstrument.getPhotoName();

        }

        if(mInstrument.getInstrumentInstructionsFileCode() != null) {
            instrumentInstructionsFileCode = mInstrument.getInstrumentInstructionsFileCode();

        }
        if(mInstrument.getInstrumentInstructionsFileName() != null) {
            instrumentInstructionsFileName = mInstrument.getInstrumentInstructionsFileName();

        }
        // With code "c1" and name "a.jpg", the URL is serverIP +
        // "/lab/file/download?fileCode=c1&fileName=a.jpg". An empty code still builds a URL, and
        // Glide then falls back to the default avatar drawable.
        if(instrumentPicFileCode!= null && instrumentPicFileName != null) {
            String pictureURL =    HZconfig.getInstance().user.getServerIP() + "/lab/file/download?fileCode=" + instrumentPicFileCode
                    + "&fileName=" + instrumentPicFileName;
            Log.d("pictureURL","pictureURL: " + pictureURL);
            GlideUtil.loadRoundImgWithError(this,pictureURL,mPictureImg,R.drawable.icon_laboratory_instrument_avatar,40);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.instrument_info_edit_name_rl:
                // All seven row cases follow one pattern. Each passes the key that ChangeBack
                // later switches on, a screen title and the current record, and uses the same
                // request code.
                Intent changeIntent = new Intent(this, InstrumentInfoChangeActivity.class);
                changeIntent.putExtra("field", "instrumentName");
                changeIntent.putExtra("title", "编辑仪器名称");
                changeIntent.putExtra("instrument", mInstrument);
                startActivityForResult(changeIntent, UPDATE_INSTRUMENT_INFO);
                break;
            case R.id.instrument_info_edit_brand_rl:
                Intent changeIntent2 = new Intent(this, InstrumentInfoChangeActivity.class);
                changeIntent2.putExtra("field", "brand");
                changeIntent2.putExtra("title", "编辑品牌");
                changeIntent2.putExtra("instrument", mInstrument);
                startActivityForResult(changeIntent2, UPDATE_INSTRUMENT_INFO);
                break;
            case R.id.instrument_info_edit_number_rl:
                Intent changeIntent3 = new Intent(this, InstrumentInfoChangeActivity.class);
                changeIntent3.putExtra("field", "assetNumber");
                changeIntent3.putExtra("title", "编辑资产编号");
                changeIntent3.putExtra("instrument", mInstrument);
                startActivityForResult(changeIntent3, UPDATE_INSTRUMENT_INFO);
                break;
            case R.id.instrument_info_edit_location_rl:
                Intent changeIntent4 = new Intent(this, InstrumentInfoChangeActivity.class);
                changeIntent4.putExtra("field", "preservation");
                changeIntent4.putExtra("title", "编辑存放地");
                changeIntent4.putExtra("instrument", mInstrument);
                startActivityForResult(changeIntent4, UPDATE_INSTRUMENT_INFO);
                break;
            case R.id.instrument_info_edit_keeping_rl:
                Intent changeIntent5 = new Intent(this, InstrumentInfoChangeActivity.class);
                changeIntent5.putExtra("field", "keeper");
                changeIntent5.putExtra("title", "编辑保管人");
                changeIntent5.putExtra("instrument", mInstrument);
                startActivityForResult(changeIntent5, UPDATE_INSTRUMENT_INFO);
                break;
            case R.id.instrument_info_edit_telephone_rl:
                Intent changeIntent6 = new Intent(this, InstrumentInfoChangeActivity.class);
                changeIntent6.putExtra("field", "telephone");
                changeIntent6.putExtra("title", "编辑联系电话");
                changeIntent6.putExtra("instrument", mInstrument);
                startActivityForResult(changeIntent6, UPDATE_INSTRUMENT_INFO);
                break;
            case R.id.instrument_info_edit_appointment_rl:
                Intent changeIntent7 = new Intent(this, InstrumentInfoChangeActivity.class);
                changeIntent7.putExtra("field", "appointmentContent");
                changeIntent7.putExtra("title", "编辑预约说明");
                changeIntent7.putExtra("instrument", mInstrument);
                startActivityForResult(changeIntent7, UPDATE_INSTRUMENT_INFO);
                break;
            // The picker result comes back to onActivityResult under REQUEST_CODE_CHOOSE_PHOTO.
            case R.id.instrument_info_edit_arrow8:
                //添加图片
                int PermissionPhoto = ContextCompat.checkSelfPermission(InstrumentInfoEditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                //检查是否有存储的权限
                if (PermissionPhoto != PackageManager.PERMISSION_GRANTED) {
                    // Without storage permission, this tap only asks for it and does not open the
                    // picker; the user has to tap again after granting it.
                    ActivityCompat.requestPermissions(InstrumentInfoEditActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }else{//使用matisse选择图片
                    // The picker offers images only, allows exactly one pick, turns camera capture
                    // off, and filters GIFs against 320x320 and 5 MB limits.
                    Matisse.from(InstrumentInfoEditActivity.this)
                            .choose(MimeType.ofImage(), false)
                            .countable(true)
                            .capture(false)
                            .captureStrategy(new CaptureStrategy(true,"net.drarorel.okms_hz.dev.fileprovider","test"))
                            .maxSelectable(1)
                            .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_upload_max_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .setOnSelectedListener(new OnSelectedListener() {
                                @Override
                                public void onSelected(
                                        @NonNull List<Uri> uriList, @NonNull List<String> pathList) {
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
                            .forResult(REQUEST_CODE_CHOOSE_PHOTO);
                }
                break;
            // Clearing both values and saving sends empty photo fields. The reload then hides the
            // photo, because setDate treats an empty photo code as none.
            case R.id.instrument_info_edit_photo_delete:
                instrumentPicFileCode  = "";
                instrumentPicFileName = "";
                editInstrumentInfo();
                break;

            // The file row is hidden on reload only if the server returns the cleared name and
            // code as empty strings rather than null, because of the null check in setDate.
            case R.id.instrument_info_edit_data_delete:
                instrumentInstructionsFileCode  = "";
                instrumentInstructionsFileName = "";
                editInstrumentInfo();
                break;
            // Opens the file browser; the pick comes back through onDataSynEvent, not
            // onActivityResult.
            case R.id.instrument_info_edit_arrow9:
                jumpAllFileActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first path is used, which matches the picker's maxSelectable of 1.
        if (requestCode == REQUEST_CODE_CHOOSE_PHOTO && resultCode== Activity.RESULT_OK) {

            List<String> pathResult = Matisse.obtainPathResult(data);
            if (pathResult.size() > 0) {
                uploadInstrumentImg(pathResult.get(0));
            }
        }

        else if(requestCode == UPDATE_INSTRUMENT_INFO && resultCode== Activity.RESULT_OK){
            // The change screen returns the edited key under "field" and the new text under
            // "result".
            changeField =   data.getStringExtra("field");
            feedBackResult = data.getStringExtra("result");
            // The update is posted to the handler, not run inline, so ChangeBack runs on a later
            // turn of the main looper.
            Message message = new Message();
            message.what = UPLOAD_FILE;
            handler.sendMessage(message);
        }
    }

    private void editInstrumentInfo(){
        // Every save sends the full record, so each call resends the current text values with the
        // four file fields.
        Map params = new HashMap();

        // Server keys differ from the model's getters: holderId goes under "userId" and holderName
        // under "keeper".
        params.put("userId", mInstrument.getHolderId() );
        params.put("instrumentName", mInstrument.getName());
        params.put("appointmentContent", mInstrument.getAppointmentContent());
        params.put("assetNumber", mInstrument.getAssetNumber());
        params.put("brand", mInstrument.getBrand());
        params.put("createTime", mInstrument.getCreateTime());
        params.put("keeper", mInstrument.getHolderName());
        params.put("groupId", mInstrument.getGroupId());

        params.put("id", mInstrument.getId());
        params.put("preservation", mInstrument.getPreservation());
        params.put("telephone", mInstrument.getTelephone());


        // The file values come from the class fields, not from mInstrument, so a fresh upload or a
        // delete is sent before the model is refreshed.
        params.put("instrumentPicFileCode", instrumentPicFileCode);
        params.put("instrumentPicFileName", instrumentPicFileName);
        params.put("instrumentInstructionsFileCode", instrumentInstructionsFileCode);
        params.put("instrumentInstructionsFileName", instrumentInstructionsFileName);


        Gson gson = new Gson();
        String jsonString = gson.toJson(params);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(WHYapis.class).editInstrumentInfo(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                HZconfig.MissProgressDialog();
                if(booleanBaseBean == null){
                    return;
                }
                // A successful save reloads the record from the server; a failure shows the
                // server's message.
                if(booleanBaseBean.isSuccess()){
                    getInstrumentInfo(instrumentId);
                }
                else{
                    Toast.makeText(InstrumentInfoEditActivity.this,booleanBaseBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void uploadInstrumentImg(String path){
        HZconfig.ShowColleagueProgressDialog(this);
        // For "/sdcard/DCIM/a.jpg", begin points at the last slash and name becomes "a.jpg"; a
        // path ending in "/" gives "" and the fallback name below.
        int begin =path.lastIndexOf("/");
        String name = path.substring(begin+1);

        try {

            if (name.length() > 0) {

                // The scaled bitmap is written as a JPEG to the app cache directory under that
                // name, and that copy is what gets uploaded.
                file = saveFile(sizeCompres(path, 200, 200), name);
            } else {
                // The cached file is named after the source image but is always JPEG data.
                file = saveFile(sizeCompres(path, 200, 200), "InstrumentImg");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Exception","Exception: " + e.getMessage());
            HZconfig.MissProgressDialog();
            Toast.makeText(InstrumentInfoEditActivity.this,"图片处理失败",Toast.LENGTH_SHORT).show();
            return;
        }
        // The synchronous OkHttp call has to leave the main thread, so the upload and the response
        // parsing run here.
        new Thread(){
            @Override
            public void run() {
                super.run();
                String utl =  HZconfig.getInstance().user.getServerIP() + "/lab/file/upload" ;

                Log.d("uploadHeadImg","utl : " + utl);
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);

                // The multipart field is named "file", and the part's file name is built from the
                // current time.
                builder.addFormDataPart("file", ( int ) System.currentTimeMillis() / 1000 + ".jpg"
                        , RequestBody.create(MediaType.parse("image/jpg"), file));

                try {
                    MultipartBody multipartBody = builder.build();
                    Request myRequest = new Request.Builder()
                            .header("accesstoken", HZconfig.getInstance().user.getToken())
                            .url(utl)
                            .post(multipartBody)

                            .build();
                    OkHttpClient myClient = new OkHttpClient();
                    // execute() blocks this thread until the response arrives. Any IO failure goes
                    // to the outer catch, which shows "上传失败".
                    okhttp3.Response response = myClient.newCall(myRequest).execute();
                    HZconfig.MissProgressDialog();
                    if (response.isSuccessful()) {
                        try {
                            if (response.body() == null) {
                                return;
                            }
                            String result = response.body().string();

                            Log.e("解析前", result);
                            JSONObject jsonObject = new JSONObject(result);

                            // Only a JSON body with "success" true and a "content" object stores
                            // new values. A missing "content" makes getJSONObject throw, and the
                            // inner catch just logs it, so no save follows.
                            if (jsonObject.optBoolean("success") == true) {
                                if(jsonObject.getJSONObject("content") != null){
                                    JSONObject object =  jsonObject.getJSONObject("content");
                                    instrumentPicFileCode = object.optString("fileCode");
                                    instrumentPicFileName = object.optString("fileName");
                                    Log.d("uploadInstrumentImg","instrumentPicFileCode: " + instrumentPicFileCode);
                                    Log.d("uploadInstrumentImg","instrumentPicFileName: " + instrumentPicFileName);
                                    // LiveData 只能在主线程中订阅
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            editInstrumentInfo();
                                        }
                                    });
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-2xx response is closed and dropped with no message to the user.
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HZconfig.MissProgressDialog();
                            Toast.makeText(InstrumentInfoEditActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Shrinks with a whole-number sample size picked from fixed 180-pixel limits.
     */
    private Bitmap sizeCompres(String pathName, int width, int heigth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the image size into outWidth and outHeight. The flag must
        // be cleared again so the second decode returns pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inJustDecodeBounds = false;
//outWidth是bitmap的实际宽
        int outWidth = options.outWidth;
//outHeight是bitmap的实际高
        int outHeight = options.outHeight;

        int inSampleSize = 1;
        float maxHeight = 180f;
        float maxWidth = 180f;
        // Example: a 1000x600 image gives (int)(1000/180) = 5. The decoder rounds a sample size
        // down to a power of two, so it uses 4 and yields about 250x150. A square image is scaled
        // by its width.
        if (outWidth >= outHeight && outWidth > maxWidth) {
//如果宽度大的话根据宽度固定大小缩放
            inSampleSize = (int) (options.outWidth / maxWidth);
        } else if (outWidth < outHeight && outHeight > maxHeight) {
//如果高度高的话根据高度固定大小缩放
            inSampleSize = (int) (options.outHeight / maxHeight);
        }
        if (inSampleSize <= 0)
            inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true; // 同时设置才会有效
        options.inInputShareable = true; // 当系统内存不够时候图片自动被回收
//可以随后将图片显示到控件中了,bitmap维持一个合适的大小
        options.inSampleSize = inSampleSize;
        // Returns null when the file can't be decoded. saveFile then fails on bm.compress, and the
        // caller's catch shows "图片处理失败".
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG into the app cache directory and returns that file. An
     * existing file of the same name is replaced.
     */
    public File saveFile(Bitmap bm, String fileName) throws IOException {
        File myCaptureFile = new File(getCacheDir(), fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            // Quality 80 on the 0 to 100 JPEG scale.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            // Closing in finally releases the file stream even when compress throws.
            bos.close();
        }
        return myCaptureFile;
    }

    /**
     * Runs on the main thread for any ArrayList<FileItem> posted to the default bus while this
     * activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ArrayList<FileItem> fileItemList) {
        if (fileItemList == null) {
            return;
        }
        if (fileItemList != null) {
            // Only the first picked item is uploaded, which matches the "max" 1 passed to the
            // browser.
            if (fileItemList != null && fileItemList != null && fileItemList.size() > 0) {
                upLoadFile(fileItemList.get(0));
            }
        }
    }

    private void jumpAllFileActivity() {
        //跳转
        Intent intent = new Intent(this, AllFileActivity.class);
        // Limits the browser to one file.
        intent.putExtra("max", 1);
        intent.putParcelableArrayListExtra("file", allFileItemList);
        startActivity(intent);
    }

    private void upLoadFile(FileItem fileItem) {

        final String name = fileItem.getName();
        Log.d("upLoadFile","upLoadFile: " + name);
        final String path = fileItem.getPath();
        // This local file hides the field of the same name, so the image upload's cached file is
        // left as it is.
        final File file = new File(path);
        HZconfig.ShowColleagueProgressDialog(InstrumentInfoEditActivity.this);

        new Thread() {
            @Override
            public void run() {
                super.run();
                String utl = HZconfig.getInstance().user.getServerIP() + "/lab/file/upload";
                try {
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    // The display name is form-encoded for the multipart header, so "user
                    // guide.pdf" is sent as "user+guide.pdf". The name the server returns is
                    // decoded below before it is stored.
                    builder.addFormDataPart("file", encodeString(name),
                            RequestBody.create(MediaType.parse("multipart/form-data"), file));
                    MultipartBody multipartBody = builder.build();
                    Request myRequest = new Request.Builder()
                            .header("accesstoken",  HZconfig.getInstance().user.getToken())
                            .url(utl)
                            .post(multipartBody)

                            .build();
                    OkHttpClient myClient = new OkHttpClient();
                    Response response = myClient.newCall(myRequest).execute();
                    HZconfig.MissProgressDialog();
                    if (response.isSuccessful()) {
                        try {
                            if (response.body() == null) {
                                return;
                            }
                            String result = response.body().string();
                            Log.e("解析前", result);
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject != null) {
                                if (jsonObject.optBoolean("success") == true) {
                                    if(jsonObject.getJSONObject("content") != null){
                                        JSONObject object =  jsonObject.getJSONObject("content");
                                        instrumentInstructionsFileCode = object.optString("fileCode");
                                        // Decoding turns the encoded name back into the original,
                                        // which setDate later shows and uses to choose the icon.
                                        instrumentInstructionsFileName = URLDecoder.decode(object.optString("fileName"),"utf-8");
                                        Log.d("uploadInstrumentFile","instrumentInstructionsFileCode: " + instrumentInstructionsFileCode);
                                        Log.d("uploadInstrumentFile","instrumentInstructionsFileName: " + instrumentInstructionsFileName);
                                        // LiveData 只能在主线程中订阅
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // As in the image upload, the saved values are sent
                                                // to the server on the UI thread.
                                                editInstrumentInfo();
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HZconfig.MissProgressDialog();
                            Toast.makeText(InstrumentInfoEditActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }
    /**
     * Form encoding in UTF-8: spaces become "+" and non-ASCII characters become %XX byte
     * sequences.
     */
    private String encodeString(String name) throws Exception {
        return URLEncoder.encode(name, "utf-8");
    }

    /**
     * Built without an explicit Looper, so it serves the thread that creates the activity, which
     * is the main thread, and ChangeBack touches views there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_FILE:
                    ChangeBack();
                    break;
            }
        }
    };

    /**
     * Applies the returned text to one label and the matching model field, picked by the key the
     * row tap sent. It makes no server request. An unknown key or a null result changes nothing.
     */
    private void ChangeBack(){
        if(changeField != null){
            switch (changeField){
                case "instrumentName":
                    if(feedBackResult != null){
                        mNameTv.setText(feedBackResult);
                        mInstrument.setName(feedBackResult);
                    }
                    break;
                case "brand":
                    if(feedBackResult != null){
                        mBrandTv.setText(feedBackResult);
                        mInstrument.setBrand(feedBackResult);
                    }
                    break;
                case "assetNumber":
                    if(feedBackResult != null){
                        mAssetNumberTv.setText(feedBackResult);
                        mInstrument.setAssetNumber(feedBackResult);
                    }
                    break;
                case "preservation":
                    if(feedBackResult != null){
                        mLocationTv.setText(feedBackResult);
                        mInstrument.setPreservation(feedBackResult);
                    }
                    break;
                case "keeper":
                    if(feedBackResult != null){
                        mKeeperTv.setText(feedBackResult);
                        // The "keeper" key updates the holder name, matching how
                        // editInstrumentInfo sends holderName under "keeper".
                        mInstrument.setHolderName(feedBackResult);
                    }
                    break;
                case "telephone":
                    if(feedBackResult != null){
                        mTelephoneTv.setText(feedBackResult);
                        mInstrument.setTelephone(feedBackResult);
                    }
                    break;
                case "appointmentContent":
                    if(feedBackResult != null){
                        mAppointmentTv.setText(feedBackResult);
                        mInstrument.setAppointmentContent(feedBackResult);
                    }
                    break;

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running on an instance that was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
