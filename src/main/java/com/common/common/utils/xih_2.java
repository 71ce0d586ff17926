package com.common.common.utils;

public class xih_2 {

    /**
     * The number as a String.
     */
    public static String IILA(int value) {
        return String.valueOf(value);
    }
}
