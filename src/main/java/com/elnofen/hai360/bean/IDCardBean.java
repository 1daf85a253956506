/*
 * Holds one submitted ID card and maps its numeric review status to a label and a color through
 * two parallel tables indexed by status; getMaskedNumber shortens the number for display.
 */
package com.elnofen.hai360.bean;

import android.graphics.Color;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证信息
 * 
 */
@SuppressWarnings("serial")
public class IDCardBean extends FieldDumpBean implements Serializable {

	private static final long serialVersionUID = -4986532197824230831L;

	private static int COLOR_EXCEPTION = Color.parseColor("#cd2d5b");

	private static int COLOR_CHECKING = Color.parseColor("#b8955d");

	private static int COLOR_OK = Color.parseColor("#7abd54");

	/**
	 * Indexed by status like IDCARD_STATUS_TEXT: 0 uses the checking color, 2 the OK color, and 1,
	 * 3, 4 and 5 the exception color.
	 */
	private static int[] COLOR_ORDER = { COLOR_CHECKING, COLOR_EXCEPTION, COLOR_OK, COLOR_EXCEPTION, COLOR_EXCEPTION, COLOR_EXCEPTION };

	private static String[] IDCARD_STATUS_TEXT = { "审核中", "未通过", "已通过", "未通过", "未上传", "无身份证" };

	/**
	 * 收件人姓名
	 */
	public String acceptName;

	/**
	 * 身份证号码
	 */
	public String number;

	/**
	 * 正面照片
	 */
	public String frontPic;

	/**
	 * 反面照片
	 */
	public String backPic;

	/**
	 * 审核状态
	 */
	public int status;

	/**
	 * 不通过原因
	 */
	public String reason;

	/**
	 * Codes of 6 or more fall outside the table and give an empty string.
	 */
	public String getStatusText() {
		if (status < IDCARD_STATUS_TEXT.length) {
			 return IDCARD_STATUS_TEXT[status];
		}
		return "";
	}

	/**
	 * Static form of getStatusColor for a bare code, where codes of 6 or more get #333333; the
	 * bound comes from the text table, which is as long as COLOR_ORDER.
	 */
	public static int getStatusColorOf(int status) {
		if (status < IDCARD_STATUS_TEXT.length) {
			return COLOR_ORDER[status];
		}
		return Color.parseColor("#333333");
	}
	
	public static String getStatusTextOf(int status) {
		if (status < IDCARD_STATUS_TEXT.length) {
			return IDCARD_STATUS_TEXT[status];
		}
		return "";
	}
	
	public int getStatusColor() {
		if (status < IDCARD_STATUS_TEXT.length) {
			return COLOR_ORDER[status];
		}
		return Color.parseColor("#333333");
	}

	/**
	 * Keeps the last four characters behind three asterisks, e.g. 123456789 becomes ***6789; four
	 * characters or fewer come back unchanged.
	 */
	public String getMaskedNumber() {
		return number.length() > 4 ? "***"
				+ number.substring(number.length() - 4) : number;
	}

	/**
	 * 从json解析
	 * 
	 * @param json
	 *            json对象
	 * @return 如果成功，返回IDCardBean，否则返回null
	 */
	public static IDCardBean fromJson(JSONObject json) {
		// All six keys are required, reject_reason included; any missing key returns null.
		IDCardBean rst = null;
		try {
			rst = new IDCardBean();
			rst.acceptName = json.getString("accept_name");
			rst.number = json.getString("number");
			rst.frontPic = json.getString("front_pic");
			rst.backPic = json.getString("back_pic");
			rst.status = json.getInt("check_status");
			rst.reason = json.getString("reject_reason");
		} catch (JSONException e) {
			e.printStackTrace();
			rst = null;
		}
		return rst;
	}

}
