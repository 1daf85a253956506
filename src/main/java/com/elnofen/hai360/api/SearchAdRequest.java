/*
 * Asks the path in ApiConstants.apiAdListByCid for the entries of one fixed ad area and parses the
 * reply with CategoryResultBean2.parse. The request has no setters and no state.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.CategoryResultBean2;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAdRequest extends BaseRequest {

    @Override
    public String getPath() {
        return ApiConstants.apiAdListByCid;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject param = new JSONObject();
        try {
            // The area is a constant, so every instance sends the identical body
            // {"ad_area":"search_act"}.
            param.put("ad_area", "search_act");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return CategoryResultBean2.parse(json);
    }
}
