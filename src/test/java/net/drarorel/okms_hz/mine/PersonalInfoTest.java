/*
 * Saves a new real name from the change screen, then toggles the phone-visibility switch. Each
 * change must reach the stub store. The new name must also reach the user held by HZconfig and
 * show on screen.
 */
package net.drarorel.okms_hz.mine;

import org.junit.Test;

import net.drarorel.okms_hz.base.HZconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Personal information: change the real name; hide the phone number. */
public class PersonalInfoTest extends MineRun {
    @Test
    public void changesNameAndPhoneSwitch() {
        openMine();
        open("张三", "PersonalMessageActivity");
        open("id:rl_reallyName", "ChangeMessageActivity");
        host.type("id:change_message_ed", "张三丰");
        tapTitleAction();
        assertOn("PersonalMessageActivity");
        // The save must land in three places: the store row, HZconfig's user, and the screen.
        assertEquals("张三丰", store.first("users", "UserId", myId()).get("RealName"));
        assertEquals("张三丰", HZconfig.getInstance().user.getRealName());
        assertShows("张三丰");
        boolean shown = ((com.kyleduo.switchbutton.SwitchButton) host.find("id:swb_check_phone_allow")).isChecked();
        host.tap("id:swb_check_phone_allow");
        // Compared as strings, so a stored number or a stored string both match. IsShow must
        // become 0 if the switch was on and 1 if it was off, within five seconds.
        assertTrue(host.until(() -> String.valueOf(shown ? 0 : 1).equals(String.valueOf(store.first("users", "UserId", myId()).get("IsShow"))), 5000));
    }
}
