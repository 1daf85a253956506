/*
 * Models a category with its id, name, icon, htag and a list of sub-category filters built by
 * FilterBean.fromCategoryJson. Only "htag" is read with a throwing getter, and it sits in its own
 * try, so its absence is just logged. The other fields use opt getters and default to 0 or an
 * empty string.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondaryCategoryData extends CacheableBean implements Serializable {
	private static final long serialVersionUID = 633338717206766365L;


	public int id;
	public String name;
	public String icon;
	public String htag;
	
	public ArrayList<FilterBean> subCategoryDatas 
		= new ArrayList<FilterBean>();
	
	public static SecondaryCategoryData fromJson(JSONObject jsonObject){
		SecondaryCategoryData data = new SecondaryCategoryData();
		
		try{
			data.htag = jsonObject.getString("htag");
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		try {
			data.id = jsonObject.optInt("id");
			data.name = jsonObject.optString("name");
			data.icon = jsonObject.optString("icon_url");
			
			JSONArray subCategories = jsonObject.optJSONArray("sub_category_list");
			// Without "sub_category_list" the list stays empty; a non-object element makes the
			// whole result null.
			if( subCategories != null ){
				int i = 0, length = subCategories.length();
				FilterBean subCategory = null;
				while(i < length){
					subCategory = FilterBean.fromCategoryJson(
							subCategories.getJSONObject(i));
					
					++i;
					if(data != null){
						data.subCategoryDatas.add(subCategory);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
