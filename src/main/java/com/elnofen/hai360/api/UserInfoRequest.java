/*
 * Sends null params to ApiConstants.apiLogout and reads only the common result fields. The request
 * carries no user data and returns no user fields.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONObject;

public class UserInfoRequest extends BaseRequest {

    @Override
    public String getPath() {
        return ApiConstants.apiLogout;
    }

    @Override
    public JSONObject buildParams() {
        return null;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        BaseResultBean bean = new BaseResultBean();
        bean.parseCommon(json);
        return bean;
    }
}
