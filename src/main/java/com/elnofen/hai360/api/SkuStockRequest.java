/*
 * Sends several SKU ids to ApiConstants.apiCancelFavorite as one hand-built JSON string, and reads
 * back only the common result fields.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuStockRequest extends BaseRequest {

    private String[] skuIds;

    public void setSkuIds(String[] skuId) {
        this.skuIds = skuId;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiCancelFavorite;
    }

    @Override
    public JSONObject buildParams() {

        JSONObject params = new JSONObject();
        try {
            StringBuffer ids = new StringBuffer();
            ids.append("{\"sku_ids\":[");
            // Each id is quoted and followed by a comma. After the loop, the last comma is deleted
            // and the brackets are closed, so {"a","b"} becomes {"sku_ids":["a","b"]}, sent as a
            // string value. skuIds must be set first, because its length is read here.
            for (int i = 0; i < skuIds.length; i++) {
                ids.append("\"").append(skuIds[i]).append("\",");
            }
            // drop the trailing comma
            ids.deleteCharAt(ids.length() - 1);
            ids.append("]").append("}");
            params.put("sku_ids", ids.toString());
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
