/*
 * Requests one page of sales ads for the index_sales area, narrowed by a filter the caller sets.
 * The page number set before sending is copied onto the parsed result, so the caller can tell
 * which page came back.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.AdSalesResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSalesRequest extends BaseRequest {

    /**
     * Values for setAdFilter. Of these, only FILTER_ALL changes how the request is built, by
     * shrinking the page size.
     */
    public static final String FILTER_USED = "used";
    public static final String FILTER_ALL = "all";
    public static final String FILTER_OVER = "over";
    public static final String FILTER_BEGIN = "begin";


    private String adFilter;

    private int page;
    private int pageSize = 30;

    public void setPage(int page) {
        this.page = page;
    }

    public void setAdFilter(String adFilter) {
        this.adFilter = adFilter;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiAdSales;
    }

    /**
     * adFilter must be set first, because equalsIgnoreCase is called on it. With "all" in any
     * case, pageSize becomes 10 and stays 10 for later builds on this instance. Otherwise the
     * default of 30 is sent.
     */
    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("ad_area", "index_sales");
            params.put("ad_filter", adFilter);
            if (adFilter.equalsIgnoreCase(FILTER_ALL)) {
                pageSize = 10;
            }
            params.put("page_size", pageSize);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        AdSalesResultBean bean = AdSalesResultBean.fromJson(json);
        if (bean != null)
            bean.page = page;
        return bean;
    }
}
