package net.drarorel.okms_hz.login;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.drarorel.okms_hz.AppRun;
import net.drarorel.okms_hz.base.HZconfig;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job A13: log out from the settings; the next start goes to the login. An expired token is renewed by logging in again. */
public class A13LogOutTest extends AppRun {
    @Test
    public void logsOutFromTheSettings() {
        Map<String, Object> user = newUser("王二");
        login(user);
        host.tap("id:tab_mine");
        host.tap("id:rl_my_setting");
        assertOn("SettingActivity");
        host.tap("id:tv_exitLogin");
        assertOn("LoginActivity");
        assertEquals(1, host.stack.size());
        assertEquals("0", HZconfig.getPre("isLogin", "1"));
        assertEquals(null, HZconfig.getInstance().user.getUserId());

        host.step("restart");
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertOn("LoginActivity");
    }

    @Test
    public void anExpiredTokenIsRenewedByLoggingInAgain() {
        store.insert("settings", Store.row("tokenSeconds", 0)); // as a data file sets it: each token expires at once
        try {
            Map<String, Object> user = newUser("王三");
            login(user);
            // The token check refuses the login's token; the app logs in again with the stored account and keeps the new token.
            assertTrue(host.describe(), host.until(() -> store.where("tokens", "UserId", user.get("UserId")).size() == 2, 30000));
            Object renewed = store.where("tokens", "UserId", user.get("UserId")).get(1).get("token");
            assertTrue(host.until(() -> renewed.equals(HZconfig.getPre("accesstoken", "")), 8000));
            assertOn("BaseIndexActivity");
        } finally {
            store.delete("settings", x -> true);
        }
    }
}
