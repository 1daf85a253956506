/*
 * Uploads the image at App.iconPath as the file part named head_ico and returns the parsed string
 * result. buildParams returns null rather than an empty object.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.StringResultBean;

import org.json.JSONObject;

public class AvatarUploadRequest extends BaseRequest {

    @Override
    public String getPath() {
        return ApiConstants.apiUploadHeadIco;
    }

    /**
     * App.iconPath is read when this is called, so it must already point to the image before
     * sending.
     */
    @Override
    public FileEntry[] getHeaders() {
        FileEntry fileEntry = new FileEntry("head_ico", App.iconPath);
        return new FileEntry[]{fileEntry};
    }


    @Override
    public JSONObject buildParams() {
        return null;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        return StringResultBean.parse(json);
    }
}
