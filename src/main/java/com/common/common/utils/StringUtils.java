package com.common.common.utils;

public class StringUtils {

    /**
     * The number as a String.
     */
    public static String valueOf(int value) {
        return String.valueOf(value);
    }
}
