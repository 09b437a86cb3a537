package net.drarorel.okms_hz.login;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.drarorel.okms_hz.AppRun;
import net.drarorel.okms_hz.base.okmsBase.BootActivity;

import static stubserver.Store.row;

/** Job A2: a share link opens the app; after the login (or straight from a logged-in start) the linked screen shows. */
public class A2ShareLinkTest extends AppRun {
    private Intent link(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://km.drarorel.net/share?" + query))
                .setComponent(new ComponentName(host.app, BootActivity.class));
    }

    @Test
    public void personPageAfterLoginAndJoinTeamWhenLoggedIn() {
        Map<String, Object> me = newUser("孙八");
        Map<String, Object> other = newUser("周九");
        host.start(link("shareType=personPage&userId=" + other.get("UserId")));
        host.tap("text:同意");
        host.type("id:et_loginName", (String) me.get("UserName"));
        host.type("id:et_loginPwd", "pass1234");
        host.tap("id:cb_agree_policy");
        host.tap("id:tv_login");
        assertOn("PersonalMainPageActivity");
        assertShows("周九");
        host.finishAll();

        Map<String, Object> team = store.insert("teams", row("name", "分享战队", "code", "77", "createUserId", other.get("UserId"),
                "groupType", 0, "isPublish", 1, "isDelete", 0, "postTime", "2026-01-01 00:00:00"));
        store.insert("teamMembers", row("teamId", team.get("id"), "userId", other.get("UserId"), "role", 1));
        host.start(link("shareType=joinTeam&teamName=分享战队&teamId=" + team.get("id")));
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertOn("GroupsInfoTeamInfoActivity");
        assertShows("分享战队");
    }
}
