package net.drarorel.okms_hz.mine;

import org.junit.Test;

/** The Mine tab's header: name, QR card, points zone entry. */
public class MineHeaderTest extends MineRun {
    @Test
    public void showsNameQrCardAndPointsZone() {
        me = newUser("孙七");
        openMine();
        assertText("孙七", "tv_mimeName");
        open("id:iv_personQRcode", "CreateQRBitmapActivity");
        assertShows("孙七");
        assertShows("扫一扫添加好友");
        host.back();
        open("id:integral_activity_img", "IntergralTotalActivity");
    }
}
