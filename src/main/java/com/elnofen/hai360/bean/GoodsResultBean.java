/*
 * Parses a goods-list response. After parseCommon, and only when isSucceed holds, each element of
 * the "data" array becomes a GoodsBean, and nulls from GoodsBean.fromJson are skipped.
 */
package com.elnofen.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsResultBean extends BaseResultBean {

    public ArrayList<GoodsBean> goods = new ArrayList<>();

    public static GoodsResultBean fromJson(JSONObject jsonObject) {
        GoodsResultBean goodsListBean = new GoodsResultBean();
        goodsListBean.parseCommon(jsonObject);

        if (goodsListBean.isSucceed()) {
            try {
                JSONArray jsonGoods = jsonObject.getJSONArray("data");
                for (int i = 0, len = jsonGoods.length(); i < len; i++) {
                    GoodsBean goods = GoodsBean.fromJson(jsonGoods.getJSONObject(i));
                    if (goods != null) {
                        goodsListBean.goods.add(goods);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed "data" array discards the partly filled result, so callers receive
                // null rather than a partial list.
                goodsListBean = null;
            }
        }

        return goodsListBean;
    }
}
