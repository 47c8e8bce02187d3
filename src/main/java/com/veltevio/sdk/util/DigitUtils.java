package com.veltevio.sdk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DigitUtils {
    /**
     * The value as it reads, rounded half up to two decimals: 6.5f gives "6.50".
     */
    public static String floatToStringTwoDecimal(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
