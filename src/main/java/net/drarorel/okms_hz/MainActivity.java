package net.drarorel.okms_hz;

import android.os.Bundle;
import android.util.Log;

import net.drarorel.okms_hz.base.okmsBase.BaseIndexActivity;

public class MainActivity
        extends BaseIndexActivity {
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        init();
    }

    /**
     * Keeps the base tab handling and only adds a log of the chosen position.
     */
    protected void OnBottomSelected(int paramInt) {
        super.OnBottomSelected(paramInt);
        Log.d("OnBottomSelected", "position: " + paramInt);
    }

    private void init() {
    }
}
