package net.drarorel.okms_hz.login;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.drarorel.okms_hz.AppRun;
import net.drarorel.okms_hz.base.HZconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The first run asks for consent, agreeing leads to the login; a logged-in start shows the splash countdown, skipped to the index. */
public class ConsentTest extends AppRun {
    @Test
    public void consentThenLoginThenSplashSkippedToTheIndex() {
        Map<String, Object> user = newUser("钱七");
        host.launch();
        assertTrue(host.describe(), host.describe().contains("dialog:"));
        host.back(); // the consent dialog swallows the back key
        host.tap("text:同意");
        assertOn("LoginActivity");
        assertEquals("1", HZconfig.getPre("isAgreePrivacy", "0"));

        fillLoginForm(user);
        assertOn("BaseIndexActivity");

        // The next start: logged in, with a cached splash image, the countdown shows and a tap skips it.
        HZconfig.setPre("cacheSplashImg", "https://km.drarorel.net/splash.png");
        host.step("restart");
        assertTrue(host.describe(), !host.describe().contains("dialog:"));
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertOn("BootActivity");
        assertShows("跳过");
        host.tap("id:tv_cutdown_splash");
        assertOn("BaseIndexActivity");
    }
}
