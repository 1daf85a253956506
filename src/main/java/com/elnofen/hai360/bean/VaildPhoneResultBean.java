/*
 * Wraps a phone validation response that carries only the common fields read by parseCommon;
 * fromJson never returns null.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class VaildPhoneResultBean extends BaseResultBean implements
        Serializable {
    private static final long serialVersionUID = 1L;

    public static VaildPhoneResultBean fromJson(JSONObject json) {
        VaildPhoneResultBean s = new VaildPhoneResultBean();
        s.parseCommon(json);
        return s;
    }
}
