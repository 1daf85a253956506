/*
 * Sends one mobile number to the path in ApiConstants.apiValidMobileNum and parses the reply with
 * VaildPhoneResultBean.fromJson.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.VaildPhoneResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneValidateRequest extends BaseRequest {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiValidMobileNum;
    }

    @Override
    public JSONObject buildParams() {

        JSONObject params = new JSONObject();
        try {
            // The number goes out unchanged, with no format check; a null value leaves an empty
            // object.
            params.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return VaildPhoneResultBean.fromJson(json);
    }
}
