/*
 * Logs in, opens the settings from the mine tab and logs out. The test checks that only the login
 * screen remains, that the login flag and user id are cleared, and that a restart lands on the
 * login.
 */
package net.drarorel.okms_hz.login;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.drarorel.okms_hz.AppRun;
import net.drarorel.okms_hz.base.HZconfig;

import static org.junit.Assert.assertEquals;

/** Log out from the settings; the next start goes to the login. */
public class LogOutTest extends AppRun {
    @Test
    public void logsOutFromTheSettings() {
        Map<String, Object> user = newUser("王二");
        login(user);
        host.tap("id:tab_mine");
        host.step("swipe id:mine_fragment_scroll up"); // the settings entry lies below the screen
        host.tap("id:rl_my_setting");
        assertOn("SettingActivity");
        host.tap("id:tv_exitLogin");
        assertOn("LoginActivity");
        // The logout leaves the login as the only activity on the stack.
        assertEquals(1, host.stack.size());
        // The default "1" would show if the key were missing, so reading "0" proves the flag was
        // written.
        assertEquals("0", HZconfig.getPre("isLogin", "1"));
        assertEquals(null, HZconfig.getInstance().user.getUserId());

        host.step("restart");
        // The main looper is idled 1600 ms to run the start's delayed steps before checking the
        // screen.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertOn("LoginActivity");
    }
}
