/*
 * Wraps a response's data array as a list of PaymentBean, once parseCommon has reported success.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentListBean extends BaseResultBean implements Serializable {

	private static final long serialVersionUID = -1L;
	private ArrayList<PaymentBean> paymentBeans = new ArrayList<PaymentBean>();
	
	/**
	 * Returns the live list, so a caller that changes it changes this bean.
	 */
	public ArrayList<PaymentBean> getPaymentBeans() {
		return paymentBeans;
	}

	public static PaymentListBean parseFromJson(JSONObject json) {
		PaymentListBean resultBean = new PaymentListBean();
		resultBean.parseCommon(json);
		// On failure the list stays empty and data is never read.
		if (!resultBean.isSucceed()) {
			return resultBean;
		}
		
		JSONArray jsonArray = null;
		try {
			jsonArray = json.getJSONArray("data");
			int size = jsonArray.length();
			
			for (int i = 0; i < size; i = i+1) {
				// Entries that PaymentBean rejects are skipped. A missing data array or a
				// non-object element makes the whole result null.
				PaymentBean orderHistoryCommentBean = PaymentBean.parseFromJson(jsonArray.getJSONObject(i));
				if (orderHistoryCommentBean != null) {
					resultBean.paymentBeans.add(orderHistoryCommentBean);
				}
			}
		} catch (JSONException e) {
			resultBean = null;
			e.printStackTrace();
		}
		return resultBean;
	}
}
