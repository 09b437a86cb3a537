package net.drarorel.okms_hz.teamwork;

import android.view.View;

import org.junit.Test;

import stubserver.Store;

/** Job T23: a new research task from the lab's "+" menu, stored and listed. */
public class T23LabTasksTest extends TeamWork {
    @Test
    public void createsATask() {
        groups(true);
        View page = openTeamTab("科研任务");
        tapHeader("id:iv_new");
        host.tap("text:新建科研任务");
        assertOn("TaskLabAddActivity");
        host.tap("id:iv_name_arrow");
        assertOn("AddTaskLabEditActivity");
        host.type("id:edit_text", "样品表征");
        host.tap("id:tv_confirm");
        assertOn("TaskLabAddActivity");
        host.tap("id:tv_confirm");
        assertStored("labTasks", t -> "样品表征".equals(t.get("name")) && Store.same(t.get("sourceId"), lab));
        assertOn("BaseIndexActivity");
        assertIn(page, "样品表征");
    }
}
