/*
 * Fetches from ApiConstants.apiRandomHot with null params, and parses the reply with
 * GoodsResultBean.fromJson, so the result is a GoodsResultBean.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.GoodsResultBean;

import org.json.JSONObject;

public class VoucherRequest extends BaseRequest {

    @Override
    public String getPath() {
        return ApiConstants.apiRandomHot;
    }

    @Override
    public JSONObject buildParams() {
        return null;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return GoodsResultBean.fromJson(json);
    }
}
