/*
 * Reads the coupon block of a successful reply into four fields; a failed code leaves them at
 * their defaults.
 */
package com.elnofen.hai360.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponResultBean2 extends BaseResultBean {

    public int couponCode;
    public String couponMessage;
    public String discountName;
    public int discountValue;

    public CouponResultBean2() {

    }

    public static CouponResultBean2 parse(JSONObject response) {
        CouponResultBean2 result = new CouponResultBean2();
        result.parseCommon(response);
        if (result.isSucceed()) {
            JSONObject couponObject = null;
            try {
                couponObject = response.getJSONObject("data").getJSONObject("coupon");
                // Fields are read in order, so a missing key stops at that point, leaving it and
                // the later fields at 0 or null, and the bean is still returned rather than null.
                result.couponCode = couponObject.getInt("code");
                result.couponMessage = couponObject.getString("message");
                result.discountName = couponObject.getString("discount_name");
                result.discountValue = couponObject.getInt("get_discount_value");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
