/*
 * Requests one page of AddressResultBean data from the path in ApiConstants.apiAddressList, with
 * an optional is_default flag. The reply is parsed with AddressResultBean.fromJson, and the
 * requested page is stamped onto the result.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.AddressResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PagedListRequest extends BaseRequest {

    private int page;
    private int pageSize =30;
    private boolean isDefault;

    /**
     * Works as a one-way switch: once called, every later buildParams sends is_default true, and
     * nothing sets it back to false.
     */
    public void markDefault(){
        isDefault = true;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiAddressList;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            // Sent as a JSON boolean. The defaults are is_default false, page 0 and page_size 30.
            params.put("is_default",isDefault);
            params.put("page", page);
            params.put("page_size",pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        AddressResultBean bean = AddressResultBean.fromJson(json);
        if (bean != null){
            // The page comes from this request, not from the reply; a null bean is returned
            // unchanged.
            bean.setPage(page);
        }

        return bean;
    }
}
