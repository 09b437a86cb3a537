/*
 * Plain data holder for one team in the team search results, taken from the list in the search
 * response and read by FindTeamAdapter for the card image, the title and the click id.
 */
package net.drarorel.okms_hz.find.team;

public class CheckInTeam {
    /**
     * id
     */
    private String id;
    /**
     * 名称
     */
    private String name;
    private String orgName;
    /**
     *logoFileCode
     */
    private String logoFileCode;
    /**
     * 卡片
     */
    private String cardFileCode;
    /**
     * logo上传后
     */
    private String logoUrl;
    /**
     * 卡片
     */
    private String cardUrl;

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Holds a path relative to the server root; FindTeamAdapter prepends the host, so a value that
     * is already a full URL would end up doubled.
     */
    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogoFileCode(String logoFileCode) {
        this.logoFileCode = logoFileCode;
    }

    public void setCardFileCode(String cardFileCode) {
        this.cardFileCode = cardFileCode;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getName() {
        return name;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    /**
     * FindTeamAdapter hands this id to its item click listener, which opens the team detail
     * screen.
     */
    public String getId() {
        return id;
    }

    public String getLogoFileCode() {
        return logoFileCode;
    }

    public String getCardFileCode() {
        return cardFileCode;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
