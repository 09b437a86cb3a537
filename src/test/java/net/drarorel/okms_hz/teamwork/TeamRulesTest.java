package net.drarorel.okms_hz.teamwork;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The rules the lab jobs rest on: each new task, application and study plan needs its name or reason. */
public class TeamRulesTest extends TeamWork {
    @Test
    public void requiredNamesAreAskedFor() {
        groups(true);
        openTeamTab("科研任务");
        tapHeader("id:iv_new");
        host.tap("text:新建科研任务");
        host.tap("id:tv_confirm");
        assertEquals("请输入任务名称", String.valueOf(host.toast()));
        host.back();
        tapHeader("id:iv_new");
        host.tap("text:新建耗材申请");
        host.tap("id:tv_submit");
        assertEquals("请输入申请原因", String.valueOf(host.toast()));
        host.back();
        tapHeader("id:iv_new");
        host.tap("text:新建学习空间");
        host.tap("id:tv_exit_doc");
        assertEquals("请输入学习空间的名字", String.valueOf(host.toast()));
        assertEquals(0, store.all("labTasks").size() + store.all("consumableApplications").size() + store.all("learningTasks").size());
    }
}
