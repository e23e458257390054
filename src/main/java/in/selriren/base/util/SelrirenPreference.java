/*
 * Wraps one private SharedPreferences file in a single process-wide instance that is created
 * lazily, and stores every value as a string under the key names declared here. getInstance must
 * run before any data method, and only the first caller's Context opens the file. Writes use
 * apply, so they reach disk asynchronously.
 */
package in.selriren.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SelrirenPreference {

    public static final String LOCAL_IP = "LOCAL_IP";
    public static final String IS_ON_PREM = "IS_ON_PREM";
    public static final String IS_SUBMIT = "IS_SUBMIT";
    /**
     * The constant's name differs from its stored key; the string OTP_LOGIN is the key written to
     * the file.
     */
    public static final String OTP_OR_GOOGLE_LOGIN = "OTP_LOGIN";
    private static final String SELRIREN_PREFERENCE = "SelrirenPrefernces";
    public static final String TEST_STARTED_FAILED = "TEST_STARTED_FAILED";
    public static final String TEST_DOWNLOADED = "TEST_DOWNLOADED";
    public static final String TEST_STARTED = "TEST_STARTED";
    public static final String ENABLE_LATEST_TEST = "ENABLE_LATEST_TEST";
    public static final String LATEST_TEST_ID = "LATEST_TEST_ID";
    public static final String IS_ISSUE_REPORT_COMPLETE = "ISSUE_REPORT";

    public static final String LOCAL_SERVER_SWITCH = "LOCAL_SERVER_SWITCH";
    public static final String CUSTOM_CLOUD_IP = "CUSTOM_CLOUD_IP";
    public static final String MOBILE_NO = "MOBILE_NO";
    public static final String RESULT_SCORE = "RESULT_SCORE";
    public static final String RESULT_DOWNLOADED = "RESULT_DOWNLOADED";

    public static final String ORG = "ORG";


    private static SelrirenPreference selrirenPreference;
    private SharedPreferences sharedPreferences;

    public static SelrirenPreference getInstance(Context context) {
        if (selrirenPreference == null) {
            // Later calls reuse this instance and ignore the Context they pass in.
            selrirenPreference = new SelrirenPreference(context);
        }

        return selrirenPreference;
    }


    private SelrirenPreference(Context context) {

        // MODE_PRIVATE limits the file to this app, and the fixed name means every caller reads
        // and writes the same store.
        sharedPreferences = context.getSharedPreferences(
                SELRIREN_PREFERENCE, Context.MODE_PRIVATE);

    }

    public void saveData(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * A key that was never saved returns an empty string, not null.
     */
    public String getData(String key) {
        if (sharedPreferences != null)
            return sharedPreferences.getString(key, "");

        return null;
    }

    /**
     * Only these ten test and session keys are removed; LOCAL_SERVER_SWITCH, CUSTOM_CLOUD_IP,
     * MOBILE_NO, RESULT_SCORE, RESULT_DOWNLOADED and ORG are kept. Every apply commits the
     * removals gathered on the one shared editor up to that point.
     */
    public void clearAll() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(LOCAL_IP).apply();
        editor.remove(IS_ON_PREM).apply();
        editor.remove(IS_SUBMIT).apply();
        editor.remove(OTP_OR_GOOGLE_LOGIN).apply();
        editor.remove(LATEST_TEST_ID).apply();
        editor.remove(ENABLE_LATEST_TEST).apply();
        editor.remove(IS_ISSUE_REPORT_COMPLETE).apply();
        editor.remove(TEST_STARTED).apply();
        editor.remove(TEST_STARTED_FAILED).apply();
        editor.remove(TEST_DOWNLOADED).apply();
    }

    /**
     * After this, getData for the key returns an empty string.
     */
    public void clearOne(String key){
        sharedPreferences.edit().remove(key).apply();
    }
}
