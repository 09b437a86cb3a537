package net.drarorel.okms_hz.mine;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The home page won't publish without a research area; the cloud disk won't search for nothing. */
public class PublishAndSearchRulesTest extends MineRun {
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
