/*
 * Sends one order number to the path in ApiConstants.apiCompleteOrder and keeps only the common
 * result fields of the reply.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusRequest extends BaseRequest {

    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiCompleteOrder;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            // A null orderNo is dropped by put, which leaves the body as an empty object.
            params.put("order_no",orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        // The bean is filled only by parseCommon, with no order-specific data read.
        final BaseResultBean baseResult = new BaseResultBean();
        baseResult.parseCommon(json);
        return baseResult;
    }

}
