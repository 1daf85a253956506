/*
 * Holds a list of coupons parsed from a response whose "data" is an array, plus a page number;
 * append merges a later page into an existing result.
 */
package com.daldalia.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponResultBean extends CacheResultBean {
	private static final long serialVersionUID = 4268279440593940866L;

	public int page;
	public ArrayList<CouponBean> couponBeans = new ArrayList<CouponBean>();

	/**
	 * Adds the other result's coupons after the current ones and takes its page number.
	 */
	public void append(CouponResultBean couponResultBean) {
		this.couponBeans.addAll(couponResultBean.couponBeans);
		this.page = couponResultBean.page;
	}

	/**
	 * Ten identical sample coupons under a result code of 0.
	 */
	public static CouponResultBean createSample() {
		CouponResultBean resultBean = new CouponResultBean();
		resultBean.code = 0;
		for (int i = 0; i < 10; i++) {
			resultBean.couponBeans.add(CouponBean.createSample());
		}

		return resultBean;
	}

	public static CouponResultBean parse(JSONObject json) {
		CouponResultBean couponResultBean = new CouponResultBean();
		couponResultBean.parseHeader(json);

		if (couponResultBean.isSuccess()) {
			try {
				// A non-array "data" or any non-object element makes the whole result null.
				JSONArray dataArray = json.getJSONArray("data");
				int count = dataArray.length();
				for (int i = 0; i < count; i++) {
					CouponBean couponBean = CouponBean.parse(dataArray
							.getJSONObject(i));
					if (couponBean != null) {
						couponResultBean.couponBeans.add(couponBean);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				couponResultBean = null;
			}
		}
		return couponResultBean;
	}

}
