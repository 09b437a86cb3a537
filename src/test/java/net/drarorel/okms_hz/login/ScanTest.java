/*
 * Scans two QR codes, each a PNG whose path is set in the okms.scan.image property before the scan
 * starts. A team code (type "1") scanned from the title bar's + popup opens that team's info. A
 * person code (type "0") scanned from the contacts tab opens that person's info. Each code holds
 * JSON with type, idDate and nameDate.
 */
package net.drarorel.okms_hz.login;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;

import static stubserver.Store.row;

/** Scan a team's QR code from the "+" popup, and a person's from the contacts tab. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends AppRun {
    @Test
    public void scansATeamAndAPerson() throws Exception {
        Map<String, Object> me = newUser("蒋六");
        Map<String, Object> other = newUser("沈七");
        // The other user creates the team and is its only member, so the logged-in user scans a
        // team they are not in.
        Map<String, Object> team = store.insert("teams", row("name", "扫码战队", "code", "88", "createUserId", other.get("UserId"),
                "groupType", 0, "isPublish", 1, "isDelete", 0, "postTime", "2026-01-01 00:00:00"));
        store.insert("teamMembers", row("teamId", team.get("id"), "userId", other.get("UserId"), "role", 1));
        login(me);

        System.setProperty("okms.scan.image", QrCodes.png("{\"type\":\"1\",\"idDate\":\"" + team.get("id") + "\",\"nameDate\":\"扫码战队\"}").getPath());
        host.tap("id:base_index_title_img1");
        host.tap("text:扫一扫");
        assertOn("GroupsInfoTeamInfoActivity");
        assertShows("扫码战队");
        host.back();
        assertOn("BaseIndexActivity");

        // The property is set again before the second scan, so it reads the person's code and not
        // the team's.
        System.setProperty("okms.scan.image", QrCodes.png("{\"type\":\"0\",\"idDate\":\"" + other.get("UserId") + "\",\"nameDate\":\"沈七\"}").getPath());
        host.tap("id:tab_zl");
        host.tap("id:iv_myScan");
        assertOn("PersonalInfoActivity");
        assertShows("沈七");
    }
}
