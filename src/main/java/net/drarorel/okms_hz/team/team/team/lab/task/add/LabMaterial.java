/*
 * A write-only Gson holder: values go in through setters and leave only when AddLabBean is
 * serialized, so with no @SerializedName the field names are the JSON keys and renaming one
 * changes the request body.
 */
package net.drarorel.okms_hz.team.team.team.lab.task.add;

/**
 * One reference file of a new lab task, as sent inside AddLabBean.
 */
public class LabMaterial {

    private String title;
    private String format;
    private String fileCode;
    /**
     * Unset int fields still go out as 0, while unset String fields stay null.
     */
    private int resourceType;
    private int operateType;
    private String convertTaskId;
    private String dbCode;
    private String tableName;
    private String filePrimaryKey;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setConvertTaskId(String convertTaskId) {
        this.convertTaskId = convertTaskId;
    }

    public void setDbCode(String dbCode) {
        this.dbCode = dbCode;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setFilePrimaryKey(String filePrimaryKey) {
        this.filePrimaryKey = filePrimaryKey;
    }

}
