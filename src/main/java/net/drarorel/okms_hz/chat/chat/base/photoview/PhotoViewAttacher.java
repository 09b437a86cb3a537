/*
 * Holds only the tap callback interface that PhotoView calls; it has no logic of its own.
 */
package net.drarorel.okms_hz.chat.chat.base.photoview;

import android.view.View;

/**
 * PhotoView 的回调接口
 */
public class PhotoViewAttacher {

    /**
     * 点击图片（x、y 为点击位置占图片宽高的比例）或点击图片以外的区域
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }
}
