/*
 * Sends one order number as order_no to the path in ApiConstants.apiCancelOrder and returns a
 * BaseResultBean filled only by parseCommon.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailRequest extends BaseRequest {

    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiCancelOrder;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            // setOrderNo must run first; a null orderNo is dropped by put, which leaves an empty
            // body.
            params.put("order_no",orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        BaseResultBean baseResultBean = new BaseResultBean();
        baseResultBean.parseCommon(json);
        return  baseResultBean;
    }
}
