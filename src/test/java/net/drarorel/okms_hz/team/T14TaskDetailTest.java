package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Job T14: open a task from the board and comment on it. */
public class T14TaskDetailTest extends TeamRun {
    @Test
    public void commentsOnATask() {
        Map<String, Object> leader = newUser("张三");
        Map<String, Object> team = newTeam("光学团队", leader, 0);
        newProject(team, leader, "激光项目", "设计:画图");
        openProject(leader, "激光项目");
        host.tap("text:画图");
        assertOn("TaskDetailActivity");
        assertShows("画图");
        host.tap("id:rl_btn_comment");
        assertOn("TaskAddCommentActivity");
        host.type("id:edit_text", "先画草图");
        host.tap("id:tv_confirm");
        assertOn("TaskDetailActivity");
        assertShows("先画草图");
        List<Map<String, Object>> comments = store.where("taskComments", "content", "先画草图");
        assertEquals(1, comments.size());
        assertSame(leader.get("UserId"), comments.get(0).get("userId"));
    }
}
