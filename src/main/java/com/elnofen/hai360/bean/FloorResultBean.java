/*
 * Parses a "data" array of sections into FloorBean objects in order, dropping any that
 * FloorBean.fromJson rejects.
 */
package com.elnofen.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorResultBean extends CacheResultBean{

	/**serialVersionUID*/
	private static final long serialVersionUID = 1273413482982981479L;
	public ArrayList<FloorBean> floorBeans;
	
	public FloorResultBean(){
		floorBeans = new ArrayList<FloorBean>();
	}
	
	public static FloorResultBean fromJson(JSONObject jsonObject){
		FloorResultBean result = new FloorResultBean();
		result.parseCommon(jsonObject);
		
		if(result.isSucceed()){
			try{
				JSONArray array = jsonObject.getJSONArray("data");
				int len = array.length();
				for(int i=0;i<len;i++){
					JSONObject object=array.getJSONObject(i);
					FloorBean b = FloorBean.fromJson(object);
					if(b!=null)
						result.floorBeans.add(b);
				}
			}catch(JSONException e){
				// Unlike the coupon results, a malformed array is only logged: the result stays
				// non-null and keeps the sections read so far.
				e.printStackTrace();
			}
			
		}
		
		return result;
	}

}
