/*
 * Models a server response for a list of chat files. The outer object carries a success flag,
 * error and message text, a Count and a Total, and Content holds one ContentBean per file with its
 * URL, size, sender, receiver and group. Both classes are Serializable and expose public fields
 * alongside matching getters and setters, so callers may read or write either way with the same
 * effect.
 */
package net.drarorel.okms_hz.chat.chat.bean;

import java.io.Serializable;
import java.util.List;

public class PostAndGetFileModel implements Serializable {

    public String Error;
    public boolean Success;
    public String Message;
    /**
     * Count and Total are stored independently of Content; nothing here checks either one against
     * Content.size().
     */
    public int Count;
    public int Total;
    public List<ContentBean> Content;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public String getError() {
        return Error;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public List<ContentBean> getContent() {
        return Content;
    }

    public void setContent(List<ContentBean> Content) {
        this.Content = Content;
    }

    /**
     * Describes one file. fileType and fileTypeString are the only private fields and are set only
     * through the second constructor or their setters; the first constructor leaves them at 0 and
     * null.
     */
    public static class ContentBean implements Serializable {

        public String id;
        public String filename;
        public String fileurl;
        public String fromuid;
        public String touid;
        public String fromrealname;
        public String torealname;
        public long filesize;
        public String groupname;
        public String createtime;
        private int fileType;
        private String fileTypeString;

        public String getFileTypeString() {
            return fileTypeString;
        }

        public void setFileTypeString(String fileTypeString) {
            this.fileTypeString = fileTypeString;
        }

        public int getFileType() {

            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        /**
         * Takes filesize as an int and widens it into the long field, so sizes above
         * Integer.MAX_VALUE (about 2 GiB) can only arrive through the long constructor or a direct
         * field write. groupname comes before torealname in this parameter list, unlike the field
         * order, so arguments must follow this signature.
         */
        public ContentBean(String id, String filename, String fileurl, int filesize, String fromuid, String touid, String fromrealname, String groupname, String torealname, String createtime) {
            this.id = id;
            this.filename = filename;
            this.fileurl = fileurl;
            this.filesize = filesize;
            this.fromuid = fromuid;
            this.touid = touid;
            this.fromrealname = fromrealname;
            this.groupname = groupname;
            this.torealname = torealname;
            this.createtime = createtime;
        }

        /**
         * Makes the same assignments as the int constructor plus fileType and fileTypeString,
         * taking filesize as a long so that large sizes are kept whole; groupname again comes
         * before torealname.
         */
        public ContentBean(String id, String filename, String fileurl, long filesize, String fromuid, String touid, String fromrealname, String groupname, String torealname, String createtime, int fileType, String fileTypeString) {
            this.id = id;
            this.filename = filename;
            this.fileurl = fileurl;
            this.filesize = filesize;
            this.fromuid = fromuid;
            this.touid = touid;
            this.fromrealname = fromrealname;
            this.groupname = groupname;
            this.torealname = torealname;
            this.createtime = createtime;
            this.fileType = fileType;
            this.fileTypeString = fileTypeString;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getFileurl() {
            return fileurl;
        }

        public void setFileurl(String fileurl) {
            this.fileurl = fileurl;
        }

        public long getFilesize() {
            return filesize;
        }

        /**
         * Accepts only an int, widened into the long field, so this setter cannot store a size
         * above Integer.MAX_VALUE even though getFilesize returns a long.
         */
        public void setFilesize(int filesize) {
            this.filesize = filesize;
        }

        public String getFromuid() {
            return fromuid;
        }

        public void setFromuid(String fromuid) {
            this.fromuid = fromuid;
        }

        public String getTouid() {
            return touid;
        }

        public void setTouid(String touid) {
            this.touid = touid;
        }

        public String getFromrealname() {
            return fromrealname;
        }

        public void setFromrealname(String fromrealname) {
            this.fromrealname = fromrealname;
        }

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public String getTorealname() {
            return torealname;
        }

        public void setTorealname(String torealname) {
            this.torealname = torealname;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
