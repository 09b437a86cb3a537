/*
 * Records a voice by holding the talk button, checks the upload link and the length stored with
 * the message, and plays it, judged by a running animation.
 */
package net.drarorel.okms_hz.chat;

import android.graphics.drawable.AnimationDrawable;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Hold the talk button to record, release to upload and send the voice, then play it. */
public class VoiceMessageTest extends ChatRun {
    @Test
    public void recordsSendsAndPlaysAVoice() {
        friends("张三", "李四");
        message(peer, id(me), false, 0, "说句话");
        login(me);
        awaitOnline();
        openFromHome("李四");
        org.robolectric.Shadows.shadowOf(host.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        host.tap("id:rabbit_chat_keyboard_vol_btn");
        // A 1500 ms hold is stored as a 2.0-second voice and shown as 2''.
        host.hold("text:按住 说话", 1500);
        List<Map<String, Object>> voices = sent(4);
        assertTrue(String.valueOf(voices.get(0).get("msg")).contains("Download?fileCode="));
        assertEquals(2.0, Double.parseDouble(String.valueOf(voices.get(0).get("duration"))), 0);
        assertShows("2''");

        host.tap("id:chat_second_btn");
        // The background is read afresh on each poll until the animation runs or 8 s pass.
        assertTrue(host.describe(), host.until(() -> ((AnimationDrawable) host.find("id:caht_mVol").getBackground()).isRunning(), 8000));
    }
}
