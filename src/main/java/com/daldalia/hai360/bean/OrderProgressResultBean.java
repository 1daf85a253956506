/*
 * Parses an order progress response into OrderProgressBean entries from the "data" array, read
 * only when parseResult reports success. Entries that OrderProgressBean.fromJson returns as null
 * are skipped. A missing "data" array or a non-object element makes the method return null. A
 * result that is not a success comes back with an empty list.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderProgressResultBean extends BaseResultBean implements Serializable {
	private static final long serialVersionUID = 742909343910890089L;
	public ArrayList<OrderProgressBean> orderProgressBeans = new ArrayList<OrderProgressBean>();
	public static OrderProgressResultBean fromJson(JSONObject jsonObject){
		OrderProgressResultBean bean = new OrderProgressResultBean();
		bean.parseResult(jsonObject);
		OrderProgressBean orderProgressBean = null;
		if(bean.isSuccess()){
			try {
				JSONArray dataArray = jsonObject.getJSONArray("data");
				int length = dataArray.length();
				for(int i = 0;i < length;i++){
					orderProgressBean = OrderProgressBean.fromJson(dataArray.getJSONObject(i));
					if(orderProgressBean != null){
						bean.orderProgressBeans.add(orderProgressBean);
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
