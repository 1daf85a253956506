/*
 * Posts a user id and password to the login endpoint. When the parsed reply reports success, both
 * values are saved into ConfigPreferences, so they are stored only after the server accepts them.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.base.ConfigPreferences;
import com.elnofen.hai360.bean.LoginResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseRequest {

    private String userId;
    private String password;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiLogin;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", userId);
            params.put("password", password);
            params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Saving happens here, during parsing, and only when fromJson returns a bean whose isSucceed
     * is true. A null bean or a failed login leaves the saved user and temp values unchanged.
     */
    @Override
    public Object parseResponse(JSONObject json) {
        LoginResultBean bean = LoginResultBean.fromJson(json);
        if (bean != null && bean.isSucceed()) {
            ConfigPreferences.getInstance().setUser(userId);
            ConfigPreferences.getInstance().setTemp(password);
        }
        return bean;
    }
}
