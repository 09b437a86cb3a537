/*
 * Collects a new instrument's text fields, an optional photo and an optional instructions file,
 * then posts everything as one JSON body to the add-instrument API. Each text field is edited in
 * InstrumentAddEditActivity, which is started for a result with a "field" key; the reply returns
 * through onActivityResult to setDate, which picks the TextView from the returned "mChangeField".
 * The photo is chosen with Matisse, shrunk, written to the cache directory and uploaded on a
 * worker thread. The instructions file arrives as an EventBus event from AllFileActivity and is
 * uploaded the same way. Both uploads store the server's fileCode and fileName in fields that
 * addInstrument reads at submit time, so it sends whatever those fields hold at that moment.
 */
package net.drarorel.okms_hz.team.instrument.view;

import android.Manifest;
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
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.matisse.GifSizeFilter;
import net.drarorel.okms_hz.utils.matisse.Matisse;
import net.drarorel.okms_hz.utils.matisse.MimeType;
import net.drarorel.okms_hz.utils.matisse.engine.impl.GlideEngine;
import net.drarorel.okms_hz.utils.matisse.internal.entity.CaptureStrategy;
import net.drarorel.okms_hz.utils.matisse.listener.OnCheckedListener;
import net.drarorel.okms_hz.utils.matisse.listener.OnSelectedListener;

import okhttp3.Call;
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
 * Acts as the single click listener for every row, arrow and button registered in initView, and
 * dispatches on the view id.
 */
public class InstrumentAddActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Every text-field editor shares this request code. onActivityResult does not tell them apart
     * by code; setDate uses the "mChangeField" extra instead.
     */
    private static final int ADD_INSTRUMENT = 50002;
    /**
     * Sent by the instructions-file upload thread to the main-thread handler once the server has
     * accepted the file, so the file row can be shown.
     */
    private static final int UPLOAD_FILE = 50003;
    /**
     * Request code for the Matisse picker. The selected paths are read back in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 10002;

    private TextView mNameTv, mBrandTv, mAssetNumberTv, mLocationTv, mKeeperTv,
            mTelephoneTv, mAppointmentTv, mFileTv, mAddTv;
    private ImageView mPictureImg, mAddPictureImg, mDeletePicture, mAddFileImg, mFileImg, mDeleteFile;
    private RelativeLayout mAppointmentRl, mFileRl, mTeleRl, mNameRl, mBrandRl, mNumberRl, mLocationRl, mKeeperRl;

    /**
     * Holds the text returned by the last editor, keyed by field. It is only read inside setDate.
     */
    private String info;
    /**
     * The JSON key the returned text belongs to, for example "brand". It is matched case by case
     * in setDate.
     */
    private String field;

    //图片文件
    private String instrumentPicFileCode;
    /**
     * Set by the photo upload thread from the server's "content" object and cleared by the photo
     * delete button. addInstrument sends it unchanged.
     */
    private String instrumentPicFileName;
    //说明书文件
    private String instrumentInstructionsFileCode;
    /**
     * The server returns this name URL-encoded. upLoadFile decodes it before storing it here, and
     * it is then shown as the file row label and sent on submit.
     */
    private String instrumentInstructionsFileName;

    /**
     * The resized JPEG written by saveFile. The photo upload thread reads it to build the
     * multipart body; upLoadFile uses its own local File instead.
     */
    private File file;
    /**
     * Passed to AllFileActivity as the "file" extra when the chooser is opened.
     */
    private ArrayList<FileItem> allFileItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instrument_add);
        // Registration lets onDataSynEvent receive the file list posted by AllFileActivity. It is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Must run after setContentView, because findViewById needs the inflated layout.
        initView();
    }

    private void initView() {
        // baseHeader is provided by MyBaseActivity.
        baseHeader.setTitle("添加仪器");
        mNameTv = findViewById(R.id.instrument_add_name_tv);
        mBrandTv = findViewById(R.id.instrument_add_brand_tv);
        mAssetNumberTv = findViewById(R.id.instrument_add_number_tv);
        mLocationTv = findViewById(R.id.instrument_add_location_tv);
        mKeeperTv = findViewById(R.id.instrument_add_keeping_tv);
        mTelephoneTv = findViewById(R.id.instrument_add_telephone_tv);
        mAppointmentTv = findViewById(R.id.instrument_add_appointment_tv);
        mPictureImg = findViewById(R.id.instrument_add_photo);
        mDeletePicture = findViewById(R.id.instrument_add_photo_delete);
        mAddPictureImg = findViewById(R.id.instrument_add_arrow8);
        mAddTv = findViewById(R.id.instrument_add_sure_tv);
        mNameRl = findViewById(R.id.instrument_add_name_rl);
        mBrandRl = findViewById(R.id.instrument_add_brand_rl);
        mNumberRl = findViewById(R.id.instrument_add_number_rl);
        mLocationRl = findViewById(R.id.instrument_add_location_rl);
        mKeeperRl = findViewById(R.id.instrument_add_keeping_rl);
        mTeleRl = findViewById(R.id.instrument_add_telephone_rl);
        mAppointmentRl = findViewById(R.id.instrument_add_appointment_rl);
        mFileRl = findViewById(R.id.instrument_add_file_rl);
        mAddFileImg = findViewById(R.id.instrument_add_arrow9);
        mFileImg = findViewById(R.id.instrument_add_file_img);
        mFileTv = findViewById(R.id.instrument_add_file_tv);
        mDeleteFile = findViewById(R.id.instrument_add_file_delete);

        // The whole row containers get the listener rather than the text views, so tapping
        // anywhere on a row opens its editor.
        mAddPictureImg.setOnClickListener(this);
        mNameRl.setOnClickListener(this);
        mBrandRl.setOnClickListener(this);
        mNumberRl.setOnClickListener(this);
        mLocationRl.setOnClickListener(this);
        mKeeperRl.setOnClickListener(this);
        mTeleRl.setOnClickListener(this);
        mAppointmentRl.setOnClickListener(this);
        mAddTv.setOnClickListener(this);
        mDeletePicture.setOnClickListener(this);
        mAddFileImg.setOnClickListener(this);
        mDeleteFile.setOnClickListener(this);
        // Attachment values start as empty strings, so a submit without any upload sends "" for
        // all four keys.
        instrumentPicFileCode = "";
        instrumentPicFileName = "";
        instrumentInstructionsFileCode = "";
        instrumentInstructionsFileName = "";
    }

    @Override
    public void onClick(View view) {

        // Each editor case passes the JSON key it edits as "field" and a title. The editor is
        // expected to return the same key as "mChangeField".
        switch (view.getId()) {
            case R.id.instrument_add_appointment_rl:
                // Example: the appointment row sends "appointmentContent". When that key comes
                // back, setDate puts the returned text into mAppointmentTv.
                Intent intent = new Intent(this, InstrumentAddEditActivity.class);
                intent.putExtra("field", "appointmentContent");
                intent.putExtra("title", "编辑预约说明");
                startActivityForResult(intent, ADD_INSTRUMENT);
                break;
            case R.id.instrument_add_arrow8:
                // Without the storage permission, this call only shows the permission request and
                // does not open the picker. The user has to tap again after granting it.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                } else {
                    // maxSelectable(1) means the returned path list holds at most one entry. The
                    // GifSizeFilter arguments ask for at least 320 by 320 pixels and at most
                    // 5242880 bytes, which is 5 × 1024 × 1024.
                    Matisse.from(this)
                            .choose(MimeType.ofImage(), false)
                            .countable(true)
                            .capture(false)
                            .captureStrategy(new CaptureStrategy(true, "net.drarorel.okms_hz.dev.fileprovider", "test"))
                            .maxSelectable(1)
                            .addFilter(new GifSizeFilter(320 /*最小尺寸*/, 320 /*最小尺寸*/, 5242880 /*最大5M*/))
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_upload_max_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .setOnSelectedListener(new OnSelectedListener() {
                                // The selection and check listeners do nothing. The chosen image
                                // is handled only through forResult and onActivityResult.
                                @Override
                                public void onSelected(List<Uri> uriList, List<String> pathList) {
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
            // The chooser is started with startActivity, not for a result, so its answer arrives
            // through EventBus in onDataSynEvent.
            case R.id.instrument_add_arrow9:
                jumpAllFileActivity();
                break;
            case R.id.instrument_add_brand_rl:
                Intent intentBrand = new Intent(this, InstrumentAddEditActivity.class);
                intentBrand.putExtra("field", "brand");
                intentBrand.putExtra("title", "编辑品牌");
                startActivityForResult(intentBrand, ADD_INSTRUMENT);
                break;
            case R.id.instrument_add_keeping_rl:
                Intent intent1 = new Intent(this, InstrumentAddEditActivity.class);
                intent1.putExtra("field", "keeper");
                intent1.putExtra("title", "编辑保管人");
                startActivityForResult(intent1, ADD_INSTRUMENT);
                break;
            case R.id.instrument_add_location_rl:
                Intent intent2 = new Intent(this, InstrumentAddEditActivity.class);
                intent2.putExtra("field", "preservation");
                intent2.putExtra("title", "编辑存放地");
                startActivityForResult(intent2, ADD_INSTRUMENT);
                break;
            case R.id.instrument_add_name_rl:
                Intent intent3 = new Intent(this, InstrumentAddEditActivity.class);
                intent3.putExtra("field", "instrumentName");
                intent3.putExtra("title", "编辑仪器名称");
                startActivityForResult(intent3, ADD_INSTRUMENT);
                break;
            case R.id.instrument_add_number_rl:
                Intent intent4 = new Intent(this, InstrumentAddEditActivity.class);
                intent4.putExtra("field", "assetNumber");
                intent4.putExtra("title", "编辑资产编号");
                startActivityForResult(intent4, ADD_INSTRUMENT);
                break;
            // Hides the preview and clears the code and name, so a later submit sends empty photo
            // values.
            case R.id.instrument_add_photo_delete:
                mPictureImg.setVisibility(View.GONE);
                mDeletePicture.setVisibility(View.GONE);
                instrumentPicFileCode = "";
                instrumentPicFileName = "";
                break;
            // Hides the whole file row (icon, label and delete button) and clears the stored
            // instructions values.
            case R.id.instrument_add_file_delete:
                mFileRl.setVisibility(View.GONE);
                instrumentInstructionsFileCode = "";
                instrumentInstructionsFileName = "";
                break;
            case R.id.instrument_add_sure_tv:
                //仪器名称不能为空
                if (mNameTv.getText() == null || mNameTv.getText().toString().length() <= 0) {
                    Toast.makeText(this, "仪器名称不能为空", Toast.LENGTH_SHORT).show();
                    // Returning here skips addInstrument, so no progress dialog is shown.
                    return;
                }
                addInstrument();
                break;
            case R.id.instrument_add_telephone_rl:
                Intent intent5 = new Intent(this, InstrumentAddEditActivity.class);
                intent5.putExtra("field", "telephone");
                intent5.putExtra("title", "编辑联系电话");
                startActivityForResult(intent5, ADD_INSTRUMENT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a different result code and is ignored.
        if (requestCode == REQUEST_CODE_CHOOSE_PHOTO && resultCode == RESULT_OK) {
            List<String> pathList = Matisse.obtainPathResult(data);
            // The preview is loaded from the local path, with 40 passed to GlideUtil as the corner
            // value, before the upload starts. The image therefore appears even if the upload
            // later fails.
            if (pathList.size() > 0) {
                String userPicPath = pathList.get(0);
                mPictureImg.setVisibility(View.VISIBLE);
                mDeletePicture.setVisibility(View.VISIBLE);
                GlideUtil.loadRoundImg(this, userPicPath, mPictureImg, 40);
                uploadInstrumentImg(userPicPath);
            }
        } else if (requestCode == ADD_INSTRUMENT && resultCode == RESULT_OK) {
            //编辑仪器信息
            setDate(data);
        }
    }

    private void addInstrument() {
        // The dialog is dismissed in onChanged when the API answers.
        HZconfig.ShowColleagueProgressDialog(InstrumentAddActivity.this);
        // These keys match the "field" values sent to the editors, so each TextView's text goes
        // out under the same key it was edited with.
        Map<String, Object> params = new HashMap<>();
        params.put("instrumentName", mNameTv.getText().toString());
        // The instrument is filed under the team group currently chosen in HZconfig.
        params.put("groupId", HZconfig.getInstance().getTeamGroupChoose().getID());
        params.put("brand", mBrandTv.getText().toString());
        params.put("assetNumber", mAssetNumberTv.getText().toString());
        params.put("preservation", mLocationTv.getText().toString());
        params.put("keeper", mKeeperTv.getText().toString());
        params.put("telephone", mTelephoneTv.getText().toString());
        params.put("appointmentContent", mAppointmentTv.getText().toString());
        params.put("userId", HZconfig.getInstance().user.getUserId());
        params.put("instrumentInstructionsFileCode", instrumentInstructionsFileCode);
        params.put("instrumentInstructionsFileName", instrumentInstructionsFileName);
        params.put("instrumentPicFileCode", instrumentPicFileCode);
        params.put("instrumentPicFileName", instrumentPicFileName);
        // Gson writes the map as a flat JSON object, which becomes the JSON request body.
        Gson gson = new Gson();
        String gsonString = gson.toJson(params);
        RequestBody addInstrument = RequestBody.create(MediaType.parse("application/json;charset=UTF-8")
                , gsonString);
        WHYapis apis = RetrofitUtils.getInstance().createClass(WHYapis.class);
        // The LiveData is observed with this activity as lifecycle owner, so the callback is
        // delivered while the activity is active.
        apis.addInstrument(addInstrument).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                HZconfig.MissProgressDialog();
                // With a null result or an unsuccessful bean, the activity stays open with the
                // form intact and shows no message.
                if (booleanBaseBean == null) {
                    return;
                }
                if (booleanBaseBean.isSuccess()) {
                    //通知仪器添加完毕
                    HZeventBusObject eventBusObject = new HZeventBusObject(12993, "choose_instrument_for_order");
                    EventBus.getDefault().post(eventBusObject);
                    finish();
                }
            }
        });
    }

    private void setDate(Intent data) {
        // A cancelled or data-less editor result changes nothing.
        if (data == null) {
            return;
        }
        info = data.getStringExtra("result");
        field = data.getStringExtra("mChangeField");
        // An unknown or missing key falls to default and is ignored. A null "result" keeps the old
        // text, while an empty string clears it.
        if (field != null) {
            switch (field) {
                case "instrumentName":
                    if (info != null)
                        mNameTv.setText(info);
                    break;
                case "brand":
                    if (info != null)
                        mBrandTv.setText(info);
                    break;
                case "assetNumber":
                    if (info != null)
                        mAssetNumberTv.setText(info);
                    break;
                case "preservation":
                    if (info != null)
                        mLocationTv.setText(info);
                    break;
                case "keeper":
                    if (info != null)
                        mKeeperTv.setText(info);
                    break;
                case "telephone":
                    if (info != null)
                        mTelephoneTv.setText(info);
                    break;
                case "appointmentContent":
                    if (info != null)
                        mAppointmentTv.setText(info);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the dialog, shrinks the image and saves it to cache on the calling thread, then
     * uploads it on a new thread.
     */
    private void uploadInstrumentImg(String userPicPath) {
        HZconfig.ShowColleagueProgressDialog(InstrumentAddActivity.this);
        // The file name is the part after the last "/". For "/sdcard/DCIM/a.jpg" that is "a.jpg";
        // a path ending in "/" yields "", so the fallback name is used.
        int i = userPicPath.lastIndexOf("/");
        String name = userPicPath.substring(i + 1);
        try {
            if (name.length() > 0) {
                // Saving under the source name into the cache directory replaces any earlier copy
                // with the same name.
                file = saveFile(sizeCompres(userPicPath, 200, 200), name);
            } else {
                String fileName = "InstrumentImg";
                file = saveFile(sizeCompres(userPicPath, 200, 200), fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Exception", "Exception: " + e.getMessage());
            HZconfig.MissProgressDialog();
            Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // OkHttp's execute blocks until the response arrives, and Android forbids network calls on
        // the main thread, so the request runs here.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String serverIP = HZconfig.getInstance().user.getServerIP() + "/lab/file/upload";
                Log.d("uploadHeadImg", "utl : " + serverIP);
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // The part is named "file" and its file name is the current time in whole seconds
                // plus ".jpg". For example, 1700000000123 ms gives "1700000000.jpg".
                builder.addFormDataPart("file", (int) (System.currentTimeMillis() / 1000) + ".jpg",
                        RequestBody.create(MediaType.parse("image/jpg"), file));
                Request request;
                try {
                    MultipartBody build = builder.build();
                    // The user's token goes in the "accesstoken" header. The same URL and header
                    // are used for the instructions-file upload.
                    request = new Request.Builder().header("accesstoken", HZconfig.getInstance().user.getToken()).url(serverIP).post(build).build();
                    Call newCall = new OkHttpClient().newCall(request);
                    Response response = newCall.execute();
                    HZconfig.MissProgressDialog();
                    if (response.isSuccessful()) {
                        try {
                            if (response.body() == null) {
                                return;
                            }
                            String responseText = response.body().string();
                            Log.e("解析前", responseText);
                            JSONObject jsonObject = new JSONObject(responseText);
                            // optBoolean returns false when "success" is missing, so such a reply
                            // counts as a failed upload.
                            boolean success = jsonObject.optBoolean("success");
                            if (success) {
                                JSONObject content = jsonObject.getJSONObject("content");
                                if (content != null) {
                                    // Written from this worker thread; addInstrument reads these
                                    // on the main thread when the user submits.
                                    instrumentPicFileCode = content.optString("fileCode");
                                    instrumentPicFileName = content.optString("fileName");
                                    Log.d("uploadInstrumentImg", "instrumentPicFileCode: " + instrumentPicFileCode);
                                    Log.d("uploadInstrumentImg", "instrumentPicFileName: " + instrumentPicFileName);
                                }
                            } else {
                                HZconfig.showToast("上传失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Closing the unread body releases the connection before the failure toast
                        // is shown.
                        response.close();
                        HZconfig.showToast("上传失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HZconfig.MissProgressDialog();
                            Toast.makeText(InstrumentAddActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Decodes the image twice: first for its size only, then for real, using a sample size based
     * on the longer side divided by 180 and truncated. For 4000×3000, 4000/180 = 22.2 gives 22;
     * the decoder uses powers of two, rounding down to 16, which produces about 250×187. Sides of
     * 180 or less give 1. newWidth and newHeight do not affect the result.
     */
    private Bitmap sizeCompres(String filePath, int newWidth, int newHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;   // 设置成 true不占用内存
        // With inJustDecodeBounds set, this call fills outWidth and outHeight and returns null. It
        // must be reset to false before the second decode.
        Bitmap bm = BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        /* Calculate the scale ratio */
        int widthScale = options.outWidth;
        int heightScale = options.outHeight;
        if (widthScale >= heightScale && widthScale > 180) {
            widthScale = (int) (options.outWidth / (float) (180.0));
        } else if (widthScale < heightScale && heightScale > 180) {
            widthScale = (int) (options.outHeight / (float) (180.0));
        } else {
            widthScale = 1;
        }
        // Keeps inSampleSize at least 1.
        if (widthScale <= 0) {
            widthScale = 1;
        }
        options.inSampleSize = widthScale;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Returns null when the file cannot be decoded; saveFile then throws and the caller's
        // catch handles it.
        bm = BitmapFactory.decodeFile(filePath, options);
        return bm;
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 into the app cache directory. A file with the
     * same name there is replaced.
     */
    public File saveFile(Bitmap bm, String fileName) throws IOException {
        File myCaptureFile = new File(getCacheDir(), fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            // Closing in finally releases the file even when compress or flush throws.
            bos.close();
        }
        return myCaptureFile;
    }

    //接收文件选择页返回的文件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ArrayList<FileItem> itemList) {
        // Empty or null lists are ignored. Although the chooser was opened with max 1, only the
        // first item is uploaded.
        if (itemList == null || itemList == null || itemList.size() <= 0) return;
        upLoadFile(itemList.get(0));
    }

    private void jumpAllFileActivity() {
        Intent intent = new Intent(this, AllFileActivity.class);
        // "max" set to 1 asks the chooser for a single file.
        intent.putExtra("max", 1);
        intent.putParcelableArrayListExtra("file", allFileItemList);
        startActivity(intent);
    }

    private void upLoadFile(FileItem fileItem) {
        String name = fileItem.getName();
        Log.d("upLoadFile", "upLoadFile: " + name);
        String path = fileItem.getPath();
        // This local File shadows the field, so the photo upload's file is left untouched.
        File file = new File(path);
        new Thread() {
            @Override
            public void run() {
                super.run();
                String serverIP = HZconfig.getInstance().user.getServerIP() + "/lab/file/upload";
                try {
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    // The file name is URL-encoded so that non-ASCII names can go into the
                    // multipart header. For example, "manual v2.pdf" becomes "manual+v2.pdf", and
                    // URLDecoder turns the returned "+" back into a space.
                    builder.addFormDataPart("file", encodeString(name),
                            RequestBody.create(MediaType.parse("multipart/form-data"), file));

                    MultipartBody build = builder.build();
                    Request request = new Request.Builder().header("accesstoken", HZconfig.getInstance().user.getToken()).url(serverIP).post(build).build();
                    Call newCall = new OkHttpClient().newCall(request);
                    Response response = newCall.execute();
                    HZconfig.MissProgressDialog();
                    if (response.isSuccessful()) {
                        try {
                            if (response.body() == null) {
                                return;
                            }
                            String responseText = response.body().string();
                            Log.e("解析前", responseText);
                            JSONObject jsonObject = new JSONObject(responseText);
                            boolean success = jsonObject.optBoolean("success");
                            if (success) {
                                JSONObject content = jsonObject.getJSONObject("content");
                                if (content != null) {
                                    // The code and name are stored only when the server reports
                                    // success; otherwise the earlier values stay.
                                    instrumentInstructionsFileCode = content.optString("fileCode");
                                    instrumentInstructionsFileName = content.optString("fileName");
                                    instrumentInstructionsFileName = URLDecoder.decode(instrumentInstructionsFileName, "utf-8");
                                    Log.d("uploadInstrumentFile", "instrumentInstructionsFileCode: " + instrumentInstructionsFileCode);
                                    Log.d("uploadInstrumentFile", "instrumentInstructionsFileName: " + instrumentInstructionsFileName);
                                    // Views can only be touched on the main thread, so showing the
                                    // file row is handed to the handler instead of done here.
                                    Message message = new Message();
                                    message.what = UPLOAD_FILE;
                                    handler.sendMessage(message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An unsuccessful HTTP status gives no toast here; the file row simply
                        // stays as it was.
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it. Because field
     * initializers run during construction on the main thread, handleMessage also runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPLOAD_FILE) {
                mFileRl.setVisibility(View.VISIBLE);
                // The icon is chosen from the decoded file name's extension, which is also the label.
                mFileImg.setImageDrawable(getResources().getDrawable(FileIconUtils.selectSmallFileIcon(instrumentInstructionsFileName)));
                mFileTv.setText(instrumentInstructionsFileName);
            }
        }
    };

    /**
     * Uses form encoding: spaces become "+" and other non-ASCII or reserved characters become %XX
     * sequences of their UTF-8 bytes. The call throws only if the charset name is unknown.
     */
    private String encodeString(String str) throws Exception {
        String codeStr = URLEncoder.encode(str, "utf-8");
        return codeStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so a destroyed activity no longer receives
        // file-list events or keeps a reference from the bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
