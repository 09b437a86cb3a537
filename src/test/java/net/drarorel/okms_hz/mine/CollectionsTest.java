/*
 * Checks the My Collections screen against a store seeded for each test. The first test filters by
 * tag, opens an item that has no online address and deletes it by holding it. The second deletes
 * two items in a row by long press and checks that the third stays listed.
 */
package net.drarorel.okms_hz.mine;

import org.junit.Test;

import java.util.Collections;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Collections: filter by tag, open, delete with a long press. */
public class CollectionsTest extends MineRun {
    @Test
    public void filtersOpensAndDeletes() {
        me = newUser("张三");
        store.insert("tags", Store.row("tagId", "g6", "name", "机器学习", "userId", myId()));
        store.insert("tags", Store.row("tagId", "g7", "name", "知识组织", "userId", myId()));
        // Only this item carries a tag list, so filtering by 机器学习 keeps it and hides 图书馆学.
        store.insert("collections", Store.row("id", "c61", "userId", myId(), "title", "深度学习综述", "author", "王",
                "suffix", "xml", "isRevocation", 0, "postTime", "2026/01/02 10:00:00",
                "tagInfo", Store.row("tagList", Collections.singletonList(Store.row("tagId", "g6", "name", "机器学习")))));
        store.insert("collections", Store.row("id", "c62", "userId", myId(), "title", "图书馆学", "author", "李",
                "suffix", "pdf", "isRevocation", 0, "postTime", "2026/01/01 10:00:00"));
        openMine();
        open("我的收藏", "MyCollectActivity");
        assertShows("图书馆学");
        // Both tags must appear without scrolling the tag row.
        assertTrue("both tags show without a swipe\n" + host.describe(), host.until(() -> host.find("text:知识组织") != null, 5000));
        host.tap("text:机器学习");
        // This wait's result is not asserted. The assertFalse below checks the same thing once the
        // wait is over.
        host.until(() -> !host.describe().contains("图书馆学"), 5000);
        assertShows("深度学习综述");
        assertFalse(host.describe().contains("图书馆学"));
        open("深度学习综述", "OpenXmlActivity");
        assertNull(org.robolectric.Shadows.shadowOf((android.webkit.WebView) host.top().findViewById(net.drarorel.okms_hz.R.id.wv_open_file))
                .getLastLoadedUrl()); // the item has no online address: the viewer loads none, not one made of "null"
        host.back();
        assertOn("MyCollectActivity");
        // Holding the item opens the delete prompt on the same screen instead of opening the item.
        host.step("hold 深度学习综述 1");
        assertOn("MyCollectActivity");
        host.tap("id:default_delete_sure");
        // This waits for the server to delete the item. One of the two seeded items is left
        // afterward.
        host.until(() -> store.where("collections", "id", "c61").isEmpty(), 5000);
        assertEquals(1, store.where("collections", "userId", myId()).size());
    }

    @Test
    public void deletesTwoInARowAndKeepsTheRest() {
        me = newUser("张三");
        // The three items differ only in id and title, so each delete and each check below goes by
        // the title.
        for (String[] c : new String[][]{{"c71", "情报学"}, {"c72", "档案学"}, {"c73", "目录学"}}) {
            store.insert("collections", Store.row("id", c[0], "userId", myId(), "title", c[1], "author", "王",
                    "suffix", "pdf", "isRevocation", 0, "postTime", "2026/01/01 10:00:00"));
        }
        openMine();
        open("我的收藏", "MyCollectActivity");
        assertShows("目录学");
        longPress("情报学");
        host.tap("id:default_delete_sure");
        assertTrue(host.until(() -> !host.describe().contains("情报学"), 5000));
        // A second delete right after the first checks that a press still reaches the right row
        // once the list has shrunk.
        longPress("档案学");
        host.tap("id:default_delete_sure");
        assertTrue(host.until(() -> !host.describe().contains("档案学"), 5000));
        // The item never pressed must still be listed after both deletes.
        assertTrue(host.describe(), host.describe().contains("目录学"));
    }
}
