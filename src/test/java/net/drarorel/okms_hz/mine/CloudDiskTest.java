package net.drarorel.okms_hz.mine;


import android.os.Environment;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Cloud disk: list, into a folder and up, open a file, search, upload a file picked in a folder, delete with a long press. */
public class CloudDiskTest extends MineRun {
    @Test
    public void listsSearchesUploadsAndDeletes() throws Exception {
        me = newUser("张三");
        store.insert("cloudDisk", Store.row("id", "cd1", "userId", myId(), "parentId", "root", "name", "资料夹",
                "type", "folder", "time", "2026/01/01 10:00:00", "resourceId", "-1"));
        store.insert("cloudDisk", Store.row("id", "cd2", "userId", myId(), "parentId", "root", "name", "年度报告.zip",
                "type", "zip", "size", 2048, "time", "2026/01/02 10:00:00", "resourceId", "-1", "fileCode", "f2"));
        store.insert("files", Store.row("fileCode", "f2", "name", "年度报告.zip", "bytes", new byte[2048]));
        store.insert("cloudDisk", Store.row("id", "cd3", "userId", myId(), "parentId", "root", "name", "会议纪要.txt",
                "type", "txt", "size", 18, "time", "2026/01/03 10:00:00", "resourceId", "-1", "fileCode", "f3"));
        store.insert("files", Store.row("fileCode", "f3", "name", "会议纪要.txt", "bytes", "第一项：预算")); // as a data file holds it
        store.insert("cloudDisk", Store.row("id", "cd4", "userId", myId(), "parentId", "cd1", "name", "内页.txt",
                "type", "txt", "size", 6, "time", "2026/01/04 10:00:00", "resourceId", "-1", "fileCode", "f4"));
        openMine();
        open("我的云盘", "MyCloudDiskActivity");
        assertShows("资料夹");
        assertShows("年度报告.zip");
        host.tap("text:资料夹"); // into the folder; the title bar's arrow goes up again
        assertShows("内页.txt");
        host.tap("icon:back");
        assertShows("年度报告.zip");
        assertTrue(host.until(() -> !host.describe().contains("内页.txt"), 5000));
        open("会议纪要.txt", "XFileReaderActivity"); // downloaded, then opened
        host.step("back");
        assertOn("MyCloudDiskActivity");

        host.step("type id:et_clouddisk_search_list 报告");
        host.step("enter id:et_clouddisk_search_list");
        assertTrue(host.until(() -> !host.describe().contains("资料夹"), 5000));
        assertShows("年度报告.zip");
        host.tap("id:icon_cloud_disk_cancle_search");
        assertShows("资料夹");

        File pick = new File(Environment.getExternalStorageDirectory(), "下载/读书笔记=77.txt"); // a downloaded file: title=mid.type
        pick.getParentFile().mkdirs();
        Files.write(pick.toPath(), "内容".getBytes("UTF-8"));
        host.tap("icon:team_project_upload");
        host.tap("text:下载"); // the picker's folder row
        host.tap("text:读书笔记");
        host.tap("text:确定");
        assertTrue(host.describe(), host.until(() -> !store.where("cloudDisk", "name", "读书笔记.txt").isEmpty(), 8000));
        assertShows("读书笔记.txt");
        assertEquals("root", store.first("cloudDisk", "name", "读书笔记.txt").get("parentId"));
        Files.write(new File(pick.getParentFile(), "周报.txt").toPath(), "内容".getBytes("UTF-8")); // an ordinary name: one extension kept
        host.tap("icon:team_project_upload");
        host.tap("text:下载");
        host.tap("text:周报.txt");
        host.tap("text:确定");
        assertTrue(host.describe(), host.until(() -> !store.where("cloudDisk", "name", "周报.txt").isEmpty(), 8000));

        longPress("年度报告.zip");
        assertSame(null, host.toast()); // the long press takes the press: the file doesn't open too (a zip would only say so)
        host.tap("id:default_delete_sure");
        assertTrue(host.until(() -> store.where("cloudDisk", "id", "cd2").isEmpty(), 5000));
        assertTrue(host.until(() -> !host.describe().contains("年度报告.zip"), 5000));
    }
}
