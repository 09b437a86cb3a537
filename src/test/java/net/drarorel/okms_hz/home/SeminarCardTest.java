/*
 * Seeds a discussion created by another user, with both users as members, and two notes at
 * different times. The test opens the seminar card and then the discussion, lists the notes in the
 * outline dialog's comments page, closes it, and sends a comment. The new comment must be stored
 * as a note.
 */
package net.drarorel.okms_hz.home;

import org.junit.Test;

import java.util.Map;

import net.drarorel.okms_hz.contact.ContactRun;
import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** The seminar card lists the user's discussions with their newest note; a tap opens the running discussion, whose outline dialog lists its comments and which takes a comment. */
public class SeminarCardTest extends ContactRun {
    @Test
    public void seminarCardOpensADiscussion() {
        Map<String, Object> me = newUser("张一"), other = newUser("李二");
        // beginTime lies in the past and endTime in 2099, so the discussion counts as running when
        // it is opened.
        Map<String, Object> d = store.insert("discussions", Store.row("groupId", "", "title", "声学论文研讨", "summary", "",
                "beginTime", "2026/12/01 00:00:00", "endTime", "2099/12/01 00:00:00", "createUserId", other.get("UserId"),
                "creatrRealName", "李二", "literatureId", "7001", "literatureName", "a.txt", "postTime", "2026/12/16 10:00:00",
                "orderTime", "2026/12/16 10:00:00", "newCount", 0));
        // The creator is given position 0 and the current user position 1, so both are members.
        store.insert("discussMembers", Store.row("discussId", d.get("id"), "userId", other.get("UserId"), "position", 0));
        store.insert("discussMembers", Store.row("discussId", d.get("id"), "userId", me.get("UserId"), "position", 1));
        // This note, at 03:00, is newer than the next one at 01:00, so it is the note the card is
        // expected to show.
        store.insert("discussNotes", Store.row("discussId", d.get("id"), "literatureId", "7001", "authorId", other.get("UserId"),
                "author", "李二", "content", "第二节的推导有误", "parentId", "", "type", 0, "createTime", "2026/12/17 03:00:00",
                "modifyTime", "2026/12/17 03:00:00"));
        store.insert("discussNotes", Store.row("discussId", d.get("id"), "literatureId", "7001", "authorId", other.get("UserId"),
                "author", "李二", "content", "第一节的实验设计合理", "parentId", "", "type", 0, "createTime", "2026/12/17 01:00:00",
                "modifyTime", "2026/12/17 01:00:00"));
        login(me);
        tapIn("activity_base_viewpager", "研讨");
        assertOn("HomeSeminarListActivity");
        assertShows("声学论文研讨");
        assertShows("第二节的推导有误");
        // The discussion is tapped inside rv_discussList, so the tap hits the list row and not
        // some other view with the same title.
        tapIn("rv_discussList", "声学论文研讨");
        assertOn("DiscussActivity");
        tapAction("more_discuss");
        host.tap("text:意见");
        // The #1 suffix waits for a second view with that text, which the test takes to mean the
        // pager has turned to the comments.
        assertTrue(host.until(() -> host.find("text:第二节的推导有误#1") != null, 5000)); // the pager turns to the comments
        assertOnScreen("第二节的推导有误");
        assertOnScreen("第一节的实验设计合理");
        host.tap("text:关闭");
        tapAction("discuss_comment");
        host.type("id:et_add_discuss", "同意");
        host.tap("id:tv_send_discuss");
        // The comment is checked by its content in discussNotes, waiting up to 8000 ms for exactly
        // one match.
        assertTrue(host.until(() -> store.where("discussNotes", "content", "同意").size() == 1, 8000));
    }
}
