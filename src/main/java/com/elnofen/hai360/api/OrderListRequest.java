/*
 * Requests one page of orders, optionally narrowed by order number and type. buildParams sends
 * paging at a fixed 30 per page, and parseResponse stamps the requested page onto the result for
 * the caller.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.OrderListResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListRequest extends BaseRequest {

    private int orderType;
    private int page;
    private int pageSize = 30;
    private String orderNo;
    /**
     * Public three-state flag in which -1 means unset. Any other value, such as 0 or 1, is sent as
     * is_new.
     */
    public int isNew = -1;

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiMyOrderList;
    }

    /**
     * A null orderNo drops the order_no key. For example, page 2, orderType 1 and isNew -1 give
     * order_type 1, page 2, page_size 30 and no is_new.
     */
    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("order_no", orderNo);
            params.put("order_type", orderType);
            params.put("page", page);
            params.put("page_size", pageSize);
            if (isNew != -1)
                params.put("is_new", isNew);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        OrderListResultBean bean = OrderListResultBean.fromJson(json);
        if (bean != null) {
            bean.page = page;
        }
        return bean;
    }
}
