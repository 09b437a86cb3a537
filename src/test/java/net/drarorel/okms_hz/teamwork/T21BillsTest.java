package net.drarorel.okms_hz.teamwork;

import org.junit.Test;

import stubserver.Store;

/** Job T21: a new bill from the lab's "+" menu, made from a template. */
public class T21BillsTest extends TeamWork {
    @Test
    public void createsABillFromATemplate() {
        groups(true);
        Object temple = store.insert("billTemplates", Store.row("templeTitle", "差旅报销单", "fileCode", "f1", "groupId", "")).get("id");
        openTeamTab("报销管理");
        tapHeader("id:iv_new");
        host.tap("text:新建报销申请");
        assertOn("billFormWorkActivity");
        host.tap("text:差旅报销单");
        assertStored("bills", b -> "差旅报销单".equals(b.get("title")) && Store.same(b.get("templeId"), temple)
                && Store.same(b.get("groupId"), lab) && Store.same(b.get("createUserId"), me.get("UserId")));
        assertOn("BaseIndexActivity");
    }
}
