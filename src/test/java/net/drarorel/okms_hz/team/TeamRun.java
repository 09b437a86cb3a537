package net.drarorel.okms_hz.team;

import java.util.Map;

import net.drarorel.okms_hz.AppRun;
import stubserver.Store;

/** Team-tab tests: teams as test data, and the way to the Team tab. */
public abstract class TeamRun extends AppRun {

    /** A team (groupType 0 team, 1 lab) led by the user. */
    protected Map<String, Object> newTeam(String name, Map<String, Object> leader, int groupType) {
        Map<String, Object> t = store.insert("teams", Store.row("name", name, "code", "C" + store.newId(),
                "orgName", "某大学", "summary", name + "简介", "createUserId", leader.get("UserId"),
                "groupType", groupType, "postTime", "2026/01/01 10:00:00", "isPublish", 0, "isDelete", 0));
        addMember(t, leader, 1);
        return t;
    }

    protected void addMember(Map<String, Object> team, Map<String, Object> user, int role) {
        store.insert("teamMembers", Store.row("teamId", team.get("id"), "userId", user.get("UserId"), "role", role));
    }

    protected int role(Map<String, Object> team, Map<String, Object> user) {
        return store.find("teamMembers", m -> Store.same(m.get("teamId"), team.get("id"))
                && Store.same(m.get("userId"), user.get("UserId"))).stream()
                .mapToInt(m -> ((Number) m.get("role")).intValue()).findFirst().orElse(0);
    }

    /** Types into a search field and presses the keyboard's search key. */
    protected void search(String id, String text) {
        host.type(id, text);
        ((android.widget.EditText) host.find(id)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        host.settle(1000);
    }

    /** The Team tab's top-right menu, then one of its entries (ll_check, ll_member, ll_info...). */
    protected void teamMenu(String entry) {
        host.tap("id:iv_more");
        host.tap("id:" + entry);
    }

    /** Logs in and opens the Team tab (协作). */
    protected void openTeamTab(Map<String, Object> user) {
        login(user);
        host.tap("id:tab_coordination");
        host.settle(1500);
    }
}
