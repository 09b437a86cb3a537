package net.drarorel.okms_hz.mine.digest.digest;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the rich text the server stores (notes, digests, task and project descriptions) into what a
 * plain TextView shows, and lists the pictures embedded in it.
 */
public class HtmlUtil {

    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    /**
     * Drops the markup and decodes entities: "<p>a &amp; b</p>" gives "a & b". Embedded pictures
     * leave nothing behind. Null gives "".
     */
    public static String htmlDecode(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html).toString().replaceAll("\uFFFC", "").trim();
    }

    /**
     * The src of every img tag, in order; an empty list when there is none.
     */
    public static List<String> getImgSrc(String html) {
        List<String> list = new ArrayList<>();
        if (html == null) {
            return list;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            list.add(matcher.group(1));
        }
        return list;
    }
}
