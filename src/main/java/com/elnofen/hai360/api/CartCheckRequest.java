/*
 * Sends the selected and unselected goods, each a JSONObject turned into text and URL-encoded, to
 * the path in ApiConstants.apiSubmitCart. The reply is parsed with
 * CheckShoppingcartResultBean.fromJson. Either object may be left unset, and then its key is
 * omitted.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车选中商品提交检查
 */
public class CartCheckRequest extends BaseRequest {

    private JSONObject selectedGoodsInfo;
    private JSONObject unselectedGoodsInfo;

    public void setSelectedGoodsInfo(JSONObject selectedGoodsInfo) {
        this.selectedGoodsInfo = selectedGoodsInfo;
    }

    public void setUnselectedGoodsInfo(JSONObject unselectedGoodsInfo) {
        this.unselectedGoodsInfo = unselectedGoodsInfo;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiSubmitCart;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            if (selectedGoodsInfo != null) {
                // The object is serialised with toString and then percent-encoded, so it travels
                // as one string value. The one-argument URLEncoder.encode uses the platform
                // default charset; for example {"a":1} becomes %7B%22a%22%3A1%7D.
                params.put("selected_goods_info", URLEncoder.encode(selectedGoodsInfo.toString()));
            }
            // When both objects are null, the body is an empty JSON object, not null.
            if (unselectedGoodsInfo != null) {
                params.put("unselected_goods_info", URLEncoder.encode(unselectedGoodsInfo.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return CheckShoppingcartResultBean.fromJson(json);
    }
}
