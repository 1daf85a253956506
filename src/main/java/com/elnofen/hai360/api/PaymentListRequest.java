/*
 * Fetches from the path in ApiConstants.apiPayment, with or without an order id, and parses the
 * reply with PaymentListBean.parseFromJson.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.PaymentListBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentListRequest extends BaseRequest {

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiPayment;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            // With no order id this returns null, the same value the parameterless requests
            // return. With an id, for example "A100", the body is {"order_id":"A100"}.
            if (orderId == null) {
                params =  null;
            } else {
                params.put("order_id", orderId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return PaymentListBean.parseFromJson(json);
    }
}
