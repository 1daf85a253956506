/*
 * Sends one address number as address_no to the path in ApiConstants.apiSetDefaultAddress and
 * reads the reply into a BaseResultBean. setAddressNo must run before buildParams, or the key is
 * missing.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressDetailRequest extends BaseRequest {

    private String addressNo ;

    public void setAddressNo(String addressNo) {
        this.addressNo = addressNo;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiSetDefaultAddress;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            // A null addressNo is dropped by put, which leaves the body as {}.
            params.put("address_no",addressNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        // Only parseCommon runs, so the returned bean carries just the shared result fields and
        // nothing specific to an address.
        final BaseResultBean baseResultBean = new BaseResultBean();
        baseResultBean.parseCommon(json);
        return baseResultBean;
    }}
