/*
 * Seeds two places, fixes the device's location near one of them, sends the picked place as a
 * message and opens it on the map, checking the stored text, the coordinates and the map screen's
 * intent.
 */
package net.drarorel.okms_hz.chat;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Send where I am, picked from the places nearby, and open it on the map. */
public class LocationMessageTest extends ChatRun {
    @Test
    public void sendsAPlaceAndShowsItOnTheMap() {
        friends("张三", "李四");
        message(peer, id(me), false, 0, "你在哪");
        store.insert("places", Store.row("id", "p1", "name", "西湖文化广场", "lat", "30.2770", "lng", "120.1630",
                "pname", "浙江省", "cityname", "杭州市", "adname", "下城区", "address", "中山北路"));
        store.insert("places", Store.row("id", "p2", "name", "灵隐寺", "lat", "30.2410", "lng", "120.1010",
                "pname", "浙江省", "cityname", "杭州市", "adname", "西湖区", "address", "法云弄"));
        login(me);
        awaitOnline();
        openFromHome("李四");
        // Both location permissions are granted before the location is set and the picker opens.
        org.robolectric.Shadows.shadowOf(host.app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        host.locate(30.2750, 120.1635);

        host.tap("id:rabbit_chat_keyboard_addBtn");
        host.tap("id:rabbit_fuction_locationBtn");
        assertOn("MapSignActivity");
        assertShows("西湖文化广场");
        // 灵隐寺 lies several kilometres from the located point, so the nearby list leaves it out.
        assertTrue(host.describe(), host.find("text:灵隐寺") == null);
        host.tap("id:rela_map_sign");
        assertOn("ChatActivity");
        List<Map<String, Object>> places = sent(5);
        // The text joins province, city, district, street and name in that order.
        assertEquals("浙江省杭州市下城区中山北路西湖文化广场", places.get(0).get("msg"));
        // These are the device's coordinates, not the place's: 30.2750 prints as 30.275, followed
        // by a comma and the longitude.
        assertEquals("30.275,120.1635", places.get(0).get("filename"));

        host.tap("text:浙江省杭州市下城区中山北路西湖文化广场");
        assertOn("MapLocationActivity");
        assertEquals(30.275, host.top().getIntent().getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(120.1635, host.top().getIntent().getDoubleExtra("longitude", 0), 1e-9);
    }
}
