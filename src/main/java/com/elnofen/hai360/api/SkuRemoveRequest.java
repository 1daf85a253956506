/*
 * Posts one sku_id to ApiConstants.apiSubmitFavorite and reads only the common result fields from
 * the reply.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuRemoveRequest extends BaseRequest {

    private String skuId;

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiSubmitFavorite;
    }

    /**
     * If skuId is never set, the object stays empty, because putting null removes the key.
     */
    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("sku_id", skuId);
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
