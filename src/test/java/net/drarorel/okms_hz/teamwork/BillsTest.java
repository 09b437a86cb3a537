package net.drarorel.okms_hz.teamwork;

import android.view.View;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** A new bill from the lab's "+" menu, made from a template; the lab's templates renamed and deleted; a member's bill submitted, refused, resubmitted, approved, another deleted with a long press. */
public class BillsTest extends TeamWork {
    @Test
    public void createsABillFromATemplateThenRenamesAndDeletesATemplate() {
        groups(true);
        Object temple = store.insert("billTemplates", Store.row("templeTitle", "差旅报销单", "fileCode", "f1", "groupId", "")).get("id");
        Object own = store.insert("billTemplates", Store.row("templeTitle", "办公用品报销单", "fileCode", "f2", "groupId", lab)).get("id");
        View list = openTeamTab("报销管理");
        tapHeader("id:iv_new");
        host.tap("text:新建报销申请");
        assertOn("billFormWorkActivity");
        host.tap("text:差旅报销单");
        assertStored("bills", b -> "差旅报销单".equals(b.get("title")) && Store.same(b.get("templeId"), temple)
                && Store.same(b.get("groupId"), lab) && Store.same(b.get("createUserId"), me.get("UserId")));
        assertOn("BaseIndexActivity");

        // The leader renames the lab's own template, then deletes it, from the template list (a long press on a row).
        tapIn(list, "单据模板");
        assertOn("billManagerFormListActivity");
        longPress("办公用品报销单");
        host.tap("text:重命名");
        assertOn("InstrumentAddEditActivity");
        host.type("id:instrument_change_message_ed", "办公报销单");
        host.tap("text:保存");
        assertShows("办公报销单");
        assertStored("billTemplates", t -> Store.same(t.get("id"), own) && "办公报销单".equals(t.get("templeTitle")));
        longPress("办公报销单");
        host.tap("text:删除报销模板");
        assertTrue(host.describe(), host.until(() -> !host.describe().contains("办公报销单"), 30000));
        assertSame(null, store.first("billTemplates", "id", own));
        assertShows("差旅报销单");
    }

    /** Presses a row of the screen until it counts as a long press. */
    private void longPress(String text) {
        assertShows(text);
        host.step("hold " + text + " 1");
    }

    @Test
    public void aMembersBillIsSubmittedWithAFileRefusedResubmittedAndApproved() throws Exception {
        groups(true);
        Map<String, Object> bill = store.insert("bills", Store.row("groupId", lab, "templeId", "", "title", "会议报销单", "status", 3,
                "createUserId", other.get("UserId"), "createUserName", "李四", "createTime", "2026/01/02 10:00:00"));
        Object spare = store.insert("bills", Store.row("groupId", lab, "templeId", "", "title", "作废报销单", "status", 3,
                "createUserId", other.get("UserId"), "createUserName", "李四", "createTime", "2026/01/01 10:00:00")).get("id");
        File receipt = new File(Files.createTempDirectory("bills").toFile(), "发票.pdf");
        Files.write(receipt.toPath(), "%PDF-1.4".getBytes());
        System.setProperty("okms.pick.file", receipt.getPath());
        try {
            // The member (李四) attaches the receipt and submits the bill to the lab's leader (张三).
            login(other);
            View list = teamPage("报销管理");
            show(list, "我的发起");
            longPress("作废报销单"); // only the delete dialog: the bill doesn't open
            assertOn("BaseIndexActivity");
            host.tap("id:default_delete_sure");
            assertTrue(host.describe(), host.until(() -> store.first("bills", "id", spare) == null, 30000));
            tapIn(list, "会议报销单");
            assertOn("billDetailWaitSubmitActivity");
            host.tap("id:bill_detail_waitsubmit_upload_img");
            assertShows("发票.pdf");
            host.tap("text:提交");
            host.tap("text:张三");
            host.tap("text:确定");
            assertShows("toast: 成功");
            assertStored("billFiles", f -> Store.same(f.get("reimburseId"), bill.get("id")) && "发票.pdf".equals(f.get("title")));
            assertStored("bills", b -> Store.same(b.get("id"), bill.get("id")) && Store.same(b.get("status"), 0) && Store.same(b.get("dealUserId"), me.get("UserId")));
            assertOn("BaseIndexActivity");
            assertIn(list, "待处理");

            // The leader finds it among his pending bills and refuses it with a comment.
            list = switchTo(me, "报销管理");
            tapIn(list, "会议报销单");
            assertOn("billDetailWaitDealActivity");
            assertShows("发票.pdf");
            host.tap("text:处理意见");
            assertOn("InstrumentAddEditActivity");
            host.type("id:instrument_change_message_ed", "缺少行程单");
            host.tap("text:保存");
            assertShows("缺少行程单");
            host.tap("text:不同意");
            assertStored("bills", b -> Store.same(b.get("id"), bill.get("id")) && Store.same(b.get("status"), 2) && "缺少行程单".equals(b.get("dealContent")));
            assertOn("BaseIndexActivity");

            // The member sees the refusal and its comment, adds a second file and submits the bill again.
            list = switchTo(other, "报销管理");
            show(list, "我的发起");
            assertIn(list, "驳回");
            tapIn(list, "会议报销单");
            assertOn("billDetailDisAgreeActivity");
            assertShows("缺少行程单");
            host.tap("id:bill_detail_dealdisagree_upload_img");
            assertTrue(store.all("billFiles").toString(), host.until(() -> store.where("billFiles", "reimburseId", bill.get("id")).size() == 2, 30000));
            host.tap("id:bill_detail_dealdisagree_submit_tv");
            host.tap("text:张三");
            host.tap("text:确定");
            assertStored("bills", b -> Store.same(b.get("id"), bill.get("id")) && Store.same(b.get("status"), 4) && "".equals(b.get("dealContent")));
            assertOn("BaseIndexActivity");

            // The leader approves it; it leaves his pending list for his done list.
            list = switchTo(me, "报销管理");
            tapIn(list, "会议报销单");
            assertOn("billDetailWaitDealActivity");
            host.tap("text:同意");
            assertStored("bills", b -> Store.same(b.get("id"), bill.get("id")) && Store.same(b.get("status"), 1));
            assertOn("BaseIndexActivity");
            View pending = list;
            assertTrue(host.describe(), host.until(() -> findIn(pending, "会议报销单") == null, 30000));
            show(list, "我的已办");
            assertIn(list, "同意");
            tapIn(list, "会议报销单");
            assertOn("billDetailDealAgreeActivity");
            assertShows("张三");
        } finally {
            System.clearProperty("okms.pick.file");
        }
    }

    /** A bill sent to the leader while his pending list shows is there when he comes back to the list. */
    @Test
    public void aBillSentMeanwhileShowsWhenTheListComesBack() {
        groups(true);
        store.insert("bills", Store.row("groupId", lab, "templeId", "", "title", "会议报销单", "status", 0, "dealUserId", me.get("UserId"),
                "createUserId", other.get("UserId"), "createUserName", "李四", "createTime", "2026/01/02 10:00:00"));
        View list = openTeamTab("报销管理");
        assertIn(list, "会议报销单");
        store.insert("bills", Store.row("groupId", lab, "templeId", "", "title", "差旅报销单", "status", 0, "dealUserId", me.get("UserId"),
                "createUserId", other.get("UserId"), "createUserName", "李四", "createTime", "2026/01/03 10:00:00"));
        page("仪器预约");
        list = page("报销管理");
        assertIn(list, "差旅报销单");
        assertIn(list, "会议报销单");
    }

    /** Picks one of the bill lists (我的待办, 我的已办, 我的发起) from the list's state menu. */
    private void show(View list, String which) {
        host.tap("id:bill_manager_main_state_layout#1");
        host.tap("text:" + which);
    }
}
