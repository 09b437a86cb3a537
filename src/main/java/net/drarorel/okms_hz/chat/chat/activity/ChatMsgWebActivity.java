/*
 * Shows the page given in the "url" extra inside a WebView with JavaScript on, and hides the
 * progress bar when a page finishes. Link clicks stay in the same WebView unless the URI's scheme
 * is the literal "scheme", in which case they go to the system as ACTION_VIEW. Long presses are
 * consumed.
 */
package net.drarorel.okms_hz.chat.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;

public class ChatMsgWebActivity extends MyBaseActivity {

    protected WebView webView;
    protected ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_msg_web);

        initView();
    }

    private void initView() {

        baseHeader.setTitle("链接详情");

        webView = findViewById(R.id.chat_msg_webView);
        progressBar = findViewById(R.id.chat_msg_webView_progressBar);


        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //点击网页里面的链接仍在当前的webview里跳转，不跳到浏览器那边
                Uri videoUri = Uri.parse(url);
                //如果scheme是本应用中定义好的，则交给系统按 ACTION_VIEW 打开
                if (videoUri.getScheme().equals("scheme")) {
                    ChatMsgWebActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, videoUri));
                }else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView the app handled the URL itself, which is why
                // the else branch has to load it explicitly.
                return true;
            }
        });

        String url = getIntent().getStringExtra("url");
        // The client is set before the first load, so onPageFinished for this first page still
        // hides the progress bar.
        webView.loadUrl(url);

        Log.e("webView-url-",url);

        /**
         * 禁止webview长按复制
         */
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the WebView's own text selection
                // never starts.
                return true;
            }
        });
    }
}
