package net.drarorel.okms_hz.teamwork;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The team's QR card and invite link, copied to the clipboard; the header menu's invite chooser. */
public class InviteLinkTest extends TeamWork {
    @Test
    public void copiesTheInviteLink() {
        groups(false);
        openTeamTab("项目管理");
        tapHeader("id:iv_qr");
        assertOn("TeamLinkInviteActivity");
        String link = text("tv_link");
        assertTrue(link, link.contains("id=" + team));
        assertTrue(link, link.contains("#/linkInvite?id=")); // the invite page is routed by the hash, and reads its query there
        ImageView qr = (ImageView) host.find("id:qr_code_img");
        assertNotNull(qr.getDrawable());
        assertEquals(Math.round(220 * host.app.getResources().getDisplayMetrics().density), qr.getHeight()); // the code is drawn 220dp
        host.tap("id:tv_copy_link");
        ClipboardManager cm = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(String.valueOf(cm.getPrimaryClip()), cm.getPrimaryClip().getItemAt(0).getText().toString().contains("id=" + team));

        // The header menu's 邀请成员 opens the invite chooser: 链接邀请 leads to the same link, 邮件邀请 to the mail form.
        host.back();
        for (String[] way : new String[][]{{"链接邀请", "TeamLinkInviteActivity"}, {"邮件邀请", "TeamMailInviteActivity"}}) {
            host.tap("id:iv_more");
            host.tap("text:邀请成员");
            host.tap("text:" + way[0]);
            assertOn(way[1]);
            assertShows("甲团队");
            host.back();
        }
    }
}
