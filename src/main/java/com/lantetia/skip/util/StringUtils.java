package com.lantetia.skip.util;

public class StringUtils {

    /**
     * Two digits: 7 gives "07", 12 gives "12".
     */
    public static String unitFormat(long i) {
        return i >= 0 && i < 10 ? "0" + i : String.valueOf(i);
    }
}
