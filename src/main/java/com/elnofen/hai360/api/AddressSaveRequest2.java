/*
 * Collects the fields of an address through setters and posts them to the path in
 * ApiConstants.apiAddAddress, then reduces the reply to the common result fields. The setters can
 * be called in any order. buildParams reads the fields when it runs, so every setter should be
 * called before it.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressSaveRequest2 extends BaseRequest {
    private String acceptName;
    private String zip;
    private String contact;
    /**
     * Province, city and area are ints that default to 0 and are always sent, even when never set,
     * unlike the String fields.
     */
    private int province;
    private int city;
    private int area;
    private String address;
    private boolean defaultAddress;

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDefaultAddress(boolean isDefault) {
        this.defaultAddress = isDefault;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiAddAddress;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            // Any String field left null is dropped from the object by org.json's put, so the
            // server sees that key as absent rather than empty.
            params.put("accept_name", acceptName);
            params.put("zip", zip);
            params.put("contact", contact);
            params.put("province", province);
            params.put("city", city);
            params.put("area", area);
            params.put("address", address);
            // The flag travels as the string "1" or "0", not as a JSON boolean; for example
            // setDefaultAddress(true) yields "default":"1".
            params.put("default", defaultAddress ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
        public Object parseResponse(JSONObject json) {
        BaseResultBean baseResume= new BaseResultBean();
        baseResume.parseCommon(json);
        return baseResume;
    }
}
