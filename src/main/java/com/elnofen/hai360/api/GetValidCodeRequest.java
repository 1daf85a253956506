/*
 * Posts a mobile number and a type to ApiConstants.apiGetValidCode and parses the reply with
 * GetValidCodeBean.fromJson; both values come only from the setters.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.GetValidCodeBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GetValidCodeRequest extends BaseRequest {

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    private String mobile;
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiGetValidCode;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A field left null is dropped by JSONObject.put rather than sent as a null value, so
            // the server sees the key missing.
            jsonObject.put("mobile", mobile);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
    @Override
    public Object parseResponse(JSONObject response) {
        return GetValidCodeBean.fromJson(response);
    }
}
