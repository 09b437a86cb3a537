/*
 * Hosts one DownloadManagerFragment in its frame layout. The fragment is added only on a fresh
 * start; after recreation the fragment manager has already restored it, so it is looked up by id
 * instead of being added a second time.
 */
package net.drarorel.okms_hz.mine.download.ui;

import android.os.Bundle;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;

public class DownLoadActivity extends MyBaseActivity {

    DownloadManagerFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        if (savedInstanceState == null) {
            fragment = new DownloadManagerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment).commit();
        } else {
            fragment = (DownloadManagerFragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        }

    }


}
