// Stand-in for the Matisse image picker library (a gallery screen on the device): the pick settings, and
// forResult hands back the file that the system property "okms.pick.file" names, as it lies in the gallery.
package net.drarorel.okms_hz.utils.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

import net.drarorel.okms_hz.utils.matisse.engine.ImageEngine;
import net.drarorel.okms_hz.utils.matisse.filter.Filter;
import net.drarorel.okms_hz.utils.matisse.internal.entity.CaptureStrategy;
import net.drarorel.okms_hz.utils.matisse.internal.entity.SelectionSpec;
import net.drarorel.okms_hz.utils.matisse.listener.OnCheckedListener;
import net.drarorel.okms_hz.utils.matisse.listener.OnSelectedListener;

/**
 * Stand-in for the Matisse image picker library: builds the pick settings, and in place of the
 * picker screen (a device gallery) forResult hands back the file that the system property
 * "okms.pick.file" names, as if the user had picked it from the gallery (a copy in the device's
 * Pictures folder); without that property the pick is cancelled.
 */
public final class SelectionCreator {
    public static final String PICK_FILE_PROPERTY = "okms.pick.file";

    private final Matisse mMatisse;
    private final SelectionSpec mSelectionSpec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mMatisse = matisse;
        mSelectionSpec = SelectionSpec.getCleanInstance();
        mSelectionSpec.mimeTypeSet = mimeTypes;
        mSelectionSpec.mediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mSelectionSpec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        mSelectionSpec.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        mSelectionSpec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        mSelectionSpec.filters.add(filter);
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        mSelectionSpec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mSelectionSpec.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        mSelectionSpec.orientation = orientation;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        mSelectionSpec.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        mSelectionSpec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mSelectionSpec.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        mSelectionSpec.onSelectedListener = listener;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        mSelectionSpec.originalable = enable;
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        mSelectionSpec.autoHideToobar = enable;
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        mSelectionSpec.originalMaxSize = size;
        return this;
    }

    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) {
        mSelectionSpec.onCheckedListener = listener;
        return this;
    }

    /**
     * "Opens" the picker: after the current message, the activity's onActivityResult receives
     * requestCode with RESULT_OK and the picked file, or RESULT_CANCELED when nothing is picked.
     */
    public void forResult(final int requestCode) {
        final Activity activity = mMatisse.getActivity();
        if (activity == null) {
            return;
        }
        String path = System.getProperty(PICK_FILE_PROPERTY);
        final Intent data;
        final int resultCode;
        if (path != null && path.length() > 0) {
            File inGallery = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), new File(path).getName());
            try {
                inGallery.getParentFile().mkdirs();
                java.nio.file.Files.copy(new File(path).toPath(), inGallery.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                path = inGallery.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(Uri.fromFile(new File(path)));
            data = new Intent();
            data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris);
            data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
            resultCode = Activity.RESULT_OK;
            if (mSelectionSpec.onSelectedListener != null) {
                mSelectionSpec.onSelectedListener.onSelected(uris, paths);
            }
        } else {
            data = null;
            resultCode = Activity.RESULT_CANCELED;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method method = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    method.setAccessible(true);
                    method.invoke(activity, requestCode, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
            }
        });
    }
}
