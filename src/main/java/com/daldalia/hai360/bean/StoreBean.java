/*
 * Holds one favorited product record and builds it from JSON using only opt lookups, so missing
 * keys never throw: absent strings become empty, ints and longs become 0, the optDouble prices
 * become NaN and booleans become false. htag is not read from the item JSON; the caller passes it
 * in, and StoreResultBean supplies the list-level tag shared by every entry.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreBean extends CacheableBean implements Serializable{

	private static final long serialVersionUID = -6261308820346265552L;
	
 	public int id; //记录id
	public String userId; //用户id
	public String userName; //用户名字
	public String spuId; //商品在商家的id
	public String skuId; //商品skuid
	public double storePrice; //商品价格
	public int merchantId; //商家id 
	public String htag;
	public String ptag;
	public long createTime;
	public String cnTitle; //中文标题
	public String subTitle; //商品副标题  
	public String title; //商品英文标题
	public int categoryId; //商品分类
	public int categoryLevel1;
	public int categoryLevel2;
	public String merchantName; //商家中文名字
	public String merchantEnName; //商家英文名字
	public String iconUrl; //商家logo地址
	public String brandName; // 品牌
	public double rmbListPrice;
	public double finalPrice; //费率后原价
	public double rmbFinalPrice; //费率后人民币价
	public String mainImg; //主图
	public int storeNum;
	/**
	 * Stays null unless the JSON has a non-empty img array.
	 */
	public String[] img;
	public int pubishStatus;
	public int isSelfSale;
	public String deliveryPlaceName;
	public String deliveryTimeDesc;
	public boolean isValid;//是否可用
	
	
	
	/**
	 * Never returns null and never throws for missing keys; it requires a non-null jsonObject
	 * because the first lookup is called on it.
	 */
	public static StoreBean fromJson(JSONObject jsonObject, String htag) {
		StoreBean storeBean = new StoreBean();
		storeBean.id = jsonObject.optInt("id");
		storeBean.userId = jsonObject.optString("user_id");
		storeBean.userName = jsonObject.optString("user_name");
		storeBean.spuId = jsonObject.optString("spu_id");
		storeBean.skuId = jsonObject.optString("sku_id");
		storeBean.storePrice = jsonObject.optDouble("price");
		storeBean.merchantId = jsonObject.optInt("merchant_id");
		storeBean.htag = htag;
		storeBean.ptag = jsonObject.optString("ptag");
		storeBean.createTime = jsonObject.optLong("create_time");
		storeBean.cnTitle = jsonObject.optString("cn_title");
		storeBean.subTitle = jsonObject.optString("sub_title");
		storeBean.title = jsonObject.optString("title");
		storeBean.categoryId = jsonObject.optInt("category_id");
		storeBean.categoryLevel1 = jsonObject.optInt("category_level1");
		storeBean.categoryLevel2 = jsonObject.optInt("category_level2");
		storeBean.merchantName = jsonObject.optString("merchant_name");
		storeBean.merchantEnName = jsonObject.optString("merchant_en_name");
		storeBean.iconUrl = jsonObject.optString("icon_url");
		storeBean.brandName = jsonObject.optString("brand_name");
		storeBean.rmbListPrice = jsonObject.optDouble("rmb_list_price");
		storeBean.finalPrice = jsonObject.optDouble("final_price");
		storeBean.rmbFinalPrice = jsonObject.optDouble("rmb_final_price");
		storeBean.mainImg = jsonObject.optString("main_img");
		storeBean.storeNum = jsonObject.optInt("store_num");
		JSONArray array = jsonObject.optJSONArray("img"); 
		if (array!=null && array.length()>0){
			storeBean.img = new String[array.length()];
			for (int i=0; i<array.length(); i++){
				// Elements are copied in order, and optString converts each one to its string
				// form.
				storeBean.img[i]= array.optString(i); 
			}
		}
		storeBean.pubishStatus = jsonObject.optInt("publish_status");
		storeBean.isSelfSale = jsonObject.optInt("is_self_sale");
		storeBean.deliveryPlaceName = jsonObject.optString("delivery_place_name");
		storeBean.deliveryTimeDesc = jsonObject.optString("delivery_time_desc");
		// optBoolean gives false when is_valid is missing.
		storeBean.isValid = jsonObject.optBoolean("is_valid");
		return storeBean;
	}


}
