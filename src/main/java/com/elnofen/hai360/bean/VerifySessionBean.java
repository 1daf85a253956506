/*
 * Reads a verify session id and URL from the data block of a reply.
 */
package com.elnofen.hai360.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifySessionBean extends BaseResultBean {
    public String verifySessionId;
    public String verifyUrl;

    public VerifySessionBean() {
    }

    public static VerifySessionBean parse(JSONObject response) {
        VerifySessionBean result = null;
        try {
            result = new VerifySessionBean();
            result.parseCommon(response);
            // Unlike the other parse methods, this does not check isSucceed first, so any reply
            // lacking data, verify_session_id or url, including a failed one, returns null.
            JSONObject dataObject = response.getJSONObject("data");
            result.verifySessionId = dataObject.getString("verify_session_id");
            result.verifyUrl = dataObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
