package net.drarorel.okms_hz.mine.notice;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;

/**
 * Web page screen, opened for a course page: the "title" extra goes into the title bar and the
 * "url" extra is loaded. Like the project's X5WebView, it uses Android's own WebView. It shares
 * the notice web page layout; the groupId and noticeId extras are not read.
 */
public class BaseTencenWebactivity extends MyBaseActivity {

    protected WebView webView;
    protected ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_web);
        baseHeader.setTitle(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.notice_webView);
        progressBar = findViewById(R.id.notice_webView_progressBar);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
