/*
 * Asks ApiConstants.apiGoodsDetail for one item by its goods id and parses the reply with
 * GoodsDetailResultBean.parseFromJson.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.GoodsDetailResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailRequest extends BaseRequest {
    private String goodsId;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiGoodsDetail;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject request = new JSONObject();
        try {
            // Sent as a string exactly as given; with no setGoodsId call the key is absent from
            // the body.
            request.put("goods_id", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    public Object parseResponse(JSONObject response) {
        return GoodsDetailResultBean.parseFromJson(response);
    }
}
