/*
 * Fetches the hot keyword list from ApiConstants.apiKeywordList with no caller input and parses it
 * with HotKeywordResultBean.fromJson.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.HotKeywordResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class HotKeywordRequest extends BaseRequest {

    @Override
    public String getPath() {
        return ApiConstants.apiKeywordList;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject request = new JSONObject();
        try {
            // area is the only parameter and always carries the fixed value 1.
            request.put("area", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    public Object parseResponse(JSONObject response) {
        return HotKeywordResultBean.fromJson(response);
    }


}
