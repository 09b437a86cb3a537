/*
 * Hosts a local HTML rich-text editor in a WebView and connects it to native toolbar buttons and
 * an image upload. Buttons call page functions through javascript: URLs. The page sends the
 * finished text back through a registered bridge object, which returns it as the activity result.
 * The image button opens a one-image picker. The chosen file is uploaded by multipart POST on a
 * background thread, and the returned URL is passed to the page's getImg. A layout listener
 * scrolls a root view so a chosen view stays above the soft keyboard.
 */
package net.drarorel.okms_hz.edit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.team.team.team.link.X5WebView;
import net.drarorel.okms_hz.utils.matisse.GifSizeFilter;
import net.drarorel.okms_hz.utils.matisse.Matisse;
import net.drarorel.okms_hz.utils.matisse.MimeType;
import net.drarorel.okms_hz.utils.matisse.engine.impl.GlideEngine;
import net.drarorel.okms_hz.utils.matisse.internal.entity.CaptureStrategy;
import net.drarorel.okms_hz.utils.matisse.listener.OnCheckedListener;
import net.drarorel.okms_hz.utils.matisse.listener.OnSelectedListener;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The activity is the click listener for every toolbar button, so onClick tells them apart by view
 * id.
 */
public class WebEditActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * onActivityResult matches this code to know the result came from the picker that callPhoto
     * opens.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 10002;


    private X5WebView mWebView;
    private ImageButton mBtn1, mBtn2, mBtn3, mBtn4, mBtn5, mBtn6, mBtn7, mBtn8, mBtn9, mBtn10, mBtn11, mBtn12;
    private ImageButton mBack,mGoBack,mGoForward,mFinish;
    /**
     * Initial editor content from the "description" extra, or null if absent. It is used to
     * prefill the page and, later, to check whether anything changed.
     */
    private String mDescription;
    private BaseTitleBar.ImageAction finish, goForward, goBack;
    /**
     * Set in onActivityResult just before UpLoadImg starts, and read by its worker thread.
     */
    private String photoPath;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_edit);
        initView();
        // These lookups come after setContentView, because findViewById returns null before the
        // layout is inflated.
        moveRoot = this.findViewById(R.id.move_root);
        moveView = this.findViewById(R.id.move_view);
        addSoftKeyBoardListener(moveRoot,moveView);
    }

    private void initView() {
        mWebView = (X5WebView) findViewById(R.id.webView_edit);
        mWebView.setWebViewClient(new WebViewReadClient());
        // Remote debugging of page content is switched on only when the app is built debuggable,
        // tested through the FLAG_DEBUGGABLE bit.
        X5WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Without JavaScript, the javascript: URLs sent by onClick and onPageFinished would not
        // run, and the page could not reach the bridge.
        mWebView.getSettings().setJavaScriptEnabled(true);

        mBtn1 = (ImageButton) findViewById(R.id.img_btn_web_edit_1);
        mBtn1.setOnClickListener(this);
        mBtn2 = (ImageButton) findViewById(R.id.img_btn_web_edit_2);
        mBtn2.setOnClickListener(this);
        mBtn3 = (ImageButton) findViewById(R.id.img_btn_web_edit_3);
        mBtn3.setOnClickListener(this);
        mBtn4 = (ImageButton) findViewById(R.id.img_btn_web_edit_4);
        mBtn4.setOnClickListener(this);
        mBtn5 = (ImageButton) findViewById(R.id.img_btn_web_edit_5);
        mBtn5.setOnClickListener(this);
        mBtn6 = (ImageButton) findViewById(R.id.img_btn_web_edit_6);
        mBtn6.setOnClickListener(this);
        mBtn7 = (ImageButton) findViewById(R.id.img_btn_web_edit_7);
        mBtn7.setOnClickListener(this);
        mBtn8 = (ImageButton) findViewById(R.id.img_btn_web_edit_8);
        mBtn8.setOnClickListener(this);
        mBtn9 = (ImageButton) findViewById(R.id.img_btn_web_edit_9);
        mBtn9.setOnClickListener(this);
        mBtn10 = (ImageButton) findViewById(R.id.img_btn_web_edit_10);
        mBtn10.setOnClickListener(this);
        mBtn11 = (ImageButton) findViewById(R.id.img_btn_web_edit_11);
        mBtn11.setOnClickListener(this);
        mBtn12 = (ImageButton) findViewById(R.id.img_btn_web_edit_12);
        mBtn12.setOnClickListener(this);

        mBack = (ImageButton) findViewById(R.id.web_edit_back);
        mBack.setOnClickListener(this);
        mGoBack = (ImageButton) findViewById(R.id.img_btn_web_edit_goback);
        mGoBack.setOnClickListener(this);
        mGoForward = (ImageButton) findViewById(R.id.img_btn_web_edit_goforward);
        mGoForward.setOnClickListener(this);
        mFinish = (ImageButton) findViewById(R.id.img_btn_web_edit_finish);
        mFinish.setOnClickListener(this);

        if (getIntent() != null) {
            mDescription = getIntent().getStringExtra("description");
        }
        // The bridge name must match what the page script calls. It is registered before the page
        // load below so the first page sees it.
        mWebView.addJavascriptInterface(new WebViewEditInterface(), "androidJSWebEditBridge");
        // Both scripts are sent from onPageFinished, once the page functions exist.
        // getClient always precedes getContent.
        mWebView.loadUrl("file:///android_asset/weblocal/index.html");
        // This dialog stays up until the chrome client below sees progress reach 100.
        HZconfig.ShowColleagueProgressDialog(this);

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Intermediate progress values are ignored, so the dialog is dismissed only once
                // the load completes.
                if (newProgress == 100) {
                    HZconfig.MissProgressDialog();
                    Log.d("WebEditActivity", "onProgressChanged: "+newProgress);
                }
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Style buttons 1 to 9 map to modifyStyle 0 to 8; for example, button 4 sends
        // modifyStyle(3). The back and forward buttons go through the page's modifyStyle with 10
        // and 11, not through WebView history.
        switch (v.getId()) {
            case R.id.img_btn_web_edit_1:
                mWebView.loadUrl("javascript:modifyStyle(0)");
                break;
            case R.id.img_btn_web_edit_2:
                mWebView.loadUrl("javascript:modifyStyle(1)");
                break;
            case R.id.img_btn_web_edit_3:
                mWebView.loadUrl("javascript:modifyStyle(2)");
                break;
            case R.id.img_btn_web_edit_4:
                mWebView.loadUrl("javascript:modifyStyle(3)");
                break;
            case R.id.img_btn_web_edit_5:
                mWebView.loadUrl("javascript:modifyStyle(4)");
                break;
            case R.id.img_btn_web_edit_6:
                mWebView.loadUrl("javascript:modifyStyle(5)");
                break;
            case R.id.img_btn_web_edit_7:
                mWebView.loadUrl("javascript:modifyStyle(6)");
                break;
            case R.id.img_btn_web_edit_8:
                mWebView.loadUrl("javascript:modifyStyle(7)");
                break;
            case R.id.img_btn_web_edit_9:
                mWebView.loadUrl("javascript:modifyStyle(8)");
                break;
            case R.id.img_btn_web_edit_10:
                // The image button does not touch the page directly. The URL reaches getImg only
                // after picking and uploading succeed.
                callPhoto();
                break;
            case R.id.img_btn_web_edit_goback:
                mWebView.loadUrl("javascript:modifyStyle(10)");
                break;
            case R.id.img_btn_web_edit_goforward:
                mWebView.loadUrl("javascript:modifyStyle(11)");
                break;

            case R.id.img_btn_web_edit_finish:
                // Only asks the page for its content. The result arrives later, through
                // jsNewContent, which decides whether to close the activity.
                mWebView.loadUrl("javascript:jsPostNewContent()");
                break;
            case R.id.web_edit_back:
                // Leaving this way sets no result here, so the caller gets RESULT_CANCELED and no
                // text.
                onBackPressed();
                break;

        }
    }

    /**
     * The view that gets scrolled while the keyboard is shown.
     */
    View moveRoot;

    /**
     * The view whose bottom edge is kept at the bottom of the visible area.
     */
    View moveView;
    private ViewTreeObserver.OnGlobalLayoutListener mSoftKeyBoardListener;

    /**
     * Only detaches the listener stored by the last addSoftKeyBoardListener call, and must be
     * given the same root view it was added to.
     */
    public void removeSoftKeyBoardListener(View rootView) {
        if (mSoftKeyBoardListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(mSoftKeyBoardListener);
        }
    }

    public void addSoftKeyBoardListener(View rootView,View moveView) {
        // The reference is kept so that removeSoftKeyBoardListener can detach this exact listener.
        mSoftKeyBoardListener = new SoftKeyBoardListener(rootView,moveView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mSoftKeyBoardListener);
    }
    private class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private View root;
        private View view;
        /**
         * -1 means no layout has been measured yet. Otherwise it holds the visible bottom from the
         * previous layout pass.
         */
        int lastBottom = -1;
        /**
         * Last scroll distance applied when the keyboard appeared.
         */
        int lastHeight = 0;

        SoftKeyBoardListener(View root, View view) {
            this.root = root;
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();

            //获取root在窗体的可视区域
            root.getWindowVisibleDisplayFrame(rect);

            //第一次运行事初始化
            if (lastBottom == -1) {
                // The first pass only records a baseline, so the keyboard is detected by
                // comparison with it.
                lastBottom = rect.bottom;
                return;
            }
            if (rect.bottom < lastBottom) {//键盘出现
                //获取view在窗体内的绝对坐标
                int[] location = new int[2];
                view.getLocationInWindow(location);
                // Scroll needed to put the view's bottom at the visible bottom. getScrollY is
                // added back because the window location already includes the current scroll.
                // Example: top 1500, height 100, visible bottom 1000, scroll 0 gives 600.
                int distance = location[1] + view.getHeight() - rect.bottom + root.getScrollY();
                root.scrollTo(0, distance);
                lastHeight = distance;

            } else if (rect.bottom > lastBottom) {//键盘隐藏
                // The visible area grew, so the keyboard closed and the root returns to its
                // unscrolled position.
                root.scrollTo(0, 0);
            }
            // Each change becomes the new baseline. Layout passes that do not move the bottom
            // cause no scroll.
            if (rect.bottom != lastBottom) {
                lastBottom = rect.bottom;
            }
        }
    }
    private void callPhoto() {
        //判断是否获取到权限
        if (ContextCompat.checkSelfPermission(WebEditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(WebEditActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            // Single image only, camera capture off; the last GIF filter argument is 5 MiB
            // (5,242,880). The selection comes back through onActivityResult with
            // REQUEST_CODE_CHOOSE_PHOTO. Both listeners are empty, so nothing happens on select or
            // check.
            Matisse.from(WebEditActivity.this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .capture(false)
                    .captureStrategy(
                            new CaptureStrategy(true, "net.drarorel.okms_hz.dev.fileprovider","test")
                    )
                    .maxSelectable(1)
                    .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_upload_max_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .setOnSelectedListener(new OnSelectedListener() {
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
    }


    /**
     * Shows the progress dialog, then runs the upload on a new thread because call1.execute blocks
     * until the server replies.
     */
    private void UpLoadImg() {
        HZconfig.ShowColleagueProgressDialog(this);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Upload endpoint built from the configured server address.
                String spath = HZconfig.getInstance().user.getServerIP() + "/cpms/file/upload";
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                //上传文件

                long timestamp = System.currentTimeMillis();
                // Milliseconds become seconds for the uploaded file name; for example, 12345678 ms
                // gives "12345.png".
                timestamp = timestamp / 1000;
                builder.addFormDataPart("file", timestamp + ".png", RequestBody.create(MediaType.parse("image/jpg"), new File(photoPath)));
                try {
                    MultipartBody requestBody = builder.build();

                    // The user's token goes in an accesstoken header on the request.
                    Request request = new Request.Builder().header("accesstoken", HZconfig.getInstance().user.getToken()).url(spath).post(requestBody)
                            .build();
                    OkHttpClient client = new OkHttpClient();
                    Call call1 = client.newCall(request);
                    Response response = call1.execute();
                    // Dismissed once a response arrives, whatever its status.
                    HZconfig.MissProgressDialog();
                    // A non-success status shows nothing to the user; the response is only closed.
                    if (response.isSuccessful()) {
                        try {
                            if (response.body() != null) {
                                String strResult = response.body().string();
                                Log.e("解析前", strResult);
                                JSONObject object = new JSONObject(strResult);
                                // If the reply has no "content" object, json is null. The
                                // resulting exception is caught below and no image is inserted.
                                final JSONObject json = object.optJSONObject("content");
                                // downloadUri is appended to the server address to make the URL
                                // handed to the page.
                                final String uploadurl = HZconfig.getInstance().user.getServerIP() + json.optString("downloadUri");
                                // The WebView must be called on the UI thread, so the script call
                                // is posted there from the worker.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d("getImg", "getImg: " + uploadurl);
                                        // toJsString turns the URL into a quoted JavaScript
                                        // literal, so characters in it cannot break the
                                        // javascript: call.
                                        mWebView.loadUrl("javascript:getImg(" + toJsString(uploadurl) + ")");
                                    }
                                });

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Releases the connection for both success and failure statuses.
                    response.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    HZconfig.MissProgressDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WebEditActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result for another request code is ignored.
        if (requestCode == REQUEST_CODE_CHOOSE_PHOTO && resultCode == RESULT_OK) {
            List<String> selectPhotoAbsolutePathList = Matisse.obtainPathResult(data);
            if (selectPhotoAbsolutePathList.size() > 0) {
                // Only the first path is used, which matches maxSelectable(1).
                photoPath = selectPhotoAbsolutePathList.get(0);
                UpLoadImg();

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }






    private class WebViewEditInterface {
        public WebViewEditInterface() {

        }
        /**
         * Called from the page after jsPostNewContent asks for the content. It either returns the
         * text to the caller or reports that nothing changed.
         */
        @JavascriptInterface
        public void jsNewContent(String content) {
            Log.d("jsPostNewContent", "jsPostNewContent: " + content);
            // The content arrives as a JSON string (the page's JSON.stringify): wrapped in quotes,
            // with \" \\ \n and the like escaped. It is decoded before the text is compared or returned.
            String str1 = new Gson().fromJson(content, String.class);
            // Holds the text to compare after any blank-content stripping.
            String str2 = "";
            if (TextUtils.isEmpty(mDescription)) {
                // This only applies when the editor started empty. It removes the page's blank
                // content: a newline, four spaces, a newline, two spaces.
                str2 = str1.replace("\n    \n  ", "");
            }else{
                str2 = str1;
            }
            // str1 is already decoded, so backslashes and quotes the user typed stay as typed.
            String str3 = str2;

            // When mDescription is null, equals is always false, so any content, even empty, is
            // returned. Example: start text "abc", page sends "\"abc\"", decoded abc matches, and
            // the activity stays open with a toast.
            if (!str3.equals(mDescription)) {
                Intent intent = new Intent();
                // The caller reads the edited text from the "webEditResult" extra.
                intent.putExtra("webEditResult", str3);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(WebEditActivity.this,"内容未修改，不需要保存",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Injects the client type and the initial content each time a page finishes loading.
     */
    private class WebViewReadClient extends WebViewClient {

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // Leaves key events to the default handling.
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished load, so a reload sends getClient again and, when there is
            // a description, the initial content.
            super.onPageFinished(view, url);
            mWebView.loadUrl("javascript:getClient('android')");
            if (!TextUtils.isEmpty(mDescription)) {
                mWebView.loadUrl("javascript:getContent(" + toJsString(mDescription) + ")");
            }
        }
    }

}
