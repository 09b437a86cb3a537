/*
 * Checks that a project's 资料 and 成果 tabs list the files attached to its task and offer no 新建
 * button. The project gets one stage with one task, and two taskKnowledge rows are hung on that
 * task: a resourceType 1 docx expected under 资料 and a resourceType 2 pdf expected under 成果. Only
 * the docx gets a files row, and only it is opened.
 */
package net.drarorel.okms_hz.team;

import org.junit.Test;

import java.util.Map;

import stubserver.Store;

/** A project's files (资料) and results (成果) tabs list what its tasks hold; a file opens. */
public class ProjectFilesTest extends TeamRun {
    @Test
    public void listsFilesAndResults() {
        Map<String, Object> leader = newUser("张三");
        Map<String, Object> team = newTeam("光学团队", leader, 0);
        Map<String, Object> project = newProject(team, leader, "激光项目", "设计:画图");
        // newProject was given the single stage "设计:画图", so the project's only task, 画图, is the
        // first and only match.
        Map<String, Object> task = store.where("tasks", "projectId", project.get("id")).get(0);
        store.insert("taskKnowledge", Store.row("projectId", project.get("id"), "taskId", task.get("id"), "title", "实验记录",
                "format", "docx", "fileCode", "f1", "resourceType", 1, "userId", leader.get("UserId"), "postTime", "2026/02/01 10:00:00",
                "mobileDownloadUrl", "https://server.example/lab/file/download?fileCode=f1"));
        store.insert("files", Store.row("fileCode", "f1", "name", "实验记录.docx", "bytes", "第一章")); // a data file's row: its content as text
        store.insert("taskKnowledge", Store.row("projectId", project.get("id"), "taskId", task.get("id"), "title", "论文初稿",
                "format", "pdf", "fileCode", "f2", "resourceType", 2, "userId", leader.get("UserId"), "postTime", "2026/02/02 10:00:00"));
        openProject(leader, "激光项目");
        host.tap("text:资料");
        assertShows("实验记录");
        assertShows("2026/02/01 10:00:00");
        assertSame(null, host.find("text:新建")); // the page creates nothing
        host.tap("text:实验记录");
        assertOn("XFileReaderActivity");
        // Back from the reader to the board, so the 成果 tab is tapped on the same project.
        host.back();
        host.tap("text:成果");
        assertShows("论文初稿");
        assertSame(null, host.find("text:新建"));
    }
}
