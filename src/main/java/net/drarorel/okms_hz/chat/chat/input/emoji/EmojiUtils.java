/*
 * Maps "#name#" text keys to emoji drawable resources. It turns chat text into SpannableStrings
 * where each known key is drawn as an image sized from the TextView's text size. The static map is
 * filled once when the class loads and is read by the parsers through getImgByName and by the
 * emoji panel, which lists its keys. The highlighting variant runs the same emoji pass and then
 * colours every literal occurrence of a keyword.
 */
package net.drarorel.okms_hz.chat.chat.input.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.okms_hz.R;

/**
 * 表情工具类,用于解析表情正则和根据名称生成文本表情
 **/
public class EmojiUtils {
    public static final int EMOTION_CLASSIC_TYPE = 0x0001;//经典表情

    /**
     * Keys include the surrounding '#' so they equal the whole text matched by the parsers'
     * pattern. Values are drawable resource ids.
     */
    public static ArrayMap<String, Integer> EMOTION_CLASSIC_MAP;

    static {
        EMOTION_CLASSIC_MAP = new ArrayMap<>();
        EMOTION_CLASSIC_MAP.put("#呵呵#", R.drawable.emoji1);
        EMOTION_CLASSIC_MAP.put("#色#", R.drawable.emoji2);
        EMOTION_CLASSIC_MAP.put("#失望#", R.drawable.emoji3);
        EMOTION_CLASSIC_MAP.put("#惊讶#", R.drawable.emoji4);
        EMOTION_CLASSIC_MAP.put("#嘻嘻#", R.drawable.emoji5);
        EMOTION_CLASSIC_MAP.put("#亲亲#", R.drawable.emoji6);
        EMOTION_CLASSIC_MAP.put("#调皮#", R.drawable.emoji7);
        EMOTION_CLASSIC_MAP.put("#皱眉#", R.drawable.emoji8);
        // This key was already put with emoji3; the later put replaces that value, so it maps to
        // emoji9.
        EMOTION_CLASSIC_MAP.put("#失望#", R.drawable.emoji9);
        EMOTION_CLASSIC_MAP.put("#尴尬#", R.drawable.emoji10);
        EMOTION_CLASSIC_MAP.put("#大哭#", R.drawable.emoji11);
        EMOTION_CLASSIC_MAP.put("#吐舌#", R.drawable.emoji12);
        EMOTION_CLASSIC_MAP.put("#恼火#", R.drawable.emoji13);
        EMOTION_CLASSIC_MAP.put("#不开心#", R.drawable.emoji14);
        EMOTION_CLASSIC_MAP.put("#轻蔑#", R.drawable.emoji15);
        EMOTION_CLASSIC_MAP.put("#哈哈#", R.drawable.emoji16);
        EMOTION_CLASSIC_MAP.put("#生病#", R.drawable.emoji17);
        EMOTION_CLASSIC_MAP.put("#脸红#", R.drawable.emoji18);
        EMOTION_CLASSIC_MAP.put("#流汗#", R.drawable.emoji19);
        EMOTION_CLASSIC_MAP.put("#笑哭#", R.drawable.emoji20);
        EMOTION_CLASSIC_MAP.put("#微笑#", R.drawable.emoji21);
        EMOTION_CLASSIC_MAP.put("#鼻涕#", R.drawable.emoji22);
        EMOTION_CLASSIC_MAP.put("#鬼脸#", R.drawable.emoji23);
        // Repeats an earlier key: the map keeps emoji24 and drops emoji4 for it.
        EMOTION_CLASSIC_MAP.put("#惊讶#", R.drawable.emoji24);
        EMOTION_CLASSIC_MAP.put("#抱歉#", R.drawable.emoji25);
        EMOTION_CLASSIC_MAP.put("#眩晕#", R.drawable.emoji26);
        EMOTION_CLASSIC_MAP.put("#自信笑#", R.drawable.emoji27);
        EMOTION_CLASSIC_MAP.put("#惊吓#", R.drawable.emoji28);
        EMOTION_CLASSIC_MAP.put("#叹气#", R.drawable.emoji29);
        EMOTION_CLASSIC_MAP.put("#委屈#", R.drawable.emoji30);
        EMOTION_CLASSIC_MAP.put("#可以#", R.drawable.emoji31);

        EMOTION_CLASSIC_MAP.put("#小鬼#", R.drawable.emoji32);
        EMOTION_CLASSIC_MAP.put("#妖怪#", R.drawable.emoji33);
        EMOTION_CLASSIC_MAP.put("#圣诞#", R.drawable.emoji34);
        EMOTION_CLASSIC_MAP.put("#小狗#", R.drawable.emoji35);
        EMOTION_CLASSIC_MAP.put("#小猪#", R.drawable.emoji36);
        EMOTION_CLASSIC_MAP.put("#小猫#", R.drawable.emoji37);
        EMOTION_CLASSIC_MAP.put("#大拇指#", R.drawable.emoji38);
        EMOTION_CLASSIC_MAP.put("#大拇指下#", R.drawable.emoji39);
        EMOTION_CLASSIC_MAP.put("#拳头#", R.drawable.emoji40);
        EMOTION_CLASSIC_MAP.put("#拳头上#", R.drawable.emoji41);
        EMOTION_CLASSIC_MAP.put("#耶#", R.drawable.emoji42);
        EMOTION_CLASSIC_MAP.put("#肌肉#", R.drawable.emoji43);
        EMOTION_CLASSIC_MAP.put("#鼓掌#", R.drawable.emoji44);
        EMOTION_CLASSIC_MAP.put("#向左#", R.drawable.emoji45);
        EMOTION_CLASSIC_MAP.put("#向上#", R.drawable.emoji46);
        EMOTION_CLASSIC_MAP.put("#向右#", R.drawable.emoji47);
        EMOTION_CLASSIC_MAP.put("#向下#", R.drawable.emoji48);
        // ASCII-letter keys like this one also match the parsers' pattern, which allows a-z and
        // A-Z between the '#' signs.
        EMOTION_CLASSIC_MAP.put("#OK#", R.drawable.emoji49);
        EMOTION_CLASSIC_MAP.put("#爱心#", R.drawable.emoji50);
        EMOTION_CLASSIC_MAP.put("#心碎#", R.drawable.emoji51);
        EMOTION_CLASSIC_MAP.put("#太阳#", R.drawable.emoji52);
        EMOTION_CLASSIC_MAP.put("#月亮#", R.drawable.emoji53);
        EMOTION_CLASSIC_MAP.put("#醒醒#", R.drawable.emoji54);
        EMOTION_CLASSIC_MAP.put("#雷电#", R.drawable.emoji55);
        EMOTION_CLASSIC_MAP.put("#乌云#", R.drawable.emoji56);
        EMOTION_CLASSIC_MAP.put("#红唇#", R.drawable.emoji57);
        EMOTION_CLASSIC_MAP.put("#玫瑰#", R.drawable.emoji58);
        EMOTION_CLASSIC_MAP.put("#咖啡#", R.drawable.emoji59);
        EMOTION_CLASSIC_MAP.put("#蛋糕#", R.drawable.emoji60);
        EMOTION_CLASSIC_MAP.put("#闹钟#", R.drawable.emoji61);
        EMOTION_CLASSIC_MAP.put("#啤酒#", R.drawable.emoji62);
        EMOTION_CLASSIC_MAP.put("#查询#", R.drawable.emoji63);
        EMOTION_CLASSIC_MAP.put("#手机#", R.drawable.emoji64);
        EMOTION_CLASSIC_MAP.put("#房屋#", R.drawable.emoji65);
        EMOTION_CLASSIC_MAP.put("#汽车#", R.drawable.emoji66);
        EMOTION_CLASSIC_MAP.put("#礼物#", R.drawable.emoji67);
        EMOTION_CLASSIC_MAP.put("#足球#", R.drawable.emoji68);
        EMOTION_CLASSIC_MAP.put("#炸弹#", R.drawable.emoji69);
        EMOTION_CLASSIC_MAP.put("#钻石#", R.drawable.emoji70);
        EMOTION_CLASSIC_MAP.put("#外星人#", R.drawable.emoji71);
        EMOTION_CLASSIC_MAP.put("#满分#", R.drawable.emoji72);
        EMOTION_CLASSIC_MAP.put("#现金#", R.drawable.emoji73);
        EMOTION_CLASSIC_MAP.put("#游戏#", R.drawable.emoji74);
        EMOTION_CLASSIC_MAP.put("#大便#", R.drawable.emoji75);
        EMOTION_CLASSIC_MAP.put("#SOS#", R.drawable.emoji76);
        EMOTION_CLASSIC_MAP.put("#睡觉#", R.drawable.emoji77);
        EMOTION_CLASSIC_MAP.put("#唱歌#", R.drawable.emoji78);
        EMOTION_CLASSIC_MAP.put("#雨伞#", R.drawable.emoji79);
        EMOTION_CLASSIC_MAP.put("#书本#", R.drawable.emoji80);
        EMOTION_CLASSIC_MAP.put("#祈祷#", R.drawable.emoji81);
        EMOTION_CLASSIC_MAP.put("#火箭#", R.drawable.emoji82);
        EMOTION_CLASSIC_MAP.put("#粥#", R.drawable.emoji83);
        EMOTION_CLASSIC_MAP.put("#西瓜#", R.drawable.emoji84);

    }

    /**
     * 从文本中解析表情img的正则
     *
     * @param text
     * @param tvEmotion
     * @return
     */
    public static SpannableString getEmotionContent(final Context context, final TextView tvEmotion, String text) {
        // A null text yields an empty SpannableString instead of throwing.
        if(text == null){
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        Resources res = context.getApplicationContext().getResources();
        // The pattern is a '#', then one or more characters from U+4E00–U+9FA5 or ASCII letters,
        // then a '#'. Digits, spaces and punctuation break a match, so "#ab 1#" is not matched,
        // while "#呵呵##色#" gives two matches.
        String regexEmotion = "#[\\u4e00-\\u9fa5a-zA-Z]+#";
        Pattern patternEmotion = Pattern.compile(regexEmotion);
        Matcher matcherEmotion = patternEmotion.matcher(spannableString);
        // Each find resumes after the previous match, so matches never overlap; names that are not
        // in the map are left as plain text.
        while (matcherEmotion.find()) {
            try {
                // 获取匹配到的具体字符
                String key = matcherEmotion.group();
                // 匹配字符串的开始位置
                int start = matcherEmotion.start();
                // 利用表情名字获取到对应的图片
                Integer imgRes = getImgByName(key);
                // getImgByName returns -1 for names missing from the map, and such matches are
                // skipped.
                if (imgRes != null && imgRes != -1) {
                    // 压缩表情图片
                    int size = (int) tvEmotion.getTextSize() * 13 / 10;
                    Bitmap bitmap = BitmapFactory.decodeResource(res, imgRes);
                    Bitmap scaleBitmap = Bitmap. createScaledBitmap(bitmap, size, size, true);
                    ImageSpan span = new ImageSpan(context, scaleBitmap);
                    // The span covers exactly the key's characters, so the image replaces the key
                    // on screen while the string still holds the key text.
                    spannableString.setSpan(span, start, start + key.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            } catch (Exception e) {
                // A failing match, for example one whose bitmap cannot be decoded, is printed and
                // skipped, and later matches are still processed.
                e.printStackTrace();
            }

        }
        return spannableString;
    }

    /**
     * 从文本中解析表情img的正则，并高亮关键字
     *
     * @param text
     * @param tvEmotion
     * @return
     */
    public static SpannableString getEmotionContentWithHighLight(final Context context, final TextView tvEmotion, String text, int color, String keyWords) {
        if(text == null){
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        Resources res = context.getApplicationContext().getResources();
        String regexEmotion = "#[\\u4e00-\\u9fa5a-zA-Z]+#";
        Pattern patternEmotion = Pattern.compile(regexEmotion);
        Matcher matcherEmotion = patternEmotion.matcher(spannableString);
        while (matcherEmotion.find()) {
            try {
                // 获取匹配到的具体字符
                String key = matcherEmotion.group();
                // 匹配字符串的开始位置
                int start = matcherEmotion.start();
                // 利用表情名字获取到对应的图片
                Integer imgRes = getImgByName(key);
                if (imgRes != null && imgRes != -1) {
                    // 压缩表情图片
                    int size = (int) tvEmotion.getTextSize() * 13 / 10;
                    Bitmap bitmap = BitmapFactory.decodeResource(res, imgRes);
                    Bitmap scaleBitmap = Bitmap. createScaledBitmap(bitmap, size, size, true);
                    ImageSpan span = new ImageSpan(context, scaleBitmap);
                    spannableString.setSpan(span, start, start + key.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 关键字按字面匹配
        Pattern pattern = Pattern.compile(Pattern.quote(keyWords));
        Matcher matcher = pattern.matcher(spannableString);
        // Every non-overlapping occurrence gets its own colour span.
        while (matcher.find()) {
            // 匹配字符串的开始位置
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan itemColor = new ForegroundColorSpan(color);
            spannableString.setSpan(itemColor, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    /**
     * 通过生活化表情的别名来获取图片资源id
     *
     * @param name
     * @return
     */
    public static int getImgByName(String name) {
        // Unmapped names give -1, which both parsers treat as "no emoji".
        Integer integer = EMOTION_CLASSIC_MAP.get(name);
        return integer == null ? -1 : integer;
    }
}
