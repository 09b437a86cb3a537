/*
 * Holds one page of cooperation entries: a total count plus a list of ContentEntity records. Each
 * record carries identifiers, timestamps, URLs, flags and an optional ChargeManEntity for the
 * person in charge. All three types are plain Serializable holders with getters and setters and no
 * logic, so any checks, parsing or defaults come from the code that fills or reads them. A caller
 * gets the outer bean, reads getList, walks each entity, and reaches the person in charge through
 * getChargeMan.
 */
package net.drarorel.okms_hz.team.team.team.bean;

import java.io.Serializable;
import java.util.List;

public class MyCooperationBean implements Serializable {

    /**
     * total is kept apart from list and is never compared with it here, so it can differ from
     * list.size(), for example when the list holds one page of a larger result; it reads 0 until
     * set.
     */
    private int total;
    /**
     * setList stores the given reference and getList returns that same reference, with no copy, so
     * changes through either side are seen by the other; it is null until set, so callers must
     * check before iterating. Java serialization succeeds only if the List implementation and
     * every element are serializable, and ContentEntity is.
     */
    private List<ContentEntity> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ContentEntity> getList() {
        return list;
    }

    public void setList(List<ContentEntity> list) {
        this.list = list;
    }

    /**
     * Static nested, so a ContentEntity can be created without a MyCooperationBean instance; each
     * one is one entry of the outer list.
     */
    public static class ContentEntity implements Serializable {

        private String status;
        private String cooperateId;
        private String id;
        private String parentId;
        private String name;
        /**
         * May be null, since nothing in this class creates it.
         */
        private ChargeManEntity chargeMan;
        /**
         * creationType, available and projectType hold codes whose meanings are not defined here;
         * each reads 0 until set.
         */
        private int creationType;
        /**
         * All time fields are Strings kept exactly as supplied; no parsing or format check happens
         * in this class.
         */
        private String updateTime;
        private String createTime;
        private String organizationId;
        private String remark;
        /**
         * folder and hasAuthority are false until set; isFolder and isHasAuthority return them
         * unchanged.
         */
        private boolean folder;
        private boolean hasAuthority;
        private String openTime;
        private String departmentCode;
        private String downLoadUrl;
        private String readUrl;
        private String shareReadUrl;
        private int available;
        private int projectType;
        /**
         * users is a single String while partMan is a list; neither is parsed or checked against
         * the other here.
         */
        private String users;
        /**
         * Held by reference like the outer list, and null until set.
         */
        private List<String> partMan;

        public String getDownLoadUrl() {
            return downLoadUrl;
        }

        public void setDownLoadUrl(String downLoadUrl) {
            this.downLoadUrl = downLoadUrl;
        }

        public String getShareReadUrl() {
            return shareReadUrl;
        }

        public void setShareReadUrl(String shareReadUrl) {
            this.shareReadUrl = shareReadUrl;
        }

        public String getDepartmentCode() {
            return departmentCode;
        }

        public void setDepartmentCode(String departmentCode) {
            this.departmentCode = departmentCode;
        }

        public int getAvailable() {
            return available;
        }

        public void setAvailable(int available) {
            this.available = available;
        }

        public int getProjectType() {
            return projectType;
        }

        public void setProjectType(int projectType) {
            this.projectType = projectType;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getUsers() {
            return users;
        }

        public void setUsers(String users) {
            this.users = users;
        }

        public String getCooperateId() {
            return cooperateId;
        }

        public void setCooperateId(String cooperateId) {
            this.cooperateId = cooperateId;
        }

        public String getOrganizationId() {
            return organizationId;
        }

        public void setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
        }

        public int getCreationType() {
            return creationType;
        }

        public void setCreationType(int creationType) {
            this.creationType = creationType;
        }

        public boolean isFolder() {
            return folder;
        }

        public void setFolder(boolean folder) {
            this.folder = folder;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public ChargeManEntity getChargeMan() {
            return chargeMan;
        }

        public void setChargeMan(ChargeManEntity chargeMan) {
            this.chargeMan = chargeMan;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<String> getPartMan() {
            return partMan;
        }

        public void setPartMan(List<String> partMan) {
            this.partMan = partMan;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public String getReadUrl() {
            return readUrl;
        }

        public void setReadUrl(String readUrl) {
            this.readUrl = readUrl;
        }

        public boolean isHasAuthority() {
            return hasAuthority;
        }

        public void setHasAuthority(boolean hasAuthority) {
            this.hasAuthority = hasAuthority;
        }


        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * ChargeManEntity is an inner (non-static) class, so each instance belongs to an enclosing
         * ContentEntity. Code outside must create it as entity.new ChargeManEntity(), and Java
         * serialization of a ChargeManEntity also writes out that enclosing ContentEntity.
         */
        public class ChargeManEntity implements Serializable{

            private String logo;
            private String userId;
            private String userName;
            private String realName;

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
