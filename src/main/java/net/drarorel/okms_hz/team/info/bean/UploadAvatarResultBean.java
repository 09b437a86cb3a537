/*
 * Gson-mapped result of an avatar upload: a success flag, file code, image path and conversion
 * task id. Only FileCode has an explicit key ("fileCode"). The others match JSON keys spelled
 * exactly like the field names, such as "ImagePath", under Gson's default naming.
 */
package net.drarorel.okms_hz.team.info.bean;

import com.google.gson.annotations.SerializedName;

public class UploadAvatarResultBean {

    /**
     * Primitives default to false and 0 when their keys are missing, so a missing flag reads as
     * failure.
     */
    private boolean Result;
    @SerializedName("fileCode")
    private String FileCode;
    private String ImagePath;
    private int ConvertTaskId;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public String getFileCode() {
        return FileCode;
    }

    public void setFileCode(String FileCode) {
        this.FileCode = FileCode;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public int getConvertTaskId() {
        return ConvertTaskId;
    }

    public void setConvertTaskId(int ConvertTaskId) {
        this.ConvertTaskId = ConvertTaskId;
    }
}
