/*
 * Sends a pay order number and an order number list to the path in ApiConstants.apiPay with a
 * fixed payment id, and parses the reply with PayUrlResultBean.parse.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.PayUrlResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSubmitRequest extends BaseRequest {

    /**
     * This is the only payment_id this request ever sends (6), since there is no setter to choose
     * another.
     */
    private final static int PAY_METHOD_WEIXIN = 6;
    private String payOrderNo;
    /**
     * A single String, not a JSON array, so it is sent exactly as the caller formats it.
     */
    private String orderNoList;

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public void setOrderNoList(String orderNoList) {
        this.orderNoList = orderNoList;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiPay;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("payment_id", PAY_METHOD_WEIXIN);
            params.put("pay_order_no", payOrderNo);
            params.put("order_no_list", orderNoList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return PayUrlResultBean.parse(json);
    }
}
