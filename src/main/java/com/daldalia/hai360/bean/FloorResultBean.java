/*
 * Collects the floor sections of a response whose "data" is an array, dropping any floor that
 * FloorBean.parse rejects.
 */
package com.daldalia.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorResultBean extends CacheResultBean {
    private static final long serialVersionUID = 1273413482982981479L;
    public ArrayList<FloorBean> floorBeans = new ArrayList<FloorBean>();

    public static FloorResultBean parse(JSONObject json) {
        FloorResultBean floorResultBean = new FloorResultBean();
        floorResultBean.parseHeader(json);
        if(floorResultBean.isSuccess()){
            // Unlike the coupon parsers, a JSONException here still returns the bean, keeping
            // whatever floors were added before the failure.
            try {
                JSONArray floors = json.getJSONArray("data");
                int count = floors.length();
                for(int i=0; i<count; ++i){
                	FloorBean floorBean = FloorBean.parse(floors.getJSONObject(i));
                    if(floorBean != null){
                        floorResultBean.floorBeans.add(floorBean);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return floorResultBean;
    }
}
