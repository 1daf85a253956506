/*
 * Parses one floor section: a title, a display color from the cid_extra color string, a cid and
 * its ad entries; any failure yields null.
 */
package com.daldalia.hai360.bean;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloorBean extends CacheableBean implements Serializable {
    private static final long serialVersionUID = 459525319423808180L;

    public String title;
    public int color;
    public int cid;
    public ArrayList<AdBean> floorDatas = new ArrayList<AdBean>();

    public static FloorBean parse(JSONObject json) {
        FloorBean floorBean = null;
        // Catches Exception rather than JSONException, so an unparseable color string, which makes
        // Color.parseColor throw IllegalArgumentException, also yields null instead of escaping.
        try{
            floorBean = new FloorBean();
            floorBean.title = json.getString("cid_title");
            floorBean.color = Color.parseColor(json.getString("cid_extra"));
            floorBean.cid = json.getInt("cid");
            JSONArray floorDatas = json.getJSONArray("data");
            int count = floorDatas.length();
            for(int i=0; i<count; ++i){
                AdBean adBean = AdBean.parse(floorDatas.getJSONObject(i));
                // Ad entries for which AdBean.parse returns null are skipped.
                if (adBean != null) {
                    floorBean.floorDatas.add(adBean);
                }
            }

        }catch(Exception e){
            e.printStackTrace();
            floorBean = null;
        }

        return floorBean;
    }
}
