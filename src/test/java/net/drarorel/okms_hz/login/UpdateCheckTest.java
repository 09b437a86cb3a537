package net.drarorel.okms_hz.login;

import org.junit.Test;

import net.drarorel.okms_hz.AppRun;
import net.drarorel.okms_hz.base.HZconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.row;

/** A newer version on the server shows the update dialog at the start (again after a restart) and caches the splash image. */
public class UpdateCheckTest extends AppRun {
    @Test
    public void newerVersionShowsTheDialogAndCachesTheSplash() throws Exception {
        // The version name the build would give the app.
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName()).versionName = "2.0.0";
        store.insert("appVersions", row("serverVersion", "2.1.0", "downloadUrl", "https://km.drarorel.net/app/okms.apk",
                "versionSummary", "修复了若干问题", "mustUpdate", 0, "other", "https://km.drarorel.net/splash/2027.png"));
        host.launch();
        host.tap("text:同意");
        assertOn("LoginActivity");
        assertShows("dialog: [2.1.0版本抢先体验] [修复了若干问题]");
        assertNull("the dialog takes every touch", host.find("id:et_loginName"));
        assertEquals("https://km.drarorel.net/splash/2027.png", HZconfig.getPre("cacheSplashImg", ""));
        // A later version, found by the next start of the app (a new process), shows its own dialog.
        store.insert("appVersions", row("serverVersion", "2.2.0", "downloadUrl", "https://km.drarorel.net/app/okms.apk",
                "versionSummary", "新增了若干功能", "mustUpdate", 0, "other", "https://km.drarorel.net/splash/2027.png"));
        host.step("restart");
        assertOn("LoginActivity");
        assertShows("dialog: [2.2.0版本抢先体验] [新增了若干功能]");
        host.back(); // the dialog swallows the back key: only 以后再说 closes it
        host.tap("text:以后再说");
        assertFalse(host.describe(), host.describe().contains("dialog:"));
        fillLoginForm(newUser("张三"));
        assertOn("BaseIndexActivity");
        // After the Mine tab has shown, 设置 → 检查更新: the dialog's card is still opaque white.
        host.tap("id:tab_mine");
        host.step("swipe id:mine_fragment_scroll up");
        host.tap("text:设置");
        assertOn("SettingActivity");
        host.tap("text:检查更新");
        assertShows("dialog: [2.2.0版本抢先体验]");
        assertEquals(255, ((android.view.View) host.find("id:tvDialogTitle").getParent()).getBackground().getAlpha());
        // A part of two digits is the newer one: 2.10.0 after 2.9.0.
        host.tap("text:以后再说");
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName()).versionName = "2.9.0";
        store.insert("appVersions", row("serverVersion", "2.10.0", "downloadUrl", "https://km.drarorel.net/app/okms.apk",
                "versionSummary", "修复了若干问题", "mustUpdate", 0));
        host.tap("text:检查更新");
        assertShows("dialog: [2.10.0版本抢先体验]");
    }
}
