package net.drarorel.okms_hz.find.team.detail.bean;

/**
 * One banner page of the team home page: an image and an optional description.
 */
public class BannerCustomBean {

    private String imageUrl;
    private String description;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }
}
