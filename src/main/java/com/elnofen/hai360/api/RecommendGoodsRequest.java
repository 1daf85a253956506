/*
 * Requests one page of 30 goods for a recommend code. The requested page number is copied onto the
 * parsed bean so that paging callers know which page arrived.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.RecommendGoodsResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGoodsRequest extends BaseRequest {

    private String recommendCode;
    private int page;
    private int pageSize = 30;

    public void setRecommendCode(String recommendCode) {

        this.recommendCode = recommendCode;
    }

    public void setPage(int page) {
        this.page = page;
    }


    @Override
    public String getPath() {
        return ApiConstants.apiRecommendGoodsList;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("recommend_code", recommendCode);
            params.put("page", page);
            params.put("page_size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The page comes from this request, not from the reply, so the caller sees whatever value
     * setPage held when the request was sent.
     */
    @Override
    public Object parseResponse(JSONObject json) {
        RecommendGoodsResultBean bean = RecommendGoodsResultBean.parseFromJson(json);
        bean.page = this.page;
        return bean;
    }
}
