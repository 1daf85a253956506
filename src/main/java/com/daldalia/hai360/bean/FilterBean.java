/*
 * Normalizes brand, merchant and category JSON, plus price ranges built from code, into one filter
 * shape of id, name, image url, type key and display label. The createAll factories produce an
 * "all" entry per type, marked by id -1. copy duplicates a filter field by field so that the copy
 * can be changed independently.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class FilterBean implements Serializable {
	private static final long serialVersionUID = -1856161378017572038L;
	/**
	 * Type keys stored in filter_type; each factory pairs one of them with a fixed display label.
	 */
	public static String TYPE_BRAND = "brand";
	public static String TYPE_MERCHANT = "merchant";
	public static String TYPE_PRICE = "price";
	public static String TYPE_CATAGORY = "catagory";

	public int filter_id;
	public String filter_name;
	public String filter_url;
	public String filter_type;
	public String filter_type_name;

	/**
	 * Field-by-field copy; the fields are ints and immutable Strings, so the two beans share no
	 * mutable state.
	 */
	public static FilterBean copy(FilterBean src) {
		FilterBean dst = new FilterBean();
		dst.filter_id = src.filter_id;
		dst.filter_name = src.filter_name;
		dst.filter_url = src.filter_url;
		dst.filter_type = src.filter_type;
		dst.filter_type_name = src.filter_type_name;

		return dst;
	}

	/**
	 * Reads brand_id as the id and logo as the image; a missing brand_id yields 0 through optInt.
	 */
	public static FilterBean fromBrandJson(JSONObject json) {
		FilterBean bean = new FilterBean();
		bean.filter_id = json.optInt("brand_id");
		bean.filter_name = json.optString("name");
		bean.filter_url = json.optString("logo");
		bean.filter_type = TYPE_BRAND;
		bean.filter_type_name = "品牌";
		return bean;
	}

	/**
	 * Same shape as a brand filter, but the id comes from th_merchant_id.
	 */
	public static FilterBean fromMerchantJson(JSONObject json) {
		FilterBean bean = new FilterBean();
		bean.filter_id = json.optInt("th_merchant_id");
		bean.filter_name = json.optString("name");
		bean.filter_url = json.optString("logo");
		bean.filter_type = TYPE_MERCHANT;
		bean.filter_type_name = "商家";
		return bean;
	}

	/**
	 * Price ranges have no JSON source and no image, so the id and name come from the caller and
	 * filter_url is null.
	 */
	public static FilterBean createPriceFilter(int filterId, String filterName) {
		FilterBean bean = new FilterBean();
		bean.filter_id = filterId;
		bean.filter_name = filterName;
		bean.filter_url = null;
		bean.filter_type = TYPE_PRICE;
		bean.filter_type_name = "价格区间";

		return bean;
	}

	/**
	 * Category ids come from id and images from icon_url.
	 */
	public static FilterBean fromCategoryJson(JSONObject json) {
		FilterBean bean = new FilterBean();
		bean.filter_id = json.optInt("id");
		bean.filter_name = json.optString("name");
		bean.filter_url = json.optString("icon_url");
		bean.filter_type = TYPE_CATAGORY;
		bean.filter_type_name = "品类";
		return bean;
	}

	/**
	 * Id -1 marks the "all" entry for a type; filter_url is left null.
	 */
	public static FilterBean createAllBrand() {
		FilterBean allBrand = new FilterBean();
		allBrand.filter_id = -1;
		allBrand.filter_name = "全部";
		allBrand.filter_type = TYPE_BRAND;
		allBrand.filter_type_name = "品牌";

		return allBrand;
	}

	public static FilterBean createAllMerchant() {
		FilterBean allMerchant = new FilterBean();
		allMerchant.filter_id = -1;
		allMerchant.filter_name = "全部";
		allMerchant.filter_type = TYPE_MERCHANT;
		allMerchant.filter_type_name = "商家";

		return allMerchant;
	}

	public static FilterBean createAllPrice() {
		FilterBean allPrice = new FilterBean();
		allPrice.filter_id = -1;
		allPrice.filter_name = "全部";
		allPrice.filter_type = TYPE_PRICE;
		allPrice.filter_type_name = "价格区间";

		return allPrice;
	}

	public static FilterBean createAllCategory() {
		FilterBean allCategory = new FilterBean();
		allCategory.filter_id = -1;
		allCategory.filter_name = "全部";
		allCategory.filter_type = TYPE_CATAGORY;
		allCategory.filter_type_name = "品类";

		return allCategory;
	}
}
