// Stand-in for the Matisse image picker library (a gallery screen on the device), written from what the
// app calls: the picker's entry; SelectionCreator.forResult hands back the file that "okms.pick.file" names.
package net.drarorel.okms_hz.utils.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Matisse image picker library (see SelectionCreator.forResult). Entry of the
 * picker: Matisse.from(activity).choose(...)...forResult(requestCode); the
 * picked files come back to the activity's onActivityResult and are read with obtainPathResult.
 */
public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final WeakReference<Activity> mContext;

    private Matisse(Activity activity) {
        mContext = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    Activity getActivity() {
        return mContext.get();
    }
}
