/*
 * Posts one SKU id together with a user id to ApiConstants.apiIsFavorite, and returns only the
 * common result fields of the reply.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuSubscribeRequest extends BaseRequest {

    private String skuId;
    private String userId;

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiIsFavorite;
    }

    /**
     * Both values are sent as strings exactly as set. A null value is left out of the object
     * rather than sent as JSON null, because org.json removes a key that is put with null.
     */
    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("sku_id", skuId);
            params.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        BaseResultBean bean = new BaseResultBean();
        bean.parseCommon(json);
        return bean;
    }
}
