/*
 * Flips the voice switch and checks the result in two places: the stored preference and the
 * logged-in user held by HZconfig. It then taps the vibration switch twice and checks that its
 * preference matches the switch's final state.
 */
package net.drarorel.okms_hz.mine;

import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;

import net.drarorel.okms_hz.base.HZconfig;

import static org.junit.Assert.assertEquals;

/** New-message notice switches, opened from the Mine tab. */
public class NoticesTest extends MineRun {
    @Test
    public void switchesSoundAndVibration() {
        openMine();
        open("通知", "NoticeActivity");
        SwitchButton voice = (SwitchButton) host.find("id:swb_voice_notice");
        // Records the starting state, so the test holds whichever default the switch shows.
        boolean was = voice.isChecked();
        host.tap("id:swb_voice_notice");
        assertEquals(was ? "0" : "1", HZconfig.getPre("voiceNotice", "1"));
        assertEquals(was ? "0" : "1", HZconfig.getInstance().user.getVoiceNotice());
        host.tap("id:swb_shake_notice");
        // A second tap undoes the first; the preference must follow the switch back.
        host.tap("id:swb_shake_notice");
        assertEquals(((SwitchButton) host.find("id:swb_shake_notice")).isChecked() ? "1" : "0", HZconfig.getPre("shakeNotice", "1"));
    }
}
