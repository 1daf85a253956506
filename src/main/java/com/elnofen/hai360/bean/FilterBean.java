/*
 * Describes one option in a list filter of brand, merchant, price range or category. Each option
 * holds an id, a display name, an image url, a type key from the TYPE_ constants and a display
 * label for that type. Each from*Json factory reads one server object with opt accessors, and each
 * createAll*Filter builds the matching "all" entry with id -1. A missing JSON id therefore arrives
 * as 0 and stays distinct from that entry.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class FilterBean implements Serializable{

	/**serialVersionUID*/
	private static final long serialVersionUID = -1856161378017572038L;
	
	public static String TYPE_BRAND="brand";
	public static String TYPE_MERCHANT="merchant";
	public static String TYPE_PRICE="price";
	public static String TYPE_CATAGORY="catagory";
	
	public int filter_id;
	public String filter_name;
	public String filter_url;
	
	public String filter_type;
	public String filter_type_name;
	
	/**
	 * Field-by-field copy into a new bean, so reassigning the copy's fields leaves the source
	 * unchanged.
	 */
	public static FilterBean copy(FilterBean filter){
		FilterBean bean = new FilterBean();
		bean.filter_id = filter.filter_id;
		bean.filter_name = filter.filter_name;
		bean.filter_url = filter.filter_url;
		bean.filter_type = filter.filter_type;
		bean.filter_type_name = filter.filter_type_name;
		return bean;
	}
	
	/**
	 * Brand entries take their id from "brand_id" and their image from "logo".
	 */
	public static FilterBean fromBrandJson(JSONObject jsonObject){
		FilterBean bean = new FilterBean();
		bean.filter_id = jsonObject.optInt("brand_id");
		bean.filter_name = jsonObject.optString("name");
		bean.filter_url = jsonObject.optString("logo");
		bean.filter_type = TYPE_BRAND;
		bean.filter_type_name = "品牌";
		return bean;
	}
	
	/**
	 * Merchant ids come from "th_merchant_id"; the image key is "logo", as for brands.
	 */
	public static FilterBean fromMerchantJson(JSONObject jsonObject){
		FilterBean bean = new FilterBean();
		bean.filter_id = jsonObject.optInt("th_merchant_id");
		bean.filter_name = jsonObject.optString("name");
		bean.filter_url = jsonObject.optString("logo");
		bean.filter_type = TYPE_MERCHANT;
		bean.filter_type_name = "商家";
		return bean;
	}
	
	/**
	 * Price ranges have no image, so filter_url is null; the id and name come from the caller.
	 */
	public static FilterBean createPriceFilter(int id,String name){
		FilterBean bean = new FilterBean();
		bean.filter_id = id;
		bean.filter_name = name;
		bean.filter_url = null;
		bean.filter_type = TYPE_PRICE;
		bean.filter_type_name = "价格区间";
		return bean;
	}
	
	/**
	 * Category ids come from "id" and the image from "icon_url".
	 */
	public static FilterBean fromCategoryJson(JSONObject jsonObject){
		FilterBean bean = new FilterBean();
		bean.filter_id = jsonObject.optInt("id");
		bean.filter_name = jsonObject.optString("name");
		bean.filter_url = jsonObject.optString("icon_url");
		bean.filter_type = TYPE_CATAGORY;
		bean.filter_type_name = "品类";
		return bean;
	}
	
	/**
	 * The "all" entries leave filter_url null, like price filters.
	 */
	public static FilterBean createAllBrandFilter(){
		FilterBean bean = new FilterBean();
		bean.filter_id = -1;
		bean.filter_name = "全部";
		bean.filter_type = TYPE_BRAND;
		bean.filter_type_name = "品牌";
		return bean;
	}
	
	public static FilterBean createAllMerchantFilter(){
		FilterBean bean = new FilterBean();
		bean.filter_id = -1;
		bean.filter_name = "全部";
		bean.filter_type = TYPE_MERCHANT;
		bean.filter_type_name = "商家";
		return bean;
	}
	
	public static FilterBean createAllPriceFilter(){
		FilterBean bean = new FilterBean();
		bean.filter_id = -1;
		bean.filter_name = "全部";
		bean.filter_type = TYPE_PRICE;
		bean.filter_type_name = "价格区间";
		return bean;
	}
	
	public static FilterBean createAllCategoryFilter(){
		FilterBean bean = new FilterBean();
		bean.filter_id = -1;
		bean.filter_name = "全部";
		bean.filter_type = TYPE_CATAGORY;
		bean.filter_type_name = "品类";
		return bean;
	}
}
