package net.drarorel.okms_hz.team.team.team.lab.task;

/**
 * Answer of a lab file upload (/lab/file/upload): the stored file's code, name, extension
 * (format, such as ".pdf"), conversion task, download address and size in bytes. The callers
 * replace fileName with the picked file's own name before using it.
 */
public class LabFileBean {

    private String fileCode;
    private String fileName;
    private String format;
    private String convertTaskId;
    private String downloadUrl;
    private Long fileSize;

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getConvertTaskId() {
        return convertTaskId;
    }

    public void setConvertTaskId(String convertTaskId) {
        this.convertTaskId = convertTaskId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

}
