/*
 * Saves and reads each content-module value as a string under its own fixed key through the store
 * SelrirenPreference.getInstance returns. JsonParser.parseAndStoreUserDetails writes the login
 * flag, first name and organisation list through it. clearPref removes the same seven keys the
 * setters write, so the key constants and that method must change together.
 */
package com.selriren.content.classic.utils;

import android.content.Context;

import in.selriren.base.util.SelrirenPreference;

/**
 * Typed preferences of the content module, kept in the app's SelrirenPreference store. Getters
 * return "" for a value never set.
 */
public class SharedPref {
    /**
     * Every key carries the CONTENT_ prefix, so these entries stay apart from other entries kept
     * in the same SelrirenPreference store.
     */
    private static final String IS_LOGGED_IN = "CONTENT_IS_LOGGED_IN";
    private static final String USER_NAME = "CONTENT_USER_NAME";
    private static final String USER_ID = "CONTENT_USER_ID";
    private static final String ORG_LIST = "CONTENT_ORG_LIST";
    private static final String BATCH_NAME = "CONTENT_BATCH_NAME";
    private static final String DEVICE_ID = "CONTENT_DEVICE_ID";
    private static final String PLAYBACK_SPEED = "CONTENT_PLAYBACK_SPEED";

    private final SelrirenPreference preference;

    public SharedPref(Context context) {
        preference = SelrirenPreference.getInstance(context);
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        // The flag is stored as the text "true" or "false", because the store only takes strings.
        preference.saveData(IS_LOGGED_IN, String.valueOf(isLoggedIn));
    }

    public void setUserName(String userName) {
        preference.saveData(USER_NAME, userName);
    }

    public void setUserId(String userId) {
        preference.saveData(USER_ID, userId);
    }

    /**
     * JsonParser passes names joined with a trailing comma, e.g. orgs A and B arrive as "A,B,", so
     * a reader splitting on commas can get an empty last item.
     */
    public void setOrgList(String orgList) {
        preference.saveData(ORG_LIST, orgList);
    }

    public String getOrgList() {
        return preference.getData(ORG_LIST);
    }

    public void setUserBatchName(String batchName) {
        preference.saveData(BATCH_NAME, batchName);
    }

    public String getBatchName() {
        return preference.getData(BATCH_NAME);
    }

    public void setDeviceId(String deviceId) {
        preference.saveData(DEVICE_ID, deviceId);
    }

    public String getDeviceId() {
        return preference.getData(DEVICE_ID);
    }

    /**
     * Label of the chosen playback speed as shown in PlaybackSpeedBottomSheet, "Normal" when none
     * was chosen.
     */
    public String getPlaybackSpeed() {
        String playbackSpeed = preference.getData(PLAYBACK_SPEED);
        // An unset key reads as "", so the label "Normal" is returned both when no speed was saved
        // and when an empty label was saved.
        return playbackSpeed.isEmpty() ? "Normal" : playbackSpeed;
    }

    public void setPlaybackSpeed(String playbackSpeed) {
        preference.saveData(PLAYBACK_SPEED, playbackSpeed);
    }

    /**
     * Removes every value this class stores.
     */
    public void clearPref() {
        // A key added above but left out of this list keeps its value after clearPref.
        preference.clearOne(IS_LOGGED_IN);
        preference.clearOne(USER_NAME);
        preference.clearOne(USER_ID);
        preference.clearOne(ORG_LIST);
        preference.clearOne(BATCH_NAME);
        preference.clearOne(DEVICE_ID);
        preference.clearOne(PLAYBACK_SPEED);
    }
}
