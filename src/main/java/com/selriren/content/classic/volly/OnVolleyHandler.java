/*
 * Defines the callback for network results, with one success method for each reply shape (JSON
 * array, JSON object or plain string) and one error method.
 */
package com.selriren.content.classic.volly;

import org.json.JSONArray;
import org.json.JSONObject;

public interface OnVolleyHandler {

	public void onVolleySuccess(JSONArray result);

	public void onVolleySuccess(JSONObject result);

	public void onVolleySuccess(String result);

	public void onVolleyError(String error);

}
