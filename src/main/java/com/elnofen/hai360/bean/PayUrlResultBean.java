/*
 * Extracts the payment URL from data.pay_url of a successful reply.
 */
package com.elnofen.hai360.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUrlResultBean extends BaseResultBean {
    public String payUrl;

    public PayUrlResultBean() {
    }

    public static PayUrlResultBean parse(JSONObject response) {
        PayUrlResultBean result = new PayUrlResultBean();
        result.parseCommon(response);
        if (result.isSucceed()) {
            try {
                result.payUrl = response.getJSONObject("data").getString("pay_url");
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing data object or pay_url yields null instead of a bean with an empty
                // URL.
                result = null;
            }
        }
        return result;
    }
}
