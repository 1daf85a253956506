/*
 * Sends an item id, a quantity and an item kind to the path in ApiConstants.apiDirectBuyLimit and
 * parses the reply with CheckShoppingcartResultBean.fromJson.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CartAddRequest extends BaseRequest {

    private String id;
    private int num;
    private boolean isGoods;

    public void setId(String id) {
        this.id = id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setGoods(boolean isGoods) {
        this.isGoods = isGoods;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiDirectBuyLimit;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            // The boolean picks the type string. For example, setGoods(true), setId("12") and
            // setNum(2) give {"type":"goods","id":"12","num":2}, while the default false gives
            // "product".
            params.put("type", isGoods ? "goods" : "product");
            params.put("id", id);
            // num defaults to 0 and is always sent; a null id is dropped by put.
            params.put("num", num);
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
