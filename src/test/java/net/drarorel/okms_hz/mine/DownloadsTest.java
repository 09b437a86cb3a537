package net.drarorel.okms_hz.mine;

import org.junit.Test;
import org.litepal.LitePal;

import net.drarorel.okms_hz.mine.download.bean.FileBean;
import net.drarorel.okms_hz.mine.download.bean.TasksManagerModel;
import net.drarorel.okms_hz.mine.download.utils.DownLoadUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My downloads: a finished download is listed, chosen and deleted. */
public class DownloadsTest extends MineRun {
    @Test
    public void listsAndDeletesADownload() {
        openMine();
        // A finished download as the library's download action records it (no screen here opens that action).
        FileBean file = new FileBean();
        file.setMid("dl13");
        file.setTitle("年度报告");
        file.setType(".pdf");
        file.setDownloadUrl("https://server.example/jpmc/file/download?fileCode=dl13");
        file.setTime("2026/01/01 10:00:00");
        assertTrue(DownLoadUtil.addDownloadItem(file, "13"));
        open("我的下载", "DownLoadActivity");
        assertShows("年度报告");
        host.tap("icon:icon_my_download_choose");
        host.tap("text:全选");
        host.tap("text:删除");
        assertTrue(host.until(() -> LitePal.where("mid = ?", "dl13").find(TasksManagerModel.class).isEmpty(), 5000));
        assertEquals(0, LitePal.where("mid = ?", "dl13").find(FileBean.class).size());
    }
}
