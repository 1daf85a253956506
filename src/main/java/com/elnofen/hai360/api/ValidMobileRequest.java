/*
 * Sends a mobile number, a code and a type to the path in ApiConstants.apiValidMobile and parses
 * the reply with ValidMobileBean.fromJson. All three are set through setters and are read when
 * buildParams runs.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.ValidMobileBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidMobileRequest extends BaseRequest {

    private String mobile;
    private String type;
    private String validCode;

    public void setType(String type) {
        this.type=type;
    }

    public void setMobile(String mobile) {
        this.mobile=mobile;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiValidMobile;
    }

    @Override
    public JSONObject buildParams() {

        JSONObject params = new JSONObject();
        try {
            // Any of the three left null is dropped by put; for example, with mobile "m" and code
            // "c" set but no type, the body is {"mobile":"m","valid_code":"c"}.
            params.put("mobile", mobile);
            params.put("valid_code", validCode);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return ValidMobileBean.fromJson(json);
    }
}
