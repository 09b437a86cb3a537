package stubhost;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the phone's WebView, a renderer that a JVM has not: no page is fetched or drawn and no
 * script runs. A page load (loadUrl, loadData, loadDataWithBaseURL) tells the app's WebViewClient and
 * WebChromeClient what a phone's WebView tells them once the page is in: onPageStarted, onProgressChanged
 * up to 100, onPageFinished. A "javascript:" load and evaluateJavascript only are recorded (Robolectric's
 * ShadowWebView keeps the last of each). The page's script answering the user is the host's "script"
 * step: it calls a method of the object the app registered with addJavascriptInterface, with the
 * arguments given, on the WebView's bridge thread, as the page's script would. The view lies where its
 * layout puts it, and takes the finger's touches: a long press runs the view's long-click listener and,
 * where that leaves it, selects the text under the finger, whose action mode shows as a phone's floating
 * toolbar (the view's startActionMode; the framework's toolbar, a popup whose items run the mode's menu).
 */
@Implements(WebView.class)
public class ShadowWebPage extends ShadowWebView {
    @RealObject private WebView page;
    private Runnable longPress;

    /** The page lies where the layout puts the view, as the renderer leaves the view's frame to the view. */
    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return page.new PrivateAccess().super_setFrame(left, top, right, bottom);
    }

    /** The page takes the finger's touches: one kept still on it for the long-press time is a long press. */
    @Implementation(methodName = "onTouchEvent")
    protected boolean touch(MotionEvent e) {
        page.removeCallbacks(longPress);
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int x = (int) e.getX(), y = (int) e.getY();
            longPress = () -> {
                if (page.new PrivateAccess().super_performLongClick()) return;
                ActionMode mode = page.startActionMode(selection(x, y), ActionMode.TYPE_FLOATING);
                if (mode != null) mode.invalidateContentRect(); // the renderer then tells where the selection lies
            };
            page.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
        }
        return true;
    }

    /**
     * A long press the view's long-click listener leaves (returns false for) selects the text under the
     * finger: the selection's action mode, its menu the page's own (none here, no page being there) and
     * its toolbar just above the selected text.
     */
    private static ActionMode.Callback selection(int x, int y) {
        return new ActionMode.Callback2() {
            public boolean onCreateActionMode(ActionMode mode, android.view.Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode mode, android.view.Menu menu) { return false; }
            public boolean onActionItemClicked(ActionMode mode, android.view.MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode mode) { }
            @Override
            public void onGetContentRect(ActionMode mode, View view, android.graphics.Rect outRect) {
                outRect.set(x - 40, y - 20, x + 40, y + 20);
            }
        };
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        page(!url.startsWith("javascript:"));
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Implementation
    @Override
    protected void loadData(String data, String mimeType, String encoding) {
        page(true);
        super.loadData(data, mimeType, encoding);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        page(true);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /** A page load has the clients told of it; a script load has not. */
    private void page(boolean load) {
        if (load) performSuccessfulPageLoadClientCallbacks();
        else performNoPageLoadClientCallbacks();
    }

    /**
     * The page's script calls NAME.METHOD(ARGS) (ARGS as the script writes them: "text", 12, true) on the
     * object that a web view of the screen in front has under NAME; only its @JavascriptInterface methods
     * are there, as on a phone.
     */
    static void script(Host host, String call) {
        Matcher m = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)").matcher(call.trim());
        if (!m.matches()) throw new IllegalArgumentException("not a script call: " + call);
        Object object = bridgeObject(host.top().getWindow().getDecorView(), m.group(1));
        if (object == null) throw new IllegalStateException("no page here has " + m.group(1) + "\n" + host.describe());
        try {
            JSONArray args = new JSONArray("[" + m.group(3) + "]");
            Method method = null;
            for (Method each : object.getClass().getMethods()) {
                if (each.getName().equals(m.group(2)) && each.getParameterCount() == args.length() && each.isAnnotationPresent(JavascriptInterface.class)) method = each;
            }
            if (method == null) throw new IllegalStateException("no " + m.group(2) + " with " + args.length() + " arguments on " + m.group(1));
            Object[] values = new Object[args.length()];
            for (int i = 0; i < values.length; i++) values[i] = value(args.get(i), method.getParameterTypes()[i]);
            Method target = method;
            CompletableFuture<Object> done = new CompletableFuture<>();
            HandlerThread bridge = new HandlerThread("JavaBridge"); // the WebView's thread for the page's calls into the app
            bridge.start();
            new Handler(bridge.getLooper()).post(() -> {
                try {
                    target.setAccessible(true);
                    done.complete(target.invoke(object, values));
                } catch (Throwable e) {
                    done.completeExceptionally(e);
                }
            });
            try {
                done.get();
            } finally {
                bridge.quitSafely();
            }
        } catch (Exception e) {
            throw new IllegalStateException(call, e);
        }
        host.settle(300);
    }

    /** A script value as the bridge hands it to a Java parameter of this type. */
    private static Object value(Object js, Class<?> type) {
        if (type == String.class) return js == org.json.JSONObject.NULL ? null : String.valueOf(js);
        if (type == boolean.class) return Boolean.TRUE.equals(js);
        Number n = (Number) js;
        if (type == int.class) return n.intValue();
        if (type == long.class) return n.longValue();
        if (type == float.class) return n.floatValue();
        return n.doubleValue();
    }

    private static Object bridgeObject(View v, String name) {
        if (v instanceof WebView) {
            Object o = ((ShadowWebView) Shadow.extract(v)).getJavascriptInterface(name);
            if (o != null) return o;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Object o = bridgeObject(((ViewGroup) v).getChildAt(i), name);
                if (o != null) return o;
            }
        }
        return null;
    }
}
