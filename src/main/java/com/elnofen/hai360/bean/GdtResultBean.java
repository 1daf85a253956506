/*
 * Stores the string under "data" of a successful response in pTag; if that key is missing,
 * fromJson returns null instead of a bean.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtResultBean extends BaseResultBean implements Serializable {

	
	/**serialVersionUID*/
	private static final long serialVersionUID = 1L;
	public String pTag;

	public static GdtResultBean fromJson(JSONObject jsonObject) {
		GdtResultBean result = new GdtResultBean();
		result.parseCommon(jsonObject);
	
		if(result.isSucceed()){
			try {
				result.pTag = jsonObject.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

}
