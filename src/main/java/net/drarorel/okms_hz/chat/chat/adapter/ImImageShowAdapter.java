/*
 * Pages through a ready-made list of PhotoView instances, using each view itself as the page
 * object. Each time a page is instantiated it gets a tap listener. A tap on the photo or outside
 * it posts the string "imgOnclick" on the default EventBus, and any subscriber taking String
 * events receives it.
 */
package net.drarorel.okms_hz.chat.chat.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.drarorel.okms_hz.chat.chat.base.photoview.PhotoView;
import net.drarorel.okms_hz.chat.chat.base.photoview.PhotoViewAttacher;

import org.greenrobot.eventbus.EventBus;

public class ImImageShowAdapter extends PagerAdapter {
    protected Context context;
    protected List<PhotoView> images;
    public ImImageShowAdapter(Context context, List<PhotoView> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return images!=null?images.size():0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is added each time, so destroyItem must remove it before it can
        // be added again.
        container.addView(images.get(position));
        images.get(position).setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                      // A plain String is posted, so subscribers must match on this exact text.
                      EventBus.getDefault().post("imgOnclick");

            }

            @Override
            public void onOutsidePhotoTap() {
                EventBus.getDefault().post("imgOnclick");
            }
        });

        return images.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view it added.
        return view == object;
    }
}
