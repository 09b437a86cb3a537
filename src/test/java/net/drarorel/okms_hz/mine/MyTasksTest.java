package net.drarorel.okms_hz.mine;

import org.junit.Test;

import stubserver.Store;

/** My tasks, listed under my teams, open the task; a search finds them, again after one that found nothing. */
public class MyTasksTest extends MineRun {
    @Test
    public void listsAndOpensMyTask() {
        me = newUser("张三");
        store.insert("teams", Store.row("id", "t11", "name", "知识组"));
        store.insert("teamMembers", Store.row("teamId", "t11", "userId", myId()));
        store.insert("projects", Store.row("id", "p12", "name", "图谱项目", "userId", myId(), "sourceId", "t11"));
        store.insert("tasks", Store.row("id", "k12", "name", "整理文献", "projectId", "p12", "status", 0,
                "endTime", "2030/01/01 00:00:00", "postTime", "2026/01/01 00:00:00"));
        // Without this row the task is tied to me only through its team and project.
        store.insert("taskMembers", Store.row("taskId", "k12", "userId", myId()));
        openMine();
        open("我的任务", "MyTaskActivity");
        assertShows("整理文献");
        searchAgainAfterNoMatch("id:et_find_search_list", "无此任务", "整理", "整理文献");
        open("整理文献", "TaskDetailActivity");
    }
}
