/*
 * Sends the selected goods object and a list of coupon codes, both as URL-encoded JSON text, to
 * the path in ApiConstants.apiPreOrderSubmit. It can also ask for coupon suggestions. The reply is
 * parsed with CheckShoppingcartResultBean.fromJson. Each of the three parameters is included only
 * when it is set.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponCheckoutRequest extends BaseRequest {

    private JSONObject selectedGoodsInfo;
    private JSONArray couponCodes;

    /**
     * Works as a flag: only the value 1 adds a parameter, while 0 (the default) and any other
     * value leave it out.
     */
    private int needCouponSuggest;

    public void setSelectedGoodsInfo(JSONObject selectedGoodsInfo) {
        this.selectedGoodsInfo = selectedGoodsInfo;
    }

    public void setCouponCodes(JSONArray couponCodes) {
        this.couponCodes = couponCodes;
    }

    public void setNeedCouponSuggest(int needCouponSuggest) {
        this.needCouponSuggest = needCouponSuggest;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiPreOrderSubmit;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            if (selectedGoodsInfo != null) {
                params.put("selected_goods_info", URLEncoder.encode(selectedGoodsInfo.toString()));
            }
            if (couponCodes != null) {
                // The array is serialised whole; for example ["A1","B2"] becomes
                // %5B%22A1%22%2C%22B2%22%5D.
                params.put("coupon_codes", URLEncoder.encode(couponCodes.toString()));
            }
            if (needCouponSuggest == 1){
                // Encoding a single digit changes nothing, so the parameter is always the string
                // "1", not a number.
                params.put("is_need_coupon_suggest", URLEncoder.encode(String.valueOf(needCouponSuggest)));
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
