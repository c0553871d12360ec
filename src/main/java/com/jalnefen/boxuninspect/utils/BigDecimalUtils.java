package com.jalnefen.boxuninspect.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on number strings; results are plain strings rounded half-up to the
 * given scale, e.g. add("49.5", "0.00", 2) gives "49.50".
 */
public class BigDecimalUtils {

    public static String add(String v1, String v2, int scale) {
        return new BigDecimal(v1).add(new BigDecimal(v2)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String sub(String v1, String v2, int scale) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
