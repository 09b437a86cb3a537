package net.drarorel.okms_hz.mine;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The personal information editor checks a field before it sends anything. */
public class PersonalInfoRulesTest extends MineRun {
    @Test
    public void wrongEmailIsNotSent() {
        openMine();
        open("张三", "PersonalMessageActivity");
        open("id:rl_email", "ChangeMessageActivity");
        host.type("id:change_message_ed", "not-an-email");
        tapTitleAction();
        assertEquals("请输入正确的邮箱", String.valueOf(host.toast()));
        assertNull(store.first("users", "UserId", myId()).get("Email"));
    }
}
