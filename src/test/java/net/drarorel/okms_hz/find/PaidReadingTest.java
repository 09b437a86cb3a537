package net.drarorel.okms_hz.find;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static stubserver.Store.row;

/** A priced document opens the trial; the pay dialog lists the ways to pay, one chosen by a tap; the confirm is refused; once bought it reads in full. */
public class PaidReadingTest extends FindRun {
    @Test
    public void pricedDocumentStaysOnTrialUntilBought() {
        titles("文献");
        document("P1", "知识经济的付费研究", "xml", 5, "第一页", "第二页");
        store.update("documents", d -> "P1".equals(d.get("Id")), row("AccountPrice", 3));
        openFind("冯一");
        sees("知识经济的付费研究");
        tap("text:知识经济的付费研究");
        assertOn("FindDocumentWebActivity");
        assertTrue(waitFor(() -> webUrl("webView_findDocument") != null));
        assertTrue(webUrl("webView_findDocument"), webUrl("webView_findDocument").contains("xmlTryReader"));
        pass(1000);
        tap("id:read_btn_bg");
        sees("个人积分");
        sees("本次阅读需扣除5积分");
        tap("text:个人账户");
        assertTrue(chosen("个人账户") && !chosen("个人积分"));
        tap("text:使用积分"); // the first way's radio button
        assertTrue(chosen("个人积分") && !chosen("个人账户"));
        tap("id:tv_pay_instantly_continueRead");
        sees("toast: 扣费失败：暂不支持支付");
        assertTrue(store.all("purchases").isEmpty());
        // back closes what is in front (the spinner, the pay dialog), then the reader
        for (int i = 0; i < 4 && !name(host.top()).equals("BaseIndexActivity"); i++) host.back();

        assertOn("BaseIndexActivity");

        store.insert("purchases", row("userId", me.get("UserId"), "filename", "P1"));
        tap("text:知识经济的付费研究");
        assertOn("FindDocumentWebActivity");
        assertTrue(waitFor(() -> webUrl("webView_findDocument") != null && webUrl("webView_findDocument").contains("accesstoken=")));
        assertTrue(webUrl("webView_findDocument").contains("xmlReader"));
    }

    /** Whether the pay dialog's row of that way has its radio button on. */
    private boolean chosen(String way) {
        android.view.View row = host.find("text:" + way);
        while (row.findViewById(net.drarorel.okms_hz.R.id.rb_select_useIntegral) == null) row = (android.view.View) row.getParent();
        return ((android.widget.RadioButton) row.findViewById(net.drarorel.okms_hz.R.id.rb_select_useIntegral)).isChecked();
    }
}
