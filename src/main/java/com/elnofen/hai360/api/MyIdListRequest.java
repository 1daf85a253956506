/*
 * Fetches the identity card list from ApiConstants.apiIdcardList. buildParams returns null, and
 * the reply is parsed by MyIDListResultBean.fromJson.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.MyIDListResultBean;

import org.json.JSONObject;

public class MyIdListRequest extends BaseRequest {

    @Override
    public String getPath() {
        return ApiConstants.apiIdcardList;
    }

    @Override
    public JSONObject buildParams() {
        return null;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        MyIDListResultBean bean = MyIDListResultBean.fromJson(json);
        return bean;
    }
}
