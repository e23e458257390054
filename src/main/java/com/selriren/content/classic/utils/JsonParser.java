package com.selriren.content.classic.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Reads the content-server login answer {"status":"AUTHORIZED","firstName":…,"orgList":[{"orgName":…}]}:
     * stores whether the student is logged in and, when authorised, his first name and his
     * organisation names joined as "A,B,". Returns whether he is authorised.
     */
    public static boolean parseAndStoreUserDetails(JSONObject jsonObject, Context context) throws JSONException {
        SharedPref sharedPref = new SharedPref(context);
        boolean isAuthenticate = "AUTHORIZED".equals(jsonObject.optString("status"));
        sharedPref.setIsLoggedIn(isAuthenticate);
        if (isAuthenticate) {
            sharedPref.setUserName(jsonObject.optString("firstName"));
            JSONArray orgList = jsonObject.optJSONArray("orgList");
            if (orgList != null) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < orgList.length(); i++) {
                    stringBuilder.append(orgList.getJSONObject(i).getString("orgName"));
                    stringBuilder.append(",");
                }
                sharedPref.setOrgList(String.valueOf(stringBuilder));
            }
        }
        return isAuthenticate;
    }
}
