/*
 * Holds the parsed category tree and looks up names and entries by id across every top-level
 * category, in list order.
 */
package com.elnofen.hai360.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class CategoryResultBean extends CacheResultBean {
	private static final long serialVersionUID = -1575122301460823997L;

	/**
	 * 新分类数据
	 */
	public ArrayList<CategoryBean> categoryBeans = new ArrayList<CategoryBean>();

	/**
	 * Each top-level category is checked by its own id before its entries, so a top-level id gets
	 * the top-level name rather than the synthetic entry's name. An empty name from an entry
	 * counts as no match.
	 */
	public String getCategoryName(int categoryId) {
		for (int i = 0, size = categoryBeans.size(); i < size; i++) {
			CategoryBean catBean = categoryBeans.get(i);
			if (catBean.id == categoryId) {
				return catBean.name;
			}
			String name = catBean.getCategoryName(categoryId);
			if (!TextUtils.isEmpty(name)) {
				return name;
			}
		}
		return null;
	}

	/**
	 * Searches only second-level lists, but since each list starts with an entry carrying its
	 * top-level id, a top-level id still returns that synthetic entry.
	 */
	public SecondaryCategoryData findCategoryData(int categoryId) {
		for (int i = 0, size = categoryBeans.size(); i < size; i++) {
			CategoryBean catBean = categoryBeans.get(i);
			SecondaryCategoryData data = catBean.findCategoryData(categoryId);
			if (data != null) {
				return data;
			}
		}
		return null;
	}

	public static CategoryResultBean fromJson(final JSONObject jo) {
		CategoryResultBean bean = new CategoryResultBean();
		bean.parseCommon(jo);
		if (bean.isSucceed()) {
			try {
				// A JSONException stops the loop but keeps the categories already added;
				// categories that CategoryBean returns as null are skipped.
				JSONArray dataJa = jo.getJSONArray("data");
				for (int i = 0, len = dataJa.length(); i < len; i++) {
					CategoryBean categoryBean = CategoryBean
							.fromJson(dataJa.getJSONObject(i));
					if (categoryBean != null) {
						bean.categoryBeans.add(categoryBean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return bean;
	}
}
