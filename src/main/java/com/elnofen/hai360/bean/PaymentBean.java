/*
 * Parses one payment option from JSON. id, name, note and sort are required, and if any of them
 * fails the result is null.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentBean extends BaseResultBean implements Serializable {
	private static final long serialVersionUID = -1L;
	public int id;
	public String name;
	public String note;
	public int sort;
	public boolean isChecked;
	public String type;
	public String icon;
	
	public static PaymentBean parseFromJson(JSONObject json) {
		PaymentBean bean = null;
		try {
			bean = new PaymentBean();
			bean.id = json.getInt ("id");
			bean.name = json.getString("name");
			bean.note = json.getString("note");
			bean.sort = json.getInt("sort");
				// class and icon are read together, so a missing icon also lands in the fallback.
				// For example, id 11 with class present but no icon ends with type ALIPAY. Any id
				// other than 10, 11 or 16 leaves type as it was before the catch: the class value,
				// or null if class was missing.
				try {
					bean.type =  json.getString("class");
					bean.icon = json.getString("icon");
				} catch (JSONException e) {
					// derive the payment type from the id when "class" is missing
					if (bean.id == 10) {
						bean.type = "LIANLIAN";
					} else if (bean.id == 11) {
						bean.type = "ALIPAY";
					} else if (bean.id == 16) {
						bean.type ="WEIXIN";
					}
				}
		} catch (Exception e) {
			bean = null;
			e.printStackTrace();
		}
		return bean;		
	}
}
