/*
 * Turns a stretch of text into a link drawn without an underline in a color chosen by the caller.
 * When tapped, it opens PrivacyActivity and sets the usePrivacy extra to privacy or agreement,
 * depending on which key the url string holds; any other url does nothing.
 */
package net.drarorel.okms_hz.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class WebClickableSpan extends ClickableSpan {


    private String color = "";
    private String url = "";

    private Context context;

    public WebClickableSpan(Context context, String color, String url) {
        this.color = color;
        this.url = url;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        //去掉下划线并改变字体颜色
        ds.setUnderlineText(false);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // color without its leading #.
        ds.setColor(Color.parseColor(color));

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // An exact string match picks the page. The url is used only as a key here and is never
        // loaded.
        if (url.equals("private.drarorel.net")){
            intent = new Intent(context,PrivacyActivity.class);
            intent.putExtra("usePrivacy","privacy");
            context.startActivity(intent);
        }else if (url.equals("agreement.drarorel.net")){
            intent = new Intent(context,PrivacyActivity.class);
            intent.putExtra("usePrivacy","agreement");
            context.startActivity(intent);
        }


    }
}
