/*
 * Builds a channel list from a response: parseCommon reads the whole object, and only when
 * isSucceed() is true is each element of the "data" array turned into an AdBean and appended in
 * order.
 */
package com.elnofen.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelResultBean extends CacheResultBean {

	
	/**serialVersionUID*/
	private static final long serialVersionUID = -4341080605986383348L;
	public ArrayList<AdBean> channel;
	
	public ChannelResultBean(){
		channel = new ArrayList<AdBean>();
	}
	
	public static ChannelResultBean fromJson(JSONObject jsonObject){
		ChannelResultBean result = new ChannelResultBean();
		result.parseCommon(jsonObject);
		
		if(result.isSucceed()){
			try{
				JSONArray array = jsonObject.getJSONArray("data");
				int len = array.length();
				for(int i=0;i<len;i++){
					JSONObject object=array.getJSONObject(i);
					AdBean bean = AdBean.fromJson(object);
					// Null results from AdBean.fromJson are skipped; a JSONException stops the
					// loop silently and keeps the entries already added.
					if(bean!=null)
						result.channel.add(bean);
				}
			}catch(JSONException e){
				
			}
		}
		return result;
	}
	
}
