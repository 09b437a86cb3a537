package net.drarorel.okms_hz.login;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;

/** Job A3's error paths: empty fields and a wrong password show their messages and stay on the login. */
public class LoginErrorsTest extends AppRun {
    @Test
    public void emptyFieldsAndAWrongPasswordShowTheirMessages() {
        Map<String, Object> user = newUser("赵六");
        host.launch();
        host.tap("text:同意");
        host.tap("id:cb_agree_policy");
        host.tap("id:tv_login");
        assertShows("toast: 请输入账号");
        host.type("id:et_loginName", (String) user.get("UserName"));
        host.tap("id:tv_login");
        assertShows("toast: 请输入密码");
        host.type("id:et_loginPwd", "wrong-password");
        host.tap("id:tv_login");
        assertShows("toast: 用户名或密码错误");
        assertOn("LoginActivity");
    }
}
