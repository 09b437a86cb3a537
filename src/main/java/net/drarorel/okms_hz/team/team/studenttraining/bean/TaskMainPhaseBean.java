package net.drarorel.okms_hz.team.team.studenttraining.bean;

/**
 * One main training phase (getPaperPhaseQuery): its id (key) and name (value).
 */
public class TaskMainPhaseBean {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
