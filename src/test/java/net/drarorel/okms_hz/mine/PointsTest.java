/*
 * Seeds one earned-point row and one deduction row, both stamped now, then opens My points and its
 * detail screen. The totals and the two detail texts come from those two rows alone.
 */
package net.drarorel.okms_hz.mine;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Store;

/** My points: total and today's, then the earned and spent details. */
public class PointsTest extends MineRun {
    @Test
    public void showsPointsAndDetails() {
        me = newUser("张三");
        // Uses the current time so the earned point counts as today's.
        String now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        store.insert("points", Store.row("beneficiariesUserId", myId(), "point", 5,
                "pointIdentityName", "CompeletePersonalInformation", "operateTime", now));
        store.insert("deductions", Store.row("userId", myId(), "deductionType", 2, "number", 2,
                "literatureName", "知识论", "userName", "张三", "postTime", now));
        openMine();
        open("我的积分", "MyIntegralActivity");
        // Total is 5 earned minus 2 spent, which is 3.
        assertText("3", "tv_totalIntegral");
        // Today's gain is the single point row dated now: 5.
        assertText("5", "tv_daily_addIntegral");
        open("积分明细", "MyIntegralDetailActivity");
        assertShows("完善个人信息获得5积分");
        host.tap("text:积分消耗");
        assertShows("您消耗2积分阅读了一篇《知识论》文献");
    }
}
