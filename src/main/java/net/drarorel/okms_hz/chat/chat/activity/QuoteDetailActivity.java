/*
 * Shows the full text of a quoted message, with emoji rendered, on a white status bar; tapping the
 * text closes the screen. ButterKnife binds the text view in onCreate and releases it in
 * onDestroy.
 */
package net.drarorel.okms_hz.chat.chat.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.input.emoji.EmojiUtils;

public class QuoteDetailActivity extends MyBaseActivity {

    @BindView(R.id.tv_quetoContent_detail)
    TextView tv_quetoContent_detail;

    private Unbinder mUnBinder;

    @Override
    protected void onCreate(Bundle bundle) {
        // Called before super.onCreate; the override below only changes window flags and colours,
        // which can be set before content exists.
        setStatusBar(Color.WHITE);
        super.onCreate(bundle);
        setContentView(R.layout.activity_quote_detail_layout);
        mUnBinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        String quoteContent = getIntent().getStringExtra("quoteContent");
        // Without a "quoteContent" extra the view keeps its layout text.
        if (quoteContent != null) {
            tv_quetoContent_detail.setText(EmojiUtils.getEmotionContent(tv_quetoContent_detail.getContext(),
                    tv_quetoContent_detail, quoteContent));
        }
        tv_quetoContent_detail.setOnClickListener(v -> finish());

    }


    @Override
    protected void setStatusBar(int color) {
        // Below Android M the status bar is left as the theme sets it, because light status bar
        // icons need API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(color);
            // White has luminance 1.0, which meets the 0.5 threshold, so this screen gets dark
            // status bar icons; a colour below 0.5 resets the flags to 0 and keeps light icons.
            if(isLightColor(color)){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else {
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    private boolean isLightColor(int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view reference; the field is set to null so a second call
        // cannot unbind twice.
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }
}
