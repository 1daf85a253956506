/*
 * Sends a fixed system value to the path in ApiConstants.apiUpdateInfo and parses the reply with
 * AppVersionBean.fromJson.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.AppVersionBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfoRequest extends BaseRequest {


    @Override
    public String getPath() {
        return ApiConstants.apiUpdateInfo;
    }

    @Override
    public JSONObject buildParams() {

        JSONObject params = new JSONObject();
        try {
            // The value 2 is sent as a number, not a string, and is the same for every instance
            // since there is no setter.
            params.put("system",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return AppVersionBean.fromJson(json);
    }

}
