/*
 * Reads a verification-code response in three independent stages, so a failure in one stage does
 * not stop the next.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetValidCodeBean extends BaseResultBean implements Serializable {

	private static final long serialVersionUID = -7600904749094424161L;

	public String validCode;
	public String jumpUrl;
	public String serverTime;

	public static GetValidCodeBean parse(JSONObject json) {
		GetValidCodeBean getValidCodeBean = new GetValidCodeBean();

		try {
			// A missing code is only logged; the next stage tests whatever value code then holds.
			getValidCodeBean.code = json.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// valid_code is read only when code is 0; a missing data or valid_code leaves
			// validCode null.
			if (getValidCodeBean.code == 0) {
				JSONObject data = json.getJSONObject("data");
				if (data != null) {
					getValidCodeBean.validCode = data.getString("valid_code");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// These three keys are required: if any is missing the result is null, even when a valid
		// code was read.
		try {
			getValidCodeBean.msg = json.getString("message");
			getValidCodeBean.jumpUrl = json.getString("jump_url");
			getValidCodeBean.serverTime = json.getString("server_time");
		} catch (JSONException e) {
			e.printStackTrace();
			getValidCodeBean = null;
		}

		return getValidCodeBean;
	}

}
