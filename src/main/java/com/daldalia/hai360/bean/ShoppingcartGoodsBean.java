/*
 * Holds one cart line item parsed from a server JSON object: price, weight, stock, currency and
 * merchant data, plus UI state flags (checked, edit mode, group position) that the order and
 * result beans set later. fromJson fills the parsed fields and returns null when any required key
 * is missing or has the wrong type. isUnavailable combines the disable message with the stock
 * count, so callers can leave such items out of counts and checkout payloads.
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingcartGoodsBean extends CacheableBean implements Serializable {
    public static final long serialVersionUID = 5759190438237757614L;

    public String disableMessage;
    public float fixWeight;
    public float sellPrice;
    public float weight;
    public String params;
    public String id;
    public String goodsId;
    public String name;
    public String currencyName;
    public String currencyChar;
    public float sellPriceRmb;
    public int count;
    public float priceSum;
    public float priceSumrmb;
    public int storeNum;
    public String merchantId;
    public String currencyId;
    public boolean isTuan;
    public String combineId;
    public boolean isChecked;
    public boolean isShowing;
    public String paiyunimg;
    public boolean isShowEdit = false;
    public boolean hasChanged = false;
    public boolean isDel;
    public String goodsNo;

    public int type; // 组内位置：0 首项，1 末项，2 中间项
    public int itemId; // 组内ID
    public boolean isSimple; // 商品样式

    /**
     * 是否不可用，不可用则不可购买（包括已下架和缺货状态）
     */
    public boolean isUnavailable() {
        // An item counts as unavailable if it has any disable message, including the fallback
        // label fromJson derives from is_del, or if its stock is exactly zero; a negative stock
        // value does not trigger this.
        return !TextUtils.isEmpty(disableMessage) || storeNum == 0;
    }

    public static ShoppingcartGoodsBean fromJson(JSONObject data) {
        ShoppingcartGoodsBean newsBean = null;
        try {
            newsBean = new ShoppingcartGoodsBean();
            newsBean.fixWeight = (float) data.getDouble("fix_weight");
            newsBean.sellPrice = (float) data.getDouble("sell_price");
            newsBean.weight = (float) data.getDouble("weight");
            newsBean.combineId = data.getString("combine_id");
            newsBean.id = data.getString("id");
            // These three keys are optional; optString yields an empty string when a key is
            // absent, so an item without disable_msg reads as available here.
            newsBean.params = data.optString("spec_array");
            newsBean.disableMessage = data.optString("disable_msg");
            newsBean.goodsId = data.optString("goods_id");
            newsBean.storeNum = data.getInt("store_nums");
            newsBean.name = data.getString("name");
            newsBean.isTuan = data.getInt("is_tuan") == 1;
            newsBean.isDel = data.getInt("is_del") == 1;
            // is_del must be parsed before this check. A disable_msg sent by the server takes
            // precedence, and the fixed label is used only when none was sent.
            if (TextUtils.isEmpty(newsBean.disableMessage) && newsBean.isDel) {
                newsBean.disableMessage = "已下架";
            }
            JSONObject currencyInfo = data.getJSONObject("currency_info");
            newsBean.currencyChar = currencyInfo.getString("s_logan");
            newsBean.currencyName = currencyInfo.getString("s_name");
            newsBean.count = data.getInt("count");
            newsBean.sellPriceRmb = (float) data.getDouble("sell_price_rmb");
            newsBean.priceSum = (float) data.getDouble("sum");
            newsBean.priceSumrmb = (float) data.getDouble("sum_rmb");
            newsBean.merchantId = data.getString("i_mid");
            newsBean.currencyId = data.getString("i_currency");
            newsBean.paiyunimg = data.getString("paiyunimg");
            newsBean.goodsNo = data.optString("pre_");
        } catch (JSONException e) {
            e.printStackTrace();
            // A single missing or mistyped required key discards the whole item;
            // ShoppingcartOrderBean.fromJson skips the null and keeps parsing.
            newsBean = null;
        }
        return newsBean;
    }
}
