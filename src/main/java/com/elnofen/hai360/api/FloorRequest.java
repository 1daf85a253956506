/*
 * Requests the index_new_floor ad area from ApiConstants.apiAdListByCid and hands the reply to
 * FloorResultBean.fromJson. The request has no settable state, so every send uses identical
 * params.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.FloorResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class FloorRequest extends BaseRequest {

    @Override
    public String getPath() {
        return ApiConstants.apiAdListByCid;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("ad_area", "index_new_floor");//静态
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        FloorResultBean bean = FloorResultBean.fromJson(json);
        return bean;
    }
}
