package net.drarorel.okms_hz.login;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The login's error paths: while a field is empty the login button is disabled and a tap does nothing; a wrong password shows its message and stays on the login. */
public class LoginErrorsTest extends AppRun {
    @Test
    public void emptyFieldsKeepLoginDisabledAndAWrongPasswordShowsItsMessage() {
        Map<String, Object> user = newUser("赵六");
        host.launch();
        host.tap("text:同意");
        host.tap("id:cb_agree_policy");
        host.tap("id:tv_login");
        assertFalse(host.find("id:tv_login").isEnabled());
        assertNull(host.toast());
        host.type("id:et_loginName", (String) user.get("UserName"));
        host.tap("id:tv_login");
        assertFalse(host.find("id:tv_login").isEnabled());
        assertNull(host.toast());
        host.type("id:et_loginPwd", "wrong-password");
        host.tap("id:tv_login");
        assertShows("toast: 用户名或密码错误");
        assertOn("LoginActivity");
    }
}
