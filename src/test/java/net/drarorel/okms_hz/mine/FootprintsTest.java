/*
 * Seeds a withdrawn pdf footprint (isRevocation 1) and an xml footprint with a read address. The
 * withdrawn one only shows a toast, and the other opens in OpenXmlActivity.
 */
package net.drarorel.okms_hz.mine;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** Footprints by day; a withdrawn one won't open, another opens in the reader. */
public class FootprintsTest extends MineRun {
    @Test
    public void listsAndOpensFootprints() {
        me = newUser("张三");
        store.insert("footprints", Store.row("id", "f81", "userId", myId(), "title", "知识管理导论", "suffix", "xml",
                "createTime", "2026/01/02 10:00:00", "readOnlineUrl", "https://server.example/read?id=f81", "isRevocation", 0));
        store.insert("footprints", Store.row("id", "f82", "userId", myId(), "title", "撤回的论文", "suffix", "pdf",
                "createTime", "2026/01/01 10:00:00", "isRevocation", 1));
        openMine();
        open("我的足迹", "MyFootActivity");
        assertShows("撤回的论文");
        host.tap("text:撤回的论文");
        // String.valueOf turns a missing toast into "null", so the failure shows a readable value.
        assertEquals("文章已被作者撤回，暂不支持阅读", String.valueOf(host.toast()));
        // The open helper taps the title and expects the reader screen to show.
        open("知识管理导论", "OpenXmlActivity");
    }
}
