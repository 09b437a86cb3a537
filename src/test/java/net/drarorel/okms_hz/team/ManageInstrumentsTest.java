package net.drarorel.okms_hz.team;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lab's manager opens an instrument by its name, adds one from the booking page and deletes it with a long press; a pull to refresh whose load fails still ends its spinner. */
public class ManageInstrumentsTest extends TeamRun {
    @Test
    public void addsAnInstrument() {
        Map<String, Object> leader = newUser("张三");
        Map<String, Object> lab = newTeam("光学实验室", leader, 1);
        newInstrument(lab, "显微镜");
        openTeamTab(leader);
        host.tap("text:仪器预约");
        host.tap("id:instrument_order_select_tv");
        assertOn("InstrumentManagerActivity");
        host.tap("text:显微镜");
        assertOn("InstrumentInfoEditActivity");
        host.back();
        host.tap("text:添加");
        assertOn("InstrumentAddActivity");
        host.tap("id:instrument_add_name_rl");
        assertOn("InstrumentAddEditActivity");
        host.type("id:instrument_change_message_ed", "离心机");
        host.tap("text:保存");
        assertOn("InstrumentAddActivity");
        host.tap("id:instrument_add_sure_tv");
        assertOn("InstrumentManagerActivity");
        assertShows("离心机");
        List<Map<String, Object>> added = store.where("instruments", "name", "离心机");
        assertEquals(1, added.size());
        assertSame(lab.get("id"), added.get(0).get("groupId"));
        host.step("hold 离心机 1");
        assertOn("InstrumentManagerActivity"); // only the delete dialog: the instrument doesn't open
        host.tap("id:default_delete_sure");
        assertTrue(host.describe(), host.until(() -> store.where("instruments", "name", "离心机").isEmpty(), 5000));
        // A list the app can't read (a photo sent as an object) fails the load: the pull's spinner ends all the same.
        store.update("instruments", i -> Store.same(i.get("groupId"), lab.get("id")), Store.row("photo", Store.row("fileCode", "x")));
        pullToRefresh("instrument_manager_layout_refresh");
        View list = ((ViewGroup) host.find("id:instrument_manager_layout_refresh")).getChildAt(0);
        assertTrue(host.describe(), host.until(() -> list.getTranslationY() == 0, 5000));
    }
}
