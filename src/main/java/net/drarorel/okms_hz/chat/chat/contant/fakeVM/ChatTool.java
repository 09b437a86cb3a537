/*
 * Turns a raw chat message and its numeric type into the short preview text shown for it, and
 * picks a file kind from a file name. getChatContent checks card markers first, then maps the
 * type, then swaps emoji codes; returnFileType works on its own.
 */
package net.drarorel.okms_hz.chat.chat.contant.fakeVM;

import java.util.regex.Pattern;

/**
 * 这个类是为了 处理聊天数据的转换
 */

public class ChatTool {

    /**
     * @param msg 原始消息内容
     * @param type 消息 类型
     * @return 最终内容
     */
    public static String getChatContent(String msg, int type) {
        String message = msg;
        if (message == null) message = "暂无消息";
        // Card markers win over the type: a message holding one returns its label at once and
        // skips the emoji pass.
        if (message.contains("#￥cardArticleRead￥#")) return "[文章]";
        if (message.contains("#￥cardPersonPage￥#")) return "[学者]";
        if (message.contains("#￥cardTeamPage￥#")) return "[团队]";

        // Types 0 and 3 keep the text, 6 wraps it in brackets, and unknown types give an empty
        // string; for example ("a [$PICTURE$]", 3) gives "a [图片]".
        switch (type) {
            case 0:
                break;
            case 1:
                message = "[图片]";
                break;
            case 2:
                message = "[文件]";
                break;
            case 3:
                message = message.replace("[$PICTURE$]", "[图片]");
                break;
            case 4:
                message = "[语音]";
                break;
            case 5:
                message = "[位置]";
                break;
            case 6:
                message = "[" + message + "]";
                break;
            case 7:
                message = "[视频]";
                break;
            default:
                message = "";
                break;
            case 8:
            case 9:
                message = "撤回了一条消息";
        }
        /* 替换 表情数据为 [表情] */
        Pattern pattern = Pattern.compile("#[\\u4e00-\\u9fa5a-zA-Z]+#", Pattern.CASE_INSENSITIVE);
        // Runs on the switch result, so "hi #smile#" with type 0 becomes "hi [表情]".
        message = pattern.matcher(message).replaceAll("[表情]");
        return message;
    }

    public static String returnFileType(String file) {
        if (file == null) return null;
        // Tests run in this order on any substring, so "pdf_notes.doc" gives pdf; null or no match
        // gives null.
        if (file.contains("pdf")) return "pdf";
        if (file.contains("doc")) return "doc";
        if (file.contains("exl")) return "exl";
        if (file.contains("ppt")) return "ppt";
        if (file.contains("txt")) return "txt";
        return null;
    }
}
