/*
 * The set of purchasable combinations for a product, parsed from a JSON object whose property
 * names are the underscore-joined keys. Parameter beans ask it whether a value occurs at their
 * position, either with nothing selected through containsValue or against the current selections
 * through updateEnable.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsParamsMapListBean extends FieldDumpBean implements Serializable {

    private static final long serialVersionUID = 4808272827871106200L;

    public ArrayList<GoodsParamsMapBean> goodsParamsMapBeans = new ArrayList<GoodsParamsMapBean>();

    /**
     * Gathers the value at position index from each combination that agrees with the selections in
     * merge. It then enables exactly those values of the given parameter whose sku is among the
     * gathered values.
     */
    public void updateEnable(int index, GoodsParamKeyValuesBean value, String[] merge) {
        ArrayList<String> validKeys = new ArrayList<String>();
        for (int i = 0, n = goodsParamsMapBeans.size(); i < n; ++i) {
            GoodsParamsMapBean map = goodsParamsMapBeans.get(i);
            String matchKey = map.getMatchedValue(index, merge);
            if (matchKey != null) {
                validKeys.add(matchKey);
            }
        }

        if (validKeys != null) {
            String append = "";
            for (int j = 0; j < validKeys.size(); j++) {
                append += validKeys.get(j) + "_";
            }
        }

        // 设置可用和不可用 name
        for (int i = 0, n = value.goodsParamBeans.size(); i < n; ++i) {
            GoodsParamValueBean content = value.goodsParamBeans.get(i);
            content.enable = validKeys.contains(content.sku);
        }
    }

    /**
     * 第index个参数的value和指定map是否相等
     */
    public boolean containsValue(int index, String string) {
        // Stops at the first combination that has string at position index.
        boolean contain = false;
        for (int i = 0, n = goodsParamsMapBeans.size(); i < n; ++i) {
            GoodsParamsMapBean map = goodsParamsMapBeans.get(i);
            if (map.matchesAt(index, string)) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    public static GoodsParamsMapListBean parseFromJson(JSONObject object) {
        GoodsParamsMapListBean bean = null;
        try {
            bean = new GoodsParamsMapListBean();
            Iterator<?> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // A property whose value is not an object throws, and the whole list becomes null.
                // An entry whose own fields fail to parse is only skipped.
                JSONObject jsonObject = object.getJSONObject(key);
                GoodsParamsMapBean map = GoodsParamsMapBean.parseFromJson(jsonObject);
                if (map != null) {
                    // The key is set after parsing because it is the property name, not a field
                    // inside the entry.
                    map.key = key;
                    bean.goodsParamsMapBeans.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }
}
