/*
 * Sends a pasted goods URL as the "url" field to ApiConstants.apiLinkGoodsInfo and parses the
 * reply with GoodsLinkResultBean.parseFromJson.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.GoodsLinkResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsLinkRequest extends BaseRequest {
    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    private String goodsUrl;

    @Override
    public String getPath() {
        return ApiConstants.apiLinkGoodsInfo;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The URL is put in as given, not encoded, unlike the keyword in GoodsListRequest.
            jsonObject.put("url", goodsUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public Object parseResponse(JSONObject response) {
        return GoodsLinkResultBean.parseFromJson(response);
    }

}
