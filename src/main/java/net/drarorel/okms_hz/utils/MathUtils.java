package net.drarorel.okms_hz.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on number strings, rounded half up to the given scale.
 */
public class MathUtils {

    public static String add(String v1, String v2, int scale) {
        return new BigDecimal(v1).add(new BigDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String mul(String v1, String v2, int scale) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
