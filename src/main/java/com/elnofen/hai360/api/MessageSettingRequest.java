/*
 * Sends one message-notification setting, turning two booleans into string values for the server.
 * Only the common result fields are read from the reply.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSettingRequest extends BaseRequest {

    private boolean receiveMessage;
    private boolean logistics;

    public void setReceiveMessage(boolean receiveMessage) {
        this.receiveMessage = receiveMessage;
    }

    public void setLogistics(boolean logistics) {
        this.logistics = logistics;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiSetReceiveMessage;
    }

    /**
     * receiveMessage true is sent as "0" and false as "1". logistics selects message_type
     * "logistics", and otherwise "sales_promotion" is sent. Both booleans default to false, which
     * gives "1" and "sales_promotion".
     */
    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("is_receive_message", receiveMessage ? "0" : "1");
            params.put("message_type", logistics ? "logistics" : "sales_promotion");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        BaseResultBean bean = new BaseResultBean();
        bean.parseCommon(json);
        return bean;
    }
}
