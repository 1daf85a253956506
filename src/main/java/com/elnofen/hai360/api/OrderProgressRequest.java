/*
 * Sends one order number to the path in ApiConstants.apiOrderTrade and parses the reply with
 * OrderProgressResultBean.parseFromJson.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.OrderProgressResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderProgressRequest extends BaseRequest {

    private String orderNo;

    public void setOrderNo(String orderNo){
        this.orderNo = orderNo;
    }
    @Override
    public String getPath() {
        return ApiConstants.apiOrderTrade;
    }

    @Override
    public JSONObject buildParams() {

        JSONObject params = new JSONObject();
        try {
            // orderNo must be set before buildParams; a null value drops the key and sends {}.
            params.put("order_no",orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        // The second argument is fixed at false for every reply this request parses.
        return OrderProgressResultBean.parseFromJson(json,false);
    }
}
