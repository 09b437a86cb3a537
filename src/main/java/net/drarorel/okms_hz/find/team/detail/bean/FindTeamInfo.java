/*
 * Holds a team's profile as plain fields with getters and setters: code, organisation name, name,
 * group type, summary, website, phone, fax, email, a logo, banner items and research fields. Every
 * field stays null until its setter runs. The list getters return the stored list itself, so
 * changes made through them change this object.
 */
package net.drarorel.okms_hz.find.team.detail.bean;

import java.util.List;

/**
 * 团队风采的info
 */

public class FindTeamInfo {

    private String code;
    private String orgName;
    /**
     * The logo's image URL and description, held together in the inner LogoImageEntity.
     */
    private LogoImageEntity logoImage;
    private String summary;
    private String name;
    private String groupType;
    private String website;
    private String tel;
    private String fax;
    private String email;
    /**
     * Banner items of the same BannerCustomBean type that TeamBannerHolder.onBind renders, one
     * page per item.
     */
    private List<BannerCustomBean> elegantDemeanourList;
    /**
     * Research fields kept as bare strings with no further structure, null if never set.
     */
    private List<String> researchFieldList;

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setLogoImage(LogoImageEntity logoImage) {
        this.logoImage = logoImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setElegantDemeanourList(List<BannerCustomBean> elegantDemeanourList) {
        this.elegantDemeanourList = elegantDemeanourList;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setResearchFieldList(List<String> researchFieldList) {
        this.researchFieldList = researchFieldList;
    }

    public String getSummary() {
        return summary;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getWebsite() {
        return website;
    }

    public String getCode() {
        return code;
    }

    public String getOrgName() {
        return orgName;
    }

    public LogoImageEntity getLogoImage() {
        return logoImage;
    }

    public String getName() {
        return name;
    }

    public List<BannerCustomBean> getElegantDemeanourList() {
        return elegantDemeanourList;
    }

    public String getTel() {
        return tel;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public List<String> getResearchFieldList() {
        return researchFieldList;
    }

    /**
     * Not static, so each instance needs an enclosing FindTeamInfo. Outside this class it is
     * created as info.new LogoImageEntity(). Both of its fields are null until set.
     */
    public class LogoImageEntity {

        private String imageUrl;
        private String description;

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getDescription() {
            return description;
        }
    }
}
