/*
 * Requests one page of points records for a type string, 30 per page, and marks the parsed result
 * with the requested page.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.ScoreResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreRequest extends BaseRequest {

    private String type;
    private int page;
    private int pageSize = 30;

    public void setType(String type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiPointList;
    }

    /**
     * type is passed through unchanged, and a null type leaves the key absent. page stays 0 until
     * setPage is called.
     */
    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();

        try {
            params.put("type", type);
            params.put("page_size", pageSize);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The page is copied only when parseFromJson returns a bean. A null result is passed back as
     * null.
     */
    @Override
    public Object parseResponse(JSONObject json) {
        ScoreResultBean bean = ScoreResultBean.parseFromJson(json);
        if (bean != null) {
            bean.page = page;
        }
        return bean;
    }
}
