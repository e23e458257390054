/*
 * Passes the tag and message unchanged to Log.i at info level.
 */
package com.selriren.content.classic.customviews;

import android.util.Log;

public class CustomLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
