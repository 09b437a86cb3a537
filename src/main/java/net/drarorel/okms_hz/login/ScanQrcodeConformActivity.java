/*
 * Builds the QR-scan login confirmation screen. After the base setup it titles the shared header,
 * looks up the confirm and cancel text views by id and gives each one a click listener.
 */
package net.drarorel.okms_hz.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;

public class ScanQrcodeConformActivity extends MyBaseActivity {

    private TextView mConform;
    private TextView mCancelConform;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode_conform);
        initView();
    }

    /**
     * The views are found by id, so the layout must be set before this runs, as onCreate does.
     */
    private void initView() {
        baseHeader.setTitle("扫码登陆");
        mConform = (TextView) findViewById(R.id.tv_conform);
        mCancelConform = (TextView) findViewById(R.id.cancel_conform);
        mConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mCancelConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
