/*
 * A WebView that turns on JavaScript, turns off zoom and caching, shows page alert() calls as
 * native dialogs and exposes a script bridge named "androidJSBridge". It also swaps the
 * action-mode menu for titles the caller supplies. Every constructor goes through init.
 * setMenuList fills menuList, and resolveActionMode reads it each time an action mode starts.
 * Clicking an item reports its title to the listener from setOnMenuItemSelect and then finishes
 * the mode.
 */
package net.drarorel.okms_hz.team.team.team.link;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class X5WebView extends WebView {
	
	
	/**
	 * The last action mode started, kept so releaseAction can finish it after a menu click.
	 */
	private ActionMode mActionMode;
	private Context mContext;

	/**
	 * Menu titles in display order; while empty, a started action mode shows no items.
	 */
	private List<String> menuList;
	onMenuItemSelect listener;
	
	public X5WebView(Context context) {
		super(context);
		init(context);
	}

	public X5WebView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	public X5WebView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init(context);
	}

	public X5WebView(Context context, AttributeSet attr,
			int defStyle, boolean privateBrowsing) {
		super(context, attr, defStyle, privateBrowsing);
		init(context);
	}
	
	/**
	 * Because addJavascriptInterface uses the name "androidJSBridge", page scripts reach the
	 * bridge object as window.androidJSBridge.
	 */
	private void init(Context context){
		mContext = context;
		menuList = new ArrayList<String>();
		initWebViewSettings();
		initWebViewClient();
		initChromeClient();
		addJavascriptInterface(new MyJaveScriptInterface(mContext, X5WebView.this), "androidJSBridge");
	}

	private void initWebViewSettings() {
		WebSettings webSetting = getSettings();
		webSetting.setJavaScriptEnabled(true);

		//不支持缩放
		webSetting.setSupportZoom(false);

		//不使用内置缩放工具
		webSetting.setBuiltInZoomControls(false);

		webSetting.setDisplayZoomControls(true);

		// LOAD_NO_CACHE sends every load to the network and never serves cached content.
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	private void initWebViewClient() {
		WebViewClient client = new WebViewClient();

		// A plain WebViewClient keeps link navigation inside this view instead of handing URLs to
		// another app.
		setWebViewClient(client);
	}

	private void initChromeClient() {
		// result.confirm() runs as soon as the dialog is shown, not when it is dismissed, so the
		// page script goes on without waiting for the user; returning true suppresses the default
		// alert.
		WebChromeClient webChromeClient = new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(mContext);
				b.setMessage(message);
				b.setNegativeButton("确定", null);
				b.create().show();
				result.confirm();
				return true;
			}
		};

		setWebChromeClient(webChromeClient);
	}

	@Override
	public ActionMode startActionMode(ActionMode.Callback callback) {
		ActionMode am = super.startActionMode(callback);
		return resolveActionMode(am);
	}

	@Override
	public ActionMode startActionMode(ActionMode.Callback callback, int type) {
		ActionMode am = super.startActionMode(callback, type);
		return resolveActionMode(am);
	}

	/**
	 * Clears the menu the WebView built and adds the menuList titles in order, e.g.
	 * ["Copy","Note"] gives two items. Each click passes its title and an empty text to listener,
	 * then finishes the mode. A null mode is returned unchanged.
	 */
	private ActionMode resolveActionMode(ActionMode am) {
		if (am != null) {
			Menu menu = am.getMenu();
			mActionMode = am;
			menu.clear();
			for (int i = 0; i < menuList.size(); i++) {
				menu.add(menuList.get(i));
			}
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// isInstance is false for a null listener, so with no listener a click
						// only closes the menu.
						if (onMenuItemSelect.class.isInstance(listener)) {
							listener.menuItemSelect(item.getTitle().toString(), "");
						}
						releaseAction();
						return true;
					}
				});
			}
		}
		mActionMode = am;
		return am;
	}

	/**
	 * Copies the titles, so later edits to the caller's list do not reach the menu; they take
	 * effect at the next action mode.
	 */
	public void setMenuList(List<String> list) {
		menuList.clear();
		menuList.addAll(list);
	}
	
	public void setOnMenuItemSelect(onMenuItemSelect listener) {
		this.listener = listener;
	}

	public interface onMenuItemSelect{
		void menuItemSelect(String menuItemName, String webViewText);
	}
	

	private void releaseAction() {
		if (mActionMode != null) {
			mActionMode.finish();
			mActionMode = null;
		}
	}
	
}
