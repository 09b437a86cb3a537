package net.drarorel.okms_hz.home.home.m;

/**
 * Newest discussion notes of the user: how many are new, the newest title and its time.
 */
public class HomeUnreadSeminarModel {

    private int newCount;
    private String orderTime;
    private String title;

    public int getNewCount() {
        return newCount;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getTitle() {
        return title;
    }
}
