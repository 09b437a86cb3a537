package net.drarorel.okms_hz.home.home.m;

import android.text.TextUtils;

import java.util.HashMap;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;

import org.greenrobot.eventbus.EventBus;

/**
 * One row of the home list. Types: 0 to-do, 1 message, 2 seminar (these three use their type as
 * homeId), 3/7 one-to-one chat, 4/8 discussion group, 5/9 work group. The list is cached as JSON,
 * so title, content and time default to "" and never hold null (a row without a title is
 * dropped when the cache is read).
 */
public class HomeDataModel {
    public String homeId;
    public String title = "";
    public String content = "";
    public String time = "";
    public String headerImageUrl;
    public int type;
    public int headerUnreadNum;
    public int groupState;
    public boolean isTop;

    /**
     * Hands a change of one row to HomeListFragment as HZeventBusObject(eventType, model):
     * eventType 1 adds or replaces the row by homeId, 2 removes it, 0 reloads a fixed row (to-do,
     * message) from the server.
     *
     * @param unreadNum added to the row's unread count when state is 1001
     * @param state     1001 a message came in, 1003 the user left the chat (read), 1004 the row is
     *                  updated without unread change, 0 no row data (a reload, or a new row)
     * @param action    101 remove the row, 102 update the row, 1 add the row (0 with state 0:
     *                  reload, as 102)
     */
    public static void postHomeDataModelToHomeFragment(String homeId, String title, String content, int type,
                                                       String headerImageUrl, String time,
                                                       int unreadNum, int state, int action) {
        HomeDataModel model = new HomeDataModel();
        model.homeId = homeId;
        model.type = type;
        if (action == 101) {
            EventBus.getDefault().post(new HZeventBusObject(2, model));
            return;
        }
        if (state == 0 && action != 1) {
            EventBus.getDefault().post(new HZeventBusObject(0, model));
            return;
        }
        // The row is replaced as a whole, so what the new values leave out is kept from the old row.
        HashMap<String, HomeDataModel> homeMap = HZconfig.getInstance().okmsappHomeMap;
        HomeDataModel old = homeMap == null ? null : homeMap.get(homeId);
        if (old != null) {
            model.title = old.title;
            model.content = old.content;
            model.time = old.time;
            model.headerImageUrl = old.headerImageUrl;
            model.headerUnreadNum = old.headerUnreadNum;
            model.groupState = old.groupState;
            model.isTop = old.isTop;
        }
        if (!TextUtils.isEmpty(title)) model.title = title;
        // A message that comes in or is forwarded keeps a draft the user left (HZconfig.draftText), as
        // the server refresh does; only the chat's own post on leaving (1003) replaces it.
        if (!TextUtils.isEmpty(content) && (state == 1003 || !model.content.contains(HZconfig.draftText))) model.content = content;
        if (!TextUtils.isEmpty(time)) model.time = time;
        if (!TextUtils.isEmpty(headerImageUrl)) model.headerImageUrl = headerImageUrl;
        if (state == 1001) {
            model.headerUnreadNum += unreadNum;
        } else if (state == 1003) {
            model.headerUnreadNum = 0;
        }
        EventBus.getDefault().post(new HZeventBusObject(1, model));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeDataModel)) return false;
        return TextUtils.equals(homeId, ((HomeDataModel) o).homeId);
    }

    @Override
    public int hashCode() {
        return homeId == null ? 0 : homeId.hashCode();
    }
}
