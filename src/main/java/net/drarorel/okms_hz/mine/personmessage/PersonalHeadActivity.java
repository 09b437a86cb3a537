/*
 * Lets the user replace their avatar in one of two ways. A gallery pick is cropped to a 180 by 180
 * bitmap and saved to a file. A camera photo is fitted into 180 by 180 and turned into bytes by
 * Glide. Both paths meet in onActivityResult, keyed by request codes 3, TAKE_PHOTO and
 * REQUEST_CODE_CHOOSE_PHOTO. Each ends in a multipart POST, built the same way by uploadImg and
 * uploadHeadImg on a new background thread. On success an EventBus event is posted and initDate
 * reloads the avatar shown from HZconfig.
 */
package net.drarorel.okms_hz.mine.personmessage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.login.model.LoginManager;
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
import org.json.JSONObject;

/**
 * Extends MyBaseActivity, which supplies the baseHeader used in initView.
 */
public class PersonalHeadActivity extends MyBaseActivity {

    /**
     * These three views are set by ButterKnife.bind in onCreate and nulled by unbind in onDestroy,
     * so they can only be used between those two calls.
     */
    @BindView(R.id.person_head_img)
    ImageView headImg;

    @BindView(R.id.person_head_choose_photo)
    TextView choosePhoto;

    @BindView(R.id.person_head_take_photo)
    TextView takePhoto;
    /**
     * 刷新头像事件
     */
    public static final int REFRESH_NEW_HEAD = 11101;
    /**
     * 照相机
     */
    public static final int TAKE_PHOTO = 2;
    /**
     * Request code for the Matisse picker; its result carries the paths of the chosen files.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 10002;

    /**
     * Built once when the class loads, from the external storage root. The crop request names it
     * as its output target, but the result handler reads the bitmap from the returned extras
     * instead.
     */
    private static final String IMAGE_FILE_LOCATION = "file:///" +
            Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";//temp file
    private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);//The Uri to store the big bitmap
    /**
     * Set by takePhoto before the camera starts and read when TAKE_PHOTO returns. The camera is
     * asked to write its full photo to this location.
     */
    private Uri takePhotoUri;

    /**
     * Released and nulled in onDestroy, so unbind runs at most once.
     */
    Unbinder mUnBinder;

    /**
     * Holds the last cropped avatar file written by saveFile; it is assigned in onActivityResult.
     */
    private File mfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_head);

        // Must follow setContentView, since binding looks the views up in the inflated layout.
        mUnBinder = ButterKnife.bind(this);

        initView();
    }

    /**
     * Wires the two photo sources and back navigation, then shows the current avatar.
     */
    private void initView() {

        baseHeader.setTitle("我的头像");

        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhoto();
            }
        });

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        // The header's left text acts as a back button.
        baseHeader.mLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Shows the current avatar right away, before any change is made.
        initDate();
    }

    private void initDate() {
        // The avatar URL comes from HZconfig for the logged-in user's id. initDate is called again
        // after a successful upload to reload it.
        String photoUrl = HZconfig.getInstance().getUserPhoto(HZconfig.getInstance().user.getUserId());
        Log.d("photoUrl", "initView: " + photoUrl);
        GlideUtil.loadRoundImgWithError(this, photoUrl ,headImg, R.drawable.home_mine);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three flows end here. A result other than RESULT_OK, such as a cancelled picker, camera
        // or crop, falls through every branch and does nothing.
        if (requestCode == REQUEST_CODE_CHOOSE_PHOTO && resultCode == RESULT_OK) {

            // Only the first path is used, which matches maxSelectable(1) in callPhoto. An empty
            // list ends the flow without cropping.
            List<String> mSelected = Matisse.obtainPathResult(data);
            if (mSelected.size() > 0) {
                String headPath = mSelected.get(0);
                Log.d("headpath", "onActivityResult: " + headPath);
                // A picked image is not uploaded directly. startPhotoZoom opens a crop whose
                // result comes back under request code 3.
                startPhotoZoom(headPath);
            }
        } else if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            // takePhotoUri is the file the camera wrote to; the returned Intent is not used on
            // this path.
            if (takePhotoUri != null) {
                // Glide decodes the photo, fits it into the 180 by 180 target and hands the
                // encoded bytes to uploadHeadImg on the main thread. uploadHeadImg then starts its
                // own upload thread.
                Glide.with(this).load(takePhotoUri).asBitmap().toBytes().fitCenter().into(new SimpleTarget<byte[]>(180, 180) {
                    @Override
                    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                        uploadHeadImg(resource);
                    }
                });
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            Bitmap head = extras.getParcelable("data");
            File file;
            try {
                // Any failure while writing skips the upload. A null bitmap also ends here,
                // because compress on null throws and the catch returns.
                file = mfile = saveFile(head, "uploadHead");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // This path uploads the saved file, while the camera path uploads bytes.
            uploadImg(file);
        }
    }

    /**
     * 打开相册
     */
    private void callPhoto() {
        // Storage permission gates the picker. Without it, only the system request with code 1 is
        // made and the picker is not opened on this call.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            // Picker settings: images only, one at a time, no in-picker camera, a GifSizeFilter
            // and portrait orientation. The selection and check listeners are empty; the result is
            // read only in onActivityResult under REQUEST_CODE_CHOOSE_PHOTO.
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .capture(false)
                    .captureStrategy(
                            new CaptureStrategy(true, "net.drarorel.okms_hz.dev.fileprovider", "test"))
                    .maxSelectable(1)
                    .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                    .gridExpectedSize(
                            getResources().getDimensionPixelSize(R.dimen.grid_upload_max_size))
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
    }

    /**
     * 从相机获取图片
     */
    private void takePhoto() {
        // Deletes any earlier output_image.jpg in the app's external cache and creates it empty
        // again. A failure here is only logged.
        File outputImage = new File(getExternalCacheDir(), "output_image.jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From Android N, plain file URIs can't be handed to other apps, so the FileProvider
        // authority is used; older versions pass the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            takePhotoUri = FileProvider.getUriForFile(this, "net.drarorel.okms_hz.dev.fileprovider", outputImage);
        } else {
            takePhotoUri = Uri.fromFile(outputImage);
        }
        //判断是否有相机权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 2);
        } else {
            //启动相机程序
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera is told to write to takePhotoUri, and the flag grants it read access to
            // that URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, TAKE_PHOTO);
        }
    }

    /**
     * 上传头像
     */
    private void uploadImg(final File file) {
        // A null file ends the call before the progress dialog is shown.
        if (file == null) {
            return;
        }

        // The dialog is dismissed on the worker thread, right after the request returns or in the
        // outer catch if it fails.
        HZconfig.ShowColleagueProgressDialog((PersonalHeadActivity.this));

        // The timestamp, sign and app id are computed on the calling thread and captured by the
        // worker. The sign comes from LoginManager using the timestamp, app id and app key.
        final String timestamp = TimeTools.getTimestap();
        final String sign = LoginManager.getSign(timestamp, HZconfig.getInstance().user.getAppId(),
                HZconfig.getInstance().user.getAppkey());
        final String appId = HZconfig.getInstance().user.getAppId();

        new Thread() {
            @Override
            public void run() {
                super.run();
                // Gives a URL such as base +
                // /api/api/user/42/headimg?sign=...&timestamp=...&appid=... for user id 42. The
                // base is read from the loginIP preference and is empty if unset.
                String url = HZconfig.getPre("loginIP", "") + "/api/api/user/"
                        + HZconfig.getInstance().user.getUserId() + "/headimg?sign=" + sign + "&timestamp=" + timestamp + "&appid=" + appId;
                Log.d("uploadHeadImg", "utl : " + url);
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                //file 是你要上传的文件
                multipartBodyBuilder.addFormDataPart("Files", (int) (System.currentTimeMillis() / 1000) + ".jpg",
                        RequestBody.create(MediaType.parse("image/jpg"), file));
                try {
                    RequestBody requestBody = multipartBodyBuilder.build();
                    // The user's token goes in an accesstoken header. A new OkHttpClient is made
                    // for each upload, and execute blocks this worker thread.
                    Request request = new Request.Builder().header("accesstoken", HZconfig.getInstance().user.getToken()).
                            url(url).post(requestBody).build();
                    OkHttpClient httpClient = new OkHttpClient();
                    Response response = httpClient.newCall(request).execute();
                    HZconfig.MissProgressDialog();
                    // Only an HTTP success is parsed. Any other status just closes the body, with
                    // no message shown to the user.
                    if (response.isSuccessful()) {
                        try {
                            if (response.body() == null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(PersonalHeadActivity.this, "修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return;
                            }
                            // string() reads the whole body and closes it.
                            String ret = response.body().string();
                            Log.e("解析前", ret);
                            final JSONObject json = new JSONObject(ret);
                            // The change counts as done only when both Success and Content are
                            // true. optBoolean reads a missing key as false.
                            if (json.optBoolean("Success") && json.optBoolean("Content")) {
                                // Posted from the worker thread for subscribers to refresh the
                                // avatar. resetSignature is called only in this file upload, not
                                // in uploadHeadImg.
                                EventBus.getDefault().post(new HZeventBusObject(REFRESH_NEW_HEAD, "REFRESH_HEAD_IMG"));
                                HZconfig.getInstance().resetSignature();
                                // The toast and initDate touch the UI, so they run on the main
                                // thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(PersonalHeadActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                        initDate();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The failure toast appends the server's Message text.
                                        if(json.optString("Message") != null) {
                                            Toast.makeText(PersonalHeadActivity.this, "修改失败 " + json.optString("Message"), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // A parse error after the dialog has closed is only logged, so the
                            // user sees no toast.
                            e.printStackTrace();
                        }
                    } else if (response.body() != null) {
                        response.body().close();
                    }
                } catch (Exception e) {
                    // A network or request-building failure dismisses the dialog here and shows
                    // the retry toast.
                    e.printStackTrace();
                    HZconfig.MissProgressDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PersonalHeadActivity.this, "修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 上传头像
     */
    private void uploadHeadImg(final byte[] file) {

        // Same request and response handling as uploadImg, but it sends in-memory bytes from the
        // camera path. Unlike uploadImg, it has no null check and does not call resetSignature on
        // success.
        HZconfig.ShowColleagueProgressDialog((PersonalHeadActivity.this));

        final String timestamp = TimeTools.getTimestap();
        final String sign = LoginManager.getSign(timestamp, HZconfig.getInstance().user.getAppId(),
                HZconfig.getInstance().user.getAppkey());
        final String appId = HZconfig.getInstance().user.getAppId();

        new Thread() {
            @Override
            public void run() {
                super.run();
                String url = HZconfig.getPre("loginIP", "") + "/api/api/user/"
                        + HZconfig.getInstance().user.getUserId() + "/headimg?sign=" + sign + "&timestamp=" + timestamp + "&appid=" + appId;
                Log.d("uploadHeadImg", "utl : " + url);
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                //file 是你要上传的文件
                multipartBodyBuilder.addFormDataPart("Files", (int) (System.currentTimeMillis() / 1000) + ".jpg",
                        RequestBody.create(MediaType.parse("image/jpg"), file));
                try {
                    RequestBody requestBody = multipartBodyBuilder.build();
                    Request request = new Request.Builder().header("accesstoken", HZconfig.getInstance().user.getToken()).
                            url(url).post(requestBody).build();
                    OkHttpClient httpClient = new OkHttpClient();
                    Response response = httpClient.newCall(request).execute();
                    HZconfig.MissProgressDialog();
                    if (response.isSuccessful()) {
                        try {
                            if (response.body() == null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(PersonalHeadActivity.this, "修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return;
                            }
                            String ret = response.body().string();
                            Log.e("解析前", ret);
                            final JSONObject json = new JSONObject(ret);
                            if (json.optBoolean("Success") && json.optBoolean("Content")) {
                                EventBus.getDefault().post(new HZeventBusObject(REFRESH_NEW_HEAD, "REFRESH_HEAD_IMG"));
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(PersonalHeadActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                        initDate();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(json.optString("Message") != null) {
                                            Toast.makeText(PersonalHeadActivity.this, "修改失败 " + json.optString("Message"), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.body() != null) {
                        response.body().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HZconfig.MissProgressDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PersonalHeadActivity.this, "修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * The first decode, with inJustDecodeBounds, reads only the image size. The second decodes
     * with a sample size chosen from the larger side measured against 180.
     */
    private Bitmap sizeCompres(String filePath, int width, int height) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        Log.d("newOpts", "sizeCompres w: " + w + " ; h : " + h);

        float ww = 180;// 设置宽度
        float hh = 180;// 设置高度

        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可

        int multiple = 1;

        // Example: 1000 by 600 gives multiple = (int)(1000 / 180) = 5; 300 by 900 gives (int)(900
        // / 180) = 5; 100 by 100 takes neither branch and stays 1.
        if (w >= h && w > ww) {
            multiple = (int) (newOpts.outWidth / ww);
        } else if (w <= h && h > hh) {
            multiple = (int) (newOpts.outHeight / hh);
        }

        // Keeps the sample size at least 1.
        if (multiple <= 0) {
            multiple = 1;
        }

        Log.d("newOpts", "sizeCompres: " + multiple);

        // BitmapFactory rounds the sample size down to a power of two, so 5 decodes at a quarter:
        // 1000 by 600 becomes 250 by 150.
        newOpts.inSampleSize = multiple;

        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        Bitmap scalbmap = BitmapFactory.decodeFile(filePath, newOpts);
        return scalbmap;
    }


    /**
     * 裁剪图片后上传
     */
    public void startPhotoZoom(String path) {
        // Builds a shareable URI for the picked file the same way takePhoto does, then asks a crop
        // activity for a square image.
        File file = new File(path);
        Uri photoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "net.drarorel.okms_hz.dev.fileprovider", file);
        } else {
            photoUri = Uri.fromFile(file);
        }
        Log.d("headpath", "startPhotoZoom: " + photoUri);

        // Crop extras ask for a 1:1 aspect, 180 by 180 output, scaling and return-data. The bitmap
        // then comes back in the result extras, which onActivityResult reads for request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);

        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        // imageUri is also given as the output target, but the result handler does not read that
        // file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        Log.d("headpath", "imageUri: " + imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // The grants let the cropper read the provider URI and write to the output location.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // 3 is the request code matched in onActivityResult for the crop result.
        startActivityForResult(intent, 3);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to the external storage root under the given name,
     * with no extension added. It replaces any earlier file of that name and passes IO errors to
     * the caller.
     */
    public File saveFile(Bitmap bm, String fileName) throws IOException {
        String path = Environment.getExternalStorageDirectory() + "/";
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } finally {
            // The stream is closed even when compress or flush throws.
            bos.close();
        }
        return myCaptureFile;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mUnBinder != null) {
            // Unbinding clears the three bound views. Nulling mUnBinder afterwards keeps unbind
            // from running twice, which would throw.
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }
}
