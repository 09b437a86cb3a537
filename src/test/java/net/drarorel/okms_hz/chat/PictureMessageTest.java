/*
 * Sends a picture twice, once from the album pick and once from the camera, waits for both uploads
 * to land as messages, and opens the shown picture in its viewer.
 */
package net.drarorel.okms_hz.chat;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Pick a picture from the album or take one with the camera, upload it as a message, and view it. */
public class PictureMessageTest extends ChatRun {
    @After
    public void noPick() {
        // Clears the pick-file property after each test so that no later test in the same JVM
        // finds it set.
        System.clearProperty("okms.pick.file");
    }

    @Test
    public void sendsAndViewsAPicture() throws Exception {
        friends("张三", "李四");
        message(peer, id(me), false, 0, "发张图");
        login(me);
        awaitOnline();
        openFromHome("李四");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 bitmap encoded as PNG gives real image bytes for the upload; PNG ignores the
        // quality of 100.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        pick("photo.png", png.toByteArray());
        host.tap("id:rabbit_chat_keyboard_addBtn");
        host.tap("id:rabbit_fuction_callPictureBtn");
        List<Map<String, Object>> pics = sent(1);
        assertTrue(String.valueOf(pics.get(0).get("msg")).contains("Download?fileCode="));
        host.step("grant CAMERA");
        host.tap("id:rabbit_fuction_takePhoneBtn"); // the camera's shot is the same picture
        // Both shots count as sent pictures, so the list grows from one to two.
        assertTrue(host.until(() -> sent(1).size() == 2, 10000));
        assertTrue(host.until(() -> host.find("id:chat_content_imageView") != null, 8000));
        host.tap("id:chat_content_imageView");
        assertOn("ShowChatImgActivity");
    }
}
