/*
 * Models one purchased item of an order, parsed from an element of the order's goods array
 * together with the caller's htag. The required fields are read with get methods, and a failure
 * there fails the whole item. "sku", "goods_map" and "tradeStatus" are optional, and each
 * tradeStatus entry becomes a Trade with a status, a description and a quantity.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderGoodsBean extends CacheableBean implements Serializable {
	private static final long serialVersionUID = 3472146064782158412L;
	public String orderId;
	public String goodsId;
	/**
	 * A productId of "0" makes OrderBean.toProductsJson key this item by goodsId under "goods".
	 */
	public String productId;
	public String name;
	public String img;
	public String goodsPrice;
	public String realPrice;
	public String sku;
	public int count;
	public String value;
	public String htag;
	public static class Trade implements Serializable{
		private static final long serialVersionUID = 1L;
		public int tradeStatus;
		public String tradeDesc;
		public int tradeNum;
	}
	public ArrayList<Trade> tradeList = new ArrayList<OrderGoodsBean.Trade>();
	public static OrderGoodsBean fromJson(JSONObject jsonObject,String htag){
		OrderGoodsBean goodsBean = null;
		try {
			goodsBean = new OrderGoodsBean();
			goodsBean.htag = htag;
			goodsBean.goodsId = jsonObject.getString("goods_id");
			goodsBean.img = jsonObject.getString("img");
			goodsBean.productId = jsonObject.getString("product_id");
			goodsBean.goodsPrice = jsonObject.getString("goods_price_rmb");
			goodsBean.realPrice = jsonObject.getString("real_price_rmb");
			goodsBean.count = jsonObject.getInt("buy_number");
			goodsBean.sku = jsonObject.optString("sku");
			JSONObject goodsMapJsonObject = jsonObject.optJSONObject("goods_map");
			// Without "goods_map", name and value stay null.
			if (goodsMapJsonObject != null) {
				goodsBean.name = goodsMapJsonObject.optString("name");
				goodsBean.value = goodsMapJsonObject.optString("value");
			}

			JSONArray tradeStatusArray = jsonObject.optJSONArray("tradeStatus");
			if(tradeStatusArray != null){
				Trade trade = null;
				// Trade fields use opt getters, so missing keys give 0 or an empty string; only a
				// non-object element fails the item.
				for(int i = 0;i < tradeStatusArray.length();i++){
					JSONObject object = tradeStatusArray.getJSONObject(i);
					trade = new Trade();
					trade.tradeStatus = object.optInt("status");
					trade.tradeDesc = object.optString("desc");
					trade.tradeNum = object.optInt("num");
					goodsBean.tradeList.add(trade);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A null result tells OrderBean.fromJson to skip this item.
			goodsBean = null;
		}
		return goodsBean;
	}
}
