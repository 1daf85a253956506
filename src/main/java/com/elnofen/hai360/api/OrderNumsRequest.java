/*
 * Fetches per-user counts from ApiConstants.apiMyData with null params and parses them with
 * OrderNumsResultBean.fromJson. Nothing needs to be set before sending.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.OrderNumsResultBean;

import org.json.JSONObject;

public class OrderNumsRequest extends BaseRequest {

    @Override
    public String getPath() {
        return ApiConstants.apiMyData;
    }

    @Override
    public JSONObject buildParams() {
        return null;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return OrderNumsResultBean.fromJson(json);
    }
}
