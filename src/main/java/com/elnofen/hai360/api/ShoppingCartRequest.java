/*
 * Sends one combine id to the path in ApiConstants.apiDelCartGoods and parses the reply with
 * ShoppingCartResultBean.parseFromJson.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.ShoppingCartResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the cart line with this combine id; the reply is the whole cart.
 */
public class ShoppingCartRequest extends BaseRequest {

    private String combineId;

    public void setCombineId(String combineId) {
        this.combineId = combineId;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiDelCartGoods;
    }

    @Override
    public JSONObject buildParams() {
        // Here a JSONException yields null rather than a half-filled object, so buildParams
        // returns either the full body or nothing.
        JSONObject params;
        try {
            params = new JSONObject();
            // A null combineId is dropped by put, so the body would be an empty object.
            params.put("combine_id", combineId);
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        return  params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return ShoppingCartResultBean.parseFromJson(json);
    }
}
