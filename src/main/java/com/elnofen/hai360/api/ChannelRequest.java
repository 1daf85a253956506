/*
 * Fetches the index channel ads from the shared ad endpoint. The area is fixed in buildParams,
 * unlike SliderRequest, which posts to the same path with an area chosen by the caller. Parsing is
 * left entirely to ChannelResultBean.fromJson.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.ChannelResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelRequest extends BaseRequest {

    @Override
    public String getPath() {
        return ApiConstants.apiAd;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("ad_area", "index_channel");//静态
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        ChannelResultBean bean = ChannelResultBean.fromJson(json);
        return bean;
    }
}
