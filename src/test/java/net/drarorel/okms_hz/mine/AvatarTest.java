/*
 * Changes the avatar through Mine, personal info and the head screen. A 200×200 PNG is written to
 * the cache directory and its path is set in okms.pick.file as the picked picture. Choosing a
 * photo then crops and uploads it. The test waits for the user's AvatarFile to be set and checks
 * that it names a stored file.
 */
package net.drarorel.okms_hz.mine;

import android.graphics.Bitmap;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Change the avatar: pick a picture, crop it (the phone's crop app), upload. */
public class AvatarTest extends MineRun {
    @Test
    public void picksCropsAndUploads() throws Exception {
        openMine();
        open("张三", "PersonalMessageActivity");
        open("id:rl_personPhoto", "PersonalHeadActivity");
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        File pick = new File(host.app.getCacheDir(), "head.png"); // a picture in the gallery
        try (FileOutputStream out = new FileOutputStream(pick)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("okms.pick.file", pick.getPath());
        // Storage permission is granted before the tap so the pick can go ahead.
        host.step("grant WRITE_EXTERNAL_STORAGE");
        try {
            host.tap("id:person_head_choose_photo");
        } finally {
            System.clearProperty("okms.pick.file");
        }
        assertTrue(host.describe(), host.until(() -> store.first("users", "UserId", myId()).get("AvatarFile") != null, 8000));
        // AvatarFile must hold the fileCode of an uploaded file, not just any value.
        assertNotNull(store.first("files", "fileCode", store.first("users", "UserId", myId()).get("AvatarFile")));
        assertShows("修改成功");
    }
}
