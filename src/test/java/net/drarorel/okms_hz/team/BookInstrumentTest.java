/*
 * Runs two tests on a team created with type 1 whose tab offers 仪器预约 (instrument booking). The
 * first deletes a seeded booking with a long press. It then books again through the "+" menu,
 * picking the instrument and confirming each time picker. It checks the booking both in the list
 * and in the store. The second seeds 21 bookings, swipes to the one that arrives with the second
 * page, and deletes it. Both tests read the store through its where lookups and poll with
 * host.until instead of fixed waits.
 */
package net.drarorel.okms_hz.team;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import net.drarorel.okms_hz.R;
import org.junit.Test;
import stubserver.Store;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A lab member deletes a booking with a long press, books an instrument from the Team tab's "+" menu; the booking is listed. */
public class BookInstrumentTest extends TeamRun {
    @Test
    public void booksAnInstrument() {
        Map<String, Object> leader = newUser("张三");
        // The third argument is 1 here, whereas the project and team tests pass 0.
        Map<String, Object> lab = newTeam("光学实验室", leader, 1);
        Map<String, Object> scope = newInstrument(lab, "显微镜");
        // Far in the future so it stays listed. The date and telephone fields are blank.
        store.insert("instrumentAppointments", Store.row("groupId", lab.get("id"), "instrumentId", scope.get("id"), "startTime", "2099/01/01 09:00:00",
                "endTime", "2099/01/01 10:00:00", "date", "", "telephone", "", "userId", leader.get("UserId"), "creator", "张三"));
        openTeamTab(leader);
        host.tap("text:仪器预约");
        // A one-second hold must open only the delete dialog; the activity check below confirms
        // the booking did not open.
        host.step("hold 显微镜 1");
        assertOn("BaseIndexActivity"); // only the delete dialog: the booking doesn't open
        host.tap("id:default_delete_sure");
        // Waits up to five seconds until the lab has no booking left in the store.
        assertTrue(host.describe(), host.until(() -> store.where("instrumentAppointments", "groupId", lab.get("id")).isEmpty(), 5000));
        tapTop("iv_new");
        tapNear("新建仪器预约", "rl_bottomDialog_item");
        assertOn("InstrumentSubscribActivity");
        // Gives the booking screen a second before its first tap.
        host.settle(1000);
        host.tap("id:instrument_subscribe_name_rl");
        tapNear("显微镜", "item_instrument_bottomDialog_rl");
        host.tap("id:instrument_subscribe_time_rl");
        // Each picker is confirmed as it opens: the date, then the start time, then the end time.
        confirmDialog();
        host.tap("id:instrument_subscribe_starttime_rl");
        confirmDialog();
        host.tap("id:instrument_subscribe_endtime_rl");
        confirmDialog();
        host.tap("id:instrument_subscribe_sure_tv");
        assertShows("添加成功");
        assertOn("BaseIndexActivity");
        ViewGroup list = (ViewGroup) host.find("id:instrument_order_list");
        // Exactly one row, the new booking, since the seeded one was deleted.
        assertTrue(host.describe(), host.until(() -> list.getChildCount() == 1, 5000));
        assertEquals("显微镜", ((TextView) list.getChildAt(0).findViewById(R.id.item_instrument_order_name_tv)).getText().toString());
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.item_instrument_order_creator_tv)).getText().toString());
        List<Map<String, Object>> bookings = store.where("instrumentAppointments", "userId", leader.get("UserId"));
        assertEquals(1, bookings.size());
        // The booking points at the seeded microscope's id.
        assertSame(scope.get("id"), bookings.get(0).get("instrumentId"));
        // The start time is stored with zero seconds, for example 2099/01/01 09:00:00.
        assertTrue(String.valueOf(bookings.get(0).get("startTime")).matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:00"));
    }

    @Test
    public void deletesABookingOfTheSecondPage() {
        Map<String, Object> leader = newUser("张三");
        Map<String, Object> lab = newTeam("光学实验室", leader, 1);
        Map<String, Object> scope = newInstrument(lab, "显微镜");
        // One booking per day from 2099/01/01 to 2099/01/21, all at 09:00 to 10:00.
        for (int day = 1; day <= 21; day++) {
            String date = String.format("2099/01/%02d", day);
            store.insert("instrumentAppointments", Store.row("groupId", lab.get("id"), "instrumentId", scope.get("id"), "startTime", date + " 09:00:00",
                    "endTime", date + " 10:00:00", "date", "", "telephone", "", "userId", leader.get("UserId"), "creator", "张三"));
        }
        openTeamTab(leader);
        host.tap("text:仪器预约");
        RecyclerView list = (RecyclerView) host.find("id:instrument_order_list");
        // 20 a page, the latest first: the earliest booking comes with the second page, at the list's end.
        swipeUntilShown("text:2099/01/01 09:00 - 10:00", "id:instrument_order_list up", 30000);
        host.step("hold 2099/01/01 09:00 - 10:00 1");
        host.tap("id:default_delete_sure");
        // With both pages loaded, deleting one of the 21 leaves 20 items in the adapter.
        assertTrue(host.describe(), host.until(() -> list.getAdapter().getItemCount() == 20, 5000));
    }
}
