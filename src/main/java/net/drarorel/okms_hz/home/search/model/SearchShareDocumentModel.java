/*
 * Holds one result of a shared-document search: total is a count, and list holds entries of
 * MyCooperationBean.ContentEntity, the type from the team package, not the nested class declared
 * here. The nested ContentEntity carries link, id, time, flag and person fields as plain get/set
 * pairs with no checks or conversion. Both classes implement Serializable, so a whole result can
 * go through Java serialization when its list entries are serializable too. Unset fields keep Java
 * defaults: null for strings and lists, 0 for ints and false for booleans.
 */
package net.drarorel.okms_hz.home.search.model;

import java.io.Serializable;
import java.util.List;

import net.drarorel.okms_hz.team.team.team.bean.MyCooperationBean;

public class SearchShareDocumentModel implements Serializable {

    /**
     * total is stored as given and is never compared with list.size(), so the two can differ.
     */
    private int total;
    private List<MyCooperationBean.ContentEntity> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this model.
     */
    public List<MyCooperationBean.ContentEntity> getList() {
        return list;
    }

    public void setList(List<MyCooperationBean.ContentEntity> list) {
        this.list = list;
    }

    /**
     * Separate from the element type of list above; any code that fills list builds
     * MyCooperationBean entries, not instances of this class.
     */
    public static class ContentEntity implements Serializable {

        private String downLoadUrl;
        private String shareReadUrl;
        private String departmentCode;
        /**
         * available, projectType and creationType are raw ints; this class defines and checks no
         * values for them.
         */
        private int available;
        private int projectType;
        /**
         * status and the time fields below are kept as strings with no parsing or format check.
         */
        private String status;
        private boolean hasAuthority;
        private String remark;
        private String updateTime;
        private String parentId;
        private String users;
        private String cooperateId;
        private String organizationId;
        private int creationType;
        private boolean folder;
        private String createTime;
        /**
         * Typed as MyCooperationBean's nested ChargeManEntity, so it cannot hold an instance of
         * the ChargeManEntity declared further down in this class.
         */
        private MyCooperationBean.ContentEntity.ChargeManEntity chargeMan;
        private String name;
        private String id;
        private String openTime;
        private String readUrl;
        /**
         * Stored and returned by reference like list, and a null list and an empty list stay
         * distinct.
         */
        private List<String> partMan;

        public void setDownLoadUrl(String downLoadUrl) {
            this.downLoadUrl = downLoadUrl;
        }

        public void setShareReadUrl(String shareReadUrl) {
            this.shareReadUrl = shareReadUrl;
        }

        public void setDepartmentCode(String departmentCode) {
            this.departmentCode = departmentCode;
        }

        public void setAvailable(int available) {
            this.available = available;
        }

        public void setProjectType(int projectType) {
            this.projectType = projectType;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setUsers(String users) {
            this.users = users;
        }

        public void setCooperateId(String cooperateId) {
            this.cooperateId = cooperateId;
        }

        public void setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
        }

        public void setCreationType(int creationType) {
            this.creationType = creationType;
        }

        public void setFolder(boolean folder) {
            this.folder = folder;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setChargeMan(MyCooperationBean.ContentEntity.ChargeManEntity chargeMan) {
            this.chargeMan = chargeMan;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPartMan(List<String> partMan) {
            this.partMan = partMan;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public void setReadUrl(String readUrl) {
            this.readUrl = readUrl;
        }

        public void setHasAuthority(boolean hasAuthority) {
            this.hasAuthority = hasAuthority;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDownLoadUrl() {
            return downLoadUrl;
        }

        public String getShareReadUrl() {
            return shareReadUrl;
        }

        public String getDepartmentCode() {
            return departmentCode;
        }

        public int getAvailable() {
            return available;
        }

        public int getProjectType() {
            return projectType;
        }

        public String getRemark() {
            return remark;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getParentId() {
            return parentId;
        }

        public String getUsers() {
            return users;
        }

        public String getCooperateId() {
            return cooperateId;
        }

        public String getOrganizationId() {
            return organizationId;
        }

        public int getCreationType() {
            return creationType;
        }

        public boolean isFolder() {
            return folder;
        }

        public String getCreateTime() {
            return createTime;
        }

        public MyCooperationBean.ContentEntity.ChargeManEntity getChargeMan() {
            return chargeMan;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public List<String> getPartMan() {
            return partMan;
        }

        public String getOpenTime() {
            return openTime;
        }

        public String getReadUrl() {
            return readUrl;
        }

        /**
         * Boolean getters use the is prefix, giving isHasAuthority and isFolder for the fields
         * hasAuthority and folder.
         */
        public boolean isHasAuthority() {
            return hasAuthority;
        }

        public String getStatus() {
            return status;
        }

        /**
         * As a non-static inner class, each instance keeps a reference to an enclosing
         * ContentEntity, so it can only be created through one, for example outer.new
         * ChargeManEntity(), and serializing it also serializes that outer entry.
         */
        public class ChargeManEntity implements Serializable{

            /**
             * Four plain strings with matching getters and setters, with no checks and null until
             * set.
             */
            private String realName;
            private String logo;
            private String userName;
            private String userId;

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getRealName() {
                return realName;
            }

            public String getLogo() {
                return logo;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserId() {
                return userId;
            }
        }
    }
}
