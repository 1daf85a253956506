/*
 * Reads the pay order number and amount from the data block of a successful reply.
 */
package com.elnofen.hai360.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderBean extends BaseResultBean {
    public String payOrderNo;
    public String realPayAmount;
    public PayOrderBean() {
    }
    public static PayOrderBean parse(JSONObject response) {
        PayOrderBean result = new PayOrderBean();
        result.parseCommon(response);
        if (result.isSucceed()) {
            try {
                JSONObject dataObject = response.getJSONObject("data");
                result.payOrderNo = dataObject.getString("pay_order_no");
                result.realPayAmount = dataObject.getString("real_pay_amount");
            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null, not a partial bean, when data or either key is missing; a failed
                // code skips parsing and returns the bean with empty fields.
                result = null;
            }
        }
        return result;
    }
}
