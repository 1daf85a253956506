/*
 * Sends an order id and a package id to the path in ApiConstants.apiConfirmReceiving and reduces
 * the reply to the common result fields. parseResponse hands the work to parseOrder, which returns
 * the same bean typed as BaseResultBean.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPackageRequest extends BaseRequest {

    private String orderId;
    private String packageId;


    @Override
    public Object parseResponse(JSONObject json) {
        // parseOrder gives the same result typed as BaseResultBean, so a caller holding this class
        // can use it directly without casting from Object.
        return parseOrder(json);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }


    @Override
    public String getPath() {
        return ApiConstants.apiConfirmReceiving;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try{
            // Both ids are sent side by side; a null one is dropped by put while the other is
            // still sent.
            params.put("order_id", orderId);
            params.put("package_id", packageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public BaseResultBean parseOrder(JSONObject json) {
        final BaseResultBean baseResultBean = new BaseResultBean();
        baseResultBean.parseCommon(json);
        return baseResultBean;
    }
}
