/*
 * Shows a web page for a notice or online document in a WebView whose cookie carries the user's
 * token, and can share the page. onCreate runs initView first, which reads every Intent extra into
 * the fields, sets up the WebView and loads the given url. It then runs initUrlLink, which builds
 * shareUrl from those fields. shareUrl is used only by the share buttons, not by the WebView.
 * Pages call back through a JavaScript bridge to open a linked file natively, and the token is
 * added to that link only when it points at the configured server.
 */
package net.drarorel.okms_hz.chat.chat.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.contant.fakeVM.RabbitChatVM;
import net.drarorel.okms_hz.mine.set.sharedialog.ShareDialog;
import net.drarorel.okms_hz.mine.set.sharedialog.ShareDialogModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.utils.ShareUtils;

/**
 * 铃铛模块 各种 在线
 */

public class NoticeWebActivity extends MyBaseActivity {

    /**
     * Address loaded into the WebView; it is read from the "url" extra and is separate from the
     * reader link built into shareUrl.
     */
    private String url;

    protected WebView webView;

    protected ProgressBar progressBar;
    private String noticeID;
    private RabbitChatVM rabbitChatVM = new RabbitChatVM();
    private String fileSourceType;
    private String dbcode;
    private String filename;
    /**
     * Defaults to "" so initUrlLink can call contains on it; initView keeps it non-null when the
     * extra is missing.
     */
    private String fileType = "";
    private String tablename = "";

    /**
     * Default title used when the Intent has no non-empty "shareTitle" extra.
     */
    private String shareTitle = "知识分享";
    private String shareText = "";
    private String shareUrl = "";
    /**
     * Image for the WeChat, Moments and Weibo shares; the QQ share passes an empty image URL
     * instead.
     */
    private String shareImgUrl = "https://share.example/appserver/static/appImage/shareImage/join_team.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_web);

        initView();
        // Must come after initView, because it reads filename, dbcode, fileSourceType, tablename
        // and fileType, which initView fills in.
        initUrlLink();
    }

    private void initUrlLink() {
        Uri.Builder uri;
        // Any fileType containing "xml" picks the XML reader route; every other value, including
        // "", picks the PDF reader.
        if (fileType.contains("xml")) {
            uri = Uri.parse("https://share.example/appserver/#/xmlTryReader?").buildUpon();
        } else {
            uri = Uri.parse("https://share.example/appserver/#/pdfTryReader?").buildUpon();
        }
        uri.appendQueryParameter("filename", filename);
        uri.appendQueryParameter("dbcode", dbcode);
        uri.appendQueryParameter("fileSourceType", fileSourceType);
        uri.appendQueryParameter("tablename", tablename);
        Uri built = uri.build();
        // Builder puts the query before the "#" fragment. The query is cleared and appended after
        // the fragment's trailing "?" so the hash route receives the parameters, e.g.
        // filename=a.pdf and dbcode=D give
        // ".../appserver/#/pdfTryReader?filename=a.pdf&dbcode=D&fileSourceType=...&tablename=".
        shareUrl = built.buildUpon().encodedQuery(null).toString() + built.getEncodedQuery();
        Log.e("shareUrl", shareUrl+",,,");
    }


    private void initView() {


        String title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        filename = getIntent().getStringExtra("filename");
        dbcode = getIntent().getStringExtra("dbcode");
        fileSourceType = getIntent().getStringExtra("fileSourceType");
        fileType = getIntent().getStringExtra("fileType") != null ? getIntent().getStringExtra("fileType") : "";
        tablename = getIntent().getStringExtra("tablename") != null ? getIntent().getStringExtra("tablename") : "";
        boolean canShare = getIntent().getBooleanExtra("isShare", false);
        // shareText is replaced only together with shareTitle, so a "shareText" extra without a
        // non-empty "shareTitle" is ignored.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("shareTitle"))) {
            shareTitle = getIntent().getStringExtra("shareTitle");
            shareText = getIntent().getStringExtra("shareText");
        }
        if (canShare) {
            // The share icon is added only when the caller passes isShare=true.
            baseHeader.addAction(shareAction());
        }
        baseHeader.setTitle(title);

        webView = findViewById(R.id.notice_webView);
        progressBar = findViewById(R.id.notice_webView_progressBar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears session cookies before the token cookie is set, so the WebView starts with only
        // persistent cookies plus the one set below.
        cookieManager.removeSessionCookie();
        // Cookie has the form "<webViewPara>=<token>" and is scoped to the configured server
        // address; sync flushes it before the page loads.
        String cookieString = HZconfig.getInstance().user.getWebViewPara() + "=" + HZconfig.getInstance().user.getToken();
        cookieManager.setCookie(HZconfig.getInstance().user.getServerIP(), cookieString);
        cookieSyncManager.sync();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar is hidden once, when the first page finishes; later navigations
                // do not show it again.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of handing it to an
                // external browser.
                return false;
            }
        });
        webView.loadUrl(url);
        // For addresses containing "library.example" the bar is hidden right after loading starts,
        // without waiting for onPageFinished.
        if (url.contains("library.example")) progressBar.setVisibility(View.GONE);
        Log.e("webView-url-", url);

        //观察数据
        observeData();
        /*
        更新已读状态
         */
        String noticeID = getIntent().getStringExtra("noticeId");
        String groupID = getIntent().getStringExtra("groupId");
        this.noticeID = noticeID;
        Intent data = new Intent();
        data.putExtra("noticeId", this.noticeID);
        // Result code 401 carries noticeId back to the caller whether or not the read call below
        // runs.
        setResult(401, data);
        // Runs only when both the notice id and the group id are non-empty.
        if (!TextUtils.isEmpty(noticeID) && !TextUtils.isEmpty(groupID)) {
            readGroupNotice(noticeID, groupID);
        }
        //webview与js交互
        JStoAndroidMethod jStoAndroidMethod = new JStoAndroidMethod(this);
        // Page scripts reach the inner class as window.AndroidJSBridge; only its
        // @JavascriptInterface methods can be called.
        webView.addJavascriptInterface(jStoAndroidMethod, "AndroidJSBridge");
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press stops the WebView from starting text selection or its
                // context menu.
                return true;
            }
        });
    }


    private void observeData() {
        // Replaces the instance made at field creation with the ViewModel tied to this activity's
        // lifecycle.
        rabbitChatVM = ViewModelProviders.of(this).get(RabbitChatVM.class);
    }

    /**
     * 添加头部的分享按钮
     *
     * @return Action
     */
    private BaseTitleBar.ImageAction shareAction() {
        BaseTitleBar.ImageAction action = new BaseTitleBar.ImageAction(R.drawable.share_icons) {
            @Override
            public void performAction(View view) {
                showBottomShareDilog();
            }
        };
        action.setPadding(10);
        return action;
    }

    private void showBottomShareDilog() {
        List<ShareDialogModel> shareItems = new ArrayList<>();
        ShareDialogModel itemWeChat = new ShareDialogModel();
        itemWeChat.setItemName("微信");
        itemWeChat.setItemImg(R.drawable.share_wechat);
        ShareDialogModel itemFriend = new ShareDialogModel();
        itemFriend.setItemName("朋友圈");
        itemFriend.setItemImg(R.drawable.share_friend);
        ShareDialogModel itemQQ = new ShareDialogModel();
        itemQQ.setItemName("QQ");
        itemQQ.setItemImg(R.drawable.share_qq);
        ShareDialogModel itemWeibo = new ShareDialogModel();
        itemWeibo.setItemName("微博");
        itemWeibo.setItemImg(R.drawable.share_weibo);
        ShareDialogModel itemYMKS = new ShareDialogModel();
        itemYMKS.setItemName("OKMS汇智");
        itemYMKS.setItemImg(R.mipmap.ic_launcher);
        shareItems.add(itemWeChat);
        shareItems.add(itemFriend);
        shareItems.add(itemQQ);
        shareItems.add(itemWeibo);
        shareItems.add(itemYMKS);
        ShareDialog shareDialog = new ShareDialog(this, shareItems, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                // Positions follow the order in which items are added to shareItems above, so
                // reordering that list means changing these cases too.
                switch (position) {
                    case 0:
                        initShareWechat();
                        break;
                    case 1:
                        initShareFrind();
                        break;
                    case 2:
                        initShareQQ();
                        break;
                    case 3:
                        initShareWeibo();
                        break;
                    case 4:
                        // The in-app option passes only shareUrl; title and text are not sent.
                        SelectSendObjectActivity.startActivity(NoticeWebActivity.this,shareUrl);
                        break;
                }

            }
        });
        shareDialog.show();
    }

    /**
     * 分享链接到qq
     */
    private void initShareQQ() {
        ShareUtils shareUtils = new ShareUtils();
        //QQ
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // QQ gets the link as both title and text, with an empty image URL, rather than shareTitle
        // or shareText.
        shareParams.setTitle(shareUrl);
        shareParams.setText(shareUrl);
        shareParams.setImageUrl("");
        shareUtils.QQShare(shareParams);
    }

    /**
     * 分享链接到朋友圈
     */
    private void initShareFrind() {
        ShareUtils shareUtils = new ShareUtils();
        //朋友圈
        Platform.ShareParams WxCircleShare = new Platform.ShareParams();
        WxCircleShare.setTitle(shareTitle);
        WxCircleShare.setText(shareText);
        WxCircleShare.setUrl(shareUrl);
        WxCircleShare.setImageUrl(shareImgUrl);
        // SHARE_WEBPAGE with setUrl sends a link card; the Weibo share below sets no share type
        // and puts the link in the text.
        WxCircleShare.setShareType(Platform.SHARE_WEBPAGE);
        shareUtils.WeChatMomentsShare(WxCircleShare);
    }

    /**
     * 分享链接到微信
     */
    private void initShareWechat() {
        ShareUtils shareUtils = new ShareUtils();
        //微信
        Platform.ShareParams WxShare = new Platform.ShareParams();
        WxShare.setTitle(shareTitle);
        WxShare.setText(shareText);
        WxShare.setUrl(shareUrl);
        WxShare.setImageUrl(shareImgUrl);
        WxShare.setShareType(Platform.SHARE_WEBPAGE);
        shareUtils.WeChatShare(WxShare);
    }

    /**
     * 分享链接到微博
     */
    private void initShareWeibo() {
        ShareUtils shareUtils = new ShareUtils();
        //微博
        Platform.ShareParams WeiboShare = new Platform.ShareParams();
        WeiboShare.setTitle(shareTitle);
        WeiboShare.setText(shareUrl);
        WeiboShare.setImageUrl(shareImgUrl);
        shareUtils.WeiboShare(WeiboShare);
    }

    private void readGroupNotice(String noticeId, String groupID) {
    }

    /**
     * Compares only hosts, case-insensitively; false when no server address is configured or
     * target is null.
     */
    private boolean isServerUrl(String target) {
        String serverIP = HZconfig.getInstance().user.getServerIP();
        if (TextUtils.isEmpty(serverIP) || target == null) {
            return false;
        }
        String serverHost = Uri.parse(serverIP).getHost();
        if (serverHost == null) {
            serverHost = Uri.parse("//" + serverIP).getHost();
        }
        String host = Uri.parse(target).getHost();
        return host != null && host.equalsIgnoreCase(serverHost);
    }

    /*
    * js与Android交互类
    * */
    private class JStoAndroidMethod {

        private Context context;

        public JStoAndroidMethod(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void jsToOrgForNotice(String url) {
            // Called from page script, not from the UI thread, so it only reads Intent extras and
            // hands off to OpenFileUtil.
            if (url != null) {
                Log.e("jsToOrgForNotice", url);
                String fileTypeCode = OpenFileUtil.getFileTypeString(url);
                // Links whose file type OpenFileUtil cannot work out are ignored.
                if (fileTypeCode != null) {
                    if (isServerUrl(url)) {
                        // The token is added after an "&" only for the app's own server, so it is
                        // never sent to other hosts.
                        url = url + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + HZconfig.getInstance().user.getToken();
                    }
                    OpenFileUtil.open(context, 0, fileTypeCode, url,
                            getIntent().getStringExtra("noticeId"), getIntent().getStringExtra("title"), "", "", 0l);
                }
            }
        }

    }
}
