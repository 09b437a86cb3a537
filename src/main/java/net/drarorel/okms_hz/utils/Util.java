/*
 * Static string helpers: a key-driven byte scrambler with Base64 output, MD5 and SHA-1 hex
 * digests, request sign building, HTML tag removal, numeric checks, trimming, and colouring
 * matches in text. getSign builds on SHA1, which builds on toHexString. The scrambler and hash
 * methods catch every exception and return an empty string on failure. The rest stand alone, apart
 * from reading the token from the HZconfig singleton and the message from a BaseBean.
 */
package net.drarorel.okms_hz.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.net.BaseBean;

public class Util {

    /*简单加密
     * */
    public static String SimpleCrypto(String str, int key) {
        // Stays empty on any exception, including a null str.
        String enResult = "";
        try {
            int c1 = 52845;
            int c2 = 22719;
            byte[] btArr = str.getBytes("utf-8");
            int newKey = key;
            int[] result = new int[btArr.length];
            byte[] newBtArr = new byte[btArr.length];
            for (int i = 0; i < btArr.length; i++) {
                // Each output byte is the input byte XORed with bits 8 to 15 of the running key.
                // The key is then rebuilt from the low byte of output plus key, times c1 plus c2,
                // so each byte depends on every byte before it. With key 0 the first byte passes
                // through unchanged, because 0 >>> 8 is 0.
                result[i] = (btArr[i] ^ (newKey >>> 8)) & 0xFF;
                newKey = (((byte) (result[i] + newKey)) & 0xFF) * c1 + c2;
                newBtArr[i] = (byte) result[i];
            }
            // NO_WRAP keeps the Base64 text on one line with no trailing newline.
            enResult = Base64.encodeToString(newBtArr, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enResult;
    }

    /*md5加密
    * */
    public static String MD5(String str) {
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, whereas SimpleCrypto fixes UTF-8.
            md.update(str.getBytes());
            byte b[] = md.digest();

            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed, so negatives are shifted into 0..255, and values under 16 get
                // a leading zero. This gives 32 lowercase hex digits: byte -1 becomes ff and 10
                // becomes 0a.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            ret = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /*
    * sha1加密
    * */
    public static String SHA1(String str) {
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(str.getBytes());
            // The 20-byte SHA-1 digest becomes 40 lowercase hex digits.
            ret = toHexString(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Null returns null and an empty array returns an empty string.
     */
    public static String toHexString(byte[] b) {
        if (b == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // & 0xFF turns a signed byte into 0..255 before conversion, so -16 becomes 240,
            // written f0.
            String hex = Integer.toString(b[i] & 0xFF, 16);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /* 获取正文中的文字
     */
    private final static String REGEX_SPACE = "<[^>]*>|\n|&nbsp;";

    /**
     * Matches one character from a set of punctuation symbols, newline, tab or space.
     */
    private final static String REGEX_SPACE_NEW = "[|\";/\\:*$%#@^&\n\t ]";

    public static String delHtmlTag(String htmlStr) {
        // CASE_INSENSITIVE only matters for the entity, so &NBSP; is removed too. Tags, newlines
        // and entities are deleted, not replaced, so "<b>a</b>&nbsp;b" becomes "ab".
        Pattern pattern = Pattern.compile(REGEX_SPACE,
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(htmlStr);
        String text = matcher.replaceAll(""); //过滤html标签

        return text.trim(); // 返回文本字符串
    }

    /*为空时返回空字符串
   * */
    public static String examineStringIsEmpty(String str) {
        // Covers both null and empty input.
        if (TextUtils.isEmpty(str)) return "";
        return str;
    }


    /*
    * 返回token
    *
    */
    public static String getOAuthAccessToken() {

        // Reads the token straight from the user on the HZconfig singleton, so a user must be set
        // there before this is called.
        HZconfig config = HZconfig.getInstance();

        return config.user.getToken();
    }

    /**
     * 获取解密数据所需的SIGN参数        依赖SHA1
     *
     * @param timestamp 时间戳
     * @param appId
     * @param appKey
     * @return
     */
    public static String getSign(String timestamp, String appId, String appKey) {
        // Field names and order are fixed, and changing either changes the sign. Timestamp 1,
        // appid a and appkey k hash "timestamp=1&appid=a&appkey=k".
        String rtn = SHA1("timestamp=" + timestamp + "&appid=" + appId + "&appkey=" + appKey);
        return rtn;
    }


    /*
    * 返回接口消息，为空时返回默认值
    * */
    public static String getNetMsg(BaseBean bean, String error) {
        // A message of only whitespace counts as empty and gives the fallback.
        if (bean != null && bean.getMessage() != null && bean.getMessage().trim().length() > 0) {
            return bean.getMessage();
        }

        return error;
    }


    /**
     * modelA2B
     * 对象格式转换
     *
     * @param mA      源对象
     * @param mClassB 目标类型
     * @return 转换失败时返回null
     */
    public static <B> B ObjectAToB(Object mA, Class<B> mClassB) {
        Object mB = null;
        try {
            // Copies through JSON, so only fields whose serialized names match in B are filled,
            // and the rest keep B's defaults; any exception leaves the result null.
            String string = new Gson().toJson(mA);
            mB = new Gson().fromJson(string, mClassB);
            Log.d("ObjectAToB", "modelA2B A=" + mA.getClass() + " B=" + mClassB + " 转换后=" + mB);
        } catch (Exception ex) {
            Log.e("ObjectAToB", "modelA2B Exception=" + mA.getClass() + " " + mClassB + " " + ex.getMessage());
        }

        return (B) mB;
    }

    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) return false;
        // Scans from the end. Character.isDigit accepts non-ASCII digits too, while a sign or
        // decimal point fails, so "-1" is false here but passes isInteger.
        for (int i = str.length(); --i >= 0; ) {
            int chr = str.charAt(i);
            if (!Character.isDigit(chr)) {
                return false;
            }
        }
        return true;
    }

    public static String trimFirstAndLastChar(String source, String element) {
        // 找到第一个的前一个和最后一个的后一个
        boolean beginIndexFlag = true;
        boolean endIndexFlag = true;
        do { // 循环去除，直到首尾都不是该元素
            // Each pass strips at most one copy from each end. Math.max keeps the range valid when
            // the two copies overlap: source "a" with element "a" gives substring(1, 1), which is
            // "". For "//x//" with "/", the first pass gives "/x/" and the second gives "x".
            int beginIndex = source.startsWith(element) ? element.length() : 0;
            int endIndex = source.endsWith(element) ? source.length() - element.length() : source.length();
            source = source.substring(beginIndex, Math.max(beginIndex, endIndex));
            beginIndexFlag = source.startsWith(element);
            endIndexFlag = source.endsWith(element);
        } while (element.length() > 0 && (beginIndexFlag || endIndexFlag));
        return source;
    }

    /**
     * 判断字符串是否是整数
     */
    public static boolean isInteger(String value) {
        if (null == value)
            return false;
        // An optional leading + or -, then one or more ASCII digits: "+12" matches, while "1.5"
        // and "" do not.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(value).matches();
    }

    /**
     * Matches a run of CJK ideographs in U+4E00..U+9FA5 or ASCII letters between two # signs, such
     * as #abc#; a digit or space inside breaks the match.
     */
    private final static String REGEX_EXP = "#[\\u4e00-\\u9fa5a-zA-Z]+#";

    /**
     * 处理得到spannableString 内容带有字符串
     *
     * @param color     需要搜索的字符串的颜色
     * @param content   内容
     * @param matchText 搜索的内容
     * @return
     */
    public static SpannableString matcherSearchTitle(int color, String content, String matchText) {
        // Null content gives an empty SpannableString, and null matchText returns content
        // uncoloured.
        if(content==null||matchText==null){
            return new SpannableString(content == null ? "" : content);
        }
        SpannableString s = new SpannableString(content);
        // Pattern.quote makes matchText literal, so . or * match themselves; matching is
        // case-sensitive and the matches do not overlap.
        Pattern p = Pattern.compile(Pattern.quote(matchText));
        Matcher m = p.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // A separate ForegroundColorSpan is created for each match.
            s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

}
