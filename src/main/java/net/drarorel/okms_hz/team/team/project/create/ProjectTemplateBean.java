/*
 * Serializable data holders for a template category and its templates, filled through plain
 * setters and read through getters, with no checks on any value. The category carries a name, an
 * id, an owner id, a system flag and its list of templates. Each template carries its own name,
 * id, classification id and name, owner id, post time and system flag. ProjectCreateAdapter shows
 * a template's name, uses its system flag to pick the tag text, and passes its id on to the edit
 * screen.
 */
package net.drarorel.okms_hz.team.team.project.create;

import java.io.Serializable;
import java.util.List;

public class ProjectTemplateBean implements Serializable {

    private boolean systemStatus;
    private String name;
    /**
     * The category's templates, exactly as set; nothing here creates the list, so it stays null
     * until setTemplateVOS is called.
     */
    private List<TemplateVOSEntity> templateVOS;
    private String id;
    private String userId;

    public void setSystemStatus(boolean systemStatus) {
        this.systemStatus = systemStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTemplateVOS(List<TemplateVOSEntity> templateVOS) {
        this.templateVOS = templateVOS;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSystemStatus() {
        return systemStatus;
    }

    public String getName() {
        return name;
    }

    public List<TemplateVOSEntity> getTemplateVOS() {
        return templateVOS;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * An inner (non-static) class, so every entity is tied to an enclosing ProjectTemplateBean
     * instance, and Java serialization of an entity writes that enclosing bean along with it.
     */
    public class TemplateVOSEntity implements Serializable{

        /**
         * Kept as an unparsed string; no date handling happens here.
         */
        private String postTime;
        private String classificationName;
        private boolean systemStatus;
        private String name;
        private String id;
        private String classificationId;
        private String userId;

        public void setPostTime(String postTime) {
            this.postTime = postTime;
        }

        public void setClassificationName(String classificationName) {
            this.classificationName = classificationName;
        }

        public void setSystemStatus(boolean systemStatus) {
            this.systemStatus = systemStatus;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setClassificationId(String classificationId) {
            this.classificationId = classificationId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPostTime() {
            return postTime;
        }

        public String getClassificationName() {
            return classificationName;
        }

        public boolean isSystemStatus() {
            return systemStatus;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getClassificationId() {
            return classificationId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
