/*
 * Parses the featured goods page data: a category tag and a list of goods. Returns null both when
 * the status is not success and when data, htag or goods is missing, so an object comes back only
 * from a fully read response. Null goods entries are left out.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精品页面的数据 (H5)
 */
public class HotGoodsResult extends BaseResultBean implements Serializable {
	private static final long serialVersionUID = -1l;

	public String mHtag;// 分类标签

	public ArrayList<HotGoodsResultBean> mHotGoodsBean = new ArrayList<HotGoodsResultBean>();

	public static HotGoodsResult parseFromJson(JSONObject object) {
		try {
			HotGoodsResult result = new HotGoodsResult();
			result.parseCommon(object);
			if (result.isSucceed()) {
				JSONObject data = object.getJSONObject("data");
				result.mHtag = data.getString("htag");
				JSONArray goods = data.getJSONArray("goods");
				HotGoodsResultBean hotBean = null;
				for (int index = 0, len = goods.length(); index < len; index++) {
					hotBean = HotGoodsResultBean.fromJson(goods
							.getJSONObject(index));
					if (hotBean != null)
						result.mHotGoodsBean.add(hotBean);
				}
				return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
