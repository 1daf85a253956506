/*
 * Holds the identity-card records returned by a list request, and lets callers find or remove one
 * by accept name. fromJson parses the outer result first and fills the list from the "data" array
 * only on success.
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIDListResultBean extends BaseResultBean implements Serializable {
	private static final long serialVersionUID = -1868447287281467631L;
	
	public ArrayList<IDCardBean> idCardBeans = new ArrayList<IDCardBean>();
	
	public IDCardBean findByAcceptName(String acceptName){
		for(IDCardBean bean : idCardBeans){
			// TextUtils.equals treats two nulls as equal, so a null name matches the first record
			// whose acceptName is null.
			if(TextUtils.equals(bean.acceptName, acceptName)){
				return bean;
			}
		}
		return null;
	}
	
	public void removeByAcceptName(String acceptName){
		for(IDCardBean bean : idCardBeans){
			if(TextUtils.equals(bean.acceptName, acceptName)){
				// Returning right after the remove ends the loop, so only the first match is
				// removed and iteration never continues over the changed list.
				idCardBeans.remove(bean);
				return;
			}
		}
	}
	
	public static MyIDListResultBean fromJson(JSONObject jsonObject){
		MyIDListResultBean bean = new MyIDListResultBean();
		bean.parseResult(jsonObject);
		IDCardBean idCardBean = null;
		if(bean.isSuccess()){
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				int length = jsonArray.length();
				for(int i = 0; i < length; i++){
					idCardBean = IDCardBean.fromJson(jsonArray.getJSONObject(i));
					// Entries that IDCardBean.fromJson rejects are skipped, so a bad element drops
					// only itself. A missing "data" array nulls the whole result.
					if(idCardBean != null){
						bean.idCardBeans.add(idCardBean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}
}
