package com.selriren.content.classic.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

public class CommonMethods {

    /**
     * Shows the message in a dialog closed by its OK button.
     */
    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Formats a duration as hh:mm:ss.
     */
    public static String getSimpleTimeFromMilliseconds(long milliseconds) {
        long seconds = milliseconds / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}
