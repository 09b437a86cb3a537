package net.drarorel.okms_hz.teamwork;

import org.junit.Test;

import stubserver.Store;

/** Job T22: a consumables application from the lab's "+" menu, to the lab's leader for review. */
public class T22ConsumablesTest extends TeamWork {
    @Test
    public void appliesForConsumables() {
        groups(true);
        openTeamTab("耗材申请");
        tapHeader("id:iv_new");
        host.tap("text:新建耗材申请");
        assertOn("TeamAddConsumableApplyActivity");
        host.type("id:et_reanson", "实验用试剂");
        host.tap("id:iv_name_arrow");
        assertOn("AddConsumableEditActivity");
        host.type("id:edit_text", "无水乙醇");
        host.tap("id:tv_confirm");
        assertOn("TeamAddConsumableApplyActivity");
        assertShows("张三");
        host.tap("id:tv_submit");
        assertStored("consumableApplications", a -> "实验用试剂".equals(a.get("applyReason")) && Store.same(a.get("groupId"), lab)
                && Store.same(a.get("auditUserId"), me.get("UserId")) && String.valueOf(a.get("consumablesApplicationDetails")).contains("无水乙醇"));
        assertOn("BaseIndexActivity");
    }
}
