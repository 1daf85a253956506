package com.elnofen.hai360.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sku ids, among those asked about, that the user has saved as favourites.
 */
public class SkuListResult extends BaseResultBean {
    /**
     * This stays null when the call fails or data is missing. An empty array means none of the
     * asked ids are saved.
     */
    public String[] skuIds;

    public static SkuListResult parse(JSONObject json) {
        SkuListResult result = new SkuListResult();
        result.parseCommon(json);
        if (result.isSucceed()) {
            JSONArray array = json.optJSONArray("data");
            if (array != null) {
                result.skuIds = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    result.skuIds[i] = array.optString(i);
                }
            }
        }
        return result;
    }
}
