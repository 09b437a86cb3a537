/*
 * Two tests. The first drives the register and reset-password forms with bad input, checking each
 * message and that nothing is stored. The second deletes the stored token of a logged-in user and
 * restarts, expecting a new token in both the store and the app's preferences.
 */
package net.drarorel.okms_hz.login;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.drarorel.okms_hz.AppRun;
import net.drarorel.okms_hz.base.HZconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules under the account jobs: register and reset refuse bad input, and a stale token is renewed. */
public class AccountRulesTest extends AppRun {
    @Test
    public void registerAndResetRefuseBadInput() {
        Map<String, Object> user = newUser("朱一");
        String mobile = (String) user.get("UserName");
        host.launch();
        host.tap("text:同意");
        host.tap("id:tv_registe");
        host.type("id:et_registerPhone", mobile);
        host.tap("id:bt_getRegisterCode");
        assertShows("toast: 手机号已存在");
        // An existing mobile number is refused before any code is sent, so no smsCodes row exists.
        assertEquals(null, store.first("smsCodes", "mobile", mobile));

        host.type("id:et_registerPhone", "13700000001");
        host.tap("id:bt_getRegisterCode");
        // A new number does get a code row, which lets the next steps reach the code check.
        assertTrue(host.describe(), host.until(() -> store.first("smsCodes", "mobile", "13700000001") != null, 8000));
        host.type("id:et_registerCode", "000000x");
        host.type("id:et_register_pwd", "abc12345");
        host.tap("id:cb_agree_policy");
        host.tap("id:tv_register_sure");
        assertShows("toast: 验证码错误");
        // After a wrong code no user row exists, so the refusal blocks registration entirely.
        assertEquals(null, store.first("users", "UserName", "13700000001"));
        host.back();

        host.tap("id:tv_getBackPassWord");
        host.type("id:et_resetPswPhone", mobile);
        // Mismatched passwords are tried first and then a too-short one, so each toast is checked
        // on its own.
        host.type("id:et_resetPswCode", "123456");
        host.type("id:et_reset_psw", "newpass99");
        host.type("id:et_rset_pwd_agin", "newpass98");
        host.tap("id:tv_resetPsw_sure");
        assertShows("toast: 两次输入的密码不一致");
        host.type("id:et_reset_psw", "123");
        host.type("id:et_rset_pwd_agin", "123");
        host.tap("id:tv_resetPsw_sure");
        assertShows("toast: 密码为6-16位，必须包含字符和数字");
        // After both refusals the seeded password is unchanged.
        assertEquals("pass1234", store.first("users", "UserName", mobile).get("Password"));
    }

    @Test
    public void aStaleTokenIsRenewedOnTheNextStart() {
        Map<String, Object> user = newUser("秦二");
        login(user);
        String token = HZconfig.getPre("accesstoken", "");
        host.settle(2000);
        assertEquals(1, store.where("tokens", "UserId", user.get("UserId")).size());

        // Deleting the server's row makes the token the app saved stale, while the app still holds
        // it.
        store.delete("tokens", t -> stubserver.Store.same(t.get("token"), token));
        host.step("restart");
        // The main looper is idled 1600 ms to run the start's delayed steps before checking the
        // screen.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertOn("BaseIndexActivity");
        assertTrue(host.describe(), host.until(() -> store.where("tokens", "UserId", user.get("UserId")).size() == 1, 8000));
        // The new row must carry a different token from the deleted one, so the app renewed rather
        // than reused it.
        assertNotEquals(token, store.first("tokens", "UserId", user.get("UserId")).get("token"));
        // The app's saved accesstoken must also change, waiting up to 8000 ms.
        assertTrue(host.until(() -> !HZconfig.getPre("accesstoken", "").equals(token), 8000));
    }
}
