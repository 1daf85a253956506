/*
 * Fetches the current cart from ApiConstants.apiMyCart with null params. The reply goes through
 * the same ShoppingCartResultBean.parseFromJson used after adding an item, so both requests yield
 * the same bean type.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.ShoppingCartResultBean;

import org.json.JSONObject;

public class ShoppingCartListRequest extends BaseRequest {

    @Override
    public String getPath() {
        return ApiConstants.apiMyCart;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = null;
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return ShoppingCartResultBean.parseFromJson(json);
    }
}
