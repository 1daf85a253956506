/*
 * Holds one page of a product listing together with its filter options: brands, merchants and
 * price ranges. parseFromJson requires all four arrays inside data. If any array is missing or an
 * entry is not an object, the whole result becomes null, so callers must handle null apart from a
 * failed status. Later pages are merged with appendList.
 */
package com.elnofen.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表信息
 */
public class GoodsListResultBean extends CacheResultBean {
	private static final long serialVersionUID = 4332100863660799130L;

	/** 第几页 */
	public int page;

	/** 商品列表 */
	public ArrayList<GoodsBean> goodsBeans = new ArrayList<GoodsBean>();

	/** 品牌列表 */
	public ArrayList<FilterBean> brandBeans = new ArrayList<FilterBean>();
	/** 商家列表 */
	public ArrayList<FilterBean> merchantBeans = new ArrayList<FilterBean>();
	/** 商品价格区间列表 */
	public ArrayList<FilterBean> priceBeans = new ArrayList<FilterBean>();

	/**
	 * Adds the next page's goods and takes its page number. The three filter lists are not merged
	 * and stay as first parsed.
	 */
	public void appendList(GoodsListResultBean resultBean) {
		goodsBeans.addAll(resultBean.goodsBeans);
		page = resultBean.page;
	}

	// ================= parse from json ===============//
	public static GoodsListResultBean parseFromJson(JSONObject object) {
	    GoodsListResultBean data = new GoodsListResultBean();
        data.parseCommon(object);
        if (data.isSucceed()) {
            try {
                // The four arrays are read in a fixed order, so a failure in a later one also
                // discards the goods already parsed. page is not read here and stays 0.
                JSONObject jsondata = object.getJSONObject("data");
                JSONArray goodsArray = jsondata.getJSONArray("goods_list");
                if (goodsArray != null) {
                    for (int i = 0, n = goodsArray.length(); i < n; i++) {
                        JSONObject item = goodsArray.getJSONObject(i);
                        GoodsBean goodsBean = GoodsBean.fromJson(item);
                        if (goodsBean != null) {
                            data.goodsBeans.add(goodsBean);
                        }
                    }
                }
                JSONArray merchantArray = jsondata.getJSONArray("merchant_list");
                if (merchantArray != null) {
                    for (int i = 0, n = merchantArray.length(); i < n; ++i) {
                        JSONObject item = merchantArray.getJSONObject(i);
                        FilterBean merchantBean = FilterBean.fromMerchantJson(item);
                        if (merchantBean != null) {
                            data.merchantBeans.add(merchantBean);
                        }
                    }
                }
                JSONArray brandArray = jsondata.getJSONArray("brand_list");
                if (brandArray != null) {
                    for (int i = 0, n = brandArray.length(); i < n; ++i) {
                        JSONObject item = brandArray.getJSONObject(i);
                        FilterBean brandBean = FilterBean.fromBrandJson(item);
                        if (brandBean != null) {
                            data.brandBeans.add(brandBean);
                        }
                    }
                }
                JSONArray priceArray = jsondata.getJSONArray("price_list");
                if (priceArray != null) {
                    for (int i = 0, n = priceArray.length(); i < n; ++i) {
                        // Each price range is a plain string and becomes a filter built from its
                        // position and text. optString turns a non-string entry into its string
                        // form.
                        FilterBean priceBean = FilterBean.createPriceFilter(i, priceArray.optString(i));
                        if (priceBean != null) {
                            data.priceBeans.add(priceBean);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                data = null;
            }
        }
		return data;
	}

}
