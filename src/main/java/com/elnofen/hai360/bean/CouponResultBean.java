/*
 * Holds one page of coupons parsed from a "data" array, and appendPage merges later pages into an
 * accumulated result.
 */
package com.elnofen.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponResultBean extends CacheResultBean {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 4268279440593940866L;

	public int page;

	/** 优惠券集合 */

	public ArrayList<CouponBean> couponBeans;

	public CouponResultBean() {
		couponBeans = new ArrayList<CouponBean>();
	}

	/**
	 * Adds the other page's coupons after the current ones and takes its page number; fromJson
	 * leaves page at 0.
	 */
	public void appendPage(CouponResultBean result) {
		this.couponBeans.addAll(result.couponBeans);
		this.page = result.page;
	}
	
	/**
	 * Sets code to 0 and fills ten sample coupons from CouponBean.createTestCoupon.
	 */
	public static CouponResultBean createTestResult(){
		CouponResultBean result = new CouponResultBean();
		result.code=0;
		for(int i=0;i<10;i++){
			result.couponBeans.add(CouponBean.createTestCoupon());
		}
		return result;
	}

	public static CouponResultBean fromJson(JSONObject jsonObject) {
		CouponResultBean result = new CouponResultBean();
		result.parseCommon(jsonObject);

		if (result.isSucceed()) {
			try {
				JSONArray array = jsonObject.getJSONArray("data");
				int len = array.length();
				for (int i = 0; i < len; i++) {
					CouponBean bean = CouponBean.fromJson(array
							.getJSONObject(i));
					if (bean != null)
						result.couponBeans.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed "data" array discards the coupons already parsed and returns null.
				result = null;
			}

		}
		return result;
	}
}
