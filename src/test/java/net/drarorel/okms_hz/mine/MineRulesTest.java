package net.drarorel.okms_hz.mine;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The checks the mine screens make before they send anything. */
public class MineRulesTest extends MineRun {
    @Test
    public void personalInfoChecksItsFields() {
        openMine();
        open("张三", "PersonalMessageActivity");
        open("id:rl_reallyName", "ChangeMessageActivity");
        host.type("id:change_message_ed", " ");
        tapTitleAction();
        assertEquals("真实姓名不能为空", String.valueOf(host.toast()));
        host.back();
        open("id:rl_email", "ChangeMessageActivity");
        host.type("id:change_message_ed", "not-an-email");
        tapTitleAction();
        assertEquals("请输入正确的邮箱", String.valueOf(host.toast()));
        assertEquals("张三", store.first("users", "UserId", myId()).get("RealName"));
        assertNull(store.first("users", "UserId", myId()).get("Email"));
    }

    @Test
    public void publishNeedsResearchAreaAndSearchNeedsText() {
        openMine();
        open("我的主页", "PersonalMainPageActivity");
        host.tap("id:personal_page_commitTv");
        assertEquals("请添加研究方向", String.valueOf(host.toast()));
        assertNull(store.first("users", "UserId", myId()).get("PublishStatus"));
        host.back();
        open("我的云盘", "MyCloudDiskActivity");
        EditText search = (EditText) host.find("id:et_clouddisk_search_list");
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle(200);
        assertEquals("请先输入搜索内容", String.valueOf(host.toast()));
    }
}
