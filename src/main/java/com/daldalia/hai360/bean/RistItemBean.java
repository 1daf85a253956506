/*
 * Carries a risk-check record read from an order's "risk_item" object: goods category, user
 * number, registration time, delivery province, city and phone, logistics mode and delivery cycle.
 * fromJson requires every key. OrderBean stores the result, which may be null, in its ristItemBean
 * field.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class RistItemBean extends CacheableBean implements Serializable{
	private static final long serialVersionUID = 459525319423808180L;
	/**
	 * 商品主要类别
	 */
	public String frmsWareCategory;
	/**
	 * 用户编号
	 */
	public int userInfoMerchtUserno;
	/**
	 * 用户注册时间
	 */
	public String userInfoDtRegister;
	/**
	 * 配送地址省份
	 */
	public String deliveryAddrProvince;
	/**
	 * 物流方式
	 */
	public String logisticsMode;
	/**
	 * 配送周期
	 */
	public String deliveryCycle;
	public String deliveryAddrCity;
	public String deliveryPhone;

	public static  RistItemBean fromJson(JSONObject jsonObject){
		RistItemBean bean = null;
		try {
			bean = new RistItemBean();
			bean.frmsWareCategory = jsonObject.getString("frms_ware_category");
			bean.userInfoMerchtUserno = jsonObject.getInt("user_info_mercht_userno");
			bean.userInfoDtRegister = jsonObject.getString("user_info_dt_register");
			bean.deliveryAddrProvince = jsonObject.getString("delivery_addr_province");
			bean.deliveryAddrCity = jsonObject.getString("delivery_addr_city");
			bean.deliveryPhone = jsonObject.getString("delivery_phone");
			bean.logisticsMode = jsonObject.getString("logistics_mode");
			bean.deliveryCycle = jsonObject.getString("delivery_cycle");
		} catch (Exception  e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
}
