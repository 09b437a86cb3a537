/*
 * Follows two share links. One opened before any login passes through the agreement and the login
 * form, then shows the other user's personal page. One opened while logged in shows a team's info
 * page. shareType picks the screen, and the other query parameters carry the ids.
 */
package net.drarorel.okms_hz.login;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.drarorel.okms_hz.AppRun;

import static stubserver.Store.row;

/** A share link opens the app; after the login (or at once when the app runs logged in) the linked screen shows. */
public class ShareLinkTest extends AppRun {
    @Test
    public void personPageAfterLoginAndJoinTeamWhenLoggedIn() {
        Map<String, Object> me = newUser("孙八");
        Map<String, Object> other = newUser("周九");
        // No launch comes first, so this link is what starts the app.
        host.step("link https://km.drarorel.net/share?shareType=personPage&userId=" + other.get("UserId"));
        host.tap("text:同意");
        fillLoginForm(me);
        assertOn("PersonalMainPageActivity");
        assertShows("周九");

        Map<String, Object> team = store.insert("teams", row("name", "分享战队", "code", "77", "createUserId", other.get("UserId"),
                "groupType", 0, "isPublish", 1, "isDelete", 0, "postTime", "2026-01-01 00:00:00"));
        store.insert("teamMembers", row("teamId", team.get("id"), "userId", other.get("UserId"), "role", 1));
        host.step("link https://km.drarorel.net/share?shareType=joinTeam&teamName=分享战队&teamId=" + team.get("id"));
        // Advances the main looper's clock by 1600 ms so that work posted with a delay runs before
        // the screen is checked.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertOn("GroupsInfoTeamInfoActivity");
        assertShows("分享战队");
    }
}
