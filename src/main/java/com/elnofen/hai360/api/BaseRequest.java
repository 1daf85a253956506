/*
 * Abstract contract for one API call: a subclass names its path, builds the JSON parameters and
 * turns the JSON reply into a result object.
 */
package com.elnofen.hai360.api;

import org.json.JSONObject;

public abstract class BaseRequest {

    public abstract String getPath();
    public abstract JSONObject buildParams();
    public abstract Object parseResponse(JSONObject json);

    /**
     * Returns null unless a subclass overrides it.
     */
    public FileEntry[] getHeaders(){
        return null;
    }
}
