/*
 * Requests one page of CouponResultBean data of a given type from the path in
 * ApiConstants.apiCouponList. After parsing the reply with CouponResultBean.fromJson, it stamps
 * the requested page number onto the result.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.CouponResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponListRequest extends BaseRequest {

    private String type;
    private int page;
    /**
     * Fixed at 30 with no setter, so every request asks for pages of 30 items.
     */
    private int pageSize = 30;

    public void setType(String type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiCouponList;
    }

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

    @Override
    public Object parseResponse(JSONObject json) {
        CouponResultBean bean = CouponResultBean.fromJson(json);
        if (bean != null) {
            // The page comes from this request, not from the reply, so the caller can tell which
            // page the bean holds. A null bean from fromJson is returned as is.
            bean.page = page;
        }
        return bean;
    }
}
