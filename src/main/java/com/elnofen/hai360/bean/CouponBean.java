/*
 * Maps one coupon JSON object to public fields, and createTestCoupon supplies a fixed sample for
 * testing. fromJson reads every field with opt accessors, so a missing key gives "" or 0 instead
 * of throwing; the one exception is a non-numeric discount_group_type.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class CouponBean extends FieldDumpBean implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6536810866913947975L;

	public static int TYPE_NORMAL = 1; // 普通优惠券
	public static int TYPE_SHOPER = 2; // 商家优惠券
	public static int TYPE_FREIGHT = 3; // 运费优惠券
	public static int TYPE_ACTIVITY = 4; // 活动优惠券
	public static int  TYPE_DSCOUNT = 2;
	/**
	 * 优惠券ID
	 */
	public String id;
	/**
	 * 优惠券名字
	 */
	public String name;
	/**
	 * 抵用金额
	 */
	public float value;
	/**
	 * 开始时间
	 */
	public String startTime;
	/**
	 * 过期时间
	 */
	public String expiredTime;
	/**
	 * 优惠券创建时间
	 */
	public String createTime;
	/**
	 * 使用时间
	 */
	public String useTime;
	/**
	 * 使用编码
	 */
	public String code;
	/**
	 * 使用限制类型
	 */
	public int limitMoneyType;
	/**
	 * 使用限制金额
	 */
	public float limitMoney;
	public String useDesc;
	public int imid;
	/**
	 * 优惠券类型
	 */
	public int type;

	public boolean isChecked;

	/**
	 * 是否自动选择
	 */
	public int autoSelected;

	/**
	 * 是否可用
	 */
	public int useable;

	/**
	 * 优惠类型
	 */
	public int discountGroupType;
	
	/**
	 * 优惠金额或率
	 */
	public String discountAmount;
	public static CouponBean fromJson(JSONObject json) {
		CouponBean bean = new CouponBean();
		String tmpString = json.optString("discount_group_type");
		// optString returns "" for a missing key, and the guard also skips the literal text
		// "null", so in both cases the field stays 0. Any other non-numeric text throws
		// NumberFormatException from Integer.valueOf.
		if(tmpString!=null&&tmpString.length()>0&&!tmpString.equalsIgnoreCase("null")){
			bean.discountGroupType = Integer.valueOf(tmpString);
		}
		
		bean.discountAmount = json.optString("discount_amount");
		bean.id = json.optString("id");
		bean.name = json.optString("name");
		bean.createTime = json.optString("create_time");
		bean.startTime = json.optString("start_time");
		bean.expiredTime = json.optString("expired_time");
		// Same guard for value and, below, limit_money; without it a missing key would make
		// optDouble return NaN instead of leaving 0.
		if(json.optString("value")!=null&&json.optString("value").length()>0&&!json.optString("value").equalsIgnoreCase("null")){
			bean.value = (float) json.optDouble("value");
		}
		
		bean.useTime = json.optString("use_time");
		bean.code = json.optString("code");
		if(json.optString("limit_money")!=null&&json.optString("limit_money").length()>0&&!json.optString("limit_money").equalsIgnoreCase("null")){
			bean.limitMoney = (float) json.optDouble("limit_money");
		}
		
		bean.limitMoneyType = json.optInt("limit_money_type");
		bean.useDesc = json.optString("use_desc");
		try {
			// optInt yields 0 for a missing or non-numeric type.
			bean.type = json.optInt("type");
		} catch (Exception e) {
			e.printStackTrace();
			bean.type = 1;
		}
		// "selected" and "useable" are read as ints, 0 when absent.
		bean.autoSelected =  json.optInt("selected");
		bean.useable = json.optInt("useable");
		return bean;
	}

	
	
	/**创建一个测试优惠券对象*/
	public static CouponBean createTestCoupon(){
		// Only name, the two dates and a value of 100 are set; every other field keeps its
		// default.
		CouponBean bean = new CouponBean();
		bean.name="测试优惠券";
		bean.startTime="2014-04-14";
		bean.expiredTime="2014-10-14";
		bean.value=100;
		
		return bean;
	}
}
