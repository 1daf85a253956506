/*
 * Copies nine string values, set through setters, one-to-one into the JSON body sent to the path
 * in ApiConstants.apiGdtReport, and parses the reply with GdtResultBean.fromJson. Nothing is
 * computed or formatted here. The caller supplies every value, including conv_time, as a ready
 * string.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.GdtResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtConversionRequest extends BaseRequest {

    /**
     * All fields are Strings that default to null; the setters store values without checking or
     * trimming them.
     */
    private String appid;
    private String convType;
    private String appType;
    private String uid;
    private String muid;
    private String convTime;
    private String clientIp;
    private String signKey;
    private String encryptKey;


    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setConvType(String convType) {
        this.convType = convType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public void setConvTime(String convTime) {
        this.convTime = convTime;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiGdtReport;
    }

    @Override
    public JSONObject buildParams() {
        final JSONObject json = new JSONObject();
        try {
            // Keys use snake_case while fields use camelCase, so for example convType goes out as
            // conv_type. Any field still null is left out of the object by put.
            json.put("appid",appid);
            json.put("conv_type",convType);
            json.put("app_type",appType);
            json.put("uid",uid);
            json.put("muid",muid);
            json.put("conv_time",convTime);
            json.put("client_ip",clientIp);
            // sign_key and encrypt_key are passed through unchanged; no signing or encryption
            // happens in this class.
            json.put("sign_key",signKey);
            json.put("encrypt_key",encryptKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return GdtResultBean.fromJson(json);
    }
}
