/*
 * Holds a shipping address with the recipient's identity-document details, parsed from JSON by
 * fromJson. fromJson returns null as soon as any required key is missing or has the wrong type.
 */
package com.elnofen.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressBean extends FieldDumpBean implements Serializable {
	private static final long serialVersionUID = -8307250564007765662L;

	/** 收货人姓名 */
	public String acceptName;

	/** 邮编 */
	public String zip;

	/** 固定电话 */
	public String telphone;

	/** 省 */
	public int province;

	/** 市 */
	public int city;

	/** 区 */
	public int area;

	/** 详细地址 */
	public String address;

	/** 手机号 */
	public String mobile;

	/** 地址编号 */
	public String addressNo;

	/** 是否默认 */
	public boolean isDefault;

	/** 身份证号码 */
	public String number;

	/** 身份证正面图片 */
	public String frontPic;

	/** 身份证反面图片 */
	public String backPic;

	/** 拒绝原因 */
	public String rejectReason;

	/** 身份审核状态 */
	public int checkStatus;

	/** 省名称 */
	public String provinceName;

	/** 市名称 */
	public String cityName;

	/** 区名称 */
	public String areaName;

	/**
	 * Concatenates province, city and area names with no separator. After fromJson, a missing name
	 * adds nothing, but a field that is still null prints as the text null.
	 */
	public String getFullAddress() {
		return this.provinceName + this.cityName + this.areaName;
	}

	public static AddressBean fromJson(JSONObject jo) {
		AddressBean bean = null;
		try {
			bean = new AddressBean();
			bean.acceptName = jo.getString("accept_name");
			bean.zip = jo.getString("zip");
			bean.telphone = jo.getString("telphone");
			bean.province = jo.getInt("province");
			bean.city = jo.getInt("city");
			bean.area = jo.getInt("area");
			bean.address = jo.getString("address");
			bean.mobile = jo.getString("mobile");
			bean.addressNo = jo.getString("address_no");
			// Only the integer 1 marks the default address; any other number gives false.
			bean.isDefault = jo.getInt("default") == 1;
			bean.number = jo.getString("number");
			bean.frontPic = jo.getString("front_pic");
			bean.backPic = jo.getString("back_pic");
			bean.rejectReason = jo.getString("reject_reason");
			// A JSON null comes back from getString as the text null, so both that and an empty
			// value fall back to checkStatus 5. Otherwise check_status must parse as an int, or
			// the whole bean becomes null.
			String cs = jo.getString("check_status");
			if (!TextUtils.equals(cs, "null") && !TextUtils.isEmpty(cs)) {
				bean.checkStatus = jo.getInt("check_status");
			} else {
				bean.checkStatus = 5;
			}
			// These three name fields use optString, so they are the only optional keys.
			bean.provinceName = jo.optString("province_name");
			bean.cityName = jo.optString("city_name");
			bean.areaName = jo.optString("area_name");
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
}
