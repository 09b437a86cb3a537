/*
 * Overlay activity that lists the saved articles over a blurred image of the screen that opened
 * it. stratActivity stores the caller's root view in a static field and starts this activity with
 * no transition. onCreate blurs that view behind the list and clears the field. Tapping
 * content_view closes the overlay.
 */
package net.drarorel.okms_hz.find.floatview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ms_square.etsyblur.BlurringView;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.utils.StatusBarUtil;

public class FloatingWindowExpandActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private BlurringView blurringView; //高斯模糊背景

    /**
     * Static handoff from stratActivity to onCreate. It is cleared after use and again in
     * onDestroy, so the static field does not keep the calling activity's view alive.
     */
    public static View idContainer;

    public static void stratActivity(Activity activity, View idContainer) {
        FloatingWindowExpandActivity.idContainer = idContainer;
        activity.startActivity(new Intent(activity, FloatingWindowExpandActivity.class));
        // Passing 0 for both animations makes the overlay appear with no transition.
        activity.overridePendingTransition(0, 0);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_float_window_expand);

        View contentView = findViewById(R.id.content_view);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        FloatingWindowAdapter mAdapter = new FloatingWindowAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // getAllArtcle may return null here, and the adapter then shows no rows.
        mAdapter.setData(FloatingWindowUtil.getAllArtcle());
        mRecyclerView.setAdapter(mAdapter);

        if(idContainer!=null){
          blurringView=  (BlurringView) findViewById(R.id.blurring_view);
          blurringView.blurredView(idContainer);
          idContainer = null;
        }

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 FloatingWindowExpandActivity.this.finish();
            }
        });
    }

    

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        idContainer = null;
    }

}
