/*
 * Stores a course whose dates lie ahead and opens it from the find tab's courses page. The test
 * checks that the web screen was started with a course page address carrying the course id and a
 * uid parameter.
 */
package net.drarorel.okms_hz.find;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static stubserver.Store.row;

/** The courses tab lists the upcoming courses; a course opens its page with the user's token. */
public class CoursesTest extends FindRun {
    @Test
    public void listsCoursesAndOpensOne() {
        // The find tabs are built from these titles, so 课程 must be listed for the courses tab to
        // appear.
        titles("文献", "课程");
        store.insert("courses", row("ID", "7", "CourseName", "知识管理入门课", "CreatorTrueName", "朱老师", "CreateTime", "2026-01-01 10:00:00",
                "PV", 4, "StartDate", "2099-01-01 10:00:00", "EndDate", "2099-01-01 12:00:00"));
        openFind("秦七");
        tap("text:课程");
        sees("知识管理入门课");
        tap("text:知识管理入门课");
        assertOn("BaseTencenWebactivity");
        String url = String.valueOf(host.top().getIntent().getStringExtra("url"));
        assertTrue(url, url.contains("/api/Course/Page?id=7&uid="));
        sees("详情");
    }
}
