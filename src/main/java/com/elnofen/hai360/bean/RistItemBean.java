/*
 * Maps eight snake_case keys of one JSON object onto same-named camelCase fields, covering
 * category, merchant user number, registration, delivery address, phone, logistics mode and
 * delivery cycle.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class RistItemBean extends FieldDumpBean implements Serializable {

	private static final long serialVersionUID = 459525319423808180L;

	public String frmsWareCategory;

	public int userInfoMerchtUserno;

	public String userInfoDtRegister;

	public String deliveryAddrProvince;

	public String deliveryAddrCity;

	public String deliveryPhone;
	
	// 国内物流方式 or 国际物流方式
	public String logisticsMode;
	
	// 国际物流周期
	public String deliveryCycle;

	/**
	 * Every key is required. The first missing key, or a user_info_mercht_userno that cannot be
	 * read as an int, makes the result null, because every exception is caught.
	 */
	public static RistItemBean parseFromJson(JSONObject object) {
		RistItemBean ristItemBean = null;
		try {
			ristItemBean = new RistItemBean();
			ristItemBean.frmsWareCategory = object
					.getString("frms_ware_category");
			// Read with getInt, which in org.json also accepts a numeric string.
			ristItemBean.userInfoMerchtUserno = object
					.getInt("user_info_mercht_userno");
			ristItemBean.userInfoDtRegister = object
					.getString("user_info_dt_register");
			ristItemBean.deliveryAddrProvince = object
					.getString("delivery_addr_province");
			ristItemBean.deliveryAddrCity = object
					.getString("delivery_addr_city");
			ristItemBean.deliveryPhone = object.getString("delivery_phone");
			// 国内物流方式 or 国际物流方式
			ristItemBean.logisticsMode = object.getString("logistics_mode");
			// 国际物流周期
			ristItemBean.deliveryCycle = object.getString("delivery_cycle");
		} catch (Exception e) {
			ristItemBean = null;
			e.printStackTrace();
		}

		return ristItemBean;
	}

}
