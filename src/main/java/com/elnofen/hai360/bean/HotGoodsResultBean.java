/*
 * Builds a hot-goods entry from one JSON object by copying eight string keys into its public
 * fields, all or nothing.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class HotGoodsResultBean extends BaseResultBean implements Serializable {

	private static final long serialVersionUID = -1L;

	public String img;
	public String title;
	public String merchant_id;
	public String spu_id;
	public String sku_id;
	public String rmb_sell_price;
	public String sell_price;
	public String logogram;
	
    /**
     * Every key is required: a missing one throws JSONException after the bean is partly filled,
     * so the catch discards it and returns null rather than a half-built item.
     */
    public static HotGoodsResultBean fromJson(JSONObject json){
		HotGoodsResultBean rst = null;
		try{
			rst = new HotGoodsResultBean();
			rst.merchant_id = json.getString("merchant_id");
			rst.spu_id = json.getString("spu_id");
			rst.sku_id = json.getString("sku_id");
			rst.img = json.getString("img");
			rst.title = json.getString("title");
			rst.rmb_sell_price = json.getString("rmb_sell_price");
			rst.sell_price = json.getString("sell_price");
			rst.logogram = json.getString("logogram");
		}catch(JSONException e){
			e.printStackTrace();
			rst = null;
		}
		return rst;
	}
	
}
