/*
 * Builds a paged goods query for ApiConstants.apiLasttimeGoods from a top-level category, order
 * type and last-time value; setters only store values, buildParams reads them at send time, and
 * parseResponse stamps the requested page on the GoodsFindResultBean.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.GoodsFindResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFindRequest extends BaseRequest {

    public void setCategoryLevel1(int categoryLevel1) {
        this.categoryLevel1 = categoryLevel1;
    }

    private int categoryLevel1;

    public void setPage(int page) {
        this.page = page;
    }

    private int page;

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    private long lastTime;

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    private int orderType;

    private int pageSize = 30;


    @Override
    public String getPath() {
        return ApiConstants.apiLasttimeGoods;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();

        try {
            // With the default 0 no category key is sent; the other four keys are always sent,
            // with page_size fixed at 30.
            if (categoryLevel1 != 0) {
                jsonObject.put("category_level1", categoryLevel1);
            }
            jsonObject.put("order_type", orderType);

            jsonObject.put("lasttime", lastTime);

            jsonObject.put("page_size", pageSize);

            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public Object parseResponse(JSONObject response) {
        GoodsFindResultBean result = GoodsFindResultBean.parseFromJson(response);
        // A null parse result is passed on unchanged; ResponseDispatcher and SyncRequestTask turn
        // it into createFailed().
        if (result != null) {
            result.page = page;
        }
        return result;
    }

}
