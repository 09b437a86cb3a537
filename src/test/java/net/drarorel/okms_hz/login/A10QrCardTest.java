package net.drarorel.okms_hz.login;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;

import static org.junit.Assert.assertEquals;

/** Job A10: the Mine tab's QR card shows the user's name and a code that carries the user's id. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class A10QrCardTest extends AppRun {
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
        JSONObject card = new JSONObject(QrCodes.read(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        assertEquals("0", card.getString("type"));
        assertEquals(me.get("UserId"), card.getString("idDate"));
    }
}
