/*
 * Decides which message id to send with a history roaming request. Non-team chats and teams whose
 * status entry is 0 get null. Otherwise the result is one more than the id0 of the newest stored
 * message for the user, or "-1" when none is stored.
 */
package net.drarorel.okms_hz.chat.chat.helper;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.chat.chat.db.DbManager;

/**
 * 获取消息id的相关工具类
 */

public class HistoryGroupIDUtil {

    /**
     * 获取本地最新一条消息的id的增加1，用来传递给服务器以做漫游请求
     * 本地没有消息时返回-1
     *
     * @param userid 传进来的id
     * @return id值
     */
    public static String getLastMsgID(String userid, String group_id,boolean isTeam) {
        // 查找数据库里面最后一条消息
        // 在非团队消息后漫游是不能做的
        if (!isTeam) {
            return null;
        } else {
            // A missing status entry (null) does not block roaming; only an explicit 0 does.
            if ((HZconfig.getInstance().getTeamGroupStatus().get(group_id) != null)
                    && (HZconfig.getInstance().getTeamGroupStatus().get(group_id) == 0)) {
                return null;
            }
            ImMsgModel imMsgModel = DbManager.getInstance().getLastImModel(userid);
            if (imMsgModel != null) {
                // id0 must be numeric text, or Integer.valueOf throws; for example id0 "57" gives
                // "58".
                return "" + (Integer.valueOf(imMsgModel.id0) + 1);
            } else {
                return "-1";
            }
        }
    }
}
