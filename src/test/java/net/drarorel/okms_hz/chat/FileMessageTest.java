package net.drarorel.okms_hz.chat;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pick a file, upload it (or reuse a known one by MD5), send it, and open it. */
public class FileMessageTest extends ChatRun {
    @After
    public void noPick() {
        System.clearProperty("okms.pick.file");
    }

    @Test
    public void sendsAFile() throws Exception {
        friends("张三", "李四");
        message(peer, id(me), false, 0, "发个文件");
        login(me);
        awaitOnline();
        openFromHome("李四");
        pick("report.txt", "第一章".getBytes("UTF-8"));
        host.tap("id:rabbit_chat_keyboard_addBtn");
        host.tap("id:rabbit_fuction_openFileBtn");
        List<Map<String, Object>> files = sent(2);
        assertTrue(String.valueOf(files.get(0).get("filename")).endsWith("report.txt"));
        assertEquals(1, store.all("files").size());
        assertShows("report.txt");
        host.settle(1000);
        // A finger on the file's name lands on the card that opens the file.
        host.tap("text:" + files.get(0).get("filename"));
        assertOn("XFileReaderActivity");
        assertShows("仅此一次");
    }
}
