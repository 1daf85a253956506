/*
 * Holds one identity-card record parsed from a server JSON object, and maps its numeric review
 * status to display text and a color. The status code indexes two parallel arrays,
 * IDCARD_STATUS_TEXT and COLOR_ORDER, and each lookup is bounded by the length of the text array.
 * The static helpers and the instance getters use the same lookup; the getters apply it to the
 * bean's own status field.
 */
package com.daldalia.hai360.bean;

import android.graphics.Color;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IDCardBean extends CacheableBean implements Serializable {
	private static final long serialVersionUID = -4986532197824230831L;
	public String acceptName;
	public String number;
	
	/**
	 * <ul>
	 * <li>0 审核中
	 * <li>1 未通过
	 * <li>2 已通过
	 * <li>3 已过期
	 * <li>4 不完整
	 * <li>5 无身份证
	 * </ul>
	 */
	public int status;
	/**
	 * 驳回原因
	 */
	public String reason;
	
	public String frontPic;
	
	public String backPic;
	
	private static int COLOR_EXCEPTION = Color.parseColor("#cd2d5b");
	private static int COLOR_CHECKING = Color.parseColor("#b8955d");
	private static int COLOR_OK = Color.parseColor("#7abd54");
	/**
	 * Parallel to IDCARD_STATUS_TEXT: entry i colors status i. Status 0 gets the checking color,
	 * status 2 gets the OK color, and statuses 1, 3, 4 and 5 get the exception color. Both arrays
	 * must keep the same length and order.
	 */
	private static int COLOR_ORDER [] = new int [] {COLOR_CHECKING, COLOR_EXCEPTION, COLOR_OK, COLOR_EXCEPTION, COLOR_EXCEPTION, COLOR_EXCEPTION};
	
	private static String IDCARD_STATUS_TEXT [] = new String [] {"身份证审核中", "身份证未通过", "已通过", "身份证已过期", "身份证不完整", "无身份证"};
	
	/**
	 * 根据状态码返回状态文字
	 */
	public static String textForStatus(int status){
		// A code at or above the array length, such as 6, yields an empty string.
		return status < IDCARD_STATUS_TEXT.length ? IDCARD_STATUS_TEXT[status] : "";
	}
	
	/**
	 * 根据状态码返回颜色
	 */
	public static int colorForStatus(int status){
		// Codes past the table, such as 6, fall back to one fixed default color.
		return status < IDCARD_STATUS_TEXT.length ? COLOR_ORDER[status] : Color.parseColor("#333333");
	}
	
	/**
	 * 获取状态的文字
	 */
	public String getStatusText(){
		return status < IDCARD_STATUS_TEXT.length ? IDCARD_STATUS_TEXT[status] : "";
	}
	
	/**
	 * 获取状态颜色
	 */
	public int getStatusColor(){
		return status < IDCARD_STATUS_TEXT.length ? COLOR_ORDER[status] : Color.parseColor("#333333");
	}
	
	
	public String getMaskedNumber(){
		// Keeps only the last four characters behind "***", so an 18-character number ending in
		// 5678 becomes "***5678". Numbers of four characters or fewer are returned whole.
		return number.length() > 4 ? "***" + number.substring(number.length() - 4) : number;
	}
	
	/**
	 * Every key is read with a required getter, so one absent or mistyped field makes the whole
	 * result null rather than a partly filled bean.
	 */
	public static IDCardBean fromJson(JSONObject jsonObject){
		IDCardBean idCardBean = null;
		try {
			idCardBean = new IDCardBean();
			idCardBean.acceptName = jsonObject.getString("accept_name");
			idCardBean.number = jsonObject.getString("number");
			idCardBean.frontPic = jsonObject.getString("front_pic");
			idCardBean.backPic = jsonObject.getString("back_pic");
			idCardBean.status = jsonObject.getInt("check_status");
			idCardBean.reason = jsonObject.getString("reject_reason");
		} catch (JSONException e) {
			e.printStackTrace();
			idCardBean = null;
		}
		return idCardBean;
	}
}
