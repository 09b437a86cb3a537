/*
 * Taps publish on a home page with no research area, and submits an empty cloud disk search. Each
 * attempt must be refused with its toast.
 */
package net.drarorel.okms_hz.mine;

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
        // PublishStatus stays unset, so the refused publish sent nothing.
        assertNull(store.first("users", "UserId", myId()).get("PublishStatus"));
        host.back();
        open("我的云盘", "MyCloudDiskActivity");
        // Typing with no text leaves the search field empty before enter is pressed.
        host.step("type id:et_clouddisk_search_list");
        host.step("enter id:et_clouddisk_search_list");
        assertEquals("请先输入搜索内容", String.valueOf(host.toast()));
    }
}
