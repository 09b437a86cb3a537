/*
 * Shows a discussion page for one literature item in a WebView and lets the user post comments on
 * it, either as general remarks or tied to a text selection. Before loading the page, initWebView
 * sets a cookie that carries the user's token. When text is selected, the custom action-mode menu
 * runs app.markWord() in the page. Page scripts reach this activity through the "android" bridge:
 * openPage either copies the quote to the clipboard or opens the reply bottom sheet, and isCopy
 * decides which. The sheet sends its text through postCommentData. discussStatus, isCopy and
 * saveEtitText are state shared by these callbacks.
 */
package net.drarorel.okms_hz.home.discuss;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.home.discuss.model.DiscussSuggestionModel;
import net.drarorel.okms_hz.home.discuss.view.SelectWebView;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;

import org.greenrobot.eventbus.EventBus;

public class DiscussActivity extends MyBaseActivity {


  /**
   * Both ids come from intent extras. Each comment sends them, and the fallback page URL embeds
   * them.
   */
  private String did;
  private String lid;
  /**
   * Set to "0" when the extra is missing. Only "2" lets the user open the reply sheet, whether
   * from the toolbar or from a web selection.
   */
  private String discussStatus;
  /**
   * After initView this is never null or blank. For example, lid "7" and did "3" give the server
   * address followed by "/discuss/#/discussMobile/jump?literatureId=7&did=3".
   */
  private String url = "";
  /**
   * The menu item sets this before it runs markWord, and openPage reads it afterwards to choose
   * between copying and replying.
   */
  private boolean isCopy = false;
  Unbinder mUnbinder;
  /**
   * initReplyBottomDialog replaces this with a new sheet on every call.
   */
  BottomSheetDialog bottomSheetDialog;
  @BindView(R.id.web_discuss)
  SelectWebView webView;
  @BindView(R.id.pnl_loading)
  LinearLayout pnl_loading;
  /**
   * Holds the reply draft. The dismiss listener saves it and the next sheet restores it, so unsent
   * text survives closing the sheet.
   */
  private String saveEtitText = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_discuss);
    mUnbinder = ButterKnife.bind(this);
    initView();
    initWebView();
  }

  private void initView() {
    mUnbinder = ButterKnife.bind(this);
    String title = getIntent().getStringExtra("title");
    did = getIntent().getStringExtra("did");
    lid = getIntent().getStringExtra("lid");
    discussStatus = getIntent().getStringExtra("status");
    url = getIntent().getStringExtra("url");
    // A url extra that is missing or whitespace-only falls back to the discuss route built from
    // lid and did.
    if (url == null || url.trim().length() == 0) {
      url = HZconfig.getInstance().user.getServerIP() + "/discuss/#/discussMobile/jump?literatureId=" + lid + "&did="
              + did;
    }
    Log.e("webUrl", url + ",,," + HZconfig.getInstance().user.getWebViewPara());
    // The default matters because every later check calls discussStatus.equals, which needs a
    // non-null value.
    if (TextUtils.isEmpty(discussStatus)) {
      discussStatus = "0";
    }
    if (title != null && !TextUtils.isEmpty(title)) {
      //设置标题
      baseHeader.setTitle(title);
    }
    //右侧编辑区
    baseHeader.addAction(getEditAction());
    baseHeader.addAction(getDiscussAction());
  }

  /**
   * Refuses text that EmotionUtil flags as emoji and shows a toast instead. Otherwise it builds
   * the request body: type 0 marks a plain comment, and the selection fields are added only when
   * newUrl is non-empty.
   */
  private void postCommentData(EditText et_reply, String newUrl) {
    if (EmotionUtil.containsEmoji(et_reply.getText().toString())) {
      Toast.makeText(DiscussActivity.this, "暂不支持表情输入", Toast.LENGTH_SHORT).show();
      return;
    }
    Map<String, Object> map = new HashMap<>();
    map.put("type", 0);
    //web选词的情况
    if (!(newUrl == null || TextUtils.isEmpty(newUrl))) {
      Uri uri = Uri.parse(newUrl);
      String start = uri.getQueryParameter("start");
      String end = uri.getQueryParameter("end");
      String secId = uri.getQueryParameter("secid");
      String paraId = uri.getQueryParameter("paraid");
      String type = uri.getQueryParameter("type");
      String quote = uri.getQueryParameter("quote");
      Log.e("discussJs", newUrl + ",,,,," + quote + ",,," + type);
      map.put("paragraphId", paraId);
      map.put("sectionId", secId);
      map.put("quote", quote);
      map.put("startOffset", start);
      map.put("endOffset", end);
      map.put("type", type);
    }
    map.put("discussId", did);
    map.put("literatureId", lid);
    map.put("userId", HZconfig.getInstance().user.getUserId());
    map.put("sourceType", 0);
    map.put("content", et_reply.getText().toString());
    map.put("noteStatus", 0);
    // The LiveData observer is tied to this activity's lifecycle. A null result is ignored. On
    // success the box is cleared, the keyboard is toggled, and EventBus subscribers are notified
    // with ChatEventBus code 15. On failure the server message is shown.
    RetrofitUtils.getInstance().createClass(ZWJapis.class)
            .postDiscussCommentData(map).observe(this, new Observer<BaseBean<DiscussSuggestionModel>>() {
      @Override
      public void onChanged(BaseBean<DiscussSuggestionModel> baseBean) {
        if (baseBean == null) return;
        if (baseBean.isSuccess()) {
          Toast.makeText(context, "发表意见成功", Toast.LENGTH_SHORT).show();
          // Clearing the text fires the watcher, which disables the send button again.
          et_reply.setText("");
          hideKeyboard(et_reply, true);
          EventBus.getDefault().post(new ChatEventBus(15));
        } else {
          Toast.makeText(context, baseBean.getMessage() + "", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  private BaseTitleBar.ImageAction getEditAction() {
    BaseTitleBar.ImageAction action = new BaseTitleBar.ImageAction(R.drawable.discuss_comment) {

      @Override
      public void performAction(View view) {
        // Passes an empty newUrl, so the comment is posted as a plain one with no selection
        // fields.
        if (discussStatus.equals("2")) {
          initReplyBottomDialog("");
        } else {
          Toast.makeText(context, R.string.discuss_status_remind, Toast.LENGTH_SHORT).show();
        }
      }
    };
    action.setPadding(10);
    return action;
  }

  private BaseTitleBar.ImageAction getDiscussAction() {
    BaseTitleBar.ImageAction action = new BaseTitleBar.ImageAction(R.drawable.more_discuss) {

      @Override
      public void performAction(View view) {
        initDiscussAndOutLine();
      }
    };
    action.setPadding(10);
    return action;
  }


  private void initDiscussAndOutLine() {
    DiscussAndOutLineDialog dialog = new DiscussAndOutLineDialog();
    dialog.show(getSupportFragmentManager(), "outline");
  }

  /**
   * The cookie "<webViewPara>=<token>" is stored for the server address and synced before loadUrl,
   * so the first page request already carries it. Session cookies are removed first.
   */
  private void initWebView() {
    pnl_loading = (LinearLayout) findViewById(R.id.pnl_loading);
    CookieSyncManager.createInstance(webView.getContext());
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    cookieManager.removeSessionCookie();
    Log.e("discuss", HZconfig.getInstance().user.getServerIP() + ",,,," + HZconfig.getInstance().user.getWebViewPara());
    cookieManager.setCookie(HZconfig.getInstance().user.getServerIP(), HZconfig.getInstance().user.getWebViewPara() + "="
            + HZconfig.getInstance().user.getToken());
    CookieSyncManager.getInstance().sync();
    //只有当大于等于4.4版时才有效
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Remote WebView debugging is switched on only for debuggable builds, and only on API 19 and
      // above.
      if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
        WebView.setWebContentsDebuggingEnabled(true);
      }
    }
    // 启动JS
    webView.getSettings().setJavaScriptEnabled(true);
    // 设置可以支持缩放
    webView.getSettings().setSupportZoom(true);
    // 设置出现缩放工具
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setDisplayZoomControls(false);
    // Page scripts can call openPage through the global name "android".
    webView.addJavascriptInterface(new WebSelectInterface(this), "android");
    // Replaces the whole user-agent string with "okms.android", so the page sees that value
    // instead of the default browser string.
    webView.getSettings().setUserAgentString("okms.android");
    webView.getSettings().setDomStorageEnabled(true);
    webView.setWebChromeClient(new WebChromeClient() {
    });
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pnl_loading != null) {
          pnl_loading.setVisibility(View.GONE);
        }
      }

      @Override
      public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
      }
    });

    if (url.length() > 0) {
      webView.loadUrl(url);
    }
  }


  /**
   * The constructor ignores its argument. The methods work on the enclosing activity's fields.
   */
  public class WebSelectInterface {

    public WebSelectInterface(Activity context) {
    }

    @JavascriptInterface
    public void openPage(String newUrl, String quote) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {

          Log.e("newUrl", quote);
          if (discussStatus.equals("2") && !isCopy) {
            initReplyBottomDialog(newUrl);
          } else if (!isCopy) {
            Toast.makeText(DiscussActivity.this, R.string.discuss_status_remind, Toast.LENGTH_SHORT).show();
          }
        }
      });
      if (isCopy) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(quote);
      }

    }
  }


  @Override
  public void onActionModeStarted(ActionMode mode) {
    if (webView.getmActionMode() == null) {
      webView.setmActionMode(mode);
      Menu menu = mode.getMenu();
      menu.clear();
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.copy, menu);
      for (int i = 0; i < menu.size(); i++) {
        MenuItem item = menu.getItem(i);
        item.setOnMenuItemClickListener(menuItemClickListener);
      }
    }
    super.onActionModeStarted(mode);
  }


  /**
   * Both custom items run app.markWord() in the page and differ only in the isCopy value that
   * openPage will read. Each path ends the action mode. Unknown items return false so the system
   * can handle them.
   */
  MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItem.OnMenuItemClickListener() {
    @Override
    public boolean onMenuItemClick(MenuItem item) {
      switch (item.getItemId()) {
        case R.id.menu_copy:
          isCopy = true;
          webView.loadUrl("javascript:app.markWord()");
          if (webView.getmActionMode() != null) {
            webView.getmActionMode().finish();   //操作完成后取消动作模式
          }
          return true;
        case R.id.menu_word:
          isCopy = false;
          webView.loadUrl("javascript:app.markWord()");
          if (webView.getmActionMode() != null) {
            webView.getmActionMode().finish();   //操作完成后取消动作模式
          }
          return true;
        default:
          if (webView.getmActionMode() != null) {
            webView.getmActionMode().finish();   //取消默认操作后继续取消动作模式
          }
          return false;
      }
    }
  };

  @Override
  public void onActionModeFinished(ActionMode mode) {
    super.onActionModeFinished(mode);
    // Clearing the stored mode lets onActionModeStarted install the custom menu on the next
    // selection.
    webView.setmActionMode(null);
  }


  /**
   * Builds a new sheet on every call. newUrl is captured for the send button, so each sheet posts
   * with the selection that opened it, or none when it is "".
   */
  private void initReplyBottomDialog(final String newUrl) {
    bottomSheetDialog = new BottomSheetDialog(DiscussActivity.this, R.style.BottomSheetEdit);
    //获取布局
    final View commentView = View.inflate(DiscussActivity.this, R.layout.take_photo_pop_layout, null);
    final EditText et_reply = (EditText) commentView.findViewById(R.id.et_add_discuss);
    final TextView tv_send = (TextView) commentView.findViewById(R.id.tv_send_discuss);
    InputMethodManager manager = (InputMethodManager) et_reply.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    manager.showSoftInput(et_reply, 0);
    bottomSheetDialog.setContentView(commentView);
    bottomSheetDialog.show();
    // Restores the draft saved by the previous sheet's dismiss listener.
    if (!TextUtils.isEmpty(saveEtitText)) {
      et_reply.setText(saveEtitText);
    }
    et_reply.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Send is enabled in blue only while the box has text. It turns grey and is disabled when
        // the box is empty.
        if (TextUtils.isEmpty(et_reply.getText())) {
          tv_send.setEnabled(false);
          tv_send.setTextColor(getResources().getColor(R.color.d999999));
        } else {
          tv_send.setEnabled(true);
          tv_send.setTextColor(getResources().getColor(R.color.color_5f86f1));
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // Saves whatever is left as the draft, or "" when the box is empty, then hides the
        // keyboard.
        et_reply.setFocusable(false);
        String s = et_reply.getText().toString();
        if (!TextUtils.isEmpty(s)) {
          saveEtitText = s;
        } else {
          saveEtitText = "";
        }
        hideKeyboard(et_reply, false);
      }
    });

    tv_send.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clicks are ignored while the watcher keeps the button disabled.
        if (tv_send.isEnabled()) {
          postCommentData(et_reply, newUrl);
        }
      }
    });
  }

  /**
   * Removes focus first. When isShow is true the soft input is toggled with HIDE_NOT_ALWAYS.
   * Otherwise it is hidden through the view's window token.
   */
  private void hideKeyboard(View v, boolean isShow) {
    v.setFocusable(false);
    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      if (isShow) {
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      } else {
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unbinding sets webView and pnl_loading back to null.
    if (mUnbinder != null) {
      mUnbinder.unbind();
    }
  }
}
