/*
 * Logs a seeded user in and checks that the app saves the login flag and holds that user's id.
 */
package net.drarorel.okms_hz.login;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;
import net.drarorel.okms_hz.base.HZconfig;

import static org.junit.Assert.assertEquals;

/** Account and password, from the launcher, to the index. */
public class LoginTest extends AppRun {
    @Test
    public void logsInToTheIndex() {
        Map<String, Object> user = newUser("王五");
        login(user);
        assertEquals("1", HZconfig.getPre("isLogin", "0"));
        // The user id the app holds must be the seeded user's.
        assertEquals(user.get("UserId"), HZconfig.getInstance().user.getUserId());
    }
}
