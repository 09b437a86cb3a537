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

    /** A project of the team with stages, each given as "stage:task,task". The user leads it. */
    protected Map<String, Object> newProject(Map<String, Object> team, Map<String, Object> leader, String name, String... stages) {
        Map<String, Object> p = store.insert("projects", Store.row("name", name, "description", "", "endTime", "",
                "sourceId", team.get("id"), "templateId", "", "userId", leader.get("UserId"), "postTime", "2026/01/02 10:00:00",
                "status", 0, "archivesStatus", false, "deleteStatus", false, "bTop", false, "archivesTime", "",
                "deleteTime", "", "topTime", "", "completeTime", ""));
        store.insert("projectMembers", Store.row("projectId", p.get("id"), "userId", leader.get("UserId"),
                "groupId", team.get("id"), "canLeader", true, "memberType", 0));
        int sort = 0;
        for (String stage : stages) {
            String[] parts = stage.split(":", 2);
            Map<String, Object> s = store.insert("stages", Store.row("projectId", p.get("id"), "name", parts[0],
                    "sort", sort++, "deleteStatus", false, "postTime", "2026/01/02 10:00:00"));
            int tsort = 0;
            if (parts.length > 1) for (String task : parts[1].split(",")) {
                store.insert("tasks", Store.row("name", task, "sort", tsort++, "stageId", s.get("id"), "stageName", parts[0],
                        "projectId", p.get("id"), "projectName", name, "teamId", team.get("id"), "endTime", "", "status", 0,
                        "description", "", "userId", leader.get("UserId"), "postTime", "2026/01/02 10:00:00", "deleteStatus", false));
            }
        }
        return p;
    }

    /** Team tab → 项目管理 → the project's board. */
    protected void openProject(Map<String, Object> user, String name) {
        openTeamTab(user);
        tapNear(name, "ll_content");
        assertOn("ProductProjectActivity");
        host.settle(1000);
    }

    /** Presses the positive button of the dialog in front (a date or time picker's OK). */
    protected void confirmDialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(300);
    }

    /** An instrument of the team. */
    protected Map<String, Object> newInstrument(Map<String, Object> team, String name) {
        return store.insert("instruments", Store.row("groupId", team.get("id"), "name", name, "brand", "某牌",
                "assetNumber", "A-1", "preservation", "实验室", "holderId", "", "holderName", "", "telephone", "",
                "appointmentContent", "", "photo", "", "photoName", "", "instrumentInstructionsFileCode", "",
                "instrumentInstructionsFileName", "", "createTime", "2026/01/01 10:00:00"));
    }

    /** Pulls a list down to refresh it (SmartRefreshLayout), as a user does. */
    protected void pullToRefresh(String id) {
        host.step("swipe id:" + id + " down");
    }

    /** Types into a search field and presses the keyboard's action key, which sends the field's own action. */
    protected void search(String id, String text) {
        host.type(id, text);
        host.step("enter " + id);
        host.settle(1000);
    }

    /** Taps the shown view of that id nearest the window's root (a screen's own bar, not a list row's). */
    protected void tapTop(String id) {
        int rid = host.app.getResources().getIdentifier(id, "id", host.app.getPackageName());
        android.view.View[] best = {null};
        int[] bestDepth = {Integer.MAX_VALUE};
        walk(host.rootView(), 0, v -> v.getId() == rid && v.isShown(), (v, d) -> {
            if (d < bestDepth[0]) { bestDepth[0] = d; best[0] = v; }
        });
        if (best[0] == null) throw new IllegalStateException("nothing to tap: " + id + "\n" + host.describe());
        best[0].performClick();
        host.settle(500);
    }

    /** Taps the view of that id in the same row as the text (the row's own button). */
    protected void tapNear(String text, String id) {
        int rid = host.app.getResources().getIdentifier(id, "id", host.app.getPackageName());
        android.view.View v = reveal(text);
        if (v == null) throw new IllegalStateException("no text: " + text + "\n" + host.describe());
        while (v.getParent() instanceof android.view.View && v.findViewById(rid) == null) v = (android.view.View) v.getParent();
        android.view.View target = v.findViewById(rid);
        if (target == null) throw new IllegalStateException("no " + id + " near " + text);
        target.performClick();
        host.settle(500);
    }

    /** Finds the text, scrolling the lists in front down to it when it is below their end (as a user swipes). */
    protected android.view.View reveal(String text) {
        android.view.View v = host.find("text:" + text);
        java.util.List<android.support.v7.widget.RecyclerView> lists = new java.util.ArrayList<>();
        walk(host.rootView(), 0, x -> x instanceof android.support.v7.widget.RecyclerView && x.isShown(),
                (x, d) -> lists.add((android.support.v7.widget.RecyclerView) x));
        for (android.support.v7.widget.RecyclerView list : lists) {
            for (int i = 0; v == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                host.settle(50);
                v = host.find("text:" + text);
            }
        }
        return v;
    }

    private static void walk(android.view.View v, int depth, java.util.function.Predicate<android.view.View> test,
                             java.util.function.BiConsumer<android.view.View, Integer> found) {
        if (test.test(v)) found.accept(v, depth);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), depth + 1, test, found);
        }
    }

    /** The Team tab's top-right menu, then one of its entries (ll_check, ll_member, ll_info...). */
    protected void teamMenu(String entry) {
        tapTop("iv_more");
        host.tap("id:" + entry);
    }

    /** Logs in and opens the Team tab (协作). */
    protected void openTeamTab(Map<String, Object> user) {
        login(user);
        host.tap("id:tab_coordination");
        host.settle(1500);
    }
}
