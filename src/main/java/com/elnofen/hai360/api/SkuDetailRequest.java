/*
 * Posts a set of SKU ids to ApiConstants.apiIsFavoriteList and parses the reply with
 * SkuListResult.parse.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.SkuListResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetailRequest extends BaseRequest {

    private String skuIds;

    public void setSkuIds(String skuIds) {
        this.skuIds = skuIds;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiIsFavoriteList;
    }

    /**
     * skuIds is inserted verbatim, so it must already be JSON text. For example, ["a","b"] yields
     * the text {"sku_ids":["a","b"]}, which is itself sent as a string value under sku_ids rather
     * than as a nested object.
     */
    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        StringBuffer ids = new StringBuffer();
        ids.append("{\"sku_ids\":").append(skuIds).append("}");
        try {
            params.put("sku_ids", ids.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return SkuListResult.parse(json);
    }
}
