/*
 * Walks Settings: opens About and comes back, clears the cache, then logs out to the login screen.
 */
package net.drarorel.okms_hz.mine;

import org.junit.Test;

import net.drarorel.okms_hz.base.HZconfig;

import static org.junit.Assert.assertEquals;

/** Settings: about, clear cache, log out. */
public class SettingsTest extends MineRun {
    @Test
    public void clearsCacheAndLogsOut() {
        openMine();
        host.step("swipe id:mine_fragment_scroll up"); // the settings entry lies below the screen
        open("设置", "SettingActivity");
        open("关于产品", "AboutProductActivity");
        host.back();
        assertOn("SettingActivity");
        host.tap("text:清除缓存");
        assertEquals("已清除", String.valueOf(host.toast()));
        host.tap("text:退出登录");
        assertOn("LoginActivity");
        // After logout the isLogin preference reads "0".
        assertEquals("0", HZconfig.getPre("isLogin", "0"));
    }
}
