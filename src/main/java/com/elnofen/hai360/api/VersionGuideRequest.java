/*
 * Fetches the path in ApiConstants.apiSysConfig with no parameters and parses the reply with
 * VersonGuideResultBean.fromJson.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.VersonGuideResultBean;

import org.json.JSONObject;

public class VersionGuideRequest extends BaseRequest {

    @Override
    public String getPath() {
        return ApiConstants.apiSysConfig;
    }

    @Override
    public JSONObject buildParams() {
        // Returning null here means the request has no parameters, not that building failed.
        return null;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return VersonGuideResultBean.fromJson(json);
    }
}
