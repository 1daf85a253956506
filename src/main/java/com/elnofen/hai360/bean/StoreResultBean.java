/*
 * Parses a paged favourites response whose store records sit under data.favorite_data.data, and
 * tags each StoreBean with the htag read from data. Parsing happens only when isSucceed holds.
 * append merges a later page's records and page number into this result.
 */
package com.elnofen.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreResultBean extends CacheResultBean {

    private static final long serialVersionUID = 4268279440593940866L;

    public int page = 1;
    public String storeHtag;
    public int depreciatecount;
    public ArrayList<StoreBean> storeBeans = new ArrayList<>();

    /**
     * Appends in call order and takes the incoming page number; storeHtag and depreciatecount keep
     * this result's values.
     */
    public void append(StoreResultBean storeResultBean) {
        storeBeans.addAll(storeResultBean.storeBeans);
        page = storeResultBean.page;
    }

    public static StoreResultBean fromJson(JSONObject json) {
        StoreResultBean storeResultBean = new StoreResultBean();
        storeResultBean.parseCommon(json);
        if (storeResultBean.isSucceed()) {
            JSONObject jsonObject = json.optJSONObject("data");
            storeResultBean.storeHtag = jsonObject.optString("htag");
            storeResultBean.depreciatecount = jsonObject.optInt("depreciatecount");
            final JSONObject newFavoriteObject = jsonObject.optJSONObject("favorite_data");
            // A missing inner array leaves storeBeans empty instead of failing the parse.
            final JSONArray jsonArray = newFavoriteObject.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    final StoreBean storeBean = StoreBean.fromJson(jsonArray.optJSONObject(i), storeResultBean.storeHtag);
                    if (storeBean != null) {
                        storeResultBean.storeBeans.add(storeBean);
                    }
                }
            }
        }
        return storeResultBean;
    }
}
