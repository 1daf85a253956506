/*
 * Posts a single mobile number to ApiConstants.apiCheckMobileNum and reduces the reply to the
 * common result fields of a BaseResultBean.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMobileRequest extends BaseRequest {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiCheckMobileNum;
    }

    /**
     * mobile should be set beforehand. If it is null, org.json drops the key and an empty object
     * is sent.
     */
    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        BaseResultBean bean = new BaseResultBean();
        bean.parseCommon(json);
        return bean;
    }
}
