package net.drarorel.okms_hz.login;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;
import net.drarorel.okms_hz.base.HZconfig;
import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** An expired token is renewed by logging in again (a JVM of its own, as a new run of the app). */
public class TokenRenewalTest extends AppRun {
    @Test
    public void anExpiredTokenIsRenewedByLoggingInAgain() {
        store.insert("settings", Store.row("tokenSeconds", 0)); // as a data file sets it: each token expires at once
        Map<String, Object> user = newUser("王三");
        login(user);
        // The token check refuses the login's token; the app logs in again with the stored account and keeps the new token.
        assertTrue(host.describe(), host.until(() -> store.where("tokens", "UserId", user.get("UserId")).size() == 2, 30000));
        Object renewed = store.where("tokens", "UserId", user.get("UserId")).get(1).get("token");
        assertTrue(host.until(() -> renewed.equals(HZconfig.getPre("accesstoken", "")), 8000));
        assertOn("BaseIndexActivity");
    }
}
