/*
 * Covers both places the app shows a policy text: the privacy policy from the login screen's link,
 * and the use agreement reached after login through Mine, settings and About. Both open
 * PrivacyActivity, so each visit is told apart by the title and a section heading it shows.
 */
package net.drarorel.okms_hz.login;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;

/** The privacy policy from the login's link, the use agreement from About. */
public class PolicyTextsTest extends AppRun {
    @Test
    public void privacyFromTheLoginAndAgreementFromAbout() {
        Map<String, Object> user = newUser("郑一");
        host.launch();
        // The agreement prompt is accepted before anything on the login screen is tapped.
        host.tap("text:同意");
        host.tap("《隐私政策》");
        assertOn("PrivacyActivity");
        assertShows("OKMS汇智隐私政策");
        assertShows("我们收集的信息");
        // Back must return to the login screen, because the same screen then takes the login form.
        host.back();
        assertOn("LoginActivity");

        fillLoginForm(user);
        assertOn("BaseIndexActivity");
        host.tap("id:tab_mine");
        host.step("swipe id:mine_fragment_scroll up"); // the settings entry lies below the screen
        host.tap("id:rl_my_setting");
        host.tap("id:rl_about_product");
        assertOn("AboutProductActivity");
        host.tap("id:tv_see_useAgreement");
        assertOn("PrivacyActivity");
        assertShows("OKMS汇智使用协议");
        assertShows("使用规范");
    }
}
