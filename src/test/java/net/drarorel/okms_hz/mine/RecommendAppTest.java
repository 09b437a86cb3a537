/*
 * Scrolls to the recommend entry, copies the download link, and compares the clipboard with the
 * link text shown on screen.
 */
package net.drarorel.okms_hz.mine;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The recommend screen copies the download link. */
public class RecommendAppTest extends MineRun {
    @Test
    public void copiesTheDownloadLink() {
        openMine();
        host.step("swipe id:mine_fragment_scroll up"); // the entry lies below the screen
        open("推荐给好友", "RecomendQRCodeActivity");
        host.tap("text:复制下载链接");
        assertEquals("复制链接成功", String.valueOf(host.toast()));
        ClipboardManager cm = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item must equal the text view's content exactly.
        assertEquals(text("tv_copy_recomendQRText"), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
