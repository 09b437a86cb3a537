/*
 * Builds the views for an image browser. getImages creates one match-parent PhotoView per address,
 * in order, and starts a Glide load into each, showing icon_default while loading and on error.
 */
package net.drarorel.okms_hz.chat.chat.bean;

import android.content.Context;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.chat.chat.base.photoview.PhotoView;

/**
 * 大图浏览的数据：每个图片地址对应一个已加载图片的 PhotoView
 */
public class ImImageData {

    public static List<PhotoView> getImages(Context context, String[] urls) {
        List<PhotoView> images = new ArrayList<>();
        // A null array yields an empty list, not null.
        if (urls == null) return images;
        for (String url : urls) {
            PhotoView photoView = new PhotoView(context);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(context).load(url).placeholder(R.drawable.icon_default).error(R.drawable.icon_default).into(photoView);
            images.add(photoView);
        }
        return images;
    }
}
