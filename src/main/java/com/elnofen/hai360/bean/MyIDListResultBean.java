/*
 * Parses the list of ID cards the user has submitted and lets callers find a card by recipient
 * name or number, or remove one by name.
 */
package com.elnofen.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的已提交身份证列表
 * 
 */
@SuppressWarnings("serial")
public class MyIDListResultBean extends BaseResultBean implements Serializable {

	private static final long serialVersionUID = -1868447287281467631L;

	/**
	 * 身份证条目列表
	 */
	public ArrayList<IDCardBean> idCardBeans = new ArrayList<IDCardBean>();

	/**
	 * Returns the first card matched with TextUtils.equals, or null if none match; findByNumber
	 * works the same way.
	 */
	public IDCardBean findByAcceptName(String acceptName) {
		for (IDCardBean idCard : idCardBeans) {
			if (TextUtils.equals(idCard.acceptName, acceptName)) {
				return idCard;
			}
		}
		return null;
	}

	public IDCardBean findByNumber(String number) {
		for (IDCardBean idCard : idCardBeans) {
			if (TextUtils.equals(idCard.number, number)) {
				return idCard;
			}
		}
		return null;
	}

	/**
	 * Removes only the first card with that name and returns at once, so the loop never continues
	 * over the changed list.
	 */
	public void removeByAcceptName(String acceptName) {
		for (IDCardBean idCard : idCardBeans) {
			if (TextUtils.equals(idCard.acceptName, acceptName)) {
				idCardBeans.remove(idCard);
				return;
			}
		}
	}

	/**
	 * 从json解析
	 * 
	 * @param json
	 *            json对象
	 * @return 返回MyIDListResultBean，解析出错返回null
	 */
	public static MyIDListResultBean fromJson(JSONObject json) {
		MyIDListResultBean rst = new MyIDListResultBean();
		rst.parseCommon(json);
		// A failed status gives the bean with an empty list; a missing data array gives null.
		if (rst.isSucceed()) {
			try {
				JSONArray jsonArray = json.getJSONArray("data");
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					IDCardBean idCardBean = IDCardBean.fromJson(jsonArray
							.getJSONObject(i));
					if (idCardBean != null) {
						rst.idCardBeans.add(idCardBean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				rst = null;
			}
		}
		return rst;
	}
}
