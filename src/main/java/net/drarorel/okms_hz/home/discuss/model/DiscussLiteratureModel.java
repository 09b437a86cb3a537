/*
 * Holds one link between a discussion id and a literature id, plus an integer status and two
 * boolean flags, each read and written only through plain getters and setters with no checks.
 */
package net.drarorel.okms_hz.home.discuss.model;

/**
 * Description : 文献讨论
 */
public class DiscussLiteratureModel {

    private String discussId;
    private String literatureId;
    /**
     * status starts at 0 and both flags start at false until a setter runs, because nothing here
     * initialises them.
     */
    private int status;
    private boolean timeOut;

    private boolean finishState;

    public String getDiscussId() {
        return discussId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getLiteratureId() {
        return literatureId;
    }

    public void setLiteratureId(String literatureId) {
        this.literatureId = literatureId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }

    public boolean isFinishState() {
        return finishState;
    }

    public void setFinishState(boolean finishState) {
        this.finishState = finishState;
    }
}
