/*
 * Logs a new user in, opens the QR card from the Mine tab and checks what the card shows. The
 * code's image view must show the whole bitmap: its visible rectangle must be at least the
 * bitmap's pixel size. The decoded code must be JSON with type "0" and the user's id under idDate.
 * Native graphics mode gives the bitmap real drawn pixels that the decoder can read.
 */
package net.drarorel.okms_hz.login;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Mine tab's QR card shows the user's name and a code, whole at its drawn size, that carries the user's id. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCardTest extends AppRun {
    @Test
    public void showsTheUsersQrCard() throws Exception {
        Map<String, Object> me = newUser("韩八");
        login(me);
        host.tap("id:tab_mine");
        host.tap("id:iv_personQRcode");
        assertOn("CreateQRBitmapActivity");
        assertShows("韩八");
        assertShows("扫一扫添加好友");
        ImageView qr = (ImageView) host.find("id:qr_code_img");
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        Rect shown = new Rect();
        boolean visible = qr.getGlobalVisibleRect(shown);
        // getGlobalVisibleRect is false when no part of the view is on screen. A 300px code shown
        // in a 250px rectangle fails this check.
        assertTrue("a code of " + code.getWidth() + "px shows at " + shown, visible && shown.width() >= code.getWidth() && shown.height() >= code.getHeight());
        JSONObject card = new JSONObject(QrCodes.read(code));
        // Type "0" marks a person's card, the same value ScanTest puts in a person's code.
        assertEquals("0", card.getString("type"));
        assertEquals(me.get("UserId"), card.getString("idDate"));
    }
}
