package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The project board shows stages and tasks; the leader adds a task to a stage and moves one to another stage. */
public class ProjectBoardTest extends TeamRun {
    @Test
    public void addsATaskToAStageAndMovesOne() {
        Map<String, Object> leader = newUser("张三");
        Map<String, Object> team = newTeam("光学团队", leader, 0);
        Map<String, Object> project = newProject(team, leader, "激光项目", "设计:画图", "实验:测光");
        openProject(leader, "激光项目");
        assertShows("设计");
        assertShows("画图");
        assertShows("1/2");
        host.tap("text:添加任务");
        assertOn("ProductProjectEditActivity");
        host.type("id:edit_text", "建模");
        host.tap("id:tv_confirm");
        assertOn("ProductProjectActivity");
        List<Map<String, Object>> tasks = store.where("tasks", "name", "建模");
        assertEquals(1, tasks.size());
        assertSame(project.get("id"), tasks.get(0).get("projectId"));
        assertSame("设计", tasks.get(0).get("stageName"));
        assertShows("建模");

        // The board pages to the next stage; its task is dragged back onto the first stage, which shows at the left,
        // and keeps its place there, after the stage's tasks, in the order the board sends.
        host.step("swipe id:task_fragments left");
        assertShows("2/2");
        host.step("drag 测光 id:ll_add_task");
        Map<String, Object> moved = store.first("tasks", "name", "测光"), last = store.first("tasks", "name", "建模");
        assertTrue(store.all("tasks").toString(), host.until(() -> "设计".equals(moved.get("stageName"))
                && ((Number) moved.get("sort")).intValue() > ((Number) last.get("sort")).intValue(), 8000));
    }
}
