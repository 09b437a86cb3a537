/*
 * A WebView that enables JavaScript, sends a fixed user agent string, and replaces the system
 * text-selection action mode with one that has its own menu. When selection starts,
 * startActionMode hands the parent a custom callback that inflates the copy menu and keeps the
 * mode in mActionMode. The menu items run page-side functions through javascript: URLs. Below
 * KitKat the system's own selection callback is kept so it still gets the destroy call, and a
 * gesture detector sees every touch. getSelectedData runs a script that passes the current
 * selection to JSInterface.getText.
 */
package net.drarorel.okms_hz.home.discuss.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import net.drarorel.okms_hz.R;

public class SelectWebView extends WebView {

    private Context mContext;
    private GestureDetector mDetector;
    private ActionMode mActionMode;
    /**
     * Set only below KitKat, when the system selection callback is captured in startActionMode,
     * and read in onDestroyActionMode.
     */
    private ActionMode.Callback mSelectActionModeCallback;

    public ActionMode getmActionMode() {

        return mActionMode;
    }

    public void setmActionMode(ActionMode mActionMode) {
        this.mActionMode = mActionMode;
    }

    public SelectWebView(Context context) {
        this(context, null, 0);
    }

    public SelectWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置可用js
        webSettings.setUserAgentString("okms.android");

    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ViewParent parent = getParent();
        // With no parent to host the action mode, no mode is started and null is returned.
        if (parent == null) {
            return null;
        }
        //判断是否为低于4.4的系统
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && callback.getClass().toString().contains("SelectActionModeCallback")) {
            // Only a callback whose class name contains that text is kept. Other callbacks are not
            // stored, and only the custom callback below is used.
            mSelectActionModeCallback = callback;
            //创建一个手势监听器
            mDetector = new GestureDetector(mContext, new CustomGestureListener());
        }
        // The caller's callback is never passed on. The parent starts the mode with a new
        // CustomActionModeCallBack, so the menu shown is always the one inflated there.
        return parent.startActionModeForChild(SelectWebView.this, new CustomActionModeCallBack());
    }

    //通过JS获取选择的数据
    public void getSelectedData() {
        //判断是否为版本4.4以上(含4.4)系统如果是就直接调用evaluateJavascript()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The script tries the three selection APIs in turn and passes the text, left
            // undefined if none exist, to JSInterface.getText. The text reaches the app only
            // through that call, and the null callback ignores the script's own value.
            String getSelectHTMLData = "(function getSelectedText() {" +
                    "var txt;" +
                    "if (window.getSelection) {" +
                    "txt = window.getSelection().toString();" +
                    "} else if (window.document.getSelection) {" +
                    "txt = window.document.getSelection().toString();" +
                    "} else if (window.document.selection) {" +
                    "txt = window.document.selection.createRange().text;" +
                    "}" +
                    "JSInterface.getText(txt);" +
                    "})()";
            evaluateJavascript("javascript:" + getSelectHTMLData, null);
        } else {
            String getSelectHTMLData = "(function getSelectedText() {" +
                    "var txt;" +
                    "if (window.getSelection) {" +
                    "txt = window.getSelection().toString();" +
                    "} else if (window.document.getSelection) {" +
                    "txt = window.document.getSelection().toString();" +
                    "} else if (window.document.selection) {" +
                    "txt = window.document.selection.createRange().text;" +
                    "}" +
                    "JSInterface.getText(txt);" +
                    "})()";
            //低于4.4的系统通过loadUrl执行JS
            loadUrl("javascript:" + getSelectHTMLData);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // mDetector exists only after a pre-KitKat selection has started. Every event still goes
        // on to the WebView, and the detector's result does not change the return value.
        if (mDetector != null) {
            mDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    //创建一个内部类,继承GestureDetector.SimpleOnGestureListener静态内部类
    private class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //当自定义的ActionMode存在的时候,就点击事件交由ActionMode处理
            return mActionMode != null;
        }
    }

    //创建一个内部类
    private class CustomActionModeCallBack implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Stored so CustomGestureListener can tell whether a mode is open, and exposed through
            // getmActionMode.
            mActionMode = mode;
            //引入外部的菜单资源
            MenuInflater menuInflater = mode.getMenuInflater();
            //设置自定义菜单资源
            menuInflater.inflate(R.menu.copy, menu);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {//ActionMode动作条目点击
            //根据不同的ID,选择不相应的类型
            switch (item.getItemId()) {
                case R.id.menu_copy: {
                    //调用JS方法
                    loadUrl("javascript:app.markCopy()");
                    if (mode != null) {
                        //调用ActionMode退出方法
                        mode.finish();
                    }
                    return true;
                }
                case R.id.menu_word: {
                    //调用JS方法
                    loadUrl("javascript:app.markWord()");
                    Log.e("menu", "markword000");
                    if (mode != null) {
                        //调用ActionMode退出方法
                        mode.finish();
                    }
                    return true;
                }
                default:
                    // Unknown items also close the mode but return false, which reports the click
                    // as not handled.
                    if (mode != null) {
                        //调用ActionMode退出方法
                        mode.finish();
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // From KitKat on, the view only drops focus when the mode ends. Below KitKat, the
            // captured system callback gets the destroy call instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                clearFocus();
            } else if (mSelectActionModeCallback != null) {
                mSelectActionModeCallback.onDestroyActionMode(mode);
            }
        }
    }
}
