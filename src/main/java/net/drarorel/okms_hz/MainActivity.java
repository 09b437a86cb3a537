/*
 * Main screen built on BaseIndexActivity: it runs the base setup, then an empty init(), and logs
 * each bottom-tab position after the base class handles it.
 */
package net.drarorel.okms_hz;

import android.os.Bundle;
import android.util.Log;

import net.drarorel.okms_hz.base.okmsBase.BaseIndexActivity;

public class MainActivity
        extends BaseIndexActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    protected void OnBottomSelected(int position) {
        super.OnBottomSelected(position);
        Log.d("OnBottomSelected", "position: " + position);
    }

    private void init() {
    }
}
