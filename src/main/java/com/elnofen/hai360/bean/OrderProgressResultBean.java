/*
 * Collects order-progress entries from either a full response, with common status fields and a
 * data array, or a bare array. Each element is parsed by OrderProgressBean.parseFromJson with the
 * same isTrackEvent flag. Elements that parse to null are dropped and the rest are kept in order.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderProgressResultBean extends BaseResultBean implements
		Serializable {
	private static final long serialVersionUID = 742909343910890089L;
	public ArrayList<OrderProgressBean> orderProgressBeans = new ArrayList<OrderProgressBean>();

	public static OrderProgressResultBean parseFromJson(JSONObject json, boolean isTrackEvent) {
		JSONArray jsonArray = null;
		OrderProgressResultBean resultBean = new OrderProgressResultBean();
		resultBean.parseCommon(json);
		// A failed response returns at once with an empty list, and data is never read.
		if (!resultBean.isSucceed()) {
			return resultBean;
		}

		try {
			jsonArray = json.getJSONArray("data");
			int size = jsonArray.length();

			for (int i = 0; i < size; i = i + 1) {
				OrderProgressBean orderProgressBean = OrderProgressBean
						.parseFromJson(jsonArray.getJSONObject(i), isTrackEvent);
				if (orderProgressBean != null) {
					resultBean.orderProgressBeans.add(orderProgressBean);
				}
			}
		} catch (JSONException e) {
			// A missing data array or a non-object element makes the whole result null, not just
			// the bad entry.
			resultBean = null;
			e.printStackTrace();
		}

		return resultBean;
	}
    
    /**
     * Skips parseCommon, so the status fields keep their defaults. jsonArray must be non-null,
     * since only JSONException is caught.
     */
    public static OrderProgressResultBean parseFromJsonArray(JSONArray jsonArray, boolean isTrackEvent) {
    	OrderProgressResultBean resultBean = new OrderProgressResultBean();
    	try {
            int size = jsonArray.length();
            
            for (int i = 0; i < size; i = i + 1) {
                OrderProgressBean orderProgressBean = OrderProgressBean
                		.parseFromJson(jsonArray.getJSONObject(i), isTrackEvent);
                if (orderProgressBean != null) {
                	resultBean.orderProgressBeans.add(orderProgressBean);
                }
            }
        } catch (JSONException e) {
        	resultBean = null;
            e.printStackTrace();
        }
    	
    	return resultBean;
    }
}
