/*
 * Tries to save two invalid values from the personal information screen: a name that is only a
 * space, and an email without the email shape. Each must produce its toast. Neither may change the
 * store.
 */
package net.drarorel.okms_hz.mine;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The checks the personal information screen makes before it sends anything. */
public class PersonalInfoRulesTest extends MineRun {
    @Test
    public void personalInfoChecksItsFields() {
        openMine();
        open("张三", "PersonalMessageActivity");
        open("id:rl_reallyName", "ChangeMessageActivity");
        // A single space counts as an empty name, as the toast below shows.
        host.type("id:change_message_ed", " ");
        tapTitleAction();
        assertEquals("真实姓名不能为空", String.valueOf(host.toast()));
        host.back();
        open("id:rl_email", "ChangeMessageActivity");
        host.type("id:change_message_ed", "not-an-email");
        tapTitleAction();
        assertEquals("请输入正确的邮箱", String.valueOf(host.toast()));
        // The name is still the seeded one and Email was never set, so neither rejected value was
        // sent.
        assertEquals("张三", store.first("users", "UserId", myId()).get("RealName"));
        assertNull(store.first("users", "UserId", myId()).get("Email"));
    }
}
