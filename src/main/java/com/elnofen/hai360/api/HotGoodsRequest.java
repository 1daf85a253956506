/*
 * Requests the hot-selling list for one SPU from ApiConstants.apiSpuHotSale and parses the reply
 * with HotGoodsResult.parseFromJson.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.HotGoodsResult;

import org.json.JSONException;
import org.json.JSONObject;

public class HotGoodsRequest extends BaseRequest {
    private int spuId;
    private int limit;
   private static int defaultLimit = 6;

    public void setSpuId(int spuId) {
        this.spuId = spuId;
    }
    
    public void setLimit(int limit) {
        this.limit = limit;
    }
    
    @Override
    public String getPath() {
        return ApiConstants.apiSpuHotSale;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject request = new JSONObject();
        try {
            // The body carries spu_id alone, defaulting to 0 when setSpuId was not called.
            request.put("spu_id", spuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    public Object parseResponse(JSONObject response) {
        return HotGoodsResult.parseFromJson(response);
    }


}
