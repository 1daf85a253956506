/*
 * Adds one item to the cart by nesting its key and quantity in a small JSON document, URL-encoding
 * that text, and posting it as cart_info. The reply is parsed as the cart listing.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.ShoppingCartResultBean;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartAddRequest extends BaseRequest {

    private String itemKey;
    private int quantity;
    private boolean isGoods;

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setIsGoods(boolean isGoods) {
        this.isGoods = isGoods;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiJoinCart;
    }

    /**
     * For example, itemKey "12", quantity 2 and isGoods true build {"goods":{"12":2}}, which is
     * sent as %7B%22goods%22%3A%7B%2212%22%3A2%7D%7D. The one-argument encode uses the platform
     * default charset. On a JSONException, null is returned rather than a partial object.
     */
    @Override
    public JSONObject buildParams() {
        JSONObject params = null;
        try {
            JSONObject element = new JSONObject();
            element.put(itemKey, quantity);

            JSONObject info = new JSONObject();
            info.put(isGoods ? "goods" : "product", element);

            params = new JSONObject();
            params.put("cart_info", URLEncoder.encode(info.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        ShoppingCartResultBean bean = ShoppingCartResultBean.parseFromJson(json);
        return bean;
    }

}
