/*
 * Builds one paged request for the recommendation code's goods: setters fill the fields,
 * buildParams turns them into the JSON body sent to ApiConstants.apiActivePkg, and parseResponse
 * turns the reply into an AdCollectGoodsResultBean tagged with the requested page.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.AdCollectGoodsResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AdCollectGoodsRequest extends BaseRequest {
    private String recommendCode;

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public void setPage(int page) {
        this.page = page;
    }

    private int page;
    /**
     * Fixed at 30 with no setter, so every page asks for 30 items.
     */
    private int pageSize = 30;

    public AdCollectGoodsRequest() {

    }

    @Override
    public String getPath() {
        return ApiConstants.apiActivePkg;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject request = new JSONObject();
        try {
            request.put("recommend_code", recommendCode);
            request.put("page", page);
            request.put("page_size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    public Object parseResponse(JSONObject response) {
        AdCollectGoodsResultBean result = AdCollectGoodsResultBean.fromJson(response);
        // Stamps the request's page on the result so the caller can tell which page arrived.
        result.page = page;
        return result;
    }

}
