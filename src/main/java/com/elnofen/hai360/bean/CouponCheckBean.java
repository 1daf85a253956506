/*
 * Wraps the single coupon returned under "data": after a successful parseCommon,
 * CouponBean.fromJson parses that object into couponBean.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponCheckBean extends BaseResultBean implements Serializable {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -648954300128630815L;
	public CouponBean couponBean;

	public static CouponCheckBean fromJson(JSONObject jsonObject){
		CouponCheckBean result = new CouponCheckBean();
		result.parseCommon(jsonObject);
		
		if(result.isSucceed()){
			JSONObject object = null;
			try{
				object = jsonObject.getJSONObject("data");
				if(object!=null)
					result.couponBean =	CouponBean.fromJson(object);
			}catch(JSONException e){
				e.printStackTrace();
				// A missing or non-object "data" makes the whole result null, while a failed
				// response returns a bean whose couponBean is null.
				result = null;
			}

		}
		return result;
	}
}
