// Stand-in for BannerViewPager 2.x (com.zhpan.bannerview): binds one page of a banner.
package com.zhpan.bannerview.holder;

import android.view.View;

public interface ViewHolder<T> {
    /** The layout inflated for each page. */
    int getLayoutId();

    void onBind(View view, T data, int position, int size);
}
