/*
 * Shows a floating bubble while this activity is in the foreground, but only when the saved
 * reading list has at least one article. The bubble is created in onResume and removed in onStop.
 * Tapping it opens FloatingWindowExpandActivity with this screen's root view, which that activity
 * blurs as its background, and then removes the bubble.
 */
package net.drarorel.okms_hz.find.floatview;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.feiyu.floatingview.weight.FloatingView;

public class FloatBaseActivity extends AppCompatActivity {

    private FloatingView floatingView;

    @Override
    protected void onResume() {
        super.onResume();
        showFloatingView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissFloatingView();
    }

    protected void showFloatingView() {
        // The null check stops a second bubble from being created if onResume runs again before
        // onStop.
        if (FloatingWindowUtil.getAllArtcle() != null && floatingView == null) {
            floatingView = new FloatingView(FloatBaseActivity.this);
            floatingView.showFloat();
            floatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FloatingWindowUtil.getAllArtcle() != null) {
                        View idContainer = findViewById(android.R.id.content);
                        FloatingWindowExpandActivity.stratActivity(FloatBaseActivity.this, idContainer);
                        dismissFloatingView();
                    }
                }
            });
        }
        // This runs on every resume, so the label always shows the newest article, which
        // addArticle places at index 0.
        if (floatingView != null && FloatingWindowUtil.getAllArtcle() != null) {
            floatingView.setDataStr(FloatingWindowUtil.getAllArtcle().get(0).getTitle());
        }
    }

    private void dismissFloatingView() {
        if (floatingView != null) {
            floatingView.dismissFloatView();
            floatingView = null;
        }
    }
}
