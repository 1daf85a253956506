/*
 * Takes an order built by the caller, whose order object, goods array and coupon array are written
 * straight into public fields. Each is sent as URL-encoded JSON text, together with a time key, to
 * the path in ApiConstants.apiSubmitOrder. The reply is parsed with PayRiskResultBean.parse.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.PayRiskResultBean;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitRequest extends BaseRequest {

    /**
     * The fields are public with no setters and are read only when buildParams runs, so they must
     * be filled before that call.
     */
    public JSONArray orderGoodsInfo;
    public JSONArray orderCouponInfo;
    public JSONObject orderInfo;
    public long timeKey;

    @Override
    public String getPath() {
        return ApiConstants.apiSubmitOrder;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            if (orderInfo != null) {
                // Each JSON value is serialised and percent-encoded. A null one is skipped, so the
                // server sees that key missing rather than empty.
                params.put("order_info", URLEncoder.encode(orderInfo.toString()));
            }
            if (orderGoodsInfo != null) {
                params.put("order_goods_info", URLEncoder.encode(orderGoodsInfo.toString()));
            }
            if (orderCouponInfo != null) {
                params.put("order_coupon_info", URLEncoder.encode(orderCouponInfo.toString()));
            }
            // time_key is the only parameter always present; if left unset it goes out as 0.
            params.put("time_key", timeKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return PayRiskResultBean.parse(json);
    }
}
