/*
 * Runs the consumables application screens end to end against the stub server's store. Each test
 * seeds what it needs through store, drives the screens with host taps and typing, and then checks
 * both the screen it reached and the stored rows. The three tests cover a member filing an
 * application, the leader rejecting a member's application, and the leader agreeing to an
 * application whose row was deleted after the list showed it.
 */
package net.drarorel.okms_hz.teamwork;

import android.view.View;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** A consumables application from the lab's "+" menu, to the lab's leader for review. */
public class ConsumablesTest extends TeamWork {
    @Test
    public void appliesForConsumables() {
        groups(true);
        // The returned page is kept so that tapIn and assertIn can look inside it again after
        // other screens have come and gone.
        View page = openTeamTab("耗材申请");
        tapHeader("id:iv_new");
        host.tap("text:新建耗材申请");
        assertOn("TeamAddConsumableApplyActivity");
        host.type("id:et_reanson", "实验用试剂");
        // The item name is edited on its own screen, and confirming there returns to the form, as
        // the assertOn calls on either side check.
        host.tap("id:iv_name_arrow");
        assertOn("AddConsumableEditActivity");
        host.type("id:edit_text", "无水乙醇");
        host.tap("id:tv_confirm");
        assertOn("TeamAddConsumableApplyActivity");
        assertShows("张三");
        host.tap("id:tv_submit");
        // The details are matched by their string form containing the item name, so the check does
        // not depend on the shape of the details.
        assertStored("consumableApplications", a -> "实验用试剂".equals(a.get("applyReason")) && Store.same(a.get("groupId"), lab)
                && Store.same(a.get("auditUserId"), me.get("UserId")) && String.valueOf(a.get("consumablesApplicationDetails")).contains("无水乙醇"));
        assertOn("BaseIndexActivity");
        // The applicant finds it pending under 我的发起.
        tapIn(page, "我的发起");
        assertIn(page, "待审核");
        tapIn(page, "详情");
        assertOn("TeamConsumableDetailMemberUnderReviewActivity");
        assertText("待审核", "tv_review_status");
        assertText("实验用试剂", "tv_reason");
    }

    /** The lab's leader rejects a member's pending application with an opinion; the member then sees the outcome. */
    @Test
    public void leaderReviewsAMembersApplication() {
        groups(true);
        // The row is seeded as the other user's application awaiting me, with status 0. Its one
        // detail line is 2 at 12.5, which makes the 25.00 seeded as totolMoney and checked on
        // screen.
        Object id = store.insert("consumableApplications", Store.row("applyUserId", other.get("UserId"), "applyUserName", "李四",
                "applyTitle", "李四的耗材申请", "groupId", lab, "applyReason", "实验用试剂", "auditUserId", me.get("UserId"),
                "auditUserName", "张三", "totolMoney", "25.00", "status", 0, "createTime", "2026/01/02 09:00:00",
                "consumablesApplicationDetails", java.util.Arrays.asList(Store.row("consumablesName", "无水乙醇", "amount", "2", "price", 12.5)))).get("id");
        View page = openTeamTab("耗材申请");
        assertIn(page, "李四的耗材申请");
        tapIn(page, "审核");
        assertOn("TeamConsumableDetailAdminActivity");
        assertShows("无水乙醇");
        assertText("25.00", "tv_total_price");
        host.type("id:et_reanson", "预算不足");
        host.tap("id:tv_reject");
        assertStored("consumableApplications", a -> Store.same(a.get("id"), id) && "2".equals(String.valueOf(a.get("status")))
                && "预算不足".equals(a.get("auditContent")) && Store.same(a.get("auditUserId"), me.get("UserId")));
        assertOn("BaseIndexActivity");
        // Waits up to 30000 ms for the rejected row to leave the current list before the test
        // switches to the done list.
        assertTrue(host.describe(), host.until(() -> findIn(current(), "李四的耗材申请") == null, 30000));
        tapIn(current(), "我的已办");
        assertIn(current(), "驳回");

        // The member logs in and opens the outcome from 我的发起.
        page = switchTo(other, "耗材申请");
        tapIn(page, "我的发起");
        assertIn(page, "驳回");
        tapIn(page, "详情");
        assertOn("TeamConsumableDetailMemberResultActivity");
        assertText("驳回", "tv_review_result");
        assertText("张三", "tv_review_name");
        assertText("预算不足", "tv_review_opinion");
    }

    /** An application the member withdraws while the leader's list shows: its detail no longer loads, and agreeing keeps the screen. */
    @Test
    public void leaderAgreesToAnApplicationThatNoLongerLoads() {
        groups(true);
        Object id = store.insert("consumableApplications", Store.row("applyUserId", other.get("UserId"), "applyUserName", "李四",
                "applyTitle", "李四的耗材申请", "groupId", lab, "applyReason", "实验用试剂", "auditUserId", me.get("UserId"),
                "auditUserName", "张三", "totolMoney", "0.00", "status", 0, "createTime", "2026/01/02 09:00:00")).get("id");
        View page = openTeamTab("耗材申请");
        assertIn(page, "李四的耗材申请");
        // Deleting the row after the list has drawn it leaves the row in view while its detail can
        // no longer be loaded.
        store.delete("consumableApplications", a -> Store.same(a.get("id"), id));
        tapIn(page, "审核");
        assertOn("TeamConsumableDetailAdminActivity");
        host.tap("id:tv_agree");
        // The settle gives the agree tap a second to act, so the assertOn that follows checks that
        // the screen stayed open rather than checking too soon.
        host.settle(1000);
        assertOn("TeamConsumableDetailAdminActivity");
    }
}
