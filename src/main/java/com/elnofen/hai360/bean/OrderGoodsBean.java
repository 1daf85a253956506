/*
 * Parses one goods line of an order: ids, image, prices, quantity, spec name and value, and a list
 * of trade states. OrderBean builds one per goods_info entry and later reads goodsId, productId,
 * count and name.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class OrderGoodsBean extends FieldDumpBean implements Serializable {

	private static final long serialVersionUID = 3472146064782158412L;

	public String htag;
	public String orderId;
	public String goodsId;
	public String img;
	public String goodsPrice;
	public String realPrice;
	public int count;
	public String productId;
	public String sku;
	public String name;
	public String value;
	/**
	 * One entry of the tradeStatus array: a status code, a description and a num count.
	 */
	public static class Trade implements Serializable{
		private static final long serialVersionUID = 1L;
		public int tradeStatus;
		public String tradeDesc;
		public int tradeNum;
	}
	public ArrayList<Trade> tradeList = new ArrayList<OrderGoodsBean.Trade>();

	public static OrderGoodsBean fromJson(JSONObject json, String htag) {
		OrderGoodsBean orderGoodsBean = null;
		try {
			orderGoodsBean = new OrderGoodsBean();
			orderGoodsBean.htag = htag;
			// goods_id and product_id are required numbers stored as strings; a product_id of 0
			// becomes "0", which buildProductJson treats as a plain goods item.
			orderGoodsBean.goodsId = json.getInt("goods_id") + "";
			orderGoodsBean.img = json.getString("img");
			orderGoodsBean.productId = json.getLong("product_id") + "";
			orderGoodsBean.goodsPrice = json.getString("goods_price_rmb");
			orderGoodsBean.realPrice = json.getString("real_price_rmb");
			// buy_number is parsed from its string form; if it is missing or non-numeric, count
			// stays 0.
			try {
				orderGoodsBean.count = Integer.parseInt(json
						.getString("buy_number"));
			} catch (Exception e) {
			}
			orderGoodsBean.sku = json.optString("sku");
			
			JSONObject nameJson = json.optJSONObject("goods_map");
			if(nameJson != null){
				orderGoodsBean.name = nameJson.optString("name");
				orderGoodsBean.value = nameJson.optString("value");
			}
			
			// Missing status, desc or num default to 0 or an empty string; a non-object entry
			// makes the whole goods line null.
			JSONArray jsonArray = json.optJSONArray("tradeStatus");
			if(jsonArray != null){
				for(int i = 0; i< jsonArray.length(); i++){
					JSONObject object = jsonArray.getJSONObject(i);
					Trade trade = new Trade();
					trade.tradeStatus = object.optInt("status");
					trade.tradeDesc = object.optString("desc");
					trade.tradeNum = object.optInt("num");
					orderGoodsBean.tradeList.add(trade);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			orderGoodsBean = null;
		}
		return orderGoodsBean;
	}
}
