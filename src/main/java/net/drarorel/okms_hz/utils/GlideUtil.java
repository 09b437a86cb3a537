/*
 * Each of the four loaders builds one Glide request that caches on disk and applies
 * RoundTransform. RoundTransform center-crops the picture to the target size and paints it through
 * a shader inside a rounded rectangle. The loaders differ only in the corner radius and in using
 * one drawable id as both placeholder and error image.
 */
package net.drarorel.okms_hz.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Loads head images with Glide: round (a circle), or with rounded corners of a radius in dp. The
 * model is what Glide loads: a url String, a GlideUrl, a Uri or a drawable id.
 */
public class GlideUtil {

    public static void loadRoundImg(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundTransform(context, 0)).into(imageView);
    }

    public static void loadRoundImg(Context context, Object model, ImageView imageView, int radius) {
        Glide.with(context).load(model).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundTransform(context, radius)).into(imageView);
    }

    /**
     * The same drawable shows while loading and stays if the load fails.
     */
    public static void loadRoundImgWithError(Context context, Object model, ImageView imageView, int errorId) {
        Glide.with(context).load(model).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(errorId).error(errorId)
                .transform(new RoundTransform(context, 0)).into(imageView);
    }

    public static void loadRoundImgWithError(Context context, Object model, ImageView imageView, int errorId, int radius) {
        Glide.with(context).load(model).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(errorId).error(errorId)
                .transform(new RoundTransform(context, radius)).into(imageView);
    }

    /**
     * Center-crops and rounds the corners; radius 0 gives a circle.
     */
    private static class RoundTransform extends BitmapTransformation {
        /**
         * Corner radius in pixels, converted once from dp in the constructor.
         */
        private final float radius;
        private final int radiusDp;

        RoundTransform(Context context, int radiusDp) {
            super(context);
            this.radiusDp = radiusDp;
            // dp to px: 8 dp on a screen of density 2.0 gives 16 px.
            this.radius = radiusDp * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Crops the loaded bitmap to exactly outWidth x outHeight, reusing a pooled bitmap for
            // the crop.
            Bitmap source = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888),
                    toTransform, outWidth, outHeight);
            int width = source.getWidth();
            int height = source.getHeight();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            // The pool may have no bitmap of this size; a new one is made then.
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            // Radius 0 uses half the shorter side: a 100x100 image gets r 50, a full circle, while
            // 200x100 gets r 50 and a rectangle with semicircular ends.
            float r = radiusDp == 0 ? Math.min(width, height) / 2f : radius;
            canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // The id feeds Glide's cache key, so images rounded with different radii are cached
            // apart.
            return "GlideUtil.RoundTransform" + radiusDp;
        }
    }
}
