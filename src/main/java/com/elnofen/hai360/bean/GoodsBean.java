/*
 * Turns one goods JSON object into a flat bean, reading every field with opt accessors so that no
 * key is required. Missing strings become "", missing ints 0 and missing doubles NaN. Fallbacks
 * cover the SKU id, the RMB price and the discount.
 */
package com.elnofen.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodsBean extends FieldDumpBean implements Serializable {

	// 是否有库存
	public boolean isStore = false;
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -6261308820346265552L;

	/**
	 * spu_id
	 */
	public String spuId;
	/**
	 * sku_id
	 */
	public String skuId;
	/**
	 * name
	 */
	public String name;

	/**
	 * img
	 */
	public String img;
	/**
	 * sell_price
	 */
	public String sellPrice;
	/**
	 * sell_price_rmb
	 */
	public String sellPriceRmb;
	public String htag;
	/** active_goods_img_url */
	public String activeGoodsImgUrl;

	/**
	 * 运费
	 */
	public float freight;

	public String originalPaiyunimg;

	public float discount;

	public String recommendedReason = "";
	public String url;
	public String paiyunimg;
	public String currencySymbol;
	public String weight;
	public String actTag;
	public String logogram;

	public float marketPriceRmb;
	public float marketPrice;

	public int storeNums;
	public String description;
	public int sale;
	public String buyNumLimit;

	public String region;
	public String merchantName;
	public boolean isSimple;
	public boolean isTuan;

	public String goodsId;

	public static GoodsBean fromJson(JSONObject json) {
		GoodsBean bean = new GoodsBean();

		bean.htag = json.optString("htag");

		// 先在sku_id字段中解析sku_id
		bean.skuId = json.optString("sku_id");
		// 没解析成功时，使用sku字段
		if (bean.skuId == null || bean.skuId.equalsIgnoreCase("")
				|| bean.skuId.length() == 0) {
			// A missing or empty "sku_id" falls back to the "sku" key.
			bean.skuId = json.optString("sku");
		}

		bean.recommendedReason = json.optString("recommended_reason");

		bean.originalPaiyunimg = json.optString("original_paiyunimg");
		bean.activeGoodsImgUrl = json.optString("active_goods_img_url");
		bean.name = json.optString("name");
		bean.goodsId = json.optString("goods_id");
		bean.sellPrice = json.optString("sell_price");
		bean.weight = json.optString("weight");
		bean.currencySymbol = json.optString("currency_symbol");
		bean.sellPriceRmb = json.optString("sell_price_rmb");
		// Same fallback for the RMB price, read from "rmb_sell_price".
		if (TextUtils.isEmpty(bean.sellPriceRmb)) {
			bean.sellPriceRmb = json.optString("rmb_sell_price");
		}
		// optDouble returns NaN for a missing or non-numeric key, so these prices and freight can
		// be NaN, which fails every == comparison.
		bean.marketPriceRmb = (float) json.optDouble("market_price_rmb");
		bean.marketPrice = (float) json.optDouble("market_price");

		bean.storeNums = json.optInt("store_nums");
		bean.paiyunimg = json.optString("paiyunimg");
		bean.description = json.optString("description");
		bean.sale = json.optInt("sale");
		// isSimple is true only for exactly 1, while isTuan is true for any nonzero value, e.g. 2;
		// both are false when the key is absent.
		bean.isSimple = json.optInt("is_single_style") == 1 ? true : false;
		bean.isTuan = json.optInt("is_tuan") == 0 ? false : true;
		bean.buyNumLimit = json.optString("buy_num_limit");
		bean.logogram = json.optString("logogram");
		bean.actTag = json.optString("act_tag");
		bean.img = json.optString("img");
		bean.spuId = json.optString("spu_id");
		bean.freight = (float) json.optDouble("freight");
		// The explicit default makes a missing discount 0 instead of NaN.
		bean.discount = (float) json.optDouble("discount", 0);

		// Merchant details come from the nested "oversea_merchat" object; without it,
		// merchantName, region and url stay null.
		JSONObject obj = json.optJSONObject("oversea_merchat");
		if (obj != null) {
			bean.merchantName = obj.optString("s_name");
			bean.region = obj.optString("s_region");
			bean.url = obj.optString("s_url");
		}

		return bean;
	}

}
