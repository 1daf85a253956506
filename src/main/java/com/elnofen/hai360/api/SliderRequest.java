/*
 * Fetches the ads for one area chosen by the caller from the shared ad endpoint, and parses them
 * with SliderResultBean.fromJson.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.SliderResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SliderRequest extends BaseRequest {

    /**
     * Known values for setAdArea. buildParams sends whatever string is set, so other area names
     * pass through as well.
     */
    public static final String SLIDER_AREA = "index_slider";
    public static final String CHANNEL_AREA = "index_new_channel";
    public static final String EMPTY_CART_AREA = "empty_cart";

    private String adArea;

    public void setAdArea(String adArea) {
        this.adArea = adArea;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiAd;
    }

    /**
     * adArea has no default, so sending without calling setAdArea leaves ad_area out of the
     * params.
     */
    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("ad_area", adArea);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        SliderResultBean bean = SliderResultBean.fromJson(json);
        return bean;
    }
}
