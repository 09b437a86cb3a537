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
import java.util.Map;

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
    /** Who asked for a result with each start not yet taken on, and for each activity started so, as the system keeps it (resultTo, request code). */
    private final Map<Intent, Map.Entry<Activity, Integer>> asking = new java.util.IdentityHashMap<>();
    private final Map<ActivityController<? extends Activity>, Map.Entry<Activity, Integer>> resultTo = new java.util.HashMap<>();

    public Host() {
        // The window manager lays each window out as a phone does: its size as the window asks for it, placed by its gravity (and x, y).
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        // The speaker: whatever sound the app plays lasts three seconds.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        bindServices();
        // The system notes the activity that starts another for a result, to hand the result back to it alone.
        ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().addMonitor(new android.app.Instrumentation.ActivityMonitor() {
            @Override
            public android.app.Instrumentation.ActivityResult onStartActivity(android.content.Context who, Intent intent, android.os.Bundle options) {
                org.robolectric.shadows.ShadowActivity.IntentForResult r = who instanceof Activity ? shadowOf((Activity) who).peekNextStartedActivityForResult() : null;
                if (r != null && r.intent == intent && r.requestCode >= 0) asking.put(intent, new java.util.AbstractMap.SimpleEntry<>((Activity) who, r.requestCode));
                return null;
            }
        });
        // The device's id, fixed for this device (Robolectric's has none).
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5e1f0c2a9b3d4c71");
        // The phone's calendar (its provider, which the calendar app brings).
        CalendarProvider.register();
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
        resultTo.clear();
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
            Alarms.fireDue(app);
            pump();
            frame();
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
     * Draws the screen again when a view on it asked for it, as a phone draws its next frame while time passes (an
     * image's cross-fade runs on from its first frame), here at most every 20 ms of the settle's loop.
     */
    private void frame() {
        for (View w : windows()) {
            if (w.isDirty()) {
                draw();
                return;
            }
        }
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
            // A finished screen's windows go with it (Robolectric keeps its dialogs showing), a covered one's stay behind.
            android.content.Context c = shown.get(i).getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && !(c instanceof Activity && (((Activity) c).isFinishing() || c != top()))) return shown.get(i);
        }
        return null;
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
            Map.Entry<Activity, Integer> asker = asking.remove(next);
            if (next.getComponent() == null) { // an outside app: the phone's camera and crop answer (SystemApps), others are not here
                SystemApps.answer(top(), next);
                continue;
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) if (!c.get().isFinishing()) c.get().finish();
            } else if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask(next)) {
                for (int k = stack.size() - 1; k >= 0; k--) {
                    ActivityController<? extends Activity> c = stack.get(k);
                    if (c.get().getClass().getName().equals(next.getComponent().getClassName()) && !c.get().isFinishing()) {
                        for (int j = stack.size() - 1; j > k; j--) stack.get(j).get().finish();
                        c.newIntent(parceled(next));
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
                // The started activity gets the intent as it came through the system: a parceled copy, not the app's object.
                ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, parceled(next));
                if (asker != null) resultTo.put(ctl, asker);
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

    /**
     * Drops the finished activities as the system does: a finishing one in front pauses, the one now in front comes
     * back (its result first; a stopped one restarts), and only then do the finished ones stop and go.
     */
    private void dropFinished() {
        ActivityController<? extends Activity> front = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        List<ActivityController<? extends Activity>> gone = new ArrayList<>();
        for (int k = stack.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = stack.get(k);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                Map.Entry<Activity, Integer> to = resultTo.remove(c);
                int code = shadowOf(c.get()).getResultCode();
                Intent data = shadowOf(c.get()).getResultIntent();
                try {
                    if (!stopped.contains(c)) c.pause();
                } catch (RuntimeException ignored) {
                    // already destroyed
                }
                stack.remove(k);
                gone.add(c);
                // The result goes once to the activity that asked for it, unless that one is finishing too.
                if (to != null && !to.getKey().isFinishing()) shadowOf(to.getKey()).internalCallDispatchActivityResult(null, to.getValue(), code, data);
            }
        }
        if (!stack.isEmpty() && stack.get(stack.size() - 1) != front) {
            // The activity now in front comes back: a stopped one restarts (onRestart, onStart) first.
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            (stopped.remove(top) ? top.restart() : top).resume().visible();
        }
        for (ActivityController<? extends Activity> c : gone) {
            try {
                (stopped.remove(c) ? c : c.stop()).destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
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

    /** The intent as it comes through the system to the activity: written to a parcel and read back. */
    private static Intent parceled(Intent intent) {
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    // ------------------------------------------------------------------ steps

    /**
     * A view of the front window by its address: "id:NAME", "icon:DRAWABLE" (an image showing that drawable, or a
     * text with it at its side), TEXT or "text:TEXT" (also a link inside a longer text); "ADDRESS#N" is the N-th such
     * view on the screen, "ADDRESS in TEXT" the one inside the row (the nearest view around the text, no further
     * than its list's row) that holds one.
     */
    public View find(String idOrText) {
        return find(idOrText, this::reached);
    }

    /** A view by its address, of those shown that REACH keeps (those a finger reaches, or all). */
    private View find(String idOrText, java.util.function.Predicate<View> reach) {
        int in = idOrText.indexOf(" in ");
        if (in > 0) {
            String what = idOrText.substring(0, in).trim();
            for (View row = find(idOrText.substring(in + 4).trim(), reach); row != null;
                 row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                View v = find(java.util.Collections.singletonList(row), what, reach);
                if (v != null) return v;
                // A list's row: what doesn't show in it isn't in the row (the one in another row is not it).
                if (row.getParent() instanceof android.support.v7.widget.RecyclerView || row.getParent() instanceof android.widget.AdapterView) return null;
            }
            return null;
        }
        return find(reachable(), idOrText, reach);
    }

    /** The view of these windows (front first) that shows on the screen and is REACH (the N-th with "#N"). */
    private View find(List<View> windows, String address, java.util.function.Predicate<View> reach) {
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(address);
        String what = nth.matches() ? nth.group(1) : address;
        List<View> shown = new ArrayList<>();
        for (View w : windows) {
            frame(w);
            all(w, matcher(what, false).and(Host::onScreen).and(reach), shown);
        }
        if (shown.isEmpty() && !what.startsWith("id:") && !what.startsWith("icon:")) {
            for (View w : windows) all(w, matcher(what, true).and(Host::onScreen).and(reach), shown);
        }
        int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
        return n >= 1 && n <= shown.size() ? shown.get(n - 1) : null;
    }

    /** Whether the view shows on the screen: it and its parents are visible and some of it lies inside them (not on a page scrolled away). */
    private static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /**
     * Whether a finger reaches the view: a touch at the centre of what shows of it lands in no window in front of
     * its own, and comes to it before any view over it that takes the touch (a clickable one), as the window hands
     * a touch down, top view first.
     */
    private boolean reached(View v) {
        int[] c = centre(v), at = new int[2];
        View window = v.getRootView();
        for (View w : reachable()) {
            if (w == window) break;
            w.getLocationOnScreen(at);
            if (c[0] >= at[0] && c[1] >= at[1] && c[0] < at[0] + w.getWidth() && c[1] < at[1] + w.getHeight()) return false;
        }
        window.getLocationOnScreen(at);
        View to = touched(window, c[0] - at[0], c[1] - at[1], v);
        return to == null || to == v;
    }

    /** The first view a touch at this point (in the view's own coordinates) comes to that is the one sought or takes it; null when none. */
    private static View touched(View v, float x, float y, View sought) {
        if (v == sought) return v;
        if (v instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) children.add(((ViewGroup) v).getChildAt(i));
            children.sort(java.util.Comparator.comparing(View::getZ)); // the top one last: higher, else drawn later
            for (int i = children.size() - 1; i >= 0; i--) {
                View child = children.get(i);
                float[] p = {x + v.getScrollX() - child.getLeft(), y + v.getScrollY() - child.getTop()};
                android.graphics.Matrix inverse = new android.graphics.Matrix();
                if (child.getMatrix().invert(inverse)) inverse.mapPoints(p);
                if (child.getVisibility() != View.VISIBLE || p[0] < 0 || p[1] < 0 || p[0] >= child.getWidth() || p[1] >= child.getHeight()) continue;
                View to = touched(child, p[0], p[1], sought);
                if (to != null) return to;
            }
        }
        return v.isClickable() || v.isLongClickable() || v.isContextClickable() ? v : null;
    }

    private int id(String address) {
        return app.getResources().getIdentifier(address.substring(3), "id", app.getPackageName());
    }

    /** What a view must be for the address: its id, the drawable its image (or a text at its side) shows, its text (or a link's in it). */
    private java.util.function.Predicate<View> matcher(String address, boolean link) {
        if (address.startsWith("id:")) {
            int id = id(address);
            return v -> v.getId() == id;
        }
        if (address.startsWith("icon:")) {
            String name = address.substring(5);
            return v -> v instanceof android.widget.ImageView ? name.equals(drawableName(((android.widget.ImageView) v).getDrawable()))
                    : v instanceof TextView && java.util.Arrays.stream(((TextView) v).getCompoundDrawables()).anyMatch(d -> name.equals(drawableName(d)));
        }
        String text = address.startsWith("text:") ? address.substring(5) : address;
        return v -> v instanceof TextView && (link ? linkIn((TextView) v, text) != null : text.contentEquals(((TextView) v).getText()));
    }

    /** The resource name of the drawable an image shows (the resource it was loaded from), or null. */
    private String drawableName(android.graphics.drawable.Drawable d) {
        int res = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        return res == 0 || res == -1 ? null : app.getResources().getResourceEntryName(res);
    }

    /** The link (ClickableSpan) of a text view that shows exactly this text, or null. */
    private static android.text.style.ClickableSpan linkIn(TextView v, String text) {
        if (!(v.getText() instanceof android.text.Spanned)) return null;
        android.text.Spanned s = (android.text.Spanned) v.getText();
        for (android.text.style.ClickableSpan span : s.getSpans(0, s.length(), android.text.style.ClickableSpan.class)) {
            if (text.contentEquals(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)))) return span;
        }
        return null;
    }

    /** A frame of the screen: scroll animations (a pager's page turn) get to where the clock is, as the screen draws them. */
    private static void frame(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) frame(((ViewGroup) v).getChildAt(i));
    }

    private static void all(View v, java.util.function.Predicate<View> match, List<View> out) {
        if (match.test(v)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), match, out);
    }

    /** The window in front: a dialog's, a popup's, or the activity's. */
    public View rootView() {
        List<View> windows = windows();
        return windows.isEmpty() ? top().getWindow().getDecorView() : windows.get(windows.size() - 1);
    }

    /**
     * The windows on the screen, bottom to top, as the system stacks them: for each activity it shows (the
     * front one and any that a translucent or floating one leaves in view), its own window, then its dialogs
     * in the order shown, each window with the popups anchored in it just above it.
     */
    private List<View> windows() {
        List<View> added = new ArrayList<>(android.view.WindowManagerGlobal.getInstance().getWindowViews()), windows = new ArrayList<>();
        added.removeIf(w -> w.getVisibility() != View.VISIBLE || !w.isAttachedToWindow());
        for (ActivityController<? extends Activity> c : stack) {
            if (stopped.contains(c) || c.get().isFinishing()) continue;
            View decor = c.get().getWindow().peekDecorView();
            if (added.contains(decor)) withPopups(decor, added, windows);
            for (View w : added) {
                android.content.Context owner = w.getContext();
                while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) owner = ((android.content.ContextWrapper) owner).getBaseContext();
                if (w != decor && !popup(w) && owner == c.get()) withPopups(w, added, windows);
            }
        }
        return windows;
    }

    /** A window, then the popups anchored in it. */
    private static void withPopups(View window, List<View> added, List<View> out) {
        out.add(window);
        for (View w : added) if (popup(w) && params(w).token == window.getWindowToken()) withPopups(w, added, out);
    }

    private static android.view.WindowManager.LayoutParams params(View window) {
        return (android.view.WindowManager.LayoutParams) window.getLayoutParams();
    }

    /**
     * The windows a finger reaches, front first: a dialog or a focusable popup takes every touch, so nothing
     * below it; a popup that isn't focusable lets touches beside it through to the window below.
     */
    private List<View> reachable() {
        List<View> windows = windows(), reach = new ArrayList<>();
        for (int i = windows.size() - 1; i >= 0; i--) {
            int flags = params(windows.get(i)).flags;
            if ((flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) continue;
            reach.add(windows.get(i));
            if ((flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) break;
        }
        return reach;
    }

    /** The popup in front (the root of its window), or null. */
    private View frontPopup() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) if (popup(windows.get(i))) return windows.get(i);
        return null;
    }

    private static boolean popup(View window) {
        int type = params(window).type;
        return type >= android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    /** The view a step addresses, once it shows: the user looks at the screen until it does (up to ten seconds). */
    private View shown(String idOrText, String what) {
        View[] v = {find(idOrText)};
        if (v[0] == null) until(() -> (v[0] = find(idOrText)) != null, 10000);
        if (v[0] == null) throw new IllegalStateException((find(idOrText, x -> true) != null ? "covered, nothing to " : "nothing to ") + what + ": " + idOrText + "\n" + describe());
        return v[0];
    }

    public void tap(String idOrText) {
        mark();
        View v = shown(idOrText, "tap");
        if (!tapLink(v, idOrText)) {
            View target = v;
            while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof android.widget.AbsListView)) target = (View) target.getParent();
            if (!target.isClickable() && target.getParent() instanceof android.widget.AbsListView) { // a list's row: the list takes the tap
                android.widget.AbsListView list = (android.widget.AbsListView) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
            } else if (target.isEnabled()) target.performClick(); // a disabled view takes the tap and does nothing
            settle(300);
        }
        draw();
    }

    public void type(String idOrText, String text) {
        mark();
        View v = shown(idOrText, "type into");
        if (!(v instanceof EditText)) throw new IllegalStateException("nothing to type into: " + idOrText);
        // The finger taps the field first: it takes the focus, which the window then reports (Robolectric's
        // activity keeps its own record of it).
        if (v.requestFocus() && top() != null) shadowOf(top()).setCurrentFocus(v);
        ((EditText) v).setText(text);
        settle(100);
        draw();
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
        View v = shown(idOrText, "hold");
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
        draw();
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
        draw();
    }

    /**
     * A quick swipe of a finger across a view (left, right, up or down), through the window: paging, pulling to
     * refresh, scrolling a page, turning a wheel. The finger runs over half the view, or of the nearest view around
     * it that scrolls that way (the page, list or wheel a text shows in), on the part of it that shows.
     */
    public void swipe(String idOrText, String direction) {
        View v = shown(idOrText, "swipe");
        mark();
        int way = direction.equals("up") || direction.equals("left") ? 1 : -1;
        for (View s = v; s != null; s = s.getParent() instanceof View ? (View) s.getParent() : null) {
            if (direction.equals("left") || direction.equals("right") ? s.canScrollHorizontally(way) : s.canScrollVertically(way)) {
                v = s;
                break;
            }
        }
        int[] c = centre(v);
        android.graphics.Rect part = new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight());
        v.getGlobalVisibleRect(part); // a view partly on the screen: the finger stays on the part that shows
        int dx = part.width() / 4, dy = part.height() / 4;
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
        draw();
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
        View v = shown(idOrText, "enter");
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
        draw();
    }

    public void back() {
        mark();
        // The key goes down and up to the focused window (a focusable popup in front, else a dialog, else the
        // activity), through its own dispatch: key listeners, onKeyDown/onKeyUp, and then onBackPressed.
        View focused = null;
        for (View w : windows()) if ((params(w).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) focused = w;
        Dialog d = frontDialog();
        if (focused == null || !popup(focused)) focused = (d != null ? d.getWindow() : top().getWindow()).getDecorView();
        focused.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        focused.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        settle(300);
        draw();
    }

    /**
     * A link inside a longer text: the finger taps where the link shows, and the text view's movement method
     * (LinkMovementMethod, as on a phone) hands the tap to it. False when the address names a whole view.
     */
    private boolean tapLink(View v, String address) {
        String text = (address.contains(" in ") ? address.substring(0, address.indexOf(" in ")) : address).trim();
        if (text.startsWith("id:") || text.startsWith("icon:")) return false;
        text = text.replaceFirst("^text:", "").replaceFirst("#\\d+$", "");
        if (!(v instanceof TextView) || text.contentEquals(((TextView) v).getText())) return false;
        TextView t = (TextView) v;
        android.text.Spanned s = (android.text.Spanned) t.getText();
        android.text.style.ClickableSpan span = linkIn(t, text);
        android.text.Layout layout = t.getLayout();
        int mid = (s.getSpanStart(span) + s.getSpanEnd(span)) / 2, line = layout.getLineForOffset(mid);
        float x = layout.getPrimaryHorizontal(mid) + t.getTotalPaddingLeft() - t.getScrollX();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + t.getTotalPaddingTop() - t.getScrollY();
        long down = android.os.SystemClock.uptimeMillis();
        t.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        t.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle(300);
        return true;
    }

    /** The system opens a link (as a browser or chat app hands it on): the activity whose intent filter takes it. */
    public void link(String url) {
        mark();
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ResolveInfo to = app.getPackageManager().resolveActivity(intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        if (to == null) throw new IllegalStateException("no activity takes " + url);
        // From outside the app: a new task, or the app's task brought to the front, as the launch mode says.
        app.startActivity(intent.setClassName(to.activityInfo.packageName, to.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle(300);
        draw();
    }

    /** Types the code of the last SMS the stand-in server sent to a phone number in the form in front (the phone's inbox). */
    public void sms(String idOrText) {
        List<View> fields = new ArrayList<>();
        all(rootView(), v -> v instanceof EditText && v.isShown(), fields);
        List<String> numbers = new ArrayList<>();
        for (View v : fields) numbers.add(((EditText) v).getText().toString().trim());
        stubserver.Store inbox = stubserver.StubServer.running().store;
        java.util.function.Supplier<Map<String, Object>> last = () -> {
            List<Map<String, Object>> got = inbox.find("sms", m -> numbers.contains(String.valueOf(m.get("mobile"))));
            return got.isEmpty() ? null : got.get(got.size() - 1);
        };
        if (!until(() -> last.get() != null, 10000)) throw new IllegalStateException("no SMS to " + numbers + "\n" + describe());
        type(idOrText, String.valueOf(last.get().get("code")));
    }

    /** The user ends the app (its task and process) and starts it again from the launcher; files and preferences stay. */
    public Activity restart() {
        mark();
        finishAll();
        try {
            endProcess();
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
        app.onCreate();
        Activity a = launch();
        draw();
        return a;
    }

    /**
     * What goes with the app's process in this JVM, so that the next start is a new process as far as the app
     * can tell: the app's singletons (static fields of its loaded classes that hold their own class's instance,
     * and its enums' constants, which take a new one's fields) and Glide's view tag (set once a process); the
     * Application's fields become a new one's, and the callbacks the app's code gave it are dropped, before its
     * onCreate runs again.
     */
    private void endProcess() throws Throwable {
        String pkg = app.getPackageName();
        ClassLoader loader = app.getClass().getClassLoader();
        java.nio.file.Path root = java.nio.file.Paths.get(loader.getResource(app.getClass().getName().replace('.', '/') + ".class").toURI());
        for (int k = app.getClass().getName().split("\\.").length; k > 0; k--) root = root.getParent();
        java.lang.reflect.Method loaded = loader.getClass().getMethod("isClassLoaded", String.class);
        List<java.nio.file.Path> files;
        try (java.util.stream.Stream<java.nio.file.Path> walk = java.nio.file.Files.walk(root.resolve(pkg.replace('.', '/')))) {
            files = walk.filter(f -> f.toString().endsWith(".class")).collect(java.util.stream.Collectors.toList());
        }
        for (java.nio.file.Path f : files) {
            String name = root.relativize(f).toString().replace(File.separatorChar, '.').replaceFirst("\\.class$", "");
            if (!(Boolean) loaded.invoke(loader, name)) continue;
            Class<?> c = Class.forName(name, false, loader);
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(mod) && !java.lang.reflect.Modifier.isFinal(mod) && field.getType() == c) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
            if (c.isEnum()) freshConstants(c);
        }
        forgetGlideViewTag();
        Application fresh = app.getClass().getDeclaredConstructor().newInstance();
        for (Class<?> c = app.getClass(); c != Application.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (java.lang.reflect.Modifier.STATIC | java.lang.reflect.Modifier.FINAL)) != 0) continue;
                field.setAccessible(true);
                field.set(app, field.get(fresh));
            }
        }
        java.lang.reflect.Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        ((List<?>) callbacks.get(app)).removeIf(cb -> cb.getClass().getName().startsWith(pkg + "."));
    }

    /** An enum's constants hold their state for the process: each takes the fields of a new one (an enum made with no arguments of its own). */
    private static void freshConstants(Class<?> c) throws Throwable {
        java.lang.invoke.MethodHandle make;
        try {
            make = java.lang.invoke.MethodHandles.privateLookupIn(c, java.lang.invoke.MethodHandles.lookup())
                    .findConstructor(c, java.lang.invoke.MethodType.methodType(void.class, String.class, int.class));
        } catch (NoSuchMethodException e) {
            return;
        }
        for (Object constant : c.getEnumConstants()) {
            Object fresh = make.invoke(((Enum<?>) constant).name(), ((Enum<?>) constant).ordinal());
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (java.lang.reflect.Modifier.STATIC | java.lang.reflect.Modifier.FINAL)) != 0) continue;
                field.setAccessible(true);
                field.set(constant, field.get(fresh));
            }
        }
    }

    /** Glide keeps its view tag id in statics, set once a process: a new process of the app starts without it. */
    public static void forgetGlideViewTag() throws ReflectiveOperationException {
        for (String f : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
            java.lang.reflect.Field field = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(null, f.equals("tagId") ? null : Boolean.FALSE);
        }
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
            case "link":
                link(w[1]);
                break;
            case "sms":
                sms(w[1]);
                break;
            case "restart":
                restart();
                break;
            case "wait":
                mark();
                settle((long) (Double.parseDouble(w[1]) * 1000));
                draw();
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
            case "notification":
                mark();
                SystemApps.tapNotification(this, line.trim().substring(12).trim());
                draw();
                break;
            case "script":
                mark();
                ShadowWebPage.script(this, line.trim().substring(6).trim());
                draw();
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
        View p = frontPopup();
        if (p != null) {
            sb.append("popup: ");
            texts(p, sb);
            sb.append('\n');
        }
        CharSequence toast = toast();
        if (toast != null) sb.append("toast: ").append(toast).append('\n');
        String notes = SystemApps.notifications(app);
        if (notes != null) sb.append("notifications: ").append(notes).append('\n');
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

    private Bitmap frameBitmap;

    /**
     * A frame of the screen, as the phone draws one: every window on it, bottom to top (the activity's under
     * its dialogs and popups), each where the window manager put it (by its gravity, x and y), a dialog dimming
     * what is behind it. No activity: the home screen, blank. Each frame is drawn into the same bitmap.
     */
    private Bitmap draw() {
        android.util.DisplayMetrics screen = app.getResources().getDisplayMetrics();
        if (frameBitmap == null || frameBitmap.getWidth() != screen.widthPixels || frameBitmap.getHeight() != screen.heightPixels) {
            frameBitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        }
        Bitmap b = frameBitmap;
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        int[] at = new int[2];
        List<View> windows = windows();
        for (View w : windows) {
            android.view.WindowManager.LayoutParams p = params(w);
            if (w != windows.get(0) && (p.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor(Color.argb((int) (p.dimAmount * 255), 0, 0, 0));
            w.getLocationOnScreen(at);
            c.save();
            c.translate(at[0], at[1]);
            w.draw(c);
            c.restore();
        }
        return b;
    }

    /** Writes a PNG of the screen. */
    public void screenshot(File file) {
        Bitmap b = draw();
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
