/*
 * Previews a file described by a serialized PostAndGetFileModel.ContentBean in a WebView. The
 * WebView gets the same token cookie as the notice page before the file's url is loaded. The file
 * name becomes the header title.
 */
package net.drarorel.okms_hz.chat.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;

/**
 * 预览Xml  pdf文件
 * 使用webview打开
 */
public class OpenXmlActivity extends MyBaseActivity {

    private PostAndGetFileModel.ContentBean contentBean;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_open_xml);
        initView();
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.wv_open_file);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mWebView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are dropped before the "<webViewPara>=<token>" cookie is set for the
        // server address and synced, so the load below sends the token.
        cookieManager.removeSessionCookie();
        String cookieString = HZconfig.getInstance().user.getWebViewPara()+"=" + HZconfig.getInstance().user.getToken();
        cookieManager.setCookie(HZconfig.getInstance().user.getServerIP(),cookieString);
        cookieSyncManager.sync();
        // The extra key is "fileContenBean"; the code below reads contentBean with no null check,
        // so callers must always supply it.
        contentBean = (PostAndGetFileModel.ContentBean) getIntent().getSerializableExtra("fileContenBean");
        String filename = contentBean.getFilename();
        // Only a non-empty name replaces the header title.
        if (!TextUtils.isEmpty(filename) && filename != null) {
            baseHeader.setTitle(filename);
        }

        String fileurl = contentBean.getFileurl();
        // With an empty or missing url nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(fileurl)) {
            mWebView.loadUrl(fileurl);
        }
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming long presses turns off the WebView's selection and context menu on the
                // preview.
                return true;
            }
        });
    }
}
