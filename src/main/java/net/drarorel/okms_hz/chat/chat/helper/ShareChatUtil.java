/*
 * Encodes shared cards (an article "read" card, or a person or team page card) into one chat text
 * string, and parses such strings back. A card string starts with "#￥" and the type tag, with "￥#"
 * after the tag and after every field; a null or empty field is written as a single space. The
 * strict check needs the leading marker and at least five split parts. The loose check, used for
 * preview text, accepts a known tag anywhere or five parts.
 */
package net.drarorel.okms_hz.chat.chat.helper;

import android.text.TextUtils;

/**
 * 分享名片工具类
 */

public class ShareChatUtil {
    /**
     * beginspace appears only at the very start; space closes the tag and each field.
     */
    public static final String beginspace = "#￥";
    public static final String space = "￥#";

    public static final String cardArticleRead = "cardArticleRead";
    public static final String cardPersonPage = "cardPersonPage";
    public static final String cardTeamPage = "cardTeamPage";

    public static final int TYPE_READ = 0;
    public static final int TYPE_PERSON = 1;
    public static final int TYPE_TEAM = 2;


    //发现类名片
    public static String generateShareChatReadStr(String id, String title, String introduction, String fromStr, String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(beginspace);
        sb.append(cardArticleRead);
        sb.append(space);
        sb.append(generateSapce(id));
        sb.append(space);
        sb.append(generateSapce(title));
        sb.append(space);
        sb.append(generateSapce(introduction));
        sb.append(space);
        sb.append(generateSapce(fromStr));
        sb.append(space);
        sb.append(generateSapce(url));
        sb.append(space);
        return sb.toString();
    }

    public static String generateSapce(String value) {
        // The placeholder matters because String.split drops trailing empty strings; without it,
        // empty trailing fields would vanish and the part count could fall below five.
        return value != null && value.length() > 0 ? value : " ";
    }


    //个人、团队类名片
    public static String generateShareChatPageStr(int type, String id, String title, String avatar, String researchDirection, String introduction) {
        StringBuilder sb = new StringBuilder();
        sb.append(beginspace);
        // Any type other than TYPE_PERSON, including TYPE_READ, produces a team card.
        sb.append(type == TYPE_PERSON ? cardPersonPage : cardTeamPage);
        sb.append(space);
        sb.append(generateSapce(id));
        sb.append(space);
        sb.append(generateSapce(title));
        sb.append(space);
        sb.append(generateSapce(avatar));
        sb.append(space);
        sb.append(generateSapce(researchDirection));
        sb.append(space);
        sb.append(generateSapce(introduction));
        sb.append(space);
        return sb.toString();
    }

    //是否是分享类型卡片
    public static boolean isShareCard(String shareStr) {
        if (shareStr == null || shareStr.length() == 0) {
            return false;
        }
        if (!shareStr.startsWith(beginspace)) {
            return false;
        }
        // Five parts means the marker-plus-tag part plus at least four fields, so indexes 0 to 4
        // are safe for callers.
        String[] splits = shareStr.split(space);
        if (splits.length >= 5) {
            return true;
        }
        return false;
    }


    //是否是分享类型阅读
    public static boolean isShareCardTypeRead(String shareStr) {
        if (!isShareCard(shareStr)) {
            return false;
        }
        // The tag is matched anywhere in the string, not only in the first part.
        return shareStr.contains(cardArticleRead);
    }

    //是否是分享类型名片
    public static boolean isShareCardTypePage(String shareStr) {
        if (!isShareCard(shareStr)) {
            return false;
        }
        return shareStr.contains(cardPersonPage) || shareStr.contains(cardTeamPage);
    }

    //获取分享名片的类型
    public static int getShareCardType(String shareStr) {
        if (!isShareCard(shareStr)) {
            return -1;
        }
        // Tags are tried in the order read, person, team; a card string with none of them gives
        // -1.
        if (shareStr.contains(cardArticleRead)) {
            return TYPE_READ;
        } else if (shareStr.contains(cardPersonPage)) {
            return TYPE_PERSON;
        } else if (shareStr.contains(cardTeamPage)) {
            return TYPE_TEAM;
        }
        return -1;
    }

    //转化分享名片内容
    public static ChatCardShare transformCardShare(String shareStr) {
        if (!isShareCard(shareStr)) {
            return null;
        }
        ChatCardShare share = new ChatCardShare();
        // Read cards map parts 1 to 4 to id, title, introduction and source. The url at part 5 is
        // read through splitAt, since only five parts are guaranteed. Fields written as
        // placeholders come back as a single space.
        if (shareStr.contains(cardArticleRead)) {//分享论文
            share.setType(TYPE_READ);
            String[] splits = shareStr.split(space);
            share.setId(splits[1]);
            share.setTitle(splits[2]);
            // The literal text "暂无" in the introduction is replaced by an empty string.
            if (splits[3] != null && TextUtils.equals("暂无", splits[3])) {
                splits[3] = "";
            }
            share.setIntroduction(splits[3]);
            share.setFromStr(splits[4]);
            share.setUrl(splitAt(splits, 5));
            return share;
        } else if (shareStr.contains(cardPersonPage)) {//分享个人信息
            share.setType(TYPE_PERSON);
            String[] splits = shareStr.split(space);
            share.setId(splits[1]);
            share.setTitle(splits[2]);
            share.setAvatar(splits[3]);
            share.setResearchDirection(splits[4]);
            share.setIntroduction(splitAt(splits, 5));
            // The source label is fixed text here, not read from the string.
            share.setFromStr("个人名片");
            return share;
        } else if (shareStr.contains(cardTeamPage)) {//分享团队信息
            share.setType(TYPE_TEAM);
            String[] splits = shareStr.split(space);
            share.setId(splits[1]);
            share.setTitle(splits[2]);
            share.setAvatar(splits[3]);
            share.setResearchDirection(splits[4]);
            share.setIntroduction(splitAt(splits, 5));
            share.setFromStr("团队名片");
            return share;
        }
        return null;
    }

    private static String splitAt(String[] splits, int index) {
        // An index outside the array gives "" rather than throwing.
        return index >= 0 && index < splits.length ? splits[index] : "";
    }

    //是否是分享名片
    public static boolean isShareCardSimple(String shareStr) {
        // Unlike isShareCard, the loose check does not require the leading marker.
        if (shareStr == null || shareStr.length() == 0) {
            return false;
        }
        if (shareStr.contains(cardArticleRead) || shareStr.contains(cardPersonPage)
                || shareStr.contains(cardTeamPage)) {
            return true;
        }
        // Five parts is enough on its own, even without any known tag.
        String[] splits = shareStr.split(space);
        if (splits.length >= 5) {
            return true;
        }
        return false;
    }

    //名片分享转换为简单文本
    public static String getShareCardTextSimple(String shareStr) {
        // A string that passes the loose check but has no known tag is returned unchanged.
        if (!isShareCardSimple(shareStr)) {
            return shareStr;
        }
        if (shareStr.contains(cardArticleRead)) {
            return "[发现]";
        } else if (shareStr.contains(cardPersonPage)) {
            return "[个人]";
        } else if (shareStr.contains(cardTeamPage)) {
            return "[团队]";
        }
        return shareStr;
    }

    //获取分享名片的标题
    public static String getShareCardTitle(String shareStr) {
        // The title comes from a full parse; strings that fail the strict check are returned as
        // they are.
        if (!isShareCard(shareStr)) {
            return shareStr;
        }
        ChatCardShare share = transformCardShare(shareStr);
        if (share != null) {
            return share.getTitle();
        }
        return shareStr;
    }


    //分享内容转化对象
    public static class ChatCardShare {
        private String id;
        private String title;//标题
        private String avatar;//头像
        private int type;//类型
        private String introduction;//介绍

        private String fromStr;//来自
        private String url;//链接

        private String researchDirection;//研究方向


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getFromStr() {
            return fromStr;
        }

        public void setFromStr(String fromStr) {
            this.fromStr = fromStr;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getResearchDirection() {
            return researchDirection;
        }

        public void setResearchDirection(String researchDirection) {
            this.researchDirection = researchDirection;
        }
    }
}
