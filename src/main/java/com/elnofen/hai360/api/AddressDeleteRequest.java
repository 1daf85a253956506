/*
 * Deletes one saved address. The caller sets the address number, buildParams sends it as
 * address_no to the path in ApiConstants.apiDeleteAddress, and parseResponse keeps only the common
 * result fields.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressDeleteRequest extends BaseRequest {

    private String addressNo;

    public void setAddressNo(String addressNo) {
        this.addressNo = addressNo;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiDeleteAddress;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            // If addressNo was never set it is null, and org.json's put with a null value drops
            // the key, so the body becomes an empty object.
            params.put("address_no",addressNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    @Override
    public Object parseResponse(JSONObject json) {
        final BaseResultBean baseResultBean = new BaseResultBean();
        baseResultBean.parseCommon(json);
        return baseResultBean;
    }
}
