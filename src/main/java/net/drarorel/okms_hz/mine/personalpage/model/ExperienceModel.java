/*
 * Holds one work-experience entry as plain text fields with matching getters and setters; nothing
 * is validated or converted, so the dates stay as the server's text.
 */
package net.drarorel.okms_hz.mine.personalpage.model;

import java.io.Serializable;

/**
 * One work experience from /jpmc/userHome/getUserWorkExperiences; times are "yyyy/MM/dd" text.
 */
public class ExperienceModel implements Serializable {

    private String id;
    private String orgName;
    private String postName;
    /**
     * Kept as text, so comparing two entries needs parsing first; a plain string comparison orders
     * them correctly only while every value keeps the zero-padded yyyy/MM/dd form, e.g.
     * "2019/03/01" before "2019/11/20".
     */
    private String startTime;
    private String endTime;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
