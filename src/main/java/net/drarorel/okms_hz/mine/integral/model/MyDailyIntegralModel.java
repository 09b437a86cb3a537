/*
 * Holds four private per-rule point fields; it declares no accessors.
 */
package net.drarorel.okms_hz.mine.integral.model;

public class MyDailyIntegralModel {

    private String pointIdentityName;
    private String ruleName;
    private int totalPoint;
    private int maxUserPoint;

}
