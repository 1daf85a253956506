/*
 * Fetches from ApiConstants.apiCaptcha and parses the reply into a VerifySessionBean. buildParams
 * returns null rather than an empty object.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.VerifySessionBean;

import org.json.JSONObject;

public class ConfigRequest extends BaseRequest {

    @Override
    public String getPath() {
        return ApiConstants.apiCaptcha;
    }

    @Override
    public JSONObject buildParams() {
        return null;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return VerifySessionBean.parse(json);
    }
}
