/*
 * Keeps the data field of a successful reply as one string in content.
 */
package com.elnofen.hai360.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class StringResultBean extends BaseResultBean {
    public String content;
    public StringResultBean() {
    }

    public static StringResultBean parse(JSONObject response) {
        StringResultBean result = new StringResultBean();
        result.parseCommon(response);
        if (result.isSucceed()) {
            try {
                // getString also returns a non-string data value as its text, e.g. data 5 gives
                // "5"; only a missing data key yields null.
                result.content = response.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }
}
