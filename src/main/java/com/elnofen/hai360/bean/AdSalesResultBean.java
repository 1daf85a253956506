package com.elnofen.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of timed-sale ads, appended page by page.
 */
public class AdSalesResultBean extends CacheResultBean {

    private static final long serialVersionUID = 5271468036092312448L;

    public int page = 1;
    public ArrayList<AdBean> adBean = new ArrayList<AdBean>();

    /**
     * Appends the next page and takes its page number.
     */
    public void append(AdSalesResultBean next) {
        // Pages must be appended in order. Appending the same page twice duplicates its ads.
        adBean.addAll(next.adBean);
        page = next.page;
    }

    public static AdSalesResultBean fromJson(JSONObject json) {
        AdSalesResultBean result = new AdSalesResultBean();
        result.parseCommon(json);
        // A failed response keeps an empty list and page 1.
        if (result.isSucceed()) {
            JSONArray array = json.optJSONArray("data");
            // If data is missing or is not an array, the list stays empty.
            for (int i = 0; array != null && i < array.length(); i++) {
                // An item that is not an object is skipped on its own.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    result.adBean.add(AdBean.fromJson(item));
                }
            }
        }
        return result;
    }
}
