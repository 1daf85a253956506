/*
 * Parses a mobile validation response field by field, without parseCommon, reading code, message,
 * jump_url and server_time.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidMobileBean extends BaseResultBean implements
        Serializable {

    private static final long serialVersionUID = -7600904749094424161L;

    public String jumpUrl;
    public String serverTime;

    public static ValidMobileBean fromJson(JSONObject json) {
        ValidMobileBean validMobileBean = new ValidMobileBean();
        try {
            // A missing code is only logged and leaves the default value. A missing string below
            // discards the whole bean and returns null.
            validMobileBean.code = json.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            validMobileBean.msg = json.getString("message");
            validMobileBean.jumpUrl = json.getString("jump_url");
            validMobileBean.serverTime = json.getString("server_time");
        } catch (JSONException e) {
            e.printStackTrace();
            validMobileBean = null;
        }
        return validMobileBean;
    }

}
