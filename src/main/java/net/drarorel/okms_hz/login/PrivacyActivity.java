/*
 * Shows a text page whose title and asset file depend on the "usePrivacy" extra. The value
 * "privacy" selects the privacy file; any other non-null value selects the agreement file; with no
 * extra, nothing is loaded.
 */
package net.drarorel.okms_hz.login;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;

public class PrivacyActivity extends MyBaseActivity {
    TextView tv_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        initView();
    }
    private void initView() {
        tv_text = (TextView)this.findViewById(R.id.tv_text);
        String string = getIntent().getStringExtra("usePrivacy");

        if(string != null){
            if(string.equals("privacy")){
                baseHeader.setTitle("OKMS汇智隐私政策");
                String s = readAssetsProductLog(this,"privacy");
                tv_text.setText(s);
            }else {
                baseHeader.setTitle("OKMS汇智使用协议");
                String s = readAssetsProductLog(this, "agreement");
                tv_text.setText(s);
            }
        }
    }

    /**
     * Reads the whole asset, using available() as its size, and decodes it with the platform's
     * default charset. On an IOException it returns null.
     */
    public static String readAssetsProductLog(Context context, String fileName) {
        String dataStr = null;
        try (InputStream in = context.getAssets().open(fileName)) {
            int len = in.available();
            byte[] buffer = new byte[len];
            // Only one read call is made, so the result depends on available() matching the full
            // asset length.
            in.read(buffer);
            dataStr = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dataStr;
    }
}
