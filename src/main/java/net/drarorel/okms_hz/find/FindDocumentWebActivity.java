/*
 * Shows one literature document in a web reader and connects the page to native dialogs, menus and
 * sharing. On start it reads the document keys from the intent. checkIsBuyTheArticle then asks the
 * server for basic info, sets isBuy from the reply and calls initWebView, which loads either the
 * full or the trial reader route with matching layout, menus and listeners. In full mode
 * initWebView also starts four requests whose replies build the catalog, literature, note and
 * abstract dialogs and the collection flag. Native actions reach the page as javascript: URLs, and
 * the page answers through the androidJSBridge interface, whose callbacks update shared state such
 * as xmlNoteList, noteQuote and textShare. Calling checkIsBuyTheArticle again, as the
 * continue-read dialog does, repeats this whole path and reloads the page.
 */
package net.drarorel.okms_hz.find;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.arch.lifecycle.Observer;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.chat.chat.activity.SelectSendObjectActivity;
import net.drarorel.okms_hz.chat.chat.helper.ShareChatUtil;
import net.drarorel.okms_hz.find.edit.dialog.ContinueReadDilog;
import net.drarorel.okms_hz.find.edit.dialog.GetDialogDataUtil;
import net.drarorel.okms_hz.find.edit.model.ContinueReadModel;
import net.drarorel.okms_hz.find.edit.model.PdfBasicTryInfoModel;
import net.drarorel.okms_hz.find.floatview.FloatBaseActivity;
import net.drarorel.okms_hz.find.floatview.FloatingWindowUtil;
import net.drarorel.okms_hz.find.read.adapter.ReadCatalogAdapter;
import net.drarorel.okms_hz.find.read.model.PagerNote;
import net.drarorel.okms_hz.find.read.model.ReadAbstractModel;
import net.drarorel.okms_hz.find.read.model.ReadBibliographys;
import net.drarorel.okms_hz.find.read.model.ReadBottomDialogListModel;
import net.drarorel.okms_hz.find.read.model.ReadPagerInfo;
import net.drarorel.okms_hz.find.read.model.ReadPagerInfoDetail;
import net.drarorel.okms_hz.find.read.model.ReadXmlBasicInfoModel;
import net.drarorel.okms_hz.find.read.model.ReadXmlPagerNoteModel;
import net.drarorel.okms_hz.find.read.view.ReadAbstractDialog;
import net.drarorel.okms_hz.find.read.view.ReadAddNoteDialog;
import net.drarorel.okms_hz.find.read.view.ReadBottomListDialog;
import net.drarorel.okms_hz.find.read.view.ReadCatalogWindow;
import net.drarorel.okms_hz.find.read.view.ReadNoteDialog;
import net.drarorel.okms_hz.find.read.view.ReadSettingDialog;
import net.drarorel.okms_hz.mine.set.sharedialog.ShareDialog;
import net.drarorel.okms_hz.mine.set.sharedialog.ShareDialogModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.JYFapis;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.link.X5WebView;
import net.drarorel.okms_hz.utils.ShareUtils;
import net.drarorel.okms_hz.utils.Util;
import net.drarorel.okms_hz.utils.widgets.BottomItemView;
import net.drarorel.okms_hz.utils.widgets.DefaultDeleteDialog;
import net.drarorel.okms_hz.utils.widgets.ReadMorePopWindow;
import net.drarorel.okms_hz.utils.widgets.evaluator.BizierEvaluator2;
import net.drarorel.okms_hz.utils.widgets.evaluator.Point;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on FloatBaseActivity, whose showFloatingView is called from the more menu after
 * FloatingWindowUtil.addArticle has registered the current title and share link.
 */
public class FindDocumentWebActivity extends FloatBaseActivity {

    /**
     * Hosts the reader page. Menu items, dialogs and catalog clicks drive it with javascript:
     * URLs, and it exposes the bridge object named androidJSBridge to the page.
     */
    @BindView(R.id.webView_findDocument)
    X5WebView mWebView;
    /**
     * Page-load spinner, hidden by whichever comes first: the client's onPageFinished or the page
     * calling jsPostLoadFinished.
     */
    @BindView(R.id.xml_read_progress)
    ProgressBar progressBar;
    /**
     * Shown while a note, copy, digest or share request sent to the page is pending; the matching
     * bridge callback hides it again.
     */
    @BindView(R.id.xml_title_progress)
    ProgressBar titleProgress;
    @BindView(R.id.xml_title_text)
    TextView titleText;
    @BindView(R.id.xml_title_back_img)
    ImageView backImg;
    @BindView(R.id.xml_title_catalog)
    ImageView catalogImg;
    @BindView(R.id.findDocument_xml_title_layout)
    RelativeLayout titleLayout;
    /**
     * Purchase prompt bar, visible only in trial mode; in that mode the web view is laid out above
     * this bar, and in full mode above noteLayout instead.
     */
    @BindView(R.id.read_btn_bg)
    LinearLayout buyBg;
    @BindView(R.id.xml_read_note_ly)
    LinearLayout noteLayout;

    /**
     * Shows the note count as its tip and is the landing point of the fly-in animation played when
     * the page reports a new note.
     */
    @BindView(R.id.xml_read_bottom_note)
    BottomItemView bottomNote;
    @BindView(R.id.xml_read_bottom_literature)
    BottomItemView bottomliterature;
    @BindView(R.id.xml_read_bottom_abstract)
    BottomItemView bottomabstract;
    @BindView(R.id.xml_read_bottom_background)
    BottomItemView bottombackground;
    /**
     * Its icon and click action depend on isBuy: the more pop-up when the document is bought, the
     * share dialog straight away otherwise.
     */
    @BindView(R.id.xml_title_more)
    ImageView moreImg;
    /**
     * Root container that receives the temporary animation image and queues the delayed note-list
     * update.
     */
    @BindView(R.id.finddocument_web_RL)
    RelativeLayout contextRl;

    Unbinder mUnbinder;
    private BaseTitleBar.ImageAction catalogAction;
    private ActionMode mActionMode;

    /**
     * Starts empty and stays non-null, because initView swaps a missing extra for the empty string
     * before it is used in requests and URLs.
     */
    private String tableName = "";

    private String title;
    private String filename;
    private String dbcode;
    private String fileSourceType;
    /**
     * Default share title, replaced only when the intent carries a non-empty shareTitle extra.
     */
    private String shareTitle = "知识分享";
    /**
     * Share body text. It is set from selected page text when sharing a selection and cleared
     * after every share choice, so one selection is not reused by a later share.
     */
    private String shareText = "";
    /**
     * Link used by the outside share targets, filled once by initShareUrl during initView.
     */
    private String shareUrl = "";
    private String shareImgUrl = "https://km.example/appserver/static/appImage/shareImage/join_team.png";

    /**
     * Decides the reader route, the layout, the long-press menu and the more button. It is
     * rewritten each time checkIsBuyTheArticle gets a reply.
     */
    private boolean isBuy = false;
    /**
     * Options for the continue-read dialog; initContinueReadDialog refuses to open the dialog
     * while this list is empty.
     */
    private List<ContinueReadModel> dialogModelList = new ArrayList<>();
    private ContinueReadDilog continueReadDilog;
    /**
     * Trial reader base used for share links. The reading URL in initWebView is built from the
     * server address in HZconfig instead.
     */
    private String xmlBaseUrl = "https://km.example/appserver/#/xmlTryReader?";

    /**
     * Set only by a successful basic-info reply; its lid is sent as literatureId by getXmlNote.
     */
    private ReadXmlBasicInfoModel basicInfoModel;
    /**
     * Paper info from getXmlDate; initCatalog reads its title list, and getXmlDate reads its
     * bibliography list.
     */
    private ReadPagerInfo readPagerInfo;
    private ReadCatalogWindow catalogWindow;

    private ReadSettingDialog settingDialog;
    private ReadAddNoteDialog addNoteDialog;

    /**
     * In full mode, true selects the six-item long-press menu and false the copy-only menu. The
     * first more-menu item clears it and the second sets it again.
     */
    private boolean canLongClick = false;
    /**
     * Set by the share menu item so that the next jsPostCopyString sends the text to sharing
     * instead of the clipboard; shareText(String) resets it.
     */
    private boolean textShare = false;

    private ReadNoteDialog noteDialog;
    /**
     * Last selection text reported by jsPostSelectionString; the add-note save listener sends it
     * to the page as the quoted passage.
     */
    private String noteQuote;
    /**
     * Note list shown by noteDialog. Server notes replace it, new notes from the page go to index
     * 0, and deleteNote removes by id.
     */
    private List<PagerNote> xmlNoteList;
    /**
     * Current collection state, loaded by getCollectionState and flipped by collectRead after a
     * successful toggle.
     */
    private boolean isCollected = false;
    private ReadBottomListDialog LiteratureDialog;
    private ReadAbstractDialog abstractDialog;

    /**
     * Set to 1 by the first more-menu item and to 0 by the second, and passed to ReadMorePopWindow
     * each time it opens.
     */
    private int pageType = 0;
    /**
     * x and y of the last release recorded in onTouchEvent, used as the start point of the note
     * fly-in animation.
     */
    private int[] longPressLocation = new int[2];

    /**
     * Order matters here: the layout must be set before initView binds views, and initView must
     * read the intent extras before getDialogData passes them on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_document_web);

        Window window = getWindow();

        // setStatusBarColor only takes effect when the translucent-status flag is cleared and the
        // window draws the system bar backgrounds, so both flag changes come first.
        int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(flag);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        initView();
        getDialogData();
    }

    /**
     * Replaces dialogModelList with whatever GetDialogDataUtil returns for the current document
     * keys.
     */
    private void getDialogData() {
        dialogModelList = GetDialogDataUtil.getDialogData(this, filename, tableName, dbcode, fileSourceType, title);
    }


    /**
     * Binds the views first, since every later step touches bound views. It then reads the
     * document keys, attaches listeners that open dialogs once they exist, and ends by starting
     * the purchase check that leads to initWebView.
     */
    private void initView() {
        mUnbinder = ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        filename = getIntent().getStringExtra("filename");
        dbcode = getIntent().getStringExtra("dbcode");
        fileSourceType = getIntent().getStringExtra("fileSourceType");
        // A missing tablename extra becomes the empty string, so later string building and
        // requests never receive null from this field.
        tableName = getIntent().getStringExtra("tablename")!=null ? getIntent().getStringExtra("tablename") :"";
        boolean isShare = getIntent().getBooleanExtra("isShare", false);
        // shareText is taken from the intent only together with a non-empty shareTitle; otherwise
        // both keep their defaults.
        if (getIntent().getStringExtra("shareTitle") != null && getIntent().getStringExtra("shareTitle").length() > 0) {
            shareTitle = getIntent().getStringExtra("shareTitle");
            shareText = getIntent().getStringExtra("shareText");
        }
        xmlNoteList = new ArrayList<>();
        // Title-bar action that opens the catalog; it does nothing until initCatalog has created
        // catalogWindow.
        catalogAction = new BaseTitleBar.ImageAction(R.drawable.icon_read_catalog) {
            @Override
            public void performAction(View view) {
                if (catalogWindow != null) {
                    catalogWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_find_document_web, null), Gravity.END, 0, 0);
                }
            }
        };
        // Each bottom item opens its dialog only after the matching network reply has created it;
        // taps made earlier are ignored.
        bottomNote.setItemOnClickListener(new BottomItemView.ItemOnClickListener() {
            @Override
            public void onClick() {
                if (noteDialog != null)
                    noteDialog.show();
            }
        });
        bottomliterature.setItemOnClickListener(new BottomItemView.ItemOnClickListener() {
            @Override
            public void onClick() {
                if (LiteratureDialog != null)
                    LiteratureDialog.show();
            }
        });
        bottomabstract.setItemOnClickListener(new BottomItemView.ItemOnClickListener() {
            @Override
            public void onClick() {
                if (abstractDialog != null)
                    abstractDialog.show();
            }
        });
        bottombackground.setItemOnClickListener(new BottomItemView.ItemOnClickListener() {
            @Override
            public void onClick() {
                if (settingDialog != null)
                    settingDialog.show();
            }
        });
        // Kept hidden until initWebView enters full mode, because the catalog exists only for
        // bought documents.
        catalogImg.setVisibility(View.GONE);


        // Both dialogs are created before initWebView runs, because initWebView attaches listeners
        // to them and may call setGrade.
        settingDialog = new ReadSettingDialog(FindDocumentWebActivity.this);
        addNoteDialog = new ReadAddNoteDialog(this);
        initNewTitleLayout();

        initShareUrl();
        // This is the only startup call that reaches initWebView; the page loads once the
        // basic-info reply arrives.
        checkIsBuyTheArticle();
    }


    /**
     * 判断文献是否被购买
     */
    public void checkIsBuyTheArticle() {
        // Asks for basic info and sets isBuy. The document counts as bought only when the reply
        // succeeds with content and a message that is non-null and empty. A null reply, a failure,
        // a missing message or any message text means trial. For example, success with message ""
        // opens the full reader, and success with a non-empty message opens the trial reader.
        // Every reply ends in initWebView, so repeated calls reload the page.
        RetrofitUtils.getInstance().createClass(JYFapis.class)
                .getXmlBasicInfo(filename, tableName, dbcode, fileSourceType, HZconfig.getInstance().user.getAppId(), filename, "","","","","").observe(this, new Observer<BaseBean<Object>>() {
            @Override
            public void onChanged(@Nullable BaseBean objectBaseBean) {
                if (objectBaseBean == null) {

                } else if (objectBaseBean.isSuccess() && objectBaseBean.getContent() != null) {
                    // Converted only on a successful reply; after any other reply the previous
                    // model, or null, stays in place.
                    basicInfoModel = Util.ObjectAToB(objectBaseBean.getContent(), ReadXmlBasicInfoModel.class);
                    if (objectBaseBean.getMessage() != null) {
                        if (objectBaseBean.getMessage().length() > 0) {
                            isBuy = false;
                        } else {
                            isBuy = true;
                        }
                    } else {
                        isBuy = false;
                    }
                } else {
                    isBuy = false;
                }

                initWebView();
            }
        });
    }

    /**
     * 初始化浏览器
     */
    public void initWebView() {
        // Builds the reader URL and configures the screen for the current isBuy. It then loads the
        // page, registers the bridge and sets the long-press, menu, setting, note and more-button
        // listeners. Because checkIsBuyTheArticle can call it again, each call replaces these
        // listeners on the same views.
        String readPath;
        // Both routes live under the server address with /appserver; only the hash route differs,
        // and the trial route ends in a question mark.
        String reader_baseUrl = HZconfig.getInstance().user.getServerIP()+"/appserver";
        if (isBuy) {
            readPath = reader_baseUrl + "/#/xmlReader";
        } else {
            readPath = reader_baseUrl + "/#/xmlTryReader?";
        }
        // Uri.Builder puts these parameters in the query part, ahead of the '#' fragment that
        // holds the route.
        Uri.Builder builder = Uri.parse(readPath).buildUpon();
        builder.appendQueryParameter("filename", filename);
        builder.appendQueryParameter("dbcode", dbcode);
        builder.appendQueryParameter("fileSourceType", fileSourceType);
        builder.appendQueryParameter("tablename", tableName);
        builder.appendQueryParameter("isApp", "1");
        builder.appendQueryParameter("devtype", "android");
        builder.appendQueryParameter("appid", HZconfig.getInstance().user.getAppId());
        // The more button shows the more icon when bought and the share icon in trial, matching
        // the click action set at the end of this method.
        if (isBuy) {
            moreImg.setImageResource(R.drawable.icon_read_more);
        } else {
            moreImg.setImageResource(R.drawable.share_icons);
        }
        // Full mode sends the access token, shows the note bar and catalog, and starts the four
        // requests that fill the dialogs.
        if (isBuy) {
            canLongClick = true;
            builder.appendQueryParameter("accesstoken", HZconfig.getInstance().user.getToken());
            buyBg.setVisibility(View.INVISIBLE);
            noteLayout.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) mWebView.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            ((RelativeLayout.LayoutParams) mWebView.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.xml_read_note_ly);
            catalogImg.setVisibility(View.VISIBLE);
            // Preference keys end with the user id, so each user keeps their own font scale and
            // background; the setting listeners below write the same keys.
            String fontSize = HZconfig.getPre("ReadFontSize" + HZconfig.getInstance().user.getUserId(), "");
            if (!TextUtils.isEmpty(fontSize)) {
                builder.appendQueryParameter("fontScale", fontSize);
                // Keeps the setting dialog's control in step with the stored scale sent to the
                // page.
                settingDialog.setGrade(fontSize);
            }
            String backgroundColor = HZconfig.getPre("ReadBackgroundColor" + HZconfig.getInstance().user.getUserId(), "");
            if (!TextUtils.isEmpty(backgroundColor)) {
                builder.appendQueryParameter("backgroundStr", backgroundColor);
            }
            // These four requests run independently and may finish in any order; each fills only
            // its own dialog or flag.
            getXmlDate();
            getXmlNote();
            getReadAbstracts();
            getCollectionState(dbcode, filename);
        } else {
            // Trial mode hides the note bar and catalog, shows the purchase bar and moves the web
            // view above it.
            noteLayout.setVisibility(View.INVISIBLE);
            buyBg.setVisibility(View.VISIBLE);
            catalogImg.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) mWebView.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            ((RelativeLayout.LayoutParams) mWebView.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.read_btn_bg);
        }
        String url = builder.toString();
        // 日志中不输出访问令牌
        String token = HZconfig.getInstance().user.getToken();
        Log.e("webview", isBuy && !TextUtils.isEmpty(token) ? url.replace(Uri.encode(token), "***") : url);
        mWebView.loadUrl(url);
        // WebViewReadClient hides the load spinner when the page finishes loading.
        mWebView.setWebViewClient(new WebViewReadClient());
        // Remote debugging of the page is enabled only when the application flags mark the build
        // as debuggable.
        X5WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes WebClickContinueReadInterface to page script under the name androidJSBridge; its
        // methods receive the page's answers to the javascript: calls made below.
        mWebView.addJavascriptInterface(new WebClickContinueReadInterface(FindDocumentWebActivity.this), "androidJSBridge");

        // Opens a new continue-read dialog unless one is already showing, so repeated taps do not
        // stack dialogs.
        buyBg.setOnClickListener(v -> {
            if (continueReadDilog == null || !continueReadDilog.isShowing() ) {
                initContinueReadDialog();
            }
        });

        // Sets the selection menu labels before the menu appears: six labels when bought and
        // canLongClick is true, otherwise only the copy label. Returning false lets the default
        // long-press handling, such as text selection, go on.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isBuy) {
                    if (canLongClick) {
                        List menulist = new ArrayList();
                        menulist.add("划线");
                        menulist.add("高亮");
                        menulist.add("笔记");
                        menulist.add("文摘");
                        menulist.add("复制");
                        menulist.add("分享");
                        mWebView.setMenuList(menulist);
                    } else {
                        List menulist = new ArrayList();
                        menulist.add("复制");
                        mWebView.setMenuList(menulist);
                    }
                } else {
                    List menulist = new ArrayList();
                    menulist.add("复制");
                    mWebView.setMenuList(menulist);
                }
                return false;
            }
        });

        // Dispatches on the label text, so each case must match a label set in the long-press
        // listener exactly. Most items call a page function and show titleProgress until a bridge
        // callback hides it.
        mWebView.setOnMenuItemSelect(new X5WebView.onMenuItemSelect() {
            @Override
            public void menuItemSelect(String str, String message) {
                Log.d("menuItemSelect", "menuItemSelect: " + str);
                switch (str) {
                    case "划线":
                        Log.d("menuItemSelect", "1: ");
                        mWebView.loadUrl("javascript:makeNote(4)");
                        titleProgress.setVisibility(View.VISIBLE);
                        break;
                    case "高亮":
                        Log.d("menuItemSelect", "2: ");
                        mWebView.loadUrl("javascript:makeNote(5)");
                        titleProgress.setVisibility(View.VISIBLE);
                        break;
                    // Asks the page for the selected text and opens the add-note dialog at once;
                    // jsPostSelectionString later fills noteQuote while the user types.
                    case "笔记":
                        Log.d("menuItemSelect", "3: ");
                        mWebView.loadUrl("javascript:getSelectionString()");
                        addNoteDialog.show();
                        break;
                    case "文摘":
                        Log.d("menuItemSelect", "4: ");
                        mWebView.loadUrl("javascript:makeNote(100)");
                        titleProgress.setVisibility(View.VISIBLE);
                        break;
                    // Full mode copies through makeNote(99), the same call the share item uses;
                    // textShare is what tells the two apart when jsPostCopyString arrives.
                    case "复制":
                        if (isBuy) {
                            Log.d("menuItemSelect", "5: ");
                            mWebView.loadUrl("javascript:makeNote(99)");
                        } else {
                            mWebView.loadUrl("javascript:xmlReadTrpCopy()");
                        }
                        titleProgress.setVisibility(View.VISIBLE);
                        break;
                    // Raises textShare before the request so the copy reply is routed to
                    // shareText(String) instead of the clipboard.
                    case "分享":
                        textShare = true;
                        mWebView.loadUrl("javascript:makeNote(99)");
                        titleProgress.setVisibility(View.VISIBLE);
                        break;

                }
            }
        });

        // The dialog value is divided by 10 to get the page scale. For example, 12 becomes 1.2,
        // which is sent as setTextFontSizeScale('1.2') and saved as "1.2", and a later initWebView
        // sends that value as fontScale.
        settingDialog.setFontSizeChangeListener(new ReadSettingDialog.fontSizeChangeListener() {
            @Override
            public void FontSizeChange(float fontSize) {
                float size = fontSize / 10;
                Log.d("mWebView", "FontSizeChange: " + size);
                mWebView.loadUrl("javascript:setTextFontSizeScale('" + size + "')");
                HZconfig.setPre("ReadFontSize" + HZconfig.getInstance().user.getUserId(), "" + size);
            }

            @Override
            public void BackGroundChange(String color) {
                // The colour string goes to the page unchanged and is saved under the per-user key
                // that initWebView reads as backgroundStr.
                mWebView.loadUrl("javascript:setBackgroundColor('" + color + "')");
                HZconfig.setPre("ReadBackgroundColor" + HZconfig.getInstance().user.getUserId(), color);
            }

        });

        // Sends the typed note and the last reported selection to the page; the page's reply
        // through jsPostCurrentNoteToNative adds the note to the list.
        addNoteDialog.setOnSaveListener(new ReadAddNoteDialog.onSaveListener() {
            @Override
            public void onSave(String str) {
                // 以 JS 字符串字面量传入，避免文本中的引号破坏脚本
                mWebView.loadUrl("javascript:makeNoteContent(" + JSONObject.quote(str) + ","
                        + JSONObject.quote(String.valueOf(noteQuote)) + ")");
                titleProgress.setVisibility(View.VISIBLE);
            }
        });

        // The more pop-up is built fresh on each tap with the current pageType, isBuy and
        // isCollected, so it reflects state changed by earlier choices.
        if (isBuy) {
            moreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReadMorePopWindow popWindow = new ReadMorePopWindow(FindDocumentWebActivity.this, pageType, isBuy, isCollected);
                    popWindow.showAsDropDown(v);
                    popWindow.setClickListener(new ReadMorePopWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Positions follow the item order of ReadMorePopWindow: 0 and 1 switch
                            // the page's note display and the long-press menu, 2 floats the
                            // article, 3 opens sharing and 4 toggles collection.
                            if (position == 0) {
                                mWebView.loadUrl("javascript:showNotes('0')");
                                pageType = 1;
                                canLongClick = false;
                            } else if (position == 1) {
                                mWebView.loadUrl("javascript:showNotes('1')");
                                pageType = 0;
                                canLongClick = true;
                            } else if (position == 2) {
                                FloatingWindowUtil.addArticle(shareTitle,shareUrl);
                                showFloatingView();
                            } else if (position == 3) {
                                showBottomShareDilog();
                            } else if (position == 4) {
                                collectRead();
                            }
                        }
                    });
                }
            });
        } else {
            // In trial mode the button only opens the share dialog.
            moreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottomShareDilog();
                }
            });
        }


    }

    /**
     * Wires the back arrow to normal back handling and the catalog icon to the catalog window,
     * which opens only after initCatalog has created it.
     */
    private void initNewTitleLayout() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        catalogImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (catalogWindow != null) {
                    // The window is anchored to a freshly inflated copy of the layout and placed
                    // at the end edge with no offset.
                    catalogWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_find_document_web, null), Gravity.END, 0, 0);
                }
            }
        });
    }

    /*
     * 点击中间 获取权限弹出弹框
     * */
    private void initContinueReadDialog() {
        Log.e("dialogList", "" + dialogModelList.size());
        if (dialogModelList == null || dialogModelList.size() == 0) {
            dialogModelList = GetDialogDataUtil.getDialogData(this, filename, tableName, dbcode, fileSourceType, title);
            Toast.makeText(this,"请求中请稍后再试",Toast.LENGTH_SHORT).show();
            return;
        }

        PdfBasicTryInfoModel pdfBasicTryInfoModel = new PdfBasicTryInfoModel();
        pdfBasicTryInfoModel.setDbCode(dbcode);
        pdfBasicTryInfoModel.setFileName(filename);
        // Integer.valueOf requires fileSourceType to be a decimal string; any other value throws
        // NumberFormatException here.
        pdfBasicTryInfoModel.setFileSourceType(Integer.valueOf(fileSourceType));
        pdfBasicTryInfoModel.setTableName(tableName);
        pdfBasicTryInfoModel.setTitle(title);
        continueReadDilog = new ContinueReadDilog(this, pdfBasicTryInfoModel, dialogModelList, new ContinueReadDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick() {
                checkIsBuyTheArticle();
            }
        });
        continueReadDilog.show();

    }

    /**
     * Builds a title-bar image action with the share icon and padding 10 that opens the share
     * dialog.
     */
    private BaseTitleBar.ImageAction shareAction() {
        BaseTitleBar.ImageAction imageAction = new BaseTitleBar.ImageAction(R.drawable.share_icons) {
            @Override
            public void performAction(View view) {
                showBottomShareDilog();
            }
        };
        imageAction.setPadding(10);
        return imageAction;
    }

    /**
     * Drops every catalog entry whose cataTitle equals the fixed label "前辅", then builds the
     * catalog window from the remaining titles. The iterator's own remove is used so the list can
     * shrink during the loop without a ConcurrentModificationException, and this also changes the
     * list held inside readPagerInfo.
     */
    private void initCatalog() {
        List<ReadPagerInfoDetail.CatalogTitle> titles = readPagerInfo.getPaper().getTitles();
        Iterator<ReadPagerInfoDetail.CatalogTitle> iterator = titles.iterator();
        while (iterator.hasNext()) {
            ReadPagerInfoDetail.CatalogTitle recordBean = iterator.next();
            if (recordBean.getCataTitle().equals("前辅")) {
                iterator.remove();
            }
        }
        catalogWindow = new ReadCatalogWindow(this, titles);
        catalogWindow.setCatalogClick(new ReadCatalogAdapter.itemClickListener() {
            @Override
            public void onItemScrollTo(String scrollId) {
                // Scrolls the page to the chosen section; the id is placed inside single quotes in
                // the script call.
                mWebView.loadUrl("javascript:xmlReadScrollTo('" + scrollId + "')");
            }

            @Override
            public void onCheck(String title) {
                // Marks the entry matching the given title as checked in the catalog window.
                catalogWindow.setCheckPos(title);
            }
        });
    }

    /**
     * Posts the document keys as a JSON body and, on a reply with content and a paper, builds the
     * catalog and the literature dialog. A reply without a paper returns early, leaving the
     * catalog and literature dialogs absent.
     */
    private void getXmlDate() {
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("dbCode", dbcode);
        infoMap.put("fileName", filename);
        infoMap.put("filePrimaryKey", filename);
        infoMap.put("from", "");
        infoMap.put("fsType", "1");
        infoMap.put("tableName", tableName);
        infoMap.put("taskId", 0);
        String gsonString = new Gson().toJson(infoMap);
        // Gson writes the map with taskId as a number and fsType as the string "1".
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gsonString);

        RetrofitUtils.getInstance().createClass(WHYapis.class).getReadPagerInfo(requestBody)
                .observe(this, new Observer<BaseBean<ReadPagerInfo>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<ReadPagerInfo> info) {
                        if (info == null) {

                        } else if (info.getContent() != null) {
                            readPagerInfo = info.getContent();
                            if (readPagerInfo.getPaper() == null) return;
                            initCatalog();

                            // Each bibliography entry becomes one list row with title, id and
                            // English title. A null list gives an empty dialog, and the tip shows
                            // the row count, for example "5" for five entries.
                            List<ReadBibliographys> bibliographys_org = readPagerInfo.getPaper().getBibliographys();
                            List<ReadBottomDialogListModel> models = new ArrayList<>();
                            if (bibliographys_org != null) {
                                for (int i = 0; i < bibliographys_org.size(); i++) {
                                    ReadBottomDialogListModel model = new ReadBottomDialogListModel();
                                    model.setItemName(bibliographys_org.get(i).getTitle());
                                    model.setItemId(bibliographys_org.get(i).getId());
                                    model.setItemEnglishName(bibliographys_org.get(i).getEnglishTitle());
                                    models.add(model);
                                }
                            }

                            LiteratureDialog = new ReadBottomListDialog(FindDocumentWebActivity.this, models);
                            bottomliterature.setTip(models.size() + "");
                        }
                    }
                });

    }

    /**
     * Requests the user's notes for this document. literatureId comes from basicInfoModel, which
     * the basic-info reply sets before initWebView starts this request, or is empty when no model
     * exists. noteDialog is created only when the reply contains a note list.
     */
    private void getXmlNote() {
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("appId", HZconfig.getInstance().user.getAppId());
        infoMap.put("dbCode", dbcode);
        infoMap.put("filePrimaryKey", filename);
        infoMap.put("filename", filename);
        infoMap.put("from", "");
        infoMap.put("fsType", "1");
        infoMap.put("groupId", "");
        if (basicInfoModel != null) {
            infoMap.put("literatureId", basicInfoModel.getLid());
        } else {
            infoMap.put("literatureId", "");
        }
        infoMap.put("taskId", 0);
        String gsonString = new Gson().toJson(infoMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gsonString);

        RetrofitUtils.getInstance().createClass(WHYapis.class).getXmlPagerNote(requestBody)
                .observe(this, new Observer<BaseBean<ReadXmlPagerNoteModel>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<ReadXmlPagerNoteModel> readXmlPagerNoteModelBaseBean) {
                        if (readXmlPagerNoteModelBaseBean == null) {

                        } else if (readXmlPagerNoteModelBaseBean.getContent() == null) {

                        } else if (readXmlPagerNoteModelBaseBean.getContent().getXmlNotes() != null) {
                            // xmlNoteList now refers to the reply's own list, so later additions
                            // and deletions change that same list.
                            xmlNoteList = readXmlPagerNoteModelBaseBean.getContent().getXmlNotes();
                            noteDialog = new ReadNoteDialog(FindDocumentWebActivity.this, xmlNoteList);
                            // Deleting asks for confirmation first and only then calls
                            // getNoteDelete. Tapping a note scrolls the page to it and closes the
                            // note dialog.
                            noteDialog.setOnDeleteListener(new ReadNoteDialog.onNoteDeleteListener() {
                                @Override
                                public void onDelete(PagerNote pagerNote) {
                                    if (pagerNote != null) {
                                        DefaultDeleteDialog defaultDeleteDialog = new DefaultDeleteDialog(FindDocumentWebActivity.this);
                                        defaultDeleteDialog.setOnClickBottomListener(new DefaultDeleteDialog.OnClickBottomListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                getNoteDelete(pagerNote.getId(), pagerNote.getSectionId());
                                                defaultDeleteDialog.dismiss();
                                            }

                                            @Override
                                            public void onNegtiveClick() {
                                                defaultDeleteDialog.dismiss();
                                            }
                                        });
                                        defaultDeleteDialog.show();
                                    }
                                }

                                @Override
                                public void onItemScrollTo(String scrollId) {
                                    mWebView.loadUrl("javascript:xmlReadScrollTo('" + scrollId + "')");
                                    noteDialog.dismiss();
                                }
                            });
                            // The count tip is set 100 ms later through bottomNote's message queue
                            // and reads the size of the reply's note list at that moment.
                            bottomNote.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bottomNote.setTip(readXmlPagerNoteModelBaseBean.getContent().getXmlNotes().size() + "");
                                }
                            }, 100);

                        }
                    }
                });

    }

    /**
     * Requests the first page of up to 99 digests. Content creates the abstract dialog and sets
     * the tip to its count; a reply without content sets the tip to "0"; a null reply leaves both
     * unchanged.
     */
    private void getReadAbstracts() {
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("pageIndex", 1);
        infoMap.put("pageSize", 99);
        String gsonString = new Gson().toJson(infoMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gsonString);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getCentos(requestBody)
                .observe(this, new Observer<BaseBean<List<ReadAbstractModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<ReadAbstractModel>> listBaseBean) {
                        if (listBaseBean == null) {

                        } else if (listBaseBean.getContent() != null) {
                            List<ReadAbstractModel> models = listBaseBean.getContent();
                            abstractDialog = new ReadAbstractDialog(FindDocumentWebActivity.this, models);
                            bottomabstract.setTip(models.size() + "");
                        } else {
                            bottomabstract.setTip(0 + "");
                        }
                    }
                });
    }

    /**
     * Sends the current isCollected as isCollection, 1 when already collected and 0 otherwise,
     * together with a fixed category and tag entry. Only a true reply flips isCollected and posts
     * the refresh event; false shows the failure message, and a null reply or null content does
     * nothing.
     */
    private void collectRead() {

        JSONObject object = new JSONObject();
        try {
            object.put("dbCode", dbcode);
            object.put("sourceId", filename);
            object.put("title", title);
            if (isCollected) {
                object.put("isCollection", 1);
            } else {
                object.put("isCollection", 0);
            }
            object.put("filesourceType", fileSourceType);

            JSONObject tag = new JSONObject();
            JSONObject category = new JSONObject();
            JSONObject tags = new JSONObject();
            tag.put("title", title);
            tag.put("filePrimaryKey", filename);
            category.put("categoryId", "aa3e4fdb-c43d-4ad5-9e3e-4604d5396fb1");
            category.put("name", "其他");
            category.put("selected", true);
            tag.put("category", category);
            tags.put("name", "其他");
            tags.put("tagId", "a3f9b2c0-e459-41d0-9123-afded85fe8cf");
            tags.put("selected", true);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(tags);
            tag.put("tags", jsonArray);
            object.put("tag", tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String strEntity = object.toString();
        Log.d("strEntity", "collectRead: " + strEntity);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        RetrofitUtils.getInstance().createClass(WHYapis.class).collectRead(requestBody)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> result) {
                        if (result == null) {

                        } else if (result.getContent() == null) {

                        } else if (result.getContent()) {
                            Toast.makeText(FindDocumentWebActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                            isCollected = !isCollected;
                            EventBus.getDefault().post(new HZeventBusObject(129931, "REFRESH_COLLECTION"));
                        } else {
                            Toast.makeText(FindDocumentWebActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Lists the five share targets in a fixed order that matches the switch positions 0 to 4.
     * Every handled choice clears shareText afterwards, so text shared from a selection is used
     * only once.
     */
    private void showBottomShareDilog() {
        List<ShareDialogModel> models = new ArrayList<>();
        ShareDialogModel wechat = new ShareDialogModel();
        wechat.setItemName("微信");
        wechat.setItemImg(R.drawable.share_wechat);
        ShareDialogModel frind = new ShareDialogModel();
        frind.setItemName("朋友圈");
        frind.setItemImg(R.drawable.share_friend);
        ShareDialogModel QQ = new ShareDialogModel();
        QQ.setItemName("QQ");
        QQ.setItemImg(R.drawable.share_qq);
        ShareDialogModel weibo = new ShareDialogModel();
        weibo.setItemName("微博");
        weibo.setItemImg(R.drawable.share_weibo);
        ShareDialogModel okms = new ShareDialogModel();
        okms.setItemName("OKMS汇智");
        okms.setItemImg(R.mipmap.ic_launcher);
        models.add(wechat);
        models.add(frind);
        models.add(QQ);
        models.add(weibo);
        models.add(okms);
        ShareDialog dialog = new ShareDialog(this, models, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                switch (position) {
                    case 0: {
                        initShareWechat();
                        shareText = "";
                        break;
                    }
                    case 1: {
                        initShareFrind();
                        shareText = "";
                        break;
                    }
                    case 2: {
                        initShareQQ();
                        shareText = "";
                        break;
                    }
                    case 3: {
                        initShareWeibo();
                        shareText = "";
                        break;
                    }
                    // The in-app share builds its own trial link by plain concatenation, so the
                    // values go in as given, without the encoding used in shareUrl, and with
                    // fileType=pdf instead of xml.
                    case 4: {
                        String url1 = xmlBaseUrl + "filename=" + filename;
                        url1 = url1 + "&dbcode=" + dbcode;
                        url1 = url1 + "&fileSourceType=" + fileSourceType;
                        url1 = url1 + "&tablename=" + tableName;
                        url1 = url1 + "&fileType=pdf";
                        String shareStr = ShareChatUtil.generateShareChatReadStr(dbcode, shareTitle, shareText, "来自文献", url1);
                        SelectSendObjectActivity.startActivity(FindDocumentWebActivity.this, shareStr);
                        shareText = "";
                        break;
                    }
                    default: {
                        return;
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Uri.Builder would place the query before the '#' route, so this drops the query and appends
     * the encoded query after the fragment, which already ends in '?'. For example, with filename
     * a and dbcode b the result is the base URL followed by
     * filename=a&dbcode=b&fileSourceType=...&tablename=...&fileType=xml.
     */
    private void initShareUrl() {
        Uri.Builder builder = Uri.parse(xmlBaseUrl).buildUpon();
        builder.appendQueryParameter("filename", filename);
        builder.appendQueryParameter("dbcode", dbcode);
        builder.appendQueryParameter("fileSourceType", fileSourceType);
        builder.appendQueryParameter("tablename", tableName);
        builder.appendQueryParameter("fileType", "xml");
        Uri built = builder.build();
        shareUrl = built.buildUpon().encodedQuery(null).toString() + built.getEncodedQuery();
    }

    /**
     * This target sends shareUrl as both title and text, with an empty image URL.
     */
    private void initShareQQ() {
        ShareUtils shareUtils = new ShareUtils();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareUrl);
        shareParams.setText(shareUrl);
        shareParams.setImageUrl("");
        shareUtils.QQShare(shareParams);
    }

    /**
     * Shares a web page card built from shareTitle, shareText, shareUrl and the fixed share image.
     */
    private void initShareFrind() {
        ShareUtils shareUtils = new ShareUtils();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareTitle);
        shareParams.setText(shareText);
        shareParams.setUrl(shareUrl);
        shareParams.setImageUrl(shareImgUrl);
        shareParams.setShareType(cn.sharesdk.framework.Platform.SHARE_WEBPAGE);
        shareUtils.WeChatMomentsShare(shareParams);
    }

    private void initShareWechat() {
        ShareUtils shareUtils = new ShareUtils();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareTitle);
        shareParams.setText(shareText);
        shareParams.setUrl(shareUrl);
        shareParams.setImageUrl(shareImgUrl);
        shareParams.setShareType(cn.sharesdk.framework.Platform.SHARE_WEBPAGE);
        shareUtils.WeChatShare(shareParams);
    }

    /**
     * Same fields as the web page card but without a share type.
     */
    private void initShareWeibo() {
        ShareUtils shareUtils = new ShareUtils();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareTitle);
        shareParams.setText(shareText);
        shareParams.setUrl(shareUrl);
        shareParams.setImageUrl(shareImgUrl);
        shareUtils.WeiboShare(shareParams);
    }

    /**
     * Called from the bridge thread. It stores the selected text, then on the UI thread clears
     * textShare and opens the share dialog, whose choice reads and clears shareText.
     */
    private void shareText(String text) {
        shareText = text;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textShare = false;
                showBottomShareDilog();
            }
        });
    }

    /**
     * A true or false reply sets isCollected; a null reply or null content leaves it unchanged.
     */
    private void getCollectionState(String dbcode, String fileName) {
        RetrofitUtils.getInstance().createClass(WHYapis.class).getCollectionStatus(dbcode, fileName)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> result) {
                        if (result == null) {

                        } else if (result.getContent() == null) {

                        } else if (result.getContent()) {
                            isCollected = true;
                        } else {
                            isCollected = false;
                        }
                    }
                });
    }

    /**
     * Deletes a note on the server. A null reply or null content shows the server message, or a
     * default text when there is none. Only content equal to the exact success string removes the
     * note locally and tells the page to drop its mark for that id and section. Any other content
     * does nothing.
     */
    private void getNoteDelete(String id, String sectionId) {
        RetrofitUtils.getInstance().createClass(LYDapis.class).getNoteDelete(id)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<java.lang.String> info) {
                        if (info == null || info.getContent() == null) {
                            String toastStr = "删除失败";
                            if (info != null && info.getMessage() != null) {
                                toastStr = info.getMessage();
                            }
                            Toast.makeText(FindDocumentWebActivity.this, toastStr, Toast.LENGTH_SHORT).show();
                        } else if (info.getContent().equals("删除成功")) {
                            deleteNote(id);
                            mWebView.loadUrl("javascript:deleteNote('" + id + "','" + sectionId + "')");
                        }

                    }
                });
    }

    /**
     * Removes only the first note with a matching id, then refreshes the dialog and the tip, for
     * example "4" becomes "3". It relies on noteDialog existing, which holds because deletion
     * starts from that dialog.
     */
    private void deleteNote(String id) {
        for (int i = 0; i < xmlNoteList.size(); i++) {
            if (xmlNoteList.get(i).getId().equals(id)) {
                xmlNoteList.remove(i);
                break;
            }
        }
        noteDialog.setList(xmlNoteList);
        bottomNote.setTip(xmlNoteList.size() + "");
    }

    /**
     * Dismisses the continue-read dialog so its window is not left attached to a destroyed
     * activity. The web view is blanked, its history cleared and it is detached from its parent
     * before destroy, and the views are unbound last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(continueReadDilog!=null){
            continueReadDilog.dismiss();
        }
        if (mWebView !=null){
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }

    }

    /**
     * Passes action mode start and finish straight to the default handling.
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        return;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
    }

    /**
     * Keeps the default key handling and only adds hiding the load spinner when a page finishes.
     */
    private class WebViewReadClient extends WebViewClient {

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            // The spinner is checked for null before it is hidden.
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Puts the text on the clipboard as plain text labelled "readCopy" and confirms with a short
     * toast.
     */
    protected void copyStr(String text) {
        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("readCopy", text);
        clip.setPrimaryClip(mClipData);
        Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * Methods the page calls through androidJSBridge. WebView invokes them off the UI thread,
     * which is why view changes here go through runOnUiThread or postDelayed.
     */
    public class WebClickContinueReadInterface {
        private Context context;

        public WebClickContinueReadInterface(Context context) {
            this.context = context;
        }

        /**
         * The isLoading argument is ignored; any call hides the load spinner.
         */
        @JavascriptInterface
        public void jsPostLoadFinished(int isLoading) {
            runOnUiThread(() -> progressBar.setVisibility(View.GONE));
        }

        /**
         * Parses the new note JSON into a PagerNote and starts the fly-in from the last recorded
         * touch. Gson returns null for an empty or JSON null string, and then nothing happens.
         */
        @JavascriptInterface
        public void jsPostCurrentNoteToNative(String str) {
            Log.e("JavascriptInterface", "" + str);
            Gson gson = new Gson();
            PagerNote pagerNote = gson.fromJson(str, PagerNote.class);
            if (pagerNote != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playAnimation(longPressLocation);
                    }
                });
                // The list insert and the counter bump wait 1000 ms, the same as the fly-in
                // animation in playAnimation, so the count changes as the icon lands. The dialog
                // list is refreshed only when getXmlNote created noteDialog, which happens only
                // when the server returned a note list.
                contextRl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Inserting at index 0 puts the newest note first in the dialog list.
                        xmlNoteList.add(0, pagerNote);
                        if (noteDialog != null)
                            noteDialog.setList(xmlNoteList);
                        // The tip shows the size of the list after the insert, e.g. "3" becomes
                        // "4".
                        bottomNote.setTip(xmlNoteList.size() + "");
                        titleProgress.setVisibility(View.GONE);
                    }
                },1000);

            }
        }

        /**
         * Expects a JSON object with a "cento" field holding the new digest. If the field is
         * missing, getJSONObject throws a JSONException, which is only printed, and the tip does
         * not change.
         */
        @JavascriptInterface
        public void jsPostCurrentAbstractToNative(String str) {
            Log.e("JavascriptInterface", "" + str);
            Gson gson = new Gson();
            try {
                JSONObject jsonObject = new JSONObject(str);
                ReadAbstractModel cento = gson.fromJson(jsonObject.getJSONObject("cento").toString(), ReadAbstractModel.class);
                if (cento != null) {
                    runOnUiThread(() -> {
                        if (abstractDialog == null) {
                            abstractDialog = new ReadAbstractDialog(FindDocumentWebActivity.this, new ArrayList<>());
                        }
                        abstractDialog.AddListItem(cento);
                        // Precondition: the tip must parse as an integer. getReadAbstracts sets
                        // it; a missing dialog is created empty above.
                        int useTag = Integer.parseInt(bottomabstract.getTips());
                        // Increments the shown count by one, for example "4" becomes "5".
                        bottomabstract.setTip(useTag + 1 + "");
                        titleProgress.setVisibility(View.GONE);
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        /**
         * Accepts the page call without acting on the text.
         */
        @JavascriptInterface
        public void jsPostNotesToNative(String str) {

        }

        /**
         * Empty or null text is ignored. Otherwise textShare decides whether the text goes to
         * sharing or to the clipboard, and titleProgress is hidden on the UI thread.
         */
        @JavascriptInterface
        public void jsPostCopyString(String str) {
            if (!TextUtils.isEmpty(str)) {
                if (textShare) {
                    shareText(str);
                } else {
                    copyStr(str);
                }
                runOnUiThread(() -> titleProgress.setVisibility(View.GONE));
            }

        }

        /**
         * Stores the selection for the add-note save listener; it arrives after the note dialog
         * has already opened.
         */
        @JavascriptInterface
        public void jsPostSelectionString(String str) {
            Log.d("JavascriptInterface", "jsPostSelectionString: " + str);
            noteQuote = str;
            runOnUiThread(() -> titleProgress.setVisibility(View.GONE));
        }


        /**
         * Copies non-empty text straight to the clipboard with no share check, then hides
         * titleProgress.
         */
        @JavascriptInterface
        public void jsTryPostCopyString(String str) {
            Log.d("JavascriptInterface", "jsPostSelectionString: " + str);
            if (!TextUtils.isEmpty(str)) {
                copyStr(str);
                runOnUiThread(() -> titleProgress.setVisibility(View.GONE));
            }

        }

        /**
         * Accepts page info from the page without acting on it.
         */
        @JavascriptInterface
        public void jsPostPageInfoToNative(String str) {
        }

    }

    /**
     * Activity.onTouchEvent receives only touches that no view consumed, so this records the
     * release point of the last such touch, rounded to whole pixels, as the animation start.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.d("ACTION_UP", "onTouchEvent:X: " + event.getX() + "; Y: " + event.getY());
            longPressLocation[0] = Math.round(event.getX());
            longPressLocation[1] = Math.round(event.getY());

        }
        return super.onTouchEvent(event);
    }

    /**
     * Flies a small circle from the given point to just above the middle of the note button along
     * a quadratic curve, then removes it. The end point is the button's screen x plus half its
     * width, and its top minus half its height. For example, a 120 by 100 button at (300, 1800)
     * gives (360, 1750).
     */
    public void playAnimation(int[] location) {
        ImageView mImg = new ImageView(this);
        mImg.setImageResource(R.drawable.evaluator_circle);
        mImg.setScaleType(ImageView.ScaleType.MATRIX);
        contextRl.addView(mImg);

        final int[] l = new int[2];
        bottomNote.getLocationOnScreen(l);

        Point startP = new Point(location[0], location[1]);
        Point endP = new Point(l[0] + bottomNote.getWidth() / 2, (l[1] - bottomNote.getHeight() / 2));
        // The control point is 100 px left of the horizontal midpoint and 200 px above the start.
        // For example, start (200, 900) and end (360, 1750) give a midpoint x of 280 and a control
        // point of (180, 700).
        int a = (startP.x + endP.x) / 2;
        int b = startP.y;
        int c = a - 100;
        int d = b - 200;
        // 贝塞尔曲线的控制点
        Point controllP = new Point(c, d);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BizierEvaluator2(controllP), startP,
                endP);
        // Lasts 1000 ms, the same delay jsPostCurrentNoteToNative waits before changing the note
        // count.
        valueAnimator.setDuration(1000);
        // 沿曲线移动图标
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point p = (Point) animation.getAnimatedValue();
                mImg.setX((float) p.x);
                mImg.setY((float) p.y);
            }
        });
        // The image is removed when the animation ends, so each note adds only one temporary view
        // to the container.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                contextRl.removeView(mImg);
            }
        });
        valueAnimator.start();
    }
}
