/*
 * Posts an email address and an integer type to the send-email endpoint, and reads back only the
 * common result fields.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailRequest extends BaseRequest {

    private String email;
    /**
     * Expected to be one of the EmailType constants, but any int is sent unchanged. If the type is
     * never set, it goes out as 0.
     */
    private int type;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiSendEmail;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("email", email);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        BaseResultBean bean = new BaseResultBean();
        bean.parseCommon(json);
        return bean;
    }

    /**
     * Integer codes 1 to 5 for setType. This is an inner, non-static class, but its compile-time
     * constants can still be read as EmailRequest.EmailType.TYPE_1 without an instance.
     */
    public class EmailType {
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_4 = 4;
        public static final int TYPE_5 = 5;
    }
}
