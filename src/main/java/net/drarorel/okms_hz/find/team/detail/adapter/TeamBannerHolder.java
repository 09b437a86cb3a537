/*
 * Binds one banner page from a BannerCustomBean. It sets the caption and shows the caption's
 * backdrop only when the caption has visible text. It then loads the image with Glide as a bitmap
 * with 6dp rounded corners. Views are looked up again on every bind from the layout that
 * getLayoutId names, and the page view's id is set to its position.
 */
package net.drarorel.okms_hz.find.team.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhpan.bannerview.holder.ViewHolder;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.OKMSApp;
import net.drarorel.okms_hz.find.team.detail.bean.BannerCustomBean;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.widgets.transform.CornerTransform;

public class TeamBannerHolder implements ViewHolder<BannerCustomBean> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_find_team_banner;
    }

    @Override
    public void onBind(View view, BannerCustomBean data, int position, int size) {
        // 数据绑定
        TextView tvDescribe = (TextView) view.findViewById(R.id.tv_describe);
        View ivTextBg = view.findViewById(R.id.iv_text_bg);
        tvDescribe.setText(data.getDescription() != null ? data.getDescription() : "");

        // trim makes a caption of only spaces count as empty, so "  " hides the backdrop.
        // INVISIBLE keeps the backdrop's space in the layout.
        if (tvDescribe.getText() != null && tvDescribe.getText().toString().trim().length() > 0) {
            ivTextBg.setVisibility(View.VISIBLE);
        } else {
            ivTextBg.setVisibility(View.INVISIBLE);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.banner_image);
        // The 6dp radius is converted to pixels for the current screen before the transform is
        // built, and the application context is used for both steps.
        CornerTransform transform = new CornerTransform(OKMSApp.getInstance(), ScreenUtils.dp2px(OKMSApp.getInstance(), 6));
        //设置过滤哪个角
        transform.setExceptCorner(false, false, false, false);
        //加载圆角图片
        String url = "";
        if (data.getImageUrl() != null) {
            url = data.getImageUrl();
        }
        Glide.with(OKMSApp.getInstance()).load(url).asBitmap()
                .placeholder(R.drawable.position_cross)  //设置占位图
                .error(R.drawable.position_cross)        //设置错误图片
                .transform(transform)
                .skipMemoryCache(false) //使用内存缓存
                .dontAnimate() //Glide 默认使用渐入动画
                .into(imageView);

        // Each page's view gets its index as its id, so the third page gets id 2.
        view.setId(position);
    }
}
