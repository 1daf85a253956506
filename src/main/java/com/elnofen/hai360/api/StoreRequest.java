/*
 * Requests one page of 30 favorites from ApiConstants.apiFavoritesList for a tab type, and records
 * the requested page on the parsed bean.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.StoreResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreRequest extends BaseRequest {

    private String tabType;
    private int page;
    private int pageSize = 30;

    public void setPage(int page) {
        this.page = page;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiFavoritesList;
    }

    /**
     * The page size key is spelled pagesize here, not page_size as in the other paged requests. An
     * unset tabType is left out of the params.
     */
    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();

        try {
            params.put("tab_type", tabType);
            params.put("page", page);
            params.put("pagesize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The page is copied onto the bean only when fromJson returns a non-null result.
     */
    @Override
    public Object parseResponse(JSONObject json) {
        StoreResultBean bean = StoreResultBean.fromJson(json);
        if (bean != null) {
            bean.page = page;
        }
        return bean;
    }

    /**
     * Values for setTabType. tabType is sent unchanged as tab_type.
     */
    public static class TabType {

        public static final String TAB_ALL = "all";
        public static final String TAB_FAILURE = "failure";
        public static final String TAB_DEPRECIATE = "depreciate";

    }
}
