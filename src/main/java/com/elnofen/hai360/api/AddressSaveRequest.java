/*
 * Sends one shipping address to the save-address endpoint. Callers fill the fields through
 * setters, buildParams maps them to the server's snake_case keys, and only the common result
 * fields are read from the reply.
 */
package com.elnofen.hai360.api;

import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressSaveRequest extends BaseRequest {

    private String acceptName;
    private String zip;
    private String contact;
    /**
     * The region levels are numeric ids sent as JSON numbers, so any that are never set go out as
     * 0.
     */
    private int province;
    private int city;
    private int area;
    private String address;
    private boolean isDefault;
    /**
     * Sent as address_no. If it is left null, the key is absent from the request, because org.json
     * removes a key that is put with a null value.
     */
    private String addressNo;

    public void setAddressNo(String addressNo) {
        this.addressNo = addressNo;
    }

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

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public String getPath() {
        return ApiConstants.apiAddAddress;
    }

    /**
     * The default flag is sent as the string "1" or "0", not as a JSON boolean. A JSONException is
     * only printed, so the partly filled object is still returned.
     */
    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("accept_name", acceptName);
            params.put("zip", zip);
            params.put("contact", contact);
            params.put("province", province);
            params.put("city", city);
            params.put("area", area);
            params.put("address", address);
            params.put("default", isDefault ? "1" : "0");
            params.put("address_no", addressNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Only the shared status fields are parsed, through parseCommon, and no other reply fields are
     * read.
     */
    @Override
    public Object parseResponse(JSONObject json) {
        BaseResultBean bean = new BaseResultBean();
        bean.parseCommon(json);
        return bean;
    }
}
