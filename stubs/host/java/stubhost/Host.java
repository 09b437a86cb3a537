package stubhost;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app, as Android would and no more: starts the launcher activity,
 * starts each activity the app asks for, finishes them, passes taps, typing, back and time on, and
 * tells what is on the screen (foreground activity, visible texts, dialog, popup, toast), with a PNG.
 * Used by the start command (Start) and by the tests.
 */
public final class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The activities of the stack that another full-screen activity covers, which the system has stopped. */
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    private int toastsBefore;

    public Host() {
        // The speaker: whatever sound the app plays lasts three seconds.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        bindServices();
    }

    /** Lets bindService reach the app's declared services, as the system does (Robolectric binds nothing itself). */
    private void bindServices() {
        try {
            android.content.pm.ServiceInfo[] services = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_SERVICES).services;
            if (services == null) return;
            for (android.content.pm.ServiceInfo info : services) {
                Class<? extends android.app.Service> c = Class.forName(info.name).asSubclass(android.app.Service.class);
                android.content.ComponentName name = new android.content.ComponentName(app, c);
                android.app.Service service = Robolectric.setupService(c);
                Intent intent = new Intent().setComponent(name);
                android.os.IBinder binder = service.onBind(intent);
                if (binder != null) shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
            }
        } catch (Exception | LinkageError e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts an activity from an intent (e.g. a share link) the way the system would. */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, intent);
            stack.add(ctl);
            ctl.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle(300);
        return top();
    }

    /** Ends every activity, top first, as when the app's task is closed. */
    public void finishAll() {
        for (int k = stack.size() - 1; k >= 0; k--) {
            try {
                end(stack.get(k));
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        stack.clear();
        stopped.clear();
        ShadowLooper.idleMainLooper();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the main looper, its timers and the app's background work (network) run for a while, as time passes. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        long clock = System.currentTimeMillis();
        do {
            clock = pass(clock);
            pump();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        pass(clock);
        pump();
    }

    /**
     * Moves the device's clock on by the time that passed since {@code since}, running what falls due, so it
     * keeps pace with the time the app's work took too (the app's 500 ms guard against a second start of the
     * same screen reads it); returns now.
     */
    private static long pass(long since) {
        long now = System.currentTimeMillis();
        ShadowLooper.idleMainLooper(now - since, java.util.concurrent.TimeUnit.MILLISECONDS);
        return now;
    }

    /** The dialog in front: the last one shown that still shows. */
    private Dialog frontDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // A finished screen's windows go with it (Robolectric keeps its dialogs showing); a stopped one's are behind.
            android.content.Context c = shown.get(i).getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && !(c instanceof Activity && (((Activity) c).isFinishing() || stopped(c)))) return shown.get(i);
        }
        return null;
    }

    private boolean stopped(android.content.Context activity) {
        for (ActivityController<? extends Activity> c : stopped) if (c.get() == activity) return true;
        return false;
    }

    /** Waits until the condition holds or the time runs out; true when it held. */
    public boolean until(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle(50);
            if (condition.getAsBoolean()) return true;
        }
        return condition.getAsBoolean();
    }

    /** Starts the activities the app asked for and drops the finished ones. */
    private void pump() {
        for (int guard = 0; guard < 20; guard++) {
            Intent next = null;
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                Intent i = shadowOf(c.get()).getNextStartedActivity();
                if (i != null) {
                    next = i;
                    break;
                }
            }
            if (next == null) {
                Intent i = shadowOf(app).getNextStartedActivity();
                if (i != null) next = i;
            }
            if (next == null) break;
            if (next.getComponent() == null) continue; // an outside app (browser, dialer...): not here
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) if (!c.get().isFinishing()) c.get().finish();
            } else if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask(next)) {
                for (int k = stack.size() - 1; k >= 0; k--) {
                    ActivityController<? extends Activity> c = stack.get(k);
                    if (c.get().getClass().getName().equals(next.getComponent().getClassName()) && !c.get().isFinishing()) {
                        for (int j = stack.size() - 1; j > k; j--) stack.get(j).get().finish();
                        c.newIntent(next);
                        next = null;
                        break;
                    }
                }
                if (next == null) {
                    dropFinished();
                    continue;
                }
            }
            try {
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                if (below != null) below.pause();
                ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, next);
                stack.add(ctl);
                ctl.setup();
                // A full-screen activity in front stops the one below; a translucent or floating one leaves it paused.
                if (below != null && !ctl.get().isFinishing() && opaque(next) && stopped.add(below)) below.stop();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        dropFinished();
    }

    private boolean singleTask(Intent i) {
        try {
            return app.getPackageManager().getActivityInfo(i.getComponent(), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (Exception e) {
            return false;
        }
    }

    private void dropFinished() {
        ActivityController<? extends Activity> front = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        for (int k = stack.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = stack.get(k);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                Activity below = k > 0 ? stack.get(k - 1).get() : null;
                int code = shadowOf(c.get()).getResultCode();
                Intent data = shadowOf(c.get()).getResultIntent();
                try {
                    end(c);
                } catch (RuntimeException ignored) {
                    // already destroyed
                }
                stack.remove(k);
                if (below != null) deliverResult(below, c.get(), code, data);
            }
        }
        if (!stack.isEmpty() && stack.get(stack.size() - 1) != front) {
            // The activity now in front comes back: a stopped one restarts (onRestart, onStart) first.
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            (stopped.remove(top) ? top.restart() : top).resume().visible();
        }
    }

    /** Ends an activity of the stack: paused and stopped first unless the system has stopped it already. */
    private void end(ActivityController<? extends Activity> c) {
        (stopped.remove(c) ? c : c.pause().stop()).destroy();
    }

    /** Whether the activity's manifest theme makes a full-screen window (neither translucent nor floating), as the system decides. */
    private boolean opaque(Intent intent) {
        try {
            android.content.res.Resources.Theme theme = app.getResources().newTheme();
            theme.applyStyle(app.getPackageManager().getActivityInfo(intent.getComponent(), 0).getThemeResource(), true);
            android.content.res.TypedArray a = theme.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
            boolean opaque = !a.getBoolean(0, false) && !a.getBoolean(1, false);
            a.recycle();
            return opaque;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void deliverResult(Activity below, Activity finished, int code, Intent data) {
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(below).peekNextStartedActivityForResult();
             r != null; r = null) {
            if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(finished.getClass().getName())) {
                shadowOf(below).receiveResult(r.intent, code, data);
            }
        }
    }

    // ------------------------------------------------------------------ steps

    public View find(String idOrText) {
        Activity a = top();
        View root = rootView();
        if (idOrText.startsWith("id:")) {
            int id = app.getResources().getIdentifier(idOrText.substring(3), "id", app.getPackageName());
            View v = root.findViewById(id);
            if (v == null && a != null) v = a.findViewById(id);
            return v;
        }
        String text = idOrText.startsWith("text:") ? idOrText.substring(5) : idOrText;
        return findText(root, text);
    }

    private View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The window in front: a dialog's, a popup's, or the activity's. */
    public View rootView() {
        Dialog d = frontDialog();
        if (d != null) return d.getWindow().getDecorView();
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null) return p.getContentView().getRootView();
        return top().getWindow().getDecorView();
    }

    public void tap(String idOrText) {
        mark();
        View v = find(idOrText);
        if (v == null) throw new IllegalStateException("nothing to tap: " + idOrText + "\n" + describe());
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        if (target.isEnabled()) target.performClick(); // a disabled view takes the tap and does nothing
        settle(300);
    }

    public void type(String idOrText, String text) {
        mark();
        View v = find(idOrText);
        if (!(v instanceof EditText)) throw new IllegalStateException("nothing to type into: " + idOrText);
        // The finger taps the field first: it takes the focus, which the window then reports (Robolectric's
        // activity keeps its own record of it).
        if (v.requestFocus() && top() != null) shadowOf(top()).setCurrentFocus(v);
        ((EditText) v).setText(text);
        settle(100);
    }

    /** The device's position, which positioning then finds. */
    public void locate(double latitude, double longitude) {
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /**
     * Presses a view, keeps the finger on it for a while, and lifts it (a talk button; held long enough, a long
     * press): the touch goes to the view's nearest ancestor that takes long presses (or the view), at the view's centre.
     */
    public void hold(String idOrText, long millis) {
        View v = find(idOrText);
        if (v == null) throw new IllegalStateException("nothing to hold: " + idOrText + "\n" + describe());
        View target = v;
        while (!target.isLongClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        if (!target.isLongClickable()) target = v;
        mark();
        int[] at = centre(v);
        long down = android.os.SystemClock.uptimeMillis();
        target.dispatchTouchEvent(touch(down, android.view.MotionEvent.ACTION_DOWN, at, target));
        settle(millis);
        target.dispatchTouchEvent(touch(down, android.view.MotionEvent.ACTION_UP, at, target));
        settle(300);
    }

    /**
     * A finger presses one view until it is picked up (a long press), moves onto another and lifts there; the
     * touches go through the window, as the screen sends them.
     */
    public void drag(String from, String to) {
        View a = find(from), b = find(to);
        if (a == null || b == null) throw new IllegalStateException("nothing to drag: " + from + " -> " + to + "\n" + describe());
        mark();
        View window = a.getRootView();
        int[] start = centre(a), end = centre(b);
        long down = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(touch(down, android.view.MotionEvent.ACTION_DOWN, start, window));
        settle(android.view.ViewConfiguration.getLongPressTimeout() + 300);
        slide(window, down, start, end);
        settle(300);
        window.dispatchTouchEvent(touch(down, android.view.MotionEvent.ACTION_UP, end, window));
        settle(500);
    }

    /** A quick swipe of a finger across a view (left, right, up or down), through the window: paging, pulling to refresh. */
    public void swipe(String idOrText, String direction) {
        View v = find(idOrText);
        if (v == null) throw new IllegalStateException("nothing to swipe: " + idOrText + "\n" + describe());
        mark();
        int[] c = centre(v);
        int dx = v.getWidth() / 4, dy = v.getHeight() / 4;
        int[][] ends;
        switch (direction) {
            case "left": ends = new int[][]{{c[0] + dx, c[1]}, {c[0] - dx, c[1]}}; break;
            case "right": ends = new int[][]{{c[0] - dx, c[1]}, {c[0] + dx, c[1]}}; break;
            case "up": ends = new int[][]{{c[0], c[1] + dy}, {c[0], c[1] - dy}}; break;
            case "down": ends = new int[][]{{c[0], c[1] - dy}, {c[0], c[1] + dy}}; break;
            default: throw new IllegalArgumentException("no such direction: " + direction);
        }
        View window = v.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(touch(down, android.view.MotionEvent.ACTION_DOWN, ends[0], window));
        slide(window, down, ends[0], ends[1]);
        window.dispatchTouchEvent(touch(down, android.view.MotionEvent.ACTION_UP, ends[1], window));
        settle(1500);
    }

    /** The finger moves from one point of the screen to another in ten steps, 32 ms apart on the device's clock. */
    private void slide(View window, long down, int[] from, int[] to) {
        for (int i = 1; i <= 10; i++) {
            int[] at = {from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10};
            window.dispatchTouchEvent(touch(down, android.view.MotionEvent.ACTION_MOVE, at, window));
            ShadowLooper.idleMainLooper(32, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The centre of the part of a view that shows on the screen (of the whole view when none shows). */
    private static int[] centre(View v) {
        int[] at = new int[2];
        v.getRootView().getLocationOnScreen(at);
        android.graphics.Rect shown = new android.graphics.Rect();
        if (v.getGlobalVisibleRect(shown)) return new int[]{at[0] + shown.centerX(), at[1] + shown.centerY()};
        v.getLocationOnScreen(at);
        return new int[]{at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    /** The touch screen's event at a point of the screen, as {@code to} receives it (in its own coordinates). */
    private static android.view.MotionEvent touch(long down, int action, int[] point, View to) {
        android.view.MotionEvent e = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, point[0], point[1], 0);
        e.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
        int[] at = new int[2];
        to.getLocationOnScreen(at);
        e.offsetLocation(-at[0], -at[1]);
        return e;
    }

    /**
     * The keyboard's action key on a field: the action the field tells the keyboard (its imeOptions, or what
     * the field makes of none: next or done), sent as the keyboard sends it; where the field asks for no
     * action (a multi-line field), the enter key.
     */
    public void enter(String idOrText) {
        mark();
        View v = find(idOrText);
        if (!(v instanceof TextView)) throw new IllegalStateException("no field to enter: " + idOrText + "\n" + describe());
        if (v.requestFocus() && top() != null) shadowOf(top()).setCurrentFocus(v);
        android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
        android.view.inputmethod.InputConnection keyboard = v.onCreateInputConnection(info);
        if (keyboard == null) throw new IllegalStateException("not a text field: " + idOrText);
        int action = info.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        if ((info.imeOptions & android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
                && action != android.view.inputmethod.EditorInfo.IME_ACTION_NONE) {
            keyboard.performEditorAction(action);
        } else {
            v.getRootView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
            v.getRootView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        }
        settle(300);
    }

    public void back() {
        mark();
        Dialog d = frontDialog();
        if (d != null) d.onBackPressed();
        else top().onBackPressed();
        settle(300);
    }

    /** Runs one line of a steps file: tap ID|TEXT, type ID TEXT, back, wait SECONDS. */
    public void step(String line) {
        String[] w = line.trim().split("\\s+", 3);
        switch (w[0]) {
            case "tap":
                tap(line.trim().substring(4).trim());
                break;
            case "type":
                type(w[1], w.length > 2 ? w[2] : "");
                break;
            case "back":
                back();
                break;
            case "wait":
                mark();
                settle((long) (Double.parseDouble(w[1]) * 1000));
                break;
            case "hold":
                String held = line.trim().substring(4).trim();
                hold(held.substring(0, held.lastIndexOf(' ')).trim(), (long) (Double.parseDouble(held.substring(held.lastIndexOf(' ') + 1)) * 1000));
                break;
            case "enter":
                enter(line.trim().substring(5).trim());
                break;
            case "drag":
                // FROM and TO are split where both name a view (a text may hold spaces).
                String dragged = line.trim().substring(4).trim();
                int cut = dragged.indexOf(' ');
                while (cut > 0 && (find(dragged.substring(0, cut)) == null || find(dragged.substring(cut + 1).trim()) == null)) cut = dragged.indexOf(' ', cut + 1);
                if (cut < 0) throw new IllegalStateException("nothing to drag: " + line + "\n" + describe());
                drag(dragged.substring(0, cut), dragged.substring(cut + 1).trim());
                break;
            case "swipe":
                String swiped = line.trim().substring(5).trim();
                swipe(swiped.substring(0, swiped.lastIndexOf(' ')).trim(), swiped.substring(swiped.lastIndexOf(' ') + 1));
                break;
            case "grant":
                for (String p : line.trim().substring(5).trim().split("\\s+")) {
                    shadowOf(app).grantPermissions(p.contains(".") ? p : "android.permission." + p);
                }
                break;
            case "location":
                locate(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    // ------------------------------------------------------------------ what shows

    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("activity: ").append(a == null ? "none" : a.getClass().getName()).append('\n');
        if (a != null) {
            sb.append("texts: ");
            texts(a.getWindow().getDecorView(), sb);
            sb.append('\n');
        }
        Dialog d = frontDialog();
        if (d != null) {
            sb.append("dialog: ");
            texts(d.getWindow().getDecorView(), sb);
            sb.append('\n');
        }
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null) {
            sb.append("popup: ");
            texts(p.getContentView(), sb);
            sb.append('\n');
        }
        CharSequence toast = toast();
        if (toast != null) sb.append("toast: ").append(toast).append('\n');
        return sb.toString();
    }

    /** The latest toast shown since the last tap, typing, back or wait began; null when none. */
    public CharSequence toast() {
        return ShadowToast.shownToastCount() > toastsBefore ? ShadowToast.getTextOfLatestToast() : null;
    }

    private void mark() {
        toastsBefore = ShadowToast.shownToastCount();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && v instanceof EditText) t = ((EditText) v).getHint() == null ? "" : "(" + ((EditText) v).getHint() + ")";
            if (t.length() > 0) sb.append('[').append(t).append("] ");
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Writes a PNG of the front window. */
    public void screenshot(File file) {
        View root = rootView();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        root.draw(c);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
