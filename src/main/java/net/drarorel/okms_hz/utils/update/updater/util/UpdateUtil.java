/*
 * Fetches update data from the server, stores the splash image it carries, and compares the
 * installed version name with the server's to decide whether an update is needed. When one is
 * needed and the call is not from the boot splash, it shows a dialog whose OK button starts an APK
 * download with progress shown in the same dialog. Static fields carry state between the async
 * server callback, the dialog buttons and the download callbacks.
 */
package net.drarorel.okms_hz.utils.update.updater.util;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.home.home.m.AppUpdateModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.utils.AppUpdateUtil;
import net.drarorel.okms_hz.utils.update.dialog.AppDialog;
import net.drarorel.okms_hz.utils.update.dialog.AppDialogConfig;
import net.drarorel.okms_hz.utils.update.dialog.view.NumberProgressBar;
import net.drarorel.okms_hz.utils.update.updater.AppUpdater;
import net.drarorel.okms_hz.utils.update.updater.callback.UpdateCallback;

public class UpdateUtil {
    /**
     * Starts true and is rewritten only inside the server callback, so before the first response
     * arrives it still reads true.
     */
    private static boolean isNeedUpdate = true;
    /**
     * Set when a download has started. Reset each time a dialog is built, it lets the cancel
     * button tell the user the download goes on in the background.
     */
    static boolean haveClickDownload;
    private static AppUpdater mAppUpdater;
    public static final String CACHE_SPLASH_IMG = "cacheSplashImg";

    /**
     * The context must also be a LifecycleOwner or the cast below throws. The value returned is
     * the static flag as it stands when observe returns, which may be before onChanged has run for
     * this request.
     */
    public static boolean appUpadte(Context mContext, final boolean isIndexActivity, boolean isBootAplash) {
        ZWJapis iAppUpdateDataApi = RetrofitUtils.getInstance().createClass(ZWJapis.class);
        iAppUpdateDataApi.getUpdateAppData().observe((LifecycleOwner) mContext, new Observer<BaseBean<AppUpdateModel>>() {
            @Override
            public void onChanged(final BaseBean<AppUpdateModel> appUpdateModelBaseBean) {
                if (!appUpdateModelBaseBean.isSuccess()) {
                    //获取升级信息失败。。。
                    isNeedUpdate=false;
                    // On failure the splash image falls back to the last cached https value, or to
                    // an empty string if none was saved.
                    HZconfig.getInstance().user.setSplashImg(HZconfig.getPre(CACHE_SPLASH_IMG,""));
                }else{
                    AppUpdateModel updateModel = appUpdateModelBaseBean.getContent();
                    String downloadUrl = updateModel.getDownloadUrl();
                    final String serverVersion = updateModel.getServerVersion();
                    int mustUpdate=updateModel.getMustUpdate();
                    Object other=updateModel.getOther();
                    // Only a value containing "https" is kept as the splash image and cached for
                    // later failures; any other value clears it.
                    if (other!=null && other.toString().contains("https")){
                        HZconfig.getInstance().user.setSplashImg(other.toString());
                        HZconfig.setPre(CACHE_SPLASH_IMG,other.toString());
                    }else {
                        HZconfig.getInstance().user.setSplashImg(null);
                    }
                    String versionSummary = updateModel.getVersionSummary();
                    // Returning here leaves isNeedUpdate at its previous value.
                    if (downloadUrl == null || serverVersion == null) {
                        return ;
                    }
                    String currentVersion = "";
                    // If the version name can't be read, currentVersion stays "". Against "1.2",
                    // "" fails to parse, so the text fallback gives "".compareTo("1") < 0 and an
                    // update is offered.
                    try {
                        currentVersion = AppUpdateUtil.getVersionName(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (compareVersion(currentVersion, serverVersion) < 0) {
                        isNeedUpdate=true;
                        // The boot splash still records whether an update is needed but never
                        // shows the dialog.
                        if (!isBootAplash) {
                            initUpdateDialog(mContext, downloadUrl, versionSummary, serverVersion, isIndexActivity, mustUpdate);
                        }

                    }else {
                        isNeedUpdate=false;
                    }
                }
            }
        });
        return isNeedUpdate;
    }

    public static void initUpdateDialog(final Context context, final String downloadUrl,
                                        final String versionSummary, final String serverVersion, final boolean isIndexActivity, int mustUpdate) {
        haveClickDownload=false;
        final AppDialogConfig config = new AppDialogConfig();
        // A mustUpdate of 1 hides the cancel button. With the back key also blocked below, the
        // only way to close the dialog is to update.
        if (mustUpdate==1){
            config.setHideCancel(true);
        }else {
            config.setHideCancel(false);
        }
        config.setLayoutId(R.layout.dialog)
                .setTitle(serverVersion + "版本抢先体验")
                .setContent(versionSummary)
                .setOnClickOk(view -> {
                    // Looks up the views of the dialog already on screen so the download callbacks
                    // can swap the OK button and time text for the progress bar.
                    View v = config.getView(context);
                    final Button bt_ok = (Button) v.findViewById(R.id.btnDialogOK);
                    final TextView tv_time = (TextView) v.findViewById(R.id.tv_update_time);
                    final NumberProgressBar npb_progress = (NumberProgressBar) v.findViewById(R.id.npb_download_progress);
                    mAppUpdater = new AppUpdater
                            .Builder()
                            .serUrl(downloadUrl)
                            .setVibrate(true)
                            .setFilename("HZAppUpdater.apk")
                            .build(context)
                            .setUpdateCallback(new UpdateCallback() {

                                @Override
                                public void onDownloading(boolean isDownloading) {

                                }

                                @Override
                                public void onStart(String url) {
                                    haveClickDownload=true;
                                    bt_ok.setVisibility(View.GONE);
                                    tv_time.setVisibility(View.GONE);
                                    npb_progress.setVisibility(View.VISIBLE);

                                }

                                @Override
                                public void onProgress(long progress, long total, boolean isChange) {
                                    // Converts bytes to a whole percent with float math, e.g. 512
                                    // of 2048 gives 0.25 × 100 = 25.
                                    int per = Math.round(progress * 1.0f / total * 100);
                                    npb_progress.setProgress(per);
                                    npb_progress.setMax(100);
                                }

                                @Override
                                public void onFinish(File file) {
                                    AppDialog.INSTANCE.dismissDialog();
                                }

                                @Override
                                public void onError(Exception e) {
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                    mAppUpdater.start();
                })
                .setOnClickCancel(view -> {
                    // Shows the toast only after onStart has fired for a download started in this
                    // dialog.
                    if (haveClickDownload){
                        Toast.makeText(context,"已在后台更新",Toast.LENGTH_SHORT).show();
                    }
                    if (isIndexActivity) {
                        // Records when the user dismissed the dialog, under a preference key made
                        // from the user id plus "updateTime".
                        HZconfig.setPre(HZconfig.getInstance().user.getUserId() + "updateTime", System.currentTimeMillis() + "");
                    }
                    AppDialog.INSTANCE.dismissDialog();
                });
        // Shows the dialog only when AppDialog holds none, so repeated checks don't stack dialogs.
        if (AppDialog.INSTANCE.getDialog() == null) {
            AppDialog.INSTANCE.showDialog(context, AppDialog.INSTANCE.createAppDialogView(context, config),true);
            AppDialog.INSTANCE.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back key leaves the dialog's buttons as the only way to close
                    // it.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Returns a negative, zero or positive value like Long.compare, comparing dot-separated
     * segments one by one. Missing segments count as "0", so "1.2" equals "1.2.0", and numeric
     * comparison ranks "1.10" above "1.9".
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(sa), Long.parseLong(sb));
            } catch (NumberFormatException e) {
                // A segment that is not a number is compared as text for that position only.
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

}
