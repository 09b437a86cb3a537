package net.drarorel.okms_hz.login;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;

/** Job A6: the privacy policy from the login's link, the use agreement from About. */
public class A6PolicyTextsTest extends AppRun {
    @Test
    public void privacyFromTheLoginAndAgreementFromAbout() {
        Map<String, Object> user = newUser("郑一");
        host.launch();
        host.tap("text:同意");
        TextView see = (TextView) host.find("id:tv_see_use");
        ClickableSpan[] links = ((Spanned) see.getText()).getSpans(0, see.length(), ClickableSpan.class);
        links[1].onClick(see); // the second link: the privacy policy
        host.settle(300);
        assertOn("PrivacyActivity");
        assertShows("OKMS汇智隐私政策");
        assertShows("我们收集的信息");
        host.back();
        assertOn("LoginActivity");

        host.type("id:et_loginName", (String) user.get("UserName"));
        host.type("id:et_loginPwd", "pass1234");
        host.tap("id:cb_agree_policy");
        host.tap("id:tv_login");
        assertOn("BaseIndexActivity");
        host.tap("id:tab_mine");
        host.tap("id:rl_my_setting");
        host.tap("id:rl_about_product");
        assertOn("AboutProductActivity");
        host.tap("id:tv_see_useAgreement");
        assertOn("PrivacyActivity");
        assertShows("OKMS汇智使用协议");
        assertShows("使用规范");
    }
}
