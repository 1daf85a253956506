/*
 * Reads the nonce, prepay id, sign and time strings of a successful pay reply into fields.
 */
package com.elnofen.hai360.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPayBean extends BaseResultBean {
    public String timestamp;
    public String nonceStr;
    public String prepayId;
    public String sign;

    public WechatPayBean() {
    }

    public static WechatPayBean parse(JSONObject response) {
        WechatPayBean result = new WechatPayBean();
        result.parseCommon(response);
        if (result.isSucceed()) {
            try {
                JSONObject dataObject = response.getJSONObject("data");
                result.nonceStr = dataObject.getString("nonce_str");
                result.prepayId = dataObject.getString("prepay_id");
                result.sign = dataObject.getString("sign");
                // time from the reply lands in timestamp; on a missing key the fields from that
                // point stay null and the bean is still returned with its success code.
                result.timestamp = dataObject.getString("time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
