/*
 * Fetches the path in ApiConstants.apiAllCategories with no parameters and parses the reply with
 * CategoryResultBean.fromJson.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.CategoryResultBean;

import org.json.JSONObject;

public class CategoryRequest extends BaseRequest {

    @Override
    public String getPath() {
        return ApiConstants.apiAllCategories;
    }

    @Override
    public JSONObject buildParams() {
        // Returns null, not an empty object, since this call has no parameters to send.
        return null;
    }

    @Override
    public Object parseResponse(JSONObject json) {

        return CategoryResultBean.fromJson(json);
    }
}
