/*
 * Maps one coupon JSON object onto public fields with lenient opt lookups, so missing keys become
 * empty strings or zero rather than errors; createSample builds a fixed demo coupon.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class CouponBean extends CacheableBean implements Serializable {
	private static final long serialVersionUID = 6536810866913947975L;

	public static int TYPE_NORMAL = 1;

	public static int TYPE_SHOPER = 2;

	public static int TYPE_FREIGHT = 3;

	public static int TYPE_ACTIVITY = 4;

	public static int TYPE_DSCOUNT = 2;
	public static int TYPE_NORMOL = 1;

	/**
	 * 优惠券分组类型
	 */
	public int discountGroupType;
	/**
	 * 优惠金额
	 */
	public String discountAmount;
	/**
	 * 优惠券id
	 */
	public String id;
	/**
	 * 优惠券名称
	 */
	public String name;
	public int imid;
	/**
	 * 创建时间
	 */
	public String createTime;
	/**
	 * 优惠券生效时间
	 */
	public String startTime;
	/**
	 * 优惠券过期时间
	 */
	public String expiredTime;
	/**
	 * 价值
	 */
	public float value;
	/**
	 * 优惠券使用时间
	 */
	public String useTime;
	/**
	 * 优惠券使用码
	 */
	public String code;
	/**
	 * 限制金额
	 */
	public float limitMoney;
	/**
	 * 限制金额类型
	 */
	public int limitMoneyType;
	/**
	 * 优惠券使用描述
	 */
	public String useDesc;
	/**
	 * 优惠券类型
	 */
	public int type;
	/**
	 * Not read from JSON; parse leaves it false.
	 */
	public boolean isChecked;

	/**
	 * Returns a new bean even for an empty object, since absent string keys read as the empty
	 * string through optString.
	 */
	public static CouponBean parse(JSONObject json) {
		CouponBean couponBean = new CouponBean();
		// An empty or literal "null" group type leaves discountGroupType at 0; any other
		// non-numeric text makes Integer.valueOf throw NumberFormatException out of parse.
		final String discount_group_type = json.optString("discount_group_type");
		if(discount_group_type!=null && discount_group_type.length() > 0 && !discount_group_type.equalsIgnoreCase("null")){
			couponBean.discountGroupType = Integer.valueOf(discount_group_type);
		}
		couponBean.discountAmount = json.optString("discount_amount");
		couponBean.id = json.optString("id");
		couponBean.name = json.optString("name");
		couponBean.imid = json.optInt("imid");
		couponBean.createTime = json.optString("create_time");
		couponBean.startTime = json.optString("start_time");
		couponBean.expiredTime = json.optString("expired_time");
		// A JSON null is skipped so value stays 0. A missing key still passes this check, and
		// optDouble then falls back to 0.
		if (json.optString("value") != null && !json.optString("value").equalsIgnoreCase("null")) {
			couponBean.value = (float) json.optDouble("value", 0);
		}
		couponBean.useTime = json.optString("use_time");
		couponBean.code = json.optString("code");
		// Same guard as for value: a JSON null keeps limitMoney at 0.
		if (json.optString("limit_money") != null && !json.optString("limit_money").equalsIgnoreCase("null")) {
			couponBean.limitMoney = (float) json.optDouble("limit_money", 0);
		}
		couponBean.limitMoneyType = json.optInt("limit_money_type");
		couponBean.useDesc = json.optString("use_desc");
		try {
			couponBean.type = json.optInt("type");
		} catch (Exception e) {
			e.printStackTrace();
			couponBean.type = 1;
		}

		return couponBean;
	}

	/**
	 * Demo coupon with only the name, start and expiry dates and a value of 100 set; every other
	 * field keeps its default.
	 */
	public static CouponBean createSample() {
		CouponBean couponBean = new CouponBean();
		couponBean.name = "测试优惠券";
		couponBean.startTime = "2014-04-14";
		couponBean.expiredTime = "2014-10-14";
		couponBean.value = 100;
		return couponBean;
	}
}
