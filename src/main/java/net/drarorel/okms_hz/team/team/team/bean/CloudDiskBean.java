/*
 * Mutable holder for one shared file or folder entry, with a getter and setter per field and no
 * checks. It does not implement Serializable, so it cannot be passed whole where a Serializable
 * object is required.
 */
package net.drarorel.okms_hz.team.team.team.bean;

/**
 * One entry of the team's shared files (getKnowledgeListForApp). category 32 marks a folder;
 * type is the file extension such as ".pdf"; isRevocation 1 means the author recalled it.
 */
public class CloudDiskBean {

    private String id;
    private String title;
    private String type;
    private String readUrl;
    private String postTime;
    /**
     * fileSize is a long rather than an int, so sizes above 2147483647 bytes (about 2 GB) fit
     * without overflow. It defaults to 0 when never set.
     */
    private long fileSize;
    /**
     * Any value other than 32 means a file, so the default 0 of an unset entry reads as a file,
     * not a folder.
     */
    private int category;
    /**
     * Defaults to 0 when never set, which reads as not recalled.
     */
    private int isRevocation;
    private String authorName;
    /**
     * Defaults to false, so an entry whose flag was never set reads as having no delete right.
     */
    private boolean deleteAuth;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReadUrl() {
        return readUrl;
    }

    public void setReadUrl(String readUrl) {
        this.readUrl = readUrl;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getIsRevocation() {
        return isRevocation;
    }

    public void setIsRevocation(int isRevocation) {
        this.isRevocation = isRevocation;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public boolean isDeleteAuth() {
        return deleteAuth;
    }

    public void setDeleteAuth(boolean deleteAuth) {
        this.deleteAuth = deleteAuth;
    }
}
