/*
 * Sends each call through the VolleyInitialization passed in, either as a StringRequest for the
 * raw body or as a JsonObjectRequest for a parsed object. Every success and error listener first
 * calls requestFinished, which hides the progress dialog and stops that object's queue, and then
 * hands the result to the OnVolleyHandler. Because the queue is stopped after the first answer, a
 * VolleyInitialization serves a single call.
 */
package com.selriren.content.classic.volly;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import in.selriren.base.WebRequestService;

/**
 * Web calls of the content module on the server WebRequestService.BASE_SERVICE_URL points to.
 */
public class WebService {

    /**
     * Content-server login: POST jcalogin?loginId=&password=; the raw answer goes to
     * onVolleySuccess(String).
     */
    public static void AuthenticateUserString(VolleyInitialization volleyInitialization, String loginId, String password,
                                              OnVolleyHandler onVolleyHandler) throws JSONException {
        // appendQueryParameter percent-encodes each value, so an & or a space in the login id or
        // password cannot split the query.
        String url = Uri.parse(WebRequestService.BASE_SERVICE_URL + "jcalogin").buildUpon()
                .appendQueryParameter("loginId", loginId)
                .appendQueryParameter("password", password)
                .build().toString();
        // Both POST and GET calls that want the raw body share the same StringRequest path.
        stringRequest(volleyInitialization, Request.Method.POST, url, onVolleyHandler);
    }

    /**
     * POST logout/{loginId} with {"loginId":…,"deviceId":…}; the answer {"status":…} goes to
     * onVolleySuccess(JSONObject).
     */
    public static void LogOut(final VolleyInitialization volleyInitialization, String loginId, String deviceId,
                              final OnVolleyHandler onVolleyHandler) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("loginId", loginId);
        body.put("deviceId", deviceId);
        // Uri.encode escapes the login id for use as a path segment, e.g. "a b" becomes "a%20b".
        // The same id also travels unescaped in the JSON body.
        volleyInitialization.addToRequestQueue(new JsonObjectRequest(Request.Method.POST,
                WebRequestService.BASE_SERVICE_URL + "logout/" + Uri.encode(loginId), body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The request is finished before the handler runs, so the progress dialog
                        // is already gone when the handler shows its own UI.
                        volleyInitialization.requestFinished();
                        onVolleyHandler.onVolleySuccess(response);
                    }
                }, errorListener(volleyInitialization, onVolleyHandler)));
    }

    /**
     * The student's content courses with their contents: GET content/getCourses?loginId=; the raw
     * answer {"course":[{"course_id":…,"courseName":…,"contentList":[…]}]} goes to
     * onVolleySuccess(String).
     */
    public static void getContentCourses(VolleyInitialization volleyInitialization, String loginId,
                                         OnVolleyHandler onVolleyHandler) {
        String url = Uri.parse(WebRequestService.BASE_SERVICE_URL + "content/getCourses").buildUpon()
                .appendQueryParameter("loginId", loginId)
                .build().toString();
        stringRequest(volleyInitialization, Request.Method.GET, url, onVolleyHandler);
    }

    private static void stringRequest(final VolleyInitialization volleyInitialization, int method, String url,
                                      final OnVolleyHandler onVolleyHandler) {
        // The response body is handed over unparsed, and the caller decides how to read it.
        volleyInitialization.addToRequestQueue(new StringRequest(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        volleyInitialization.requestFinished();
                        onVolleyHandler.onVolleySuccess(response);
                    }
                }, errorListener(volleyInitialization, onVolleyHandler)));
    }

    /**
     * This listener is shared by both request kinds, so JSON and string calls report failures the
     * same way.
     */
    private static Response.ErrorListener errorListener(final VolleyInitialization volleyInitialization,
                                                        final OnVolleyHandler onVolleyHandler) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                volleyInitialization.requestFinished();
                // VolleyError.toString gives the exception class name followed by its message,
                // e.g. a timeout shows as its class name with a null message.
                onVolleyHandler.onVolleyError(error.toString());
            }
        };
    }
}
