/*
 * Runs the settings screen. Some rows open another screen (about, product log, contact). The
 * others act in place: checking for an update behind a progress dialog, deleting the internal and
 * external cache directories, logging out and closing, or showing the account-cancel dialog, whose
 * copy button puts a fixed link on the clipboard. ButterKnife binds all seven clicks to
 * onViewCLick after setContentView, and onDestroy releases them. clearAllCache and deleteDir are
 * static and need only a Context.
 */
package net.drarorel.okms_hz.mine.set;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.io.File;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.login.model.LoginManager;
import net.drarorel.okms_hz.utils.update.updater.util.UpdateUtil;

public class SettingActivity extends MyBaseActivity {



    Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mUnbinder = ButterKnife.bind(this);
        baseHeader.setTitle("设置");
    }

    @OnClick({R.id.cancel_account,R.id.rl_about_product, R.id.rl_product_log, R.id.rl_check_update, R.id.rl_clear_cache, R.id.rl_help, R.id.tv_exitLogin})
    public void onViewCLick(View view) {
        switch (view.getId()) {
            case R.id.cancel_account:
                showCancelDialog();
                break;
            case R.id.rl_about_product:
                startActivity(new Intent(SettingActivity.this, AboutProductActivity.class));
                break;
            case R.id.rl_product_log:
                startActivity(new Intent(SettingActivity.this, ProductLogActivity.class));
                break;
            case R.id.rl_check_update:
                //检查更新,主动检查更新获取服务器数据。
                HZconfig.ShowColleagueProgressDialog(this);

               // The progress dialog is hidden as soon as appUpadte returns; a false result is
               // reported as already being on the latest version.
               boolean isSuccess = UpdateUtil.appUpadte(SettingActivity.this,false,false);

               HZconfig.MissProgressDialog();

               if (!isSuccess){
                   Toast.makeText(context, "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
               }
                break;
            case R.id.rl_clear_cache:
                clearAllCache(SettingActivity.this);
                // The toast shows whether or not deletion succeeded, since clearAllCache returns
                // nothing.
                Toast.makeText(context,"已清除",Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_help:
                startActivity(new Intent(SettingActivity.this, ContactOurActivity.class));
                break;
            case R.id.tv_exitLogin:
                logoutLocal();

                break;
        }
    }

    /**
     * Clears the locally stored login through LoginManager first, then finishes this activity.
     */
    private void logoutLocal() {
        //清除本地登录保存的用户信息。
        LoginManager.exitLogin(context);
        //关闭本界面，
        finish();

    }

    /**
     * 清除本应用内部缓存
     */
    public static void clearAllCache(Context context) {
        // The internal cache is always attempted. The external cache is tried only when external
        // storage is mounted, because getExternalCacheDir can return null otherwise, and deleteDir
        // treats null as a failure.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 从文件系统中删除文件
     */
    private static boolean deleteDir(File dir) {
        // Deletes depth-first: children go before their directory, because File.delete fails on a
        // non-empty directory. Example: for cache/a.txt and cache/img/b.png, a.txt, b.png, img and
        // then cache itself are deleted in list order. If b.png fails, false returns at once and
        // img and cache are kept.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A null dir gives false; a plain file skips the loop and is deleted here.
        return dir != null && dir.delete();
    }

    /**
     * 展示注销弹窗
     */
    private void showCancelDialog() {
        CancelAccountDialog cancelAccountDialog = new CancelAccountDialog(SettingActivity.this);
        // onCopy runs before the dialog dismisses itself, so the clipboard is set while the dialog
        // is still showing.
        cancelAccountDialog.setOnClickBottomListener(new CancelAccountDialog.OnClickBottomListener() {
            @Override
            public void onCopy() {
                copyQRLink();

            }

            @Override
            public void onOK() {

            }
        });
        cancelAccountDialog.show();
    }

    private void copyQRLink() {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
        String cancelUrl = "https://my.example/account/account.htm";
        // The link is fixed here rather than read from a view, so every copy puts the same text on
        // the clipboard.
        ClipData mClipData = ClipData.newPlainText("Label", cancelUrl);
// 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        Toast.makeText(context,"复制链接成功",Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard and reset keep unbind from running twice, because the second call would throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }


}
