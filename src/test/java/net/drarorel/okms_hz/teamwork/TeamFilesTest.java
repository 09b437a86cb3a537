package net.drarorel.okms_hz.teamwork;

import android.view.View;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** The team's shared files; a folder opens on its own screen with the files inside, back goes up a folder. */
public class TeamFilesTest extends TeamWork {
    @Test
    public void opensAFolder() {
        groups(false);
        Object folder = store.insert("cloudDisk", Store.row("userId", me.get("UserId"), "parentId", "root", "name", "资料夹",
                "type", "folder", "time", "2026/01/01 10:00:00", "resourceId", team)).get("id");
        store.insert("cloudDisk", Store.row("userId", me.get("UserId"), "parentId", folder, "name", "实验数据.pdf",
                "type", "pdf", "fileCode", "f1", "size", 1024, "time", "2026/01/02 10:00:00", "resourceId", team));
        store.insert("cloudDisk", Store.row("userId", me.get("UserId"), "parentId", folder, "name", "子文件夹",
                "type", "folder", "time", "2026/01/03 10:00:00", "resourceId", team));
        View page = openTeamTab("共享资料");
        tapIn(page, "资料夹");
        assertOn("TeamDataActivity");
        assertShows("实验数据.pdf");
        host.tap("text:子文件夹");
        assertTrue(host.describe(), host.until(() -> host.find("text:实验数据.pdf") == null, 30000));
        host.back();
        assertShows("实验数据.pdf");
        assertOn("TeamDataActivity");
        host.tap("text:返回上一级"); // the back row goes up to the root, listed on this screen
        assertShows("资料夹");
        host.tap("id:iv_new"); // a new item then goes into the root: the upload opens with its file picker
        assertOn("AllFileActivity");
    }
}
