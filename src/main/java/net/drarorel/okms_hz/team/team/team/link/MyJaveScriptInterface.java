package net.drarorel.okms_hz.team.team.team.link;

import android.content.Context;

/**
 * The "androidJSBridge" object X5WebView hands to its pages. It keeps the context and the web view
 * it serves; no page method is called on it from the app's side.
 */
public class MyJaveScriptInterface {

    private Context mContext;
    private X5WebView mWebView;

    public MyJaveScriptInterface(Context context, X5WebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }
}
