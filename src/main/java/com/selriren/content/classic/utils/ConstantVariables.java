/*
 * Holds shared fixed values: date patterns and their locale, source and video labels, a byte size
 * and a permission request code.
 */
package com.selriren.content.classic.utils;

import java.util.Locale;

/**
 * Constant variables of the application are defined here
 */

public class ConstantVariables {

    /**
     * Returns the same string literal on every call, through a method rather than a field.
     */
    public static String getJAuth() {
        return "B0AAtlDm/eNsL9OkDf+zW0RW2ya6g2GwJMJ7XqA4aLogHCky95uWkg==";
    }

    public static final String API_KEY = "";

    //Date format to use in the app
    public static final String DATABASE_DATE_FORMAT = "yyyy/MM/dd";
    public static final String DATABASE_DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";
    /**
     * The hh with aa gives 12-hour clock times followed by an AM/PM marker.
     */
    public static final String SIMPLE_DATE_FORMAT = "yyyy-MMM-dd hh:mm:ss aa";
    public static final Locale LOCALE_USE_DATEFORMAT = Locale.US;

    public static final String SOURCE_LMS = "lms";
    public static final String SOURCE_SELRIREN = "selriren";

    public static final String VIMEO = "Vimeo";
    public static final String YOUTUBE = "youtube";
    public static final String Valid = "valid";
    /**
     * One gibibyte in bytes: 1024 × 1024 × 1024 = 1073741824.
     */
    public static final long GB = 1073741824;
    public static final int MY_PERMISSIONS_REQUEST_STORAGE = 12560;
}
