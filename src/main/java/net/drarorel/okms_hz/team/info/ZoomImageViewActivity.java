/*
 * Shows one image in a zoomable view, loading it with Glide from a URL passed in the intent.
 */
package net.drarorel.okms_hz.team.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.base.photoview.PhotoView;

public class ZoomImageViewActivity extends MyBaseActivity {

    private PhotoView photoView;
    private String imgUrl;

    public static void startActivity(Context context, String imgUrl) {
        Intent startIntent = new Intent(context, ZoomImageViewActivity.class);
        startIntent.putExtra("imgurl", imgUrl);
        context.startActivity(startIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_zoom_imageview);
        imgUrl = getIntent().getStringExtra("imgurl");
        initView();
    }

    private void initView() {
        baseHeader.setTitle("图片查看");
        photoView = findViewById(R.id.cpntact_head_img);
        // Only URLs that contain "https" anywhere get the LID header carrying the user's token.
        // Others load as a plain string with no extra headers.
        GlideUrl cookieHeaders = null;
        if (imgUrl.contains("https")) {
            cookieHeaders = new GlideUrl(imgUrl,
                    new LazyHeaders.Builder()
                            .addHeader("LID", HZconfig.getInstance().user.getToken())
                            .build());//设置请求头
        }
        // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk, so
        // reopening the same image can skip the network.
        Glide.with(this)
                .load(cookieHeaders == null ? imgUrl : cookieHeaders)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(photoView);
    }
}
