package net.drarorel.okms_hz.chat;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A link in a chat message opens in ChatMsgWebActivity; a shared document's card opens the document, a team card the team. */
public class LinkTest extends ChatRun {
    @Test
    public void opensALink() {
        friends("张三", "李四");
        message(peer, id(me), false, 0, "https://server.example/notice.html");
        message(peer, id(me), false, 0, "#￥cardArticleRead￥#CJFD￥#知识服务平台设计￥#平台设计综述￥#来自文献￥#"
                + "https://reader.docs.example/read/readonline.ashx?filename=R2&dbcode=CJFD&fileSourceType=1&tablename=CJFD2020￥#");
        message(peer, id(me), false, 0, "#￥cardTeamPage￥#T1￥#知识工程团队￥# ￥#知识组织￥# ￥#");
        login(me);
        openFromHome("李四");
        host.tap("text:https://server.example/notice.html");
        assertOn("ChatMsgWebActivity");
        host.step("back");
        host.tap("text:知识服务平台设计"); // the card's title
        assertOn("FindDocumentWebActivity");
        assertTrue(host.until(() -> String.valueOf(shadowOf((android.webkit.WebView) host.top().findViewById(net.drarorel.okms_hz.R.id.webView_findDocument)).getLastLoadedUrl()).contains("filename=R2"), 8000));
        host.step("back");
        host.tap("text:知识工程团队"); // a team card's name
        assertOn("FindTeamDetailActivity");
    }
}
