package net.drarorel.okms_hz.login;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Reset the password with an SMS code; the login form comes back filled and the new password logs in. */
public class RecoverPasswordTest extends AppRun {
    @Test
    public void resetsThePasswordAndLogsIn() {
        Map<String, Object> user = newUser("吴十");
        String mobile = (String) user.get("UserName");
        host.launch();
        host.tap("text:同意");
        host.tap("id:tv_getBackPassWord");
        assertOn("GetBackPassWordActivity");
        host.type("id:et_resetPswPhone", mobile);
        host.tap("id:bt_getResetPswCode");
        // Editing the phone field after the request leaves the code button waiting for its countdown.
        host.type("id:et_resetPswPhone", mobile);
        assertFalse(host.find("id:bt_getResetPswCode").isClickable());
        host.step("sms id:et_resetPswCode");
        host.type("id:et_reset_psw", "newpass99");
        host.type("id:et_rset_pwd_agin", "newpass99");
        host.tap("id:tv_resetPsw_sure");
        assertOn("LoginActivity");
        assertEquals("newpass99", store.first("users", "UserName", mobile).get("Password"));
        assertText(mobile, "et_loginName");
        assertText("newpass99", "et_loginPwd");

        host.tap("id:cb_agree_policy");
        host.tap("id:tv_login");
        assertOn("BaseIndexActivity");
    }
}
