/*
 * Data holder for a receipt message's two name lists, one for readers and one for non-readers.
 * Both lists use UnReadListBean, which carries only realName, and each stays null until it is set.
 */
package net.drarorel.okms_hz.chat.chat.bean;

import java.util.List;

/**
 * 回执消息的已读 / 未读人员
 */
public class BackMessageReadBean {
    private List<UnReadListBean> readList;
    private List<UnReadListBean> unReadList;

    public List<UnReadListBean> getReadList() {
        return readList;
    }

    public void setReadList(List<UnReadListBean> readList) {
        this.readList = readList;
    }

    public List<UnReadListBean> getUnReadList() {
        return unReadList;
    }

    public void setUnReadList(List<UnReadListBean> unReadList) {
        this.unReadList = unReadList;
    }

    public static class UnReadListBean {
        private String realName;

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }
}
