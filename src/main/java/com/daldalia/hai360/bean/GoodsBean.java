/*
 * Maps one goods JSON object, including optional nested merchant data, onto public fields with
 * lenient opt lookups, so absent keys become empty strings, 0 or false instead of errors.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodsBean extends CacheableBean implements Serializable {

    private static final long serialVersionUID = -6261308820346265552L;

    public String skuId;
    public String goodsId;
    public String htag;
    public String recommendedReason;
    public String originalPaiyunimg;
    public String activeGoodsImgUrl;
    public String name;
    public String sellPrice;
    public String sellPriceRmb;
    /**
     * 市场价，单位元
     */
    public float marketPriceRmb;
    public String weight;
    public String currencySymbol;
    public int storeNums;
    public String paiyunimg;
    public String description;
    public int sale;
    public boolean isSimple;
    public boolean isTuan;
    public String buyNumLimit;
    public String actTag;
    public String img;
    public float freight;

    public String merchantName;
    public String region;
    public String url;

    /**
     * Not read from JSON; parse leaves it false.
     */
    public boolean isStore = false;

    public static GoodsBean parse(JSONObject json) {
        GoodsBean goodsBean = new GoodsBean();

        goodsBean.htag = json.optString("htag");
        goodsBean.skuId = json.optString("sku_id");
        // optString returns the empty string for a missing key, so this falls back to the sku key
        // when sku_id is absent or empty.
        if (goodsBean.skuId == null || goodsBean.skuId.equalsIgnoreCase("") || goodsBean.skuId.length() == 0) {
            goodsBean.skuId = json.optString("sku");
        }
        goodsBean.recommendedReason = json.optString("recommended_reason");
        goodsBean.originalPaiyunimg = json.optString("original_paiyunimg");
        goodsBean.activeGoodsImgUrl = json.optString("active_goods_img_url");

        goodsBean.name = json.optString("name");
        goodsBean.goodsId = json.optString("goods_id");
        goodsBean.sellPrice = json.optString("sell_price");
        goodsBean.weight = json.optString("weight");
        goodsBean.currencySymbol = json.optString("currency_symbol");
        goodsBean.sellPriceRmb = json.optString("sell_price_rmb");
        // optDouble without a default gives NaN when the key is missing or not numeric, so
        // marketPriceRmb and freight can be NaN rather than 0.
        goodsBean.marketPriceRmb = (float) json.optDouble("market_price_rmb");
        goodsBean.storeNums = json.optInt("store_nums");
        goodsBean.paiyunimg = json.optString("paiyunimg");

        goodsBean.description = json.optString("description");
        goodsBean.sale = json.optInt("sale");
        // isSimple holds only for exactly 1, whereas isTuan holds for any non-zero value; e.g. 2
        // gives isSimple false and isTuan true.
        goodsBean.isSimple = json.optInt("is_single_style") == 1;
        goodsBean.isTuan = json.optInt("is_tuan") == 0 ? false : true;
        goodsBean.buyNumLimit = json.optString("buy_num_limit");
        goodsBean.actTag = json.optString("act_tag");
        goodsBean.img = json.optString("img");
        goodsBean.freight = (float) json.optDouble("freight");

        //商家数据
        JSONObject jo = json.optJSONObject("oversea_merchat");
        // Without the nested merchant object, merchantName, region and url stay null.
        if (jo != null) {
            goodsBean.merchantName = jo.optString("s_name");
            goodsBean.region = jo.optString("s_region");
            goodsBean.url = jo.optString("s_url");
        }

        return goodsBean;
    }
}
