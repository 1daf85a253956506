/*
 * Sends the cart item string as the single "cartitem" field to ApiConstants.apiHorder and turns
 * the reply into a CheckShoppingcartResultBean.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckShoppingcartRequest extends BaseRequest {
    public CheckShoppingcartRequest() {

    }

    public void setCartItem(String cartItem) {
        this.cartItem = cartItem;
    }

    private String cartItem;

    @Override
    public String getPath() {
        return ApiConstants.apiHorder;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();

        try {
            // If setCartItem was never called the value is null, and JSONObject.put with null
            // removes the key, so the body goes out empty.
            jsonObject.put("cartitem", cartItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public Object parseResponse(JSONObject response) {
        return CheckShoppingcartResultBean.fromJson(response);
    }

}
