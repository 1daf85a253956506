/*
 * Parses one cart item from JSON, including prices, weights, stock, currency and sale flags, and
 * works out whether the item can be bought. Most keys are required, and any JSONException makes
 * the result null. isChecked, isShowing, isSimple, isShowEdit and hasChanged are not read from
 * JSON and keep their defaults here.
 */
package com.elnofen.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingcartGoodsBean extends FieldDumpBean implements Serializable {
	public static final long serialVersionUID = 5759190438237757614L;

	public String id;
	public String name;
	public int count;
	public int itemId;
	public int type;
	public String params;
	public String goodsId;
	public String combineId;
	public String goodsNo;
	public String merchantId;
	public float sellPrice;
	public float fixWeight;
	public float weight;

	public float sellPriceRmb;
	public float priceSum;
	public float priceSumrmb;
	public String currencyChar;
	public String currencyId;
	public String currencyName;
	public String paiyunimg;
	public int storeNum; // 库存
	// 如果disable_Msg字段不为空，认为该项不可购买
	public String disableMessage;

	// 是否为选中状态
	public boolean isChecked;
	public boolean isShowing;
	public boolean isSimple;
	public boolean isTuan;
	public boolean isDel = false;
	public boolean isShowEdit = false;
	public boolean hasChanged = false;
	public boolean is_self_sale = true;

	/**
	 * 判断当前Item是否可购买
	 * 
	 * @return 可购买返回false，不可购买返回true
	 */
	public boolean isInvalid() {
		return !TextUtils.isEmpty(disableMessage) || storeNum == 0;
	}

	public static ShoppingcartGoodsBean parseFromJson(JSONObject json) {
		ShoppingcartGoodsBean bean = null;
		try {
			bean = new ShoppingcartGoodsBean();

			// Decimal values are read as double and narrowed to float.
			bean.fixWeight = (float) json.getDouble("fix_weight");
			bean.sellPrice = (float) json.getDouble("sell_price");
			bean.weight = (float) json.getDouble("weight");
			bean.combineId = json.getString("combine_id");
			bean.id = json.getString("id");
			// spec_array, disable_msg and goods_id are optional and become empty strings when
			// absent. TextUtils.isEmpty treats that empty disable_msg as no message.
			bean.params = json.optString("spec_array");
			bean.disableMessage = json.optString("disable_msg");
			bean.goodsId = json.optString("goods_id");
			bean.storeNum = json.getInt ("store_nums");
			bean.name = json.getString("name");
			bean.isTuan = json.getInt("is_tuan") == 1;
			bean.isDel = json.getInt ("is_del") == 1;

			// is_self_sale is optional; when it is missing or not an integer, the field keeps its
			// default of true.
			try {
				bean.is_self_sale = json.getInt("is_self_sale") == 1;
			} catch (Exception e) {
			}

			// A deleted item with no message gets one here, so isInvalid reports it as unbuyable
			// even when its stock is non-zero.
			if (TextUtils.isEmpty(bean.disableMessage) && bean.isDel) {
				bean.disableMessage = "已下架";
			}

			JSONObject currencyInfoObj = json.getJSONObject("currency_info");

			bean.currencyChar = currencyInfoObj.getString("s_logan");
			bean.currencyName = currencyInfoObj.getString("s_name");
			// count is optional and defaults to 0.
			bean.count = json.optInt("count");
			bean.sellPriceRmb = (float) json.getDouble("sell_price_rmb");
			bean.priceSum = (float) json.getDouble("sum");
			bean.priceSumrmb = (float) json.getDouble("sum_rmb");
			bean.merchantId = json.getString("i_mid");
			bean.currencyId = json.getString("i_currency");
			bean.paiyunimg = json.getString("paiyunimg");
			// goodsNo comes from the pre_ key and is an empty string when that key is absent.
			bean.goodsNo = json.optString("pre_");

		} catch (JSONException e) {
			bean = null;
			e.printStackTrace();
		}
		return bean;
	}
}
