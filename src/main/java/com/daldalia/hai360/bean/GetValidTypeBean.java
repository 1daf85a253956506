/*
 * Reads a verification-type response in the same staged way as GetValidCodeBean, except that the
 * trailing fields use opt lookups, so the result is never null.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetValidTypeBean extends BaseResultBean implements Serializable {
	private static final long serialVersionUID = -7600904749094424161L;

	public String type;
	public String jumpUrl;
	public String serverTime;

	public static GetValidTypeBean parse(JSONObject json) {
		GetValidTypeBean getValidCodeBean = new GetValidTypeBean();
		try {
			getValidCodeBean.code = json.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (getValidCodeBean.code == 0) {
				JSONObject data = json.getJSONObject("data");
				if (data != null) {
					// Only the first element of the type array is kept; an empty array gives the
					// empty string.
					getValidCodeBean.type = data.getJSONArray("type").optString(0);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Missing keys give empty strings here rather than failing.
		getValidCodeBean.msg = json.optString("message");
		getValidCodeBean.jumpUrl = json.optString("jump_url");
		getValidCodeBean.serverTime = json.optString("server_time");

		return getValidCodeBean;
	}
}
