/*
 * Posts an order id, a comment id and a type string to ApiConstants.apiApplyConfirm. parseResponse
 * delegates to the public parseBean, which other code can also call directly on any JSON object.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCommentRequest extends BaseRequest {

    private String orderId;
    /**
     * This is an int, so if it is never set it is sent as 0. An unset orderId or type is omitted
     * instead, because putting null removes the key.
     */
    private int commentId;
    private String type;

    @Override
    public Object parseResponse(JSONObject json) {
        return parseBean(json);
    }

    @Override
    public String getPath() {
        return ApiConstants.apiApplyConfirm;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", orderId);
            params.put("comment_id", commentId);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Builds a fresh BaseResultBean and fills only its common fields. Nothing specific to this
     * request is read.
     */
    public BaseResultBean parseBean(JSONObject object) {
        BaseResultBean bean = new BaseResultBean();
        bean.parseCommon(object);
        return bean;
    }
}
