/*
 * Parses a mobile check response into a code, a message, a jump URL and the server time.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidMobileBean extends BaseResultBean implements Serializable {

	private static final long serialVersionUID = -7600904749094424161L;

	public String serverTime;
	public String jumpUrl;
	
	public static ValidMobileBean fromJson(JSONObject jsonObject){
		ValidMobileBean validMobileBean = new ValidMobileBean();		
		try {
			// code is read in its own try block, so a missing or non-integer code leaves code
			// unchanged while parsing continues.
			validMobileBean.code = jsonObject.getInt("code");
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		}
		try {
			validMobileBean.msg = jsonObject.getString("message");
			validMobileBean.jumpUrl = jsonObject.getString("jump_url");
			validMobileBean.serverTime = jsonObject.getString("server_time");
		} catch (JSONException jsonException) {
			// If message, jump_url or server_time is missing, the whole result becomes null, even
			// when code was read.
			validMobileBean = null;
			jsonException.printStackTrace();
		}		
		return validMobileBean;
	}
	
}
