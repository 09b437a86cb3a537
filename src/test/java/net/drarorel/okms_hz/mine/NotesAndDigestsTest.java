/*
 * Seeds two of my tags, one document, and one note and one digest that both point at that document
 * through literatureId d7. The test then opens My notes, deletes the note after confirming, and
 * opens My digests. The note's deletion is checked in the store, not on the screen, so it proves
 * the delete reached the server.
 */
package net.drarorel.okms_hz.mine;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My notes and my digests, grouped by literature; a note is deleted after confirming. */
public class NotesAndDigestsTest extends MineRun {
    @Test
    public void listsAndDeletes() {
        me = newUser("张三");
        store.insert("tags", Store.row("tagId", "g7", "name", "机器学习", "userId", myId()));
        store.insert("tags", Store.row("tagId", "g8", "name", "数字人文", "userId", myId()));
        // The note and digest are grouped under this Title, which is why "知识组织方法" must show.
        store.insert("documents", Store.row("Id", "d7", "Title", "知识组织方法", "Author", "赵", "FileType", "pdf",
                "SourceType", "CJFD", "Tablename", "t", "IsRevocation", 0));
        store.insert("notes", Store.row("id", "n71", "userId", myId(), "authorId", myId(), "literatureId", "d7",
                "content", "分类要清楚", "quote", "分类", "createTime", "2026/01/02 10:00:00"));
        store.insert("digests", Store.row("id", "s71", "userId", myId(), "literatureId", "d7",
                "content", "知识组织的三种方法", "postTime", "2026/01/03 10:00:00"));
        openMine();
        open("我的笔记", "MyNoteActivity");
        assertShows("知识组织方法");
        assertShows("分类要清楚");
        // Both tags must be found within five seconds with no swipe, so they must fit on screen
        // together.
        assertTrue("both tags show without a swipe\n" + host.describe(),
                host.until(() -> host.find("text:机器学习") != null && host.find("text:数字人文") != null, 5000));
        host.tap("id:iv_delete");
        host.tap("text:确定");
        // Waits up to five seconds for store row n71 to vanish before checking the toast.
        assertTrue(host.describe(), host.until(() -> store.where("notes", "id", "n71").isEmpty(), 5000));
        assertEquals("删除成功", String.valueOf(host.toast()));
        host.back();
        // Digests open the same MyNoteActivity class as notes.
        open("我的摘录", "MyNoteActivity");
        assertShows("知识组织的三种方法");
    }
}
