/*
 * Parses a paged address-list response into AddressBean entries and lets later pages be merged in.
 * fromJson first runs parseCommon and reads the "data" array only when isSucceed holds. It returns
 * null if that array is malformed. append then folds another parsed page into this one.
 */
package com.elnofen.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressResultBean extends BaseResultBean {

    private int page;

    private ArrayList<AddressBean> addresses = new ArrayList<>();

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public ArrayList<AddressBean> getAddresses() {
        return addresses;
    }

    /**
     * Adds the other page's addresses after the current ones and takes its page number, so pages
     * should be appended in load order; duplicates are not filtered.
     */
    public void append(AddressResultBean addressResultBean) {
        addresses.addAll(addressResultBean.addresses);
        page = addressResultBean.page;
    }

    public static AddressResultBean fromJson(JSONObject jsonObject) {
        AddressResultBean addressResultBean = new AddressResultBean();
        addressResultBean.parseCommon(jsonObject);
        if (addressResultBean.isSucceed()) {
            try {
                JSONArray jsonAddresses = jsonObject.getJSONArray("data");
                for (int i = 0, len = jsonAddresses.length(); i < len; i++) {
                    AddressBean address = AddressBean.fromJson(jsonAddresses.getJSONObject(i));
                    if (address != null) {
                        addressResultBean.addresses.add(address);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                addressResultBean = null;
            }
        }
        return addressResultBean;
    }
}
