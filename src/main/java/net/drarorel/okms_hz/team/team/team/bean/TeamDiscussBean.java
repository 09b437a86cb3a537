/*
 * Holds one discussion record: identifiers, title and summary, begin, end, post and modify times,
 * several redirect URLs, creator details, literature references, and a set of integer status, type
 * and count values. It is a flat Serializable holder whose setters store each field unchanged and
 * whose getters return it unchanged, with no validation or derived values. Every rule about these
 * values therefore lives in the code that fills or reads them. discussType is declared after the
 * getters but is an ordinary field like the others.
 */
package net.drarorel.okms_hz.team.team.team.bean;

import java.io.Serializable;

public class TeamDiscussBean implements Serializable {

    /**
     * id and sourceId are separate strings; nothing here links or compares them.
     */
    private String id;
    private String sourceId;
    private String title;
    /**
     * The four time fields are Strings kept as received, so parsing a date or checking that
     * beginTime comes before endTime is left to the caller.
     */
    private String beginTime;
    private String endTime;
    private String summary;
    private String postTime;
    private String modifyTime;
    /**
     * Each redirect URL field is independent and may be null; the bean picks none of them, so
     * choosing which URL to open is left to the caller.
     */
    private String pmcRedirectUrl;
    private String weixinRedirectUrl;
    private String creatorUrl;
    private String cpmsRedirectUrl;
    private String groupRedirectUrl;
    private String aid;
    /**
     * sourceType is a String while litSourceType below is an int, so the two cannot be compared
     * directly.
     */
    private String sourceType;
    private String appRedirectUrl;
    private String createUserId;
    private String createUserName;
    private String literatureType;
    private String literatureFileCode;

    /**
     * status, type and creatorStatus are codes whose values are not defined in this class; unset
     * they read 0, which a reader cannot tell apart from an explicit 0.
     */
    private int status;
    private int type;
    private int creatorStatus;
    /**
     * The count fields are plain ints with no lower bound enforced, default to 0, and are not
     * recomputed from literatureList or any other field.
     */
    private int participantCount;
    private int literatureCount;
    private int noteCount;
    /**
     * literatureList is a single String, not a collection; any splitting or decoding of it happens
     * outside this class.
     */
    private String literatureList;
    /**
     * literatureId, literatureType and literatureFileCode are stored independently, so nothing
     * ensures they describe the same item.
     */
    private String literatureId;
    private int referenceCount;
    private int literatureSaveCount;
    private int litSourceType;

    public void setId(String id) {
        this.id = id;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPmcRedirectUrl(String pmcRedirectUrl) {
        this.pmcRedirectUrl = pmcRedirectUrl;
    }

    public void setWeixinRedirectUrl(String weixinRedirectUrl) {
        this.weixinRedirectUrl = weixinRedirectUrl;
    }

    public void setCreatorUrl(String creatorUrl) {
        this.creatorUrl = creatorUrl;
    }

    public void setCpmsRedirectUrl(String cpmsRedirectUrl) {
        this.cpmsRedirectUrl = cpmsRedirectUrl;
    }

    public void setGroupRedirectUrl(String groupRedirectUrl) {
        this.groupRedirectUrl = groupRedirectUrl;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setAppRedirectUrl(String appRedirectUrl) {
        this.appRedirectUrl = appRedirectUrl;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setLiteratureType(String literatureType) {
        this.literatureType = literatureType;
    }

    public void setLiteratureFileCode(String literatureFileCode) {
        this.literatureFileCode = literatureFileCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreatorStatus(int creatorStatus) {
        this.creatorStatus = creatorStatus;
    }

    public void setParticipantCount(int participantCount) {
        this.participantCount = participantCount;
    }

    public void setLiteratureCount(int literatureCount) {
        this.literatureCount = literatureCount;
    }

    public void setNoteCount(int noteCount) {
        this.noteCount = noteCount;
    }

    public void setLiteratureList(String literatureList) {
        this.literatureList = literatureList;
    }

    public void setLiteratureId(String literatureId) {
        this.literatureId = literatureId;
    }

    public void setReferenceCount(int referenceCount) {
        this.referenceCount = referenceCount;
    }

    public void setLiteratureSaveCount(int literatureSaveCount) {
        this.literatureSaveCount = literatureSaveCount;
    }

    public void setLitSourceType(int litSourceType) {
        this.litSourceType = litSourceType;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getPmcRedirectUrl() {
        return pmcRedirectUrl;
    }

    public String getWeixinRedirectUrl() {
        return weixinRedirectUrl;
    }

    public String getCreatorUrl() {
        return creatorUrl;
    }

    public String getCpmsRedirectUrl() {
        return cpmsRedirectUrl;
    }

    public String getGroupRedirectUrl() {
        return groupRedirectUrl;
    }

    public String getAid() {
        return aid;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getAppRedirectUrl() {
        return appRedirectUrl;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getLiteratureType() {
        return literatureType;
    }

    public String getLiteratureFileCode() {
        return literatureFileCode;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getCreatorStatus() {
        return creatorStatus;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public int getLiteratureCount() {
        return literatureCount;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public String getLiteratureList() {
        return literatureList;
    }

    public String getLiteratureId() {
        return literatureId;
    }

    public int getReferenceCount() {
        return referenceCount;
    }

    public int getLiteratureSaveCount() {
        return literatureSaveCount;
    }

    public int getLitSourceType() {
        return litSourceType;
    }
    /**
     * Reads 0 until set; it is distinct from type, and neither is derived from the other.
     */
    private int discussType;

    public int getDiscussType() {
        return discussType;
    }

    public void setDiscussType(int discussType) {
        this.discussType = discussType;
    }
}
