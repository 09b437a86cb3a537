/*
 * Shows the about-product screen. After the layout is inflated and ButterKnife binds the views,
 * one label gets the installed package's version name and the other gets a fixed build label.
 * Tapping the agreement or privacy link opens PrivacyActivity with a "usePrivacy" extra of
 * "agreement" or "privacy". The Unbinder returned by bind is kept so that onDestroy can release
 * the bindings.
 */
package net.drarorel.okms_hz.mine.set;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.login.PrivacyActivity;

public class AboutProductActivity extends MyBaseActivity {


    Unbinder mUnbinder;
    @BindView(R.id.tv_product_version)
    TextView tv_version;
    @BindView(R.id.tv_debug_or_release)
    TextView tv_debug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_product);
        // Binding has to come after setContentView, because the views are looked up in the
        // inflated layout; tv_version and tv_debug stay null until this runs.
        mUnbinder = ButterKnife.bind(this);
        baseHeader.setTitle("关于产品");

        initBuildConfig();

        // getVersionName throws if the package lookup fails; the exception is only printed and the
        // label keeps its layout text. Example: versionName "1.2.0" is shown as "v 1.2.0".
        try {
            tv_version.setText("v " + getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.tv_see_privacy, R.id.tv_see_useAgreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_see_useAgreement:
                //跳转到使用协议界面
                Intent intent = new Intent(AboutProductActivity.this, PrivacyActivity.class);
                intent.putExtra("usePrivacy", "agreement");
                startActivity(intent);
                break;
            case R.id.tv_see_privacy:
                //跳转到隐私政策界面
                Intent privacyIntent = new Intent(AboutProductActivity.this, PrivacyActivity.class);
                privacyIntent.putExtra("usePrivacy", "privacy");
                startActivity(privacyIntent);
                break;
            default:
                break;
        }
    }

    private void initBuildConfig() {
        tv_debug.setText("release");
    }

    //获取版本名称

    public static String getVersionName(Context context) throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        // versionName comes from the running package's manifest; flags 0 asks PackageManager for
        // no extra PackageInfo sections.
        String version = packInfo.versionName;
        return version;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make a repeated onDestroy harmless, since the binding's unbind
        // throws once it has been cleared.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }


}
