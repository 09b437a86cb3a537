package net.drarorel.okms_hz.chat;

import org.junit.Test;

import java.util.Map;

import stubserver.Store;

/** A video message plays in ImVideoActivity. */
public class VideoMessageTest extends ChatRun {
    @Test
    public void playsAVideo() {
        friends("张三", "李四");
        store.insert("files", Store.row("fileCode", "v1.mp4", "name", "clip.mp4", "bytes", new byte[64], "md5", "x"));
        Map<String, Object> m = message(peer, id(me), false, 7, "https://server.example/hzimapi/file/Download?fileCode=v1.mp4");
        store.update("messages", x -> x == m, Store.row("filename", "clip.mp4", "duration", 64));
        login(me);
        openFromHome("李四");
        org.junit.Assert.assertTrue(host.until(() -> host.find("id:chat_content_videoView") != null, 8000));
        host.tap("id:chat_content_videoView");
        assertOn("ImVideoActivity");
        // The download manager fetches the video and reports it done; the screen then plays it.
        org.junit.Assert.assertTrue(host.describe(), host.until(() -> host.find("id:progressBar_download") == null, 8000));
    }
}
