/*
 * Parses one titled section with a color, a link target and a list of AdBean entries from its
 * "data" array. fromJson returns null on any failure, so callers must skip null sections.
 */
package com.elnofen.hai360.bean;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloorBean extends FieldDumpBean implements Serializable{

	/**serialVersionUID*/
	private static final long serialVersionUID = 459525319423808180L;
	
	public String title;
	public int cid;
	public String type;
	public String type_value;
	public String type_extra_value;
	
	public int color;
	public ArrayList<AdBean> floorDatas;
	
	public FloorBean(){
		floorDatas = new ArrayList<AdBean>();
	}
	
	public static FloorBean fromJson(JSONObject jsonObject){
		FloorBean bean = null;
		try{
			bean = new FloorBean();
			bean.title = jsonObject.getString("cid_title");
			// Color.parseColor accepts strings such as "#FF0000" and throws
			// IllegalArgumentException on others, which also yields null.
			bean.color = Color.parseColor(jsonObject.getString("cid_extra"));
			bean.cid = jsonObject.getInt("cid");
			bean.type = jsonObject.getString("view");
			bean.type_value = jsonObject.getString("link");
			// extra_text_1 is the only optional key; if it is absent, type_extra_value stays null.
			try{
				bean.type_extra_value = jsonObject.getString("extra_text_1");
			}catch(Exception e){
			}
			JSONArray array = jsonObject.getJSONArray("data");
			int len = array.length();
			for(int i=0;i<len;i++){
				JSONObject object=array.getJSONObject(i);
				AdBean b = AdBean.fromJson(object);
				// Null ads are skipped rather than failing the section.
				if(b!=null)
					bean.floorDatas.add(b);
			}
		}catch(Exception e){
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

}
