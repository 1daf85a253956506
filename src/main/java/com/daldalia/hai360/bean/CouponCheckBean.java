/*
 * Parses a single-coupon check response: after a successful header the "data" object is parsed
 * into couponBean, and a missing or non-object "data" turns the whole result into null.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponCheckBean extends BaseResultBean implements Serializable {

	private static final long serialVersionUID = -648954300128630815L;

	public CouponBean couponBean;

	public static CouponCheckBean parse(JSONObject json) {
		CouponCheckBean couponCheckBean = new CouponCheckBean();
		couponCheckBean.parseHeader(json);
		if (couponCheckBean.isSuccess()) {
			try {
				JSONObject data = json.getJSONObject("data");
				if (data != null) {
					couponCheckBean.couponBean = CouponBean.parse(data);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				couponCheckBean = null;
			}
		}

		return couponCheckBean;
	}

}
