package com.zenbevio.pay.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the SDK's result text.
 */
public class BaseHelper {
	/** The text as a JSON object; an empty object when it is not JSON. */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException | NullPointerException e) {
			return new JSONObject();
		}
	}
}
