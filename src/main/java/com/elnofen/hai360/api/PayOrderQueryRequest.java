/*
 * Sends one pay order number to the path in ApiConstants.apiWeixinParam and parses the reply with
 * WechatPayBean.parse.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.WechatPayBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderQueryRequest extends BaseRequest {
    private String payOrderNo;


    @Override
    public String getPath() {
        return ApiConstants.apiWeixinParam;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            // payOrderNo must be set before buildParams; a null value drops the key and sends an
            // empty object.
            params.put("pay_order_no", payOrderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return WechatPayBean.parse(json);
    }
}
