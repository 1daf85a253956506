/*
 * Sends a feedback text and an email address to the path in ApiConstants.apiFeedback and keeps
 * only the common result fields from the reply.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends BaseRequest {

    private String content;
    private String email;

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiFeedback;
    }

    @Override
    public JSONObject buildParams() {

        JSONObject params = new JSONObject();
        try {
            // Neither value is checked here. A null one is dropped by put, so a call with no email
            // sends only content, and one with neither sends {}.
            params.put("email",email);
            params.put("content",content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        // Only parseCommon fills the bean, so nothing beyond the shared result fields is read from
        // the reply.
        final BaseResultBean baseResultBean = new BaseResultBean();
        baseResultBean.parseCommon(json);
        return baseResultBean;
    }
}
