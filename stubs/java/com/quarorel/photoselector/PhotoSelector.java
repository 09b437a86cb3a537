// Stand-in for the photo selector library (com.quarorel.photoselector.PhotoSelector), written from what
// the app calls. There is no gallery or camera here: toGallery and toCamera hand back the picture file
// that the system property "okms.pick.file" names, or nothing when it names no file. A picture that
// comes back as an activity result with a file Uri is taken the same way. The picture is cropped
// (when asked, to the aspect given), scaled down to the image size and compressed under the file size
// into the directory given; when it cannot be read as a bitmap it is handed back as it is.
package com.quarorel.photoselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoSelector {
    /** The system property naming the picture that the gallery or camera gives. */
    public static final String PICK_FILE_PROPERTY = "okms.pick.file";

    public interface ResultCallback<T> {
        void onImageResult(T result);
    }

    /** Told of a refused permission; the stand-in asks for none. */
    public interface PermissionCallback {
        void onPermissionDenied();
    }

    /** Told of the compressed file before the result; may be null. */
    public interface CompressCallback {
        void onCompressed(File file);
    }

    public static class Builder {
        private final Activity activity;
        private int galleryCode = 0x51;
        private int cameraCode = 0x52;
        private int cropCode = 0x50;
        private PermissionCallback permissionCallback;
        private boolean recycleSource = true;
        private boolean recycleCropped = true;
        private boolean recycleCompressed = true;
        private boolean compress;
        private CompressCallback compressCallback;
        private int compressImageSize = 1080;
        private int compressFileSize = 200 * 1024;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private boolean crop;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX;
        private int outputY;
        private String fileNameFormat = "yyyyMMddHHmmssSSS";
        private File directory;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRequestCode(int gallery, int camera, int crop) {
            galleryCode = gallery;
            cameraCode = camera;
            cropCode = crop;
            return this;
        }

        public Builder setPermissionCallback(PermissionCallback callback) {
            permissionCallback = callback;
            return this;
        }

        /** Whether the bitmaps of each stage (read, cropped, compressed) are recycled when done. */
        public Builder setRecycle(boolean source, boolean cropped, boolean compressed) {
            recycleSource = source;
            recycleCropped = cropped;
            recycleCompressed = compressed;
            return this;
        }

        public Builder setCompress(boolean compress) {
            this.compress = compress;
            return this;
        }

        public Builder setCompressCallback(CompressCallback callback) {
            compressCallback = callback;
            return this;
        }

        /** The longest side of the compressed picture, in pixels. */
        public Builder setCompressImageSize(int size) {
            compressImageSize = size;
            return this;
        }

        /** The largest compressed file, in bytes. */
        public Builder setCompressFileSize(int size) {
            compressFileSize = size;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            compressFormat = format;
            return this;
        }

        public Builder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public Builder setCropAspect(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        /** The cropped picture's size in pixels; 0 keeps the cropped size. */
        public Builder setCropOutput(int x, int y) {
            outputX = x;
            outputY = y;
            return this;
        }

        public Builder setFileNameFormat(String format) {
            fileNameFormat = format;
            return this;
        }

        public Builder setDirectory(File directory) {
            this.directory = directory;
            return this;
        }

        public PhotoSelector create(ResultCallback<File> callback) {
            return new PhotoSelector(this, callback);
        }
    }

    private final Builder b;
    private final ResultCallback<File> callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PhotoSelector(Builder builder, ResultCallback<File> callback) {
        this.b = builder;
        this.callback = callback;
    }

    public void toGallery() {
        pickNamedFile();
    }

    public void toCamera() {
        pickNamedFile();
    }

    private void pickNamedFile() {
        String path = System.getProperty(PICK_FILE_PROPERTY);
        if (path == null || path.isEmpty()) {
            return;
        }
        final File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        // Like a picker's answer, the result comes after the current call returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(file);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null
                || (requestCode != b.galleryCode && requestCode != b.cameraCode && requestCode != b.cropCode)) {
            return;
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme()) && uri.getPath() != null && new File(uri.getPath()).isFile()) {
            deliver(new File(uri.getPath()));
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No permission is asked for, so no request waits on one.
    }

    private void deliver(File picked) {
        File result = picked;
        if (b.crop || b.compress) {
            File processed = process(picked);
            if (processed != null) {
                result = processed;
                if (b.compressCallback != null) {
                    b.compressCallback.onCompressed(processed);
                }
            }
        }
        if (callback != null) {
            callback.onImageResult(result);
        }
    }

    /** The cropped and compressed copy, or null when the picture can't be read or written. */
    private File process(File picked) {
        Bitmap source = BitmapFactory.decodeFile(picked.getAbsolutePath());
        if (source == null) {
            return null;
        }
        Bitmap picture = source;
        if (b.crop && b.aspectX > 0 && b.aspectY > 0) {
            picture = crop(source);
            if (b.recycleSource && picture != source) {
                source.recycle();
            }
        }
        if (b.compress && b.compressImageSize > 0) {
            int longest = Math.max(picture.getWidth(), picture.getHeight());
            if (longest > b.compressImageSize) {
                float scale = b.compressImageSize / (float) longest;
                Bitmap scaled = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                        Math.max(1, Math.round(picture.getHeight() * scale)), true);
                if (b.recycleCropped && scaled != picture) {
                    picture.recycle();
                }
                picture = scaled;
            }
        }
        byte[] bytes = encode(picture);
        if (b.recycleCompressed) {
            picture.recycle();
        }
        File dir = b.directory != null ? b.directory : picked.getParentFile();
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return null;
        }
        String extension = b.compressFormat == Bitmap.CompressFormat.PNG ? ".png"
                : b.compressFormat == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File out = new File(dir, new SimpleDateFormat(b.fileNameFormat, Locale.getDefault()).format(new Date()) + extension);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            stream.write(bytes);
        } catch (IOException e) {
            return null;
        }
        return out;
    }

    /** The largest centred part of the picture with the crop aspect, sized to the crop output when given. */
    private Bitmap crop(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = w;
        int cropH = w * b.aspectY / b.aspectX;
        if (cropH > h) {
            cropH = h;
            cropW = h * b.aspectX / b.aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, Math.max(1, cropW), Math.max(1, cropH));
        if (b.outputX > 0 && b.outputY > 0) {
            Bitmap sized = Bitmap.createScaledBitmap(cropped, b.outputX, b.outputY, true);
            if (sized != cropped) {
                cropped.recycle();
            }
            return sized;
        }
        return cropped;
    }

    /** Lowers the quality until the file fits the size, or the quality reaches 10. */
    private byte[] encode(Bitmap picture) {
        int quality = 95;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(b.compressFormat, quality, out);
        while (b.compress && b.compressFileSize > 0 && out.size() > b.compressFileSize && quality > 10
                && b.compressFormat != Bitmap.CompressFormat.PNG) {
            quality -= 10;
            out.reset();
            picture.compress(b.compressFormat, quality, out);
        }
        return out.toByteArray();
    }
}
