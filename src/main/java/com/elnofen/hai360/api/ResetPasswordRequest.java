/*
 * Posts a user id and a new password to ApiConstants.apiEditPassword, filling the confirmation
 * field from the same value. The reply is parsed as a GetValidCodeBean.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.GetValidCodeBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordRequest extends BaseRequest {

    private String userId;
    private String newPassword;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiEditPassword;
    }

    /**
     * new_repeat_password always equals new_password here, so the server's confirmation field can
     * never differ. Comparing two user entries is left to the caller before setNewPassword.
     */
    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();

        try {
            params.put("user_id", userId);
            params.put("new_password", newPassword);
            params.put("new_repeat_password", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return GetValidCodeBean.fromJson(json);
    }
}
