package net.drarorel.okms_hz.home.discuss.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One opinion (note) of a discussion, or a reply to one. threadId names the first-level opinion a
 * reply belongs to and parentId the item it answers; quote is the text picked in the document.
 * The flags and subDiscussList are screen state of DiscussExpandedAdapter, not server fields.
 */
public class DiscussSuggestionModel {

    private String id;
    private String authorId;
    private String parentId;
    private String threadId;
    private String headImg;
    private String realName;
    private String createTime;
    private String content;
    private Object quote;
    private int repliesNum;
    private int level;
    private transient boolean expanded;
    private transient boolean firstLevel;
    private transient boolean lastLeaf;
    private transient List<DiscussSuggestionModel> subDiscussList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getRealName() {
        return realName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public Object getQuote() {
        return quote;
    }

    public int getRepliesNum() {
        return repliesNum;
    }

    public void setRepliesNum(int repliesNum) {
        this.repliesNum = repliesNum;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isFirstLevel() {
        return firstLevel;
    }

    public void setFirstLevel(boolean firstLevel) {
        this.firstLevel = firstLevel;
    }

    public boolean isLastLeaf() {
        return lastLeaf;
    }

    public void setLastLeaf(boolean lastLeaf) {
        this.lastLeaf = lastLeaf;
    }

    public List<DiscussSuggestionModel> getSubDiscussList() {
        return subDiscussList;
    }

    public void setSubDiscussList(List<DiscussSuggestionModel> subDiscussList) {
        this.subDiscussList = subDiscussList;
    }
}
