/*
 * Registers an account. buildParams sends the account, the password twice (as password and
 * repassword), a fixed platform value, and any of three optional codes that were set. The reply is
 * parsed as a CouponResultBean2.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.CouponResultBean2;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends BaseRequest {

    private String account;
    private String password;
    /**
     * Fixed at 2 and has no setter, so every registration sends the same platform value.
     */
    private int platform = 2;
    private String validCode;
    private String verifyCode;
    private String verifySessionId;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setVerifySessionId(String verifySessionId) {
        this.verifySessionId = verifySessionId;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiRegister;
    }

    /**
     * Each optional code is added only when it is non-null, so a caller can set any combination.
     * For example, setting only verifyCode and verifySessionId sends those two keys and no
     * valid_code.
     */
    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("account", account);
            params.put("password", password);
            params.put("repassword", password);
            params.put("platform", platform);
            if (validCode != null)
                params.put("valid_code", validCode);
            if (verifyCode != null) {
                params.put("verify_code", verifyCode);
            }
            if (verifySessionId != null) {
                params.put("verify_session_id", verifySessionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        CouponResultBean2 temp = CouponResultBean2.parse(json);
        return temp;
    }
}
