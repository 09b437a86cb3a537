/*
 * Registers an unused mobile number with an SMS code. It then checks that the store holds the user
 * with the typed password, that the login form comes back filled with both values, and that those
 * values log in.
 */
package net.drarorel.okms_hz.login;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Register with an SMS code; the login form comes back filled and the new account logs in. */
public class RegisterTest extends AppRun {
    @Test
    public void registersAndLogsIn() {
        String mobile = "13712345678";
        host.launch();
        host.tap("text:同意");
        host.tap("id:tv_registe");
        assertOn("RegisterActivity");
        host.type("id:et_registerPhone", mobile);
        host.tap("id:bt_getRegisterCode");
        // The SMS code is filled into the code field only after the code has been requested.
        host.step("sms id:et_registerCode");
        host.type("id:et_register_pwd", "abc12345");
        host.tap("id:cb_agree_policy");
        host.tap("id:tv_register_sure");
        assertOn("LoginActivity");
        assertShows("注册成功");
        // The account is looked up by its mobile number, which is its UserName on the server.
        Map<String, Object> user = store.first("users", "UserName", mobile);
        assertNotNull(user);
        assertEquals("abc12345", user.get("Password"));
        assertText(mobile, "et_loginName");
        assertText("abc12345", "et_loginPwd");

        // The login screen's policy box is ticked on its own before logging in.
        host.tap("id:cb_agree_policy");
        host.tap("id:tv_login");
        assertOn("BaseIndexActivity");
    }
}
