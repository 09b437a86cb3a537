package net.drarorel.okms_hz.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job E3: change the avatar: pick a picture, crop it (the crop app stands in here), upload. */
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
        try {
            host.tap("id:person_head_choose_photo");
        } finally {
            System.clearProperty("okms.pick.file");
        }
        // The system's crop app answers request 3 with the cropped bitmap in "data".
        Activity head = host.top();
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(head, 3, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888)));
        assertTrue(host.describe(), host.until(() -> store.first("users", "UserId", myId()).get("AvatarFile") != null, 8000));
        assertNotNull(store.first("files", "fileCode", store.first("users", "UserId", myId()).get("AvatarFile")));
        assertShows("修改成功");
    }
}
