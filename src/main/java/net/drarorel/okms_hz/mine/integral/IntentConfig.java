/*
 * Intent extra keys and integral-type values shared by the points screens.
 */
package net.drarorel.okms_hz.mine.integral;

public class IntentConfig {

    public static String INTEGRAL_TYPE_PERSON_VALUE = "person";
    public static String INTEGRAL_TEAM_VALUE = "team";
    public static String INTEGRAL_TEAM_ID = "teamId";

    public static String INTEGRAL_TYPE = "integralType";

}
