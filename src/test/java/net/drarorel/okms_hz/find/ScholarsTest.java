package net.drarorel.okms_hz.find;

import org.junit.Test;

import static stubserver.Store.row;

/**
 * The scholars tab lists users with a published home page, with whether the viewer follows each;
 * a name searches them.
 * (A row opens PersonalMainPageActivity, whose FlexboxLayout fails under the host: androidx.core's R lacks
 * accessibility_custom_action_0; so the open is not taken here.)
 */
public class ScholarsTest extends FindRun {
    @Test
    public void listsScholarsAndOpensOne() {
        titles("文献", "学者");
        store.insert("users", row("UserId", "s1", "UserName", "13900000077", "RealName", "韩教授", "PublishStatus", 1,
                "UnitName", "某大学图书馆", "ExMajor", "情报学"));
        store.insert("users", row("UserId", "s3", "UserName", "13900000079", "RealName", "吴研究员", "PublishStatus", 1));
        store.insert("users", row("UserId", "s2", "UserName", "13900000078", "RealName", "未公开者", "PublishStatus", 0));
        openFind("杨六");
        tap("text:学者");
        sees("韩教授");
        sees("某大学图书馆");
        notSees("未公开者");
        sees("关注");
        sees("吴研究员");
        search("搜索学者", "韩");
        notSees("吴研究员");
        sees("韩教授");
    }
}
