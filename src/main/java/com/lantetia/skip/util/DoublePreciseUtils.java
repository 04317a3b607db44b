package com.lantetia.skip.util;

import java.math.BigDecimal;

public class DoublePreciseUtils {

    /**
     * Adds without binary rounding errors, e.g. 0.1 + 0.2 gives 0.3.
     */
    public static double sum(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }
}
