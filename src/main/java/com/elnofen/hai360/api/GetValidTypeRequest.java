/*
 * Posts a user id and a type to ApiConstants.apiGetValidType and parses the reply into a
 * GetValidTypeBean; the setters must run before buildParams for the values to be sent.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.GetValidTypeBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GetValidTypeRequest extends BaseRequest {

    private String userId;
    private String type;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiGetValidType;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both values are strings; one still null when this runs is left out of the body,
            // since put with null removes the key.
            jsonObject.put("user_id", userId);
            jsonObject.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
    @Override
    public Object parseResponse(JSONObject response) {
        return GetValidTypeBean.fromJson(response);
    }
}
