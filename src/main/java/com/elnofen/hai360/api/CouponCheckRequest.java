/*
 * Sends a coupon code together with a delivery price, a total cost and the selected goods text to
 * the path in ApiConstants.apiPublicCouponInfo. The reply is parsed with CouponCheckBean.fromJson.
 * All four values come from setters and are read when buildParams runs.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.CouponCheckBean;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponCheckRequest extends BaseRequest {

    private String code;
    private float deliveryPriceRmb;
    private float totalCostRmb;
    /**
     * Held as ready-made text, not a JSONObject; buildParams only percent-encodes it.
     */
    private String selectedGoodsInfo;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeliveryPriceRmb(float deliveryPriceRmb) {
        this.deliveryPriceRmb = deliveryPriceRmb;
    }

    public void setTotalCostRmb(float totalCostRmb) {
        this.totalCostRmb = totalCostRmb;
    }

    public void setSelectedGoodsInfo(String selectedGoodsInfo) {
        this.selectedGoodsInfo = selectedGoodsInfo;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiPublicCouponInfo;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
            // The floats widen to double. org.json rejects NaN or infinite numbers with a
            // JSONException, which the catch prints, leaving only the keys put before the failure.
            params.put("delivery_price_rmb", deliveryPriceRmb);
            params.put("total_cost_rmb", totalCostRmb);
            // selectedGoodsInfo must be set before buildParams, because URLEncoder.encode on null
            // throws a NullPointerException, which the JSONException catch does not handle.
            params.put("selected_goods_info", URLEncoder.encode(selectedGoodsInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return CouponCheckBean.fromJson(json);
    }
}
