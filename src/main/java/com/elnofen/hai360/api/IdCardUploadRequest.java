/*
 * Uploads identity card details. The holder's name and number go as params, up to two images go as
 * named file parts, and the target path can be overridden per request. The reply is reduced to the
 * common result fields.
 */
package com.elnofen.hai360.api;

import android.text.TextUtils;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardUploadRequest extends BaseRequest {

    /**
     * When non-empty, this replaces the default upload path in getPath. A null or "" value falls
     * back to ApiConstants.apiUploadIdcard.
     */
    public String customUrl;
    public String acceptName;
    public String idcardNumber;
    public File frontPic;
    public File backPic;

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public void setIdcardNumber(String idcardNumber) {
        this.idcardNumber = idcardNumber;
    }

    public void setBackPic(File backPic) {
        this.backPic = backPic;
    }

    public void setFrontPic(File frontPic) {
        this.frontPic = frontPic;
    }


    @Override
    public String getPath() {
        return !TextUtils.isEmpty(customUrl) ? customUrl : ApiConstants.apiUploadIdcard;
    }

    /**
     * Builds file parts from whichever pictures are set, front first. Both pictures give
     * [front_pic, back_pic], one gives just that part, and none defers to the BaseRequest default.
     * The file paths are read when this runs, not when the setters are called.
     */
    @Override
    public FileEntry[] getHeaders() {
        if (frontPic != null && backPic != null) {
            FileEntry entry1 = new FileEntry("front_pic", frontPic.getPath());
            FileEntry entry2 = new FileEntry("back_pic", backPic.getPath());
            return new FileEntry[]{entry1, entry2};
        } else if (frontPic != null) {
            FileEntry entry1 = new FileEntry("front_pic", frontPic.getPath());
            return new FileEntry[]{entry1};
        } else if (backPic != null) {
            FileEntry entry1 = new FileEntry("back_pic", backPic.getPath());
            return new FileEntry[]{entry1};
        } else
            return super.getHeaders();
    }

    /**
     * Only the two text fields go into params. The pictures travel separately through getHeaders.
     */
    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("accept_name", acceptName);
            params.put("idcard_number", idcardNumber);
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
