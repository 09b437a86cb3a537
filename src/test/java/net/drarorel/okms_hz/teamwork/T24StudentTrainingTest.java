package net.drarorel.okms_hz.teamwork;

import android.view.View;

import org.junit.Test;

import stubserver.Store;

/** Job T24: a new study plan from the lab's "+" menu, stored and listed under student training. */
public class T24StudentTrainingTest extends TeamWork {
    @Test
    public void createsAPlan() {
        groups(true);
        phases();
        View page = openTeamTab("学生培养");
        tapHeader("id:iv_new");
        host.tap("text:新建学习空间");
        assertOn("StudentTrainingCreateActivity");
        host.tap("id:iv_name_arrow");
        assertOn("ProJectInfoEditActivity");
        host.type("id:edit_text", "硕士培养计划");
        host.tap("id:tv_confirm");
        assertOn("StudentTrainingCreateActivity");
        host.tap("id:tv_exit_doc");
        assertStored("learningTasks", t -> "硕士培养计划".equals(t.get("name")) && Store.same(t.get("teamId"), lab)
                && Store.same(t.get("leaderId"), me.get("UserId")));
        assertOn("BaseIndexActivity");
        assertIn(page, "硕士培养计划");
    }

    /** The thesis phases no screen writes: four main phases and a sub-phase. */
    private void phases() {
        String[] names = {"开题", "中期", "答辩", "结题"};
        for (int i = 0; i < names.length; i++) {
            Object id = store.insert("paperPhases", Store.row("name", names[i], "parentId", "", "sort", i + 1)).get("id");
            store.insert("paperPhases", Store.row("name", names[i] + "报告", "parentId", id, "sort", 1));
        }
    }
}
