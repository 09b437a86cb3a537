/*
 * Shows a web page in an X5WebView and gives that page a JavaScript bridge named "androidJSBridge"
 * for picking and uploading one image and for reporting phone-binding results. Picking an image
 * runs through a chain of steps: the bridge's selectedPicture opens the Matisse picker,
 * onActivityResult receives the path, initPostImg shrinks the image to JPEG bytes with Glide, and
 * postData uploads it. After the upload, the page's setChoosePhoto function is called with the
 * returned download URL. The progress dialog is shown when a page starts and when an upload
 * starts, and is dismissed when the page finishes, when image loading fails, or when the upload
 * answers. The isSuccess flag is set by bridge messages and read in onDestroy.
 */
package net.drarorel.okms_hz.contact;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.contact.classes.ReportImgModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.team.team.link.X5WebView;
import net.drarorel.okms_hz.utils.matisse.GifSizeFilter;
import net.drarorel.okms_hz.utils.matisse.Matisse;
import net.drarorel.okms_hz.utils.matisse.MimeType;
import net.drarorel.okms_hz.utils.matisse.engine.impl.GlideEngine;
import net.drarorel.okms_hz.utils.matisse.internal.entity.CaptureStrategy;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ReportPersonActivity extends MyBaseActivity {

    X5WebView webView;
    private String url;
    /**
     * Read from the HZconfig.OPEN_TYPE extra, defaulting to 0. It picks the header title, and
     * onDestroy uses it to decide whether to post the refresh event.
     */
    private int openType;
    /**
     * Becomes true only when the page sends "bindPhoneSuccess". Any other message sets it back to
     * false.
     */
    private boolean isSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initView();
    }

    private void initView() {
        // When the open type matches neither DEFAULT_WEB_TYPE nor REPORT_WEB_TYPE, the header
        // title is left unchanged.
        openType = getIntent().getIntExtra(HZconfig.OPEN_TYPE, 0);
        url = getIntent().getStringExtra("url");

        if(openType==HZconfig.DEFAULT_WEB_TYPE){
            baseHeader.setTitle("详情");
        }
        if(openType==HZconfig.REPORT_WEB_TYPE){
            baseHeader.setTitle("举报");
        }

        webView=findViewById(R.id.web_reportPerson);
        // Each page load brings up the shared progress dialog when it starts and dismisses it when
        // it finishes, so redirects and in-page navigation also show it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                HZconfig.getInstance().MissProgressDialog();
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                HZconfig.getInstance().ShowColleagueProgressDialog(ReportPersonActivity.this);
            }
        });
        webView.loadUrl(url);

        // Page script reaches the methods marked with @JavascriptInterface under the name
        // androidJSBridge. The Context passed in is this activity, which lets the bridge finish
        // it.
        webView.addJavascriptInterface(new ReportPersonActivity.WebClickSelectPictureInterface(this), "androidJSBridge");
    }

    public class WebClickSelectPictureInterface {
        private Context context;

        public WebClickSelectPictureInterface(Context context) {
            this.context = context;
        }

        /**
         * Called by page script. It only opens the picker; the chosen image comes back later
         * through onActivityResult.
         */
        @JavascriptInterface
        public void selectedPicture() {
            initSelectPicture();
        }

        /**
         * A null message is ignored. After "bindPhoneSuccess" the bridge shows a toast, posts
         * event 7002 "REFRSH_PROJECT_GROUPS" and closes the activity. Any other text posts event
         * 12993 "REFRSH_PHONE_DIALOG" and keeps the page open.
         */
        @JavascriptInterface
        public void onWebViewMsgEvent(String msg) {
            if(msg!=null){
                if(TextUtils.equals(msg, "bindPhoneSuccess")){
                    isSuccess = true;
                    Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new HZeventBusObject(7002, "REFRSH_PROJECT_GROUPS", null));
                    if(context!=null&&context instanceof Activity){
                        ((Activity) context).finish();
                    }
                }else {
                    isSuccess = false;
                    HZeventBusObject eb = new HZeventBusObject(12993, "REFRSH_PHONE_DIALOG");
                    EventBus.getDefault().post(eb);
                }
            }
        }
    }

    private void initSelectPicture(){
        // Opens the picker for images only, with at most one selection and no camera capture. The
        // two listeners are empty, so the result arrives only through onActivityResult, with
        // request code CHOOSE_PHOTO.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true,
                        "net.drarorel.okms_hz.dev.fileprovider", "test"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener((uriList, pathList) -> {
                })
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> {
                })
                .forResult(CHOOSE_PHOTO);
    }

    private static final int CHOOSE_PHOTO = 11;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for another request code, is ignored. A null or empty path
        // list also returns without uploading.
        if (requestCode == CHOOSE_PHOTO && resultCode == RESULT_OK) {
            List<String> selectedPath = Matisse.obtainPathResult(data);
            if(selectedPath==null)  return;
            if(selectedPath.size()<=0)  return;
            List<String> path = Matisse.obtainPathResult(data);
            // Only the first path is used, matching maxSelectable(1).
            String filePath = path.get(0);
            initPostImg(filePath);
        }
    }

    private void initPostImg(String filePath) {
        HZconfig.getInstance().ShowColleagueProgressDialog(ReportPersonActivity.this);
        // fitCenter with a 200x200 target scales the image to fit inside that box while keeping
        // its aspect ratio; for example, 4000x3000 becomes 200x150. The bytes are sent as form
        // field "file" named "file.jpeg" with type image/jpeg.
        Glide.with(this).load(filePath).asBitmap().toBytes().fitCenter().into(new SimpleTarget<byte[]>(200, 200) {
            @Override
            public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("file", "file.jpeg", RequestBody.create(MediaType.parse("image/jpeg"), resource));
                postData(bodyPart);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // Without this dismissal, a failed load would leave the dialog up, because
                // postData, which normally dismisses it, is never reached.
                HZconfig.getInstance().MissProgressDialog();
            }
        });

    }

    private void postData(MultipartBody.Part body) {
        RetrofitUtils.getInstance().createClass(ZWJapis.class)
                .postReportImgData(body).observe(this, new Observer<BaseBean<ReportImgModel>>() {
            @Override
            public void onChanged(BaseBean<ReportImgModel> bean) {
                HZconfig.getInstance().MissProgressDialog();
                if(bean==null){
                    return;
                }
                ReportImgModel model = bean.getContent();
                if(!bean.isSuccess()||model==null){
                    Toast.makeText(context, "上传图片错误，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                String downImgUrl = model.getDownloadUrl();
                if(downImgUrl!=null&&downImgUrl.length()>0){
                    // The current user's token is appended as an LID parameter. The page receives
                    // the URL as a single-quoted string argument to setChoosePhoto.
                    String imgUrl = downImgUrl+"&LID="+HZconfig.getInstance().user.getToken();
                    webView.loadUrl("javascript:setChoosePhoto('" + imgUrl + "')");
                    Log.e("sssssss", downImgUrl);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("isSucess000", ""+isSuccess);
        // Nothing happens after a binding success. Otherwise, only the DEFAULT_WEB_TYPE page posts
        // event 12993 when it closes; the report page posts nothing.
        if(isSuccess){

        }else {
            if(openType==HZconfig.DEFAULT_WEB_TYPE){
                HZeventBusObject eb = new HZeventBusObject(12993, "REFRSH_PHONE_DIALOG");
                EventBus.getDefault().post(eb);
                Log.e("isSucess", ""+isSuccess);
            }
        }
    }
}
