/*
 * Represents a top-level category and its second-level entries. fromJson puts a synthetic entry
 * for the whole category first, and both lookups scan that list in order.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每一部分的分类的对象
 */
@SuppressWarnings("serial")
public class CategoryBean extends FieldDumpBean implements Serializable {
	private static final long serialVersionUID = -8563690253990342479L;

	/**
	 * Starts true, and nothing in this class changes it.
	 */
	public boolean isFirst = true;
	public int id;
	public String name;

	/**
	 * 二级分类数据
	 */
	public ArrayList<SecondaryCategoryData> categoryDatas = new ArrayList<SecondaryCategoryData>();

	/**
	 * Returns the name of the first entry whose id matches, or null. Asking with this category's
	 * own id matches the synthetic first entry.
	 */
	public String getCategoryName(int categoryId) {
		for (int i = 0, size = categoryDatas.size(); i < size; i++) {
			SecondaryCategoryData data = categoryDatas.get(i);
			if (data.id == categoryId) {
				return data.name;
			}
		}
		return null;
	}

	public SecondaryCategoryData findCategoryData(int categoryId) {
		for (int i = 0, size = categoryDatas.size(); i < size; i++) {
			SecondaryCategoryData data = categoryDatas.get(i);
			if (data.id == categoryId) {
				return data;
			}
		}
		return null;
	}

	/**
	 * Any JSONException, including a missing icon_url or leaf_category_list, makes the whole
	 * category null. Leaves that SecondaryCategoryData returns as null are skipped. For example,
	 * id 12 with two valid leaves gives three entries, the first having id 12 and the category
	 * icon.
	 */
	public static CategoryBean fromJson(final JSONObject jo) {
		CategoryBean catBean = null;
		try {
			catBean = new CategoryBean();
			catBean.id = jo.getInt("id");
			catBean.name = jo.getString("name");
			String iconUrl = jo.getString("icon_url");
			{
				SecondaryCategoryData tmpData = new SecondaryCategoryData();
				tmpData.id = catBean.id;
				tmpData.name = "全部";
				tmpData.icon = iconUrl;
				catBean.categoryDatas.add(tmpData);
			}
			JSONArray ja = jo.getJSONArray("leaf_category_list");
			for (int i = 0, len = ja.length(); i < len; i++) {
				JSONObject subJo = ja.getJSONObject(i);
				SecondaryCategoryData categoryData = SecondaryCategoryData
						.parseFromJson(subJo);
				if (categoryData != null) {
					catBean.categoryDatas.add(categoryData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			catBean = null;
		}
		return catBean;
	}
}
