/*
 * Builds one category, with its tag, id, name, icon and list of sub-categories, from JSON. Each
 * sub-category is converted by FilterBean.fromCategoryJson.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondaryCategoryData extends FieldDumpBean implements Serializable {
	private static final long serialVersionUID = 633338717206766365L;

	public String htag;

	public String name;
	
	public int id;
	
	public String icon;

	public ArrayList<FilterBean> subCategoryDatas = new ArrayList<FilterBean>();

	public static SecondaryCategoryData parseFromJson(JSONObject json) {
		JSONArray jsonArray = null;
		FilterBean filterBean = null;
		SecondaryCategoryData secondaryCategoryData = new SecondaryCategoryData();
		int size = 0;

		// htag is parsed in its own try, so a missing htag is only logged. The field stays null
		// and parsing goes on.
		try {
			secondaryCategoryData.htag = json.getString("htag");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			// id, name and icon_url are read with opt, so absent keys give 0 and empty strings.
			secondaryCategoryData.id = json.optInt("id");
			secondaryCategoryData.name = json.optString("name");
			secondaryCategoryData.icon = json.optString("icon_url");
			// A missing sub_category_list leaves the list empty. Only a non-object element inside
			// the list makes the whole result null.
			jsonArray = json.optJSONArray("sub_category_list");
			if (jsonArray != null) {
				size = jsonArray.length();
				for (int i = 0; i < size; i = i + 1) {
					filterBean = FilterBean.fromCategoryJson(jsonArray
							.getJSONObject(i));
					if (secondaryCategoryData != null) {
						secondaryCategoryData.subCategoryDatas.add(filterBean);
					}
				}
			}
		} catch (JSONException e) {
			secondaryCategoryData = null;
			e.printStackTrace();
		}

		return secondaryCategoryData;
	}
}
