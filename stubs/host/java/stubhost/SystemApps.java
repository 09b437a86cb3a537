package stubhost;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's own apps that answer the app's intents, which a JVM has not: the camera
 * (MediaStore.ACTION_IMAGE_CAPTURE: the picture that the system property "okms.pick.file" names is
 * the shot, written to the EXTRA_OUTPUT the app gives; none named, the user backs out) and the crop
 * app (com.android.camera.action.CROP: the picture given as data, cut to the aspect asked and scaled
 * to the output size, written to EXTRA_OUTPUT and, with "return-data", handed back as "data"); and
 * the notification shade, whose notifications the user reads and taps. Other outside apps (browser,
 * dialer...) are not here.
 */
final class SystemApps {
    private SystemApps() {
    }

    /** Answers an intent with no component that the activity started, when a phone's own app would. */
    static void answer(Activity from, Intent intent) {
        if (from == null) return;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            String pick = System.getProperty("okms.pick.file");
            Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            int code = Activity.RESULT_CANCELED;
            if (pick != null && !pick.isEmpty() && out != null) {
                try (OutputStream o = from.getContentResolver().openOutputStream(out)) {
                    o.write(Files.readAllBytes(Paths.get(pick)));
                    code = Activity.RESULT_OK;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            shadowOf(from).receiveResult(intent, code, code == Activity.RESULT_OK ? new Intent() : null);
        } else if ("com.android.camera.action.CROP".equals(intent.getAction())) {
            Intent data = crop(from, intent);
            shadowOf(from).receiveResult(intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        }
    }

    private static Intent crop(Context context, Intent intent) {
        Bitmap source;
        try (InputStream in = context.getContentResolver().openInputStream(intent.getData())) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (source == null) return null;
        int ax = intent.getIntExtra("aspectX", 0), ay = intent.getIntExtra("aspectY", 0);
        int w = source.getWidth(), h = source.getHeight();
        if (ax > 0 && ay > 0) {
            if (w * ay > h * ax) w = h * ax / ay;
            else h = w * ay / ax;
        }
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        int ox = intent.getIntExtra("outputX", 0), oy = intent.getIntExtra("outputY", 0);
        Bitmap cropped = ox > 0 && oy > 0 ? Bitmap.createScaledBitmap(cut, ox, oy, true) : cut;
        Intent data = new Intent();
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null) {
            String format = intent.getStringExtra("outputFormat");
            try (OutputStream o = context.getContentResolver().openOutputStream(out)) {
                cropped.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format), 100, o);
                data.setData(out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (intent.getBooleanExtra("return-data", false)) data.putExtra("data", cropped);
        return data;
    }

    /** The shade's notifications, each as [title] [text]; null when there are none. */
    static String notifications(Application app) {
        StringBuilder sb = new StringBuilder();
        for (StatusBarNotification n : manager(app).getActiveNotifications()) {
            sb.append('[').append(title(n.getNotification())).append("] [").append(text(n.getNotification())).append("] ");
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /**
     * The user taps the notification whose title or text shows this: its content intent is sent. The
     * activities it names start one after the other, in their order, the first in a new task.
     */
    static void tapNotification(Host host, String shown) {
        for (StatusBarNotification n : manager(host.app).getActiveNotifications()) {
            Notification note = n.getNotification();
            if (!title(note).contains(shown) && !text(note).contains(shown)) continue;
            if ((note.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager(host.app).cancel(n.getTag(), n.getId());
            if (note.contentIntent == null) return;
            if (!shadowOf(note.contentIntent).isActivityIntent()) {
                try {
                    note.contentIntent.send();
                } catch (android.app.PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
            Intent[] intents = shadowOf(note.contentIntent).getSavedIntents();
            for (int k = 0; k < intents.length; k++) {
                if (k == 0) host.app.startActivity(new Intent(intents[k]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                else host.top().startActivity(intents[k]);
                host.settle(300);
            }
            return;
        }
        throw new IllegalStateException("no notification shows: " + shown + "\n" + notifications(host.app));
    }

    private static NotificationManager manager(Application app) {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE, ""));
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT, ""));
    }
}
