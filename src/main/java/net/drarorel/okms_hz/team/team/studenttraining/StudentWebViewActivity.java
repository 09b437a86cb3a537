/*
 * Shows a web page for the task passed in the Intent under the key "dateBean". The header shows
 * the task title and the WebView loads the task's source URL. Links open inside the same WebView,
 * and the loading bar is hidden once a page finishes.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskDataBean;

public class StudentWebViewActivity extends MyBaseActivity {

    private WebView mWebView;
    private TaskDataBean bean;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_webview);
        initView();
    }

    private void initView() {
        bean = (TaskDataBean) getIntent().getSerializableExtra("dateBean");
        mWebView = findViewById(R.id.student_webview);
        progressBar = findViewById(R.id.student_webview_loading);
        // Without a bean nothing loads, and the progress bar stays visible.
        if (bean != null){
            baseHeader.setTitle(bean.getTitle());
            StringBuffer stringBuffer = new StringBuffer(bean.getSourceUrl());
            if (!bean.getSourceUrl().contains("http")){
                stringBuffer.insert(0,"https://");
            }
            mWebView.loadUrl(stringBuffer.toString());
        }

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden after the first page finishes and not shown again for later pages.
                progressBar.setVisibility(View.GONE);
            }

        });
    }
}
