/*
 * Sends an order number and a payment method id, both held in public fields, to the path in
 * ApiConstants.apiCreatePayOrderNo and parses the reply with PayOrderBean.parse.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.PayOrderBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用选定的支付方式支付
 *
 */
public class PaymentRequest extends BaseRequest {

    /**
     * If left unset, paymentId stays 0, which is still sent as payment_id; an orderNo left null is
     * dropped by put.
     */
    public int paymentId;
    public String orderNo;

    @Override
    public String getPath() {
        return ApiConstants.apiCreatePayOrderNo;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("order_no", orderNo);
            params.put("payment_id", paymentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return PayOrderBean.parse(json);
    }
}
