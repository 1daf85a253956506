/*
 * One item from the product discovery list, read leniently from JSON and convertible to the
 * general GoodsBean. Only opt* reads are used, so absent keys give empty strings or zeros and
 * never throw.
 */
package com.elnofen.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodsFindBean extends FieldDumpBean implements Serializable {
    private static final long serialVersionUID = -7341468505560208576L;

    public boolean isTuan;
    public String goodsId;           // 商品id
    public String merchantName;      // 商家名称
    public String name;              // 商品名称
    public String skuId;             // sku id
    public String paiyunimg;         // 商品图片 url
    public String sellPrice;         // 商品售价
    public String sellPriceRmb;      // 商品售价人民币
    public String currencySymbol;    // 货币符号
    public int sale;                 // 销量
    public int storeNums;            // 库存
    public String buyNumLimit;       // 限购数
    public long lastTime;            // 时间
    public String browseNum;         // 浏览人数
    public String marketPriceRmb;    // 商品价格
    public String htag;              // 标签

    public static GoodsFindBean parseFromJson(JSONObject object) {
        GoodsFindBean bean = new GoodsFindBean();
        // skuId comes from the sku key, and goodsId below comes from goods_no.
        bean.skuId = object.optString("sku");
        bean.name = object.optString("name");
        bean.goodsId = object.optString("goods_no");
        bean.sellPrice = object.optString("sell_price");
        bean.currencySymbol = object.optString("currency_symbol");
        bean.sellPriceRmb = object.optString("sell_price_rmb");
        bean.marketPriceRmb = object.optString("market_price_rmb");
        bean.storeNums = object.optInt("store_nums");
        bean.paiyunimg = object.optString("paiyunimg");
        bean.sale = object.optInt("sale");
        // An absent is_tuan reads as 0 and gives false; any nonzero value, such as 1 or 2, gives
        // true.
        bean.isTuan = (object.optInt("is_tuan") != 0);
        bean.buyNumLimit = object.optString("buy_num_limit");
        bean.lastTime = object.optLong("last_time");
        bean.browseNum = object.optString("browse_num");
        bean.htag = object.optString("htag");
        return bean;
    }

    /**
     * Copies the shared fields into a new GoodsBean. merchantName, lastTime, browseNum and htag
     * are not carried over.
     */
    public GoodsBean toGoodsBean() {
        GoodsBean bean = new GoodsBean();
        bean.skuId = skuId;
        bean.name = name;
        bean.goodsId = goodsId;
        bean.sellPrice = sellPrice;
        bean.currencySymbol = currencySymbol;
        bean.sellPriceRmb = sellPriceRmb;
        // optString yields "" for a missing price
        if (!TextUtils.isEmpty(marketPriceRmb)) {
            // A non-empty value that is not a number makes Float.valueOf throw
            // NumberFormatException out of this method.
            bean.marketPriceRmb = Float.valueOf(marketPriceRmb);
        }
        bean.storeNums = storeNums;
        bean.paiyunimg = paiyunimg;
        bean.sale = sale;
        bean.isTuan = isTuan;
        bean.buyNumLimit = buyNumLimit;
        return bean;
    }
}
