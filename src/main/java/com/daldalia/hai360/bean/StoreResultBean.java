/*
 * Parses one page of favorites and merges pages together. fromJson reads the shared htag, a count
 * and the favorite_data.data array from the data object. appendFrom adds a later page's entries to
 * this list and takes over that page's number.
 */
package com.daldalia.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreResultBean extends CacheResultBean {
	
	private static final long serialVersionUID = 4268279440593940866L;

	public String storeHtag;
	
	public int  depreciatecount;
	
	public int page = 1; // 当前页
	
	public ArrayList<StoreBean> storeBeans = new ArrayList<StoreBean>();
	
	public void appendFrom(StoreResultBean storeResultBean) {
		// Existing entries are kept and duplicates are not checked; after merging page 2 into page
		// 1, page becomes 2.
		storeBeans.addAll(storeResultBean.storeBeans);
		this.page = storeResultBean.page;
	}

	public static StoreResultBean fromJson(JSONObject object) {
		StoreResultBean storeResultBean = null;
		storeResultBean = new StoreResultBean();
		storeResultBean.parseResult(object);
		// A failed status returns a bean with no entries; on success, both the data and
		// favorite_data objects must be present.
		if (storeResultBean.isSuccess()) {
			JSONObject dataObject = object.optJSONObject("data");
			
			storeResultBean.storeHtag = dataObject.optString("htag");
			storeResultBean.depreciatecount = dataObject.optInt("depreciatecount");
			JSONObject favoriteObject = dataObject.optJSONObject("favorite_data");
			
			JSONArray favoriteArray = favoriteObject.optJSONArray("data");
			if(favoriteArray!=null){
				int length = favoriteArray.length();
				for (int i = 0; i < length; i++) {
				    final StoreBean storeBean = StoreBean.fromJson(favoriteArray.optJSONObject(i), storeResultBean.storeHtag) ;
				    if (storeBean != null) {
				    	storeResultBean.storeBeans.add(storeBean);
				    }
				}
			}
		}
		return storeResultBean;
	}

}
