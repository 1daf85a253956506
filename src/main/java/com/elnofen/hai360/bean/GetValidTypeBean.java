/*
 * Parses the verification type the same way as GetValidCodeBean, but takes the first element of
 * the data.type array. It reads the trailing fields with optString, so it always returns a bean.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证类型的bean类
 * */
public class GetValidTypeBean extends BaseResultBean implements Serializable {

	/**serialVersionUID*/
	private static final long serialVersionUID = -7600904749094424161L;

	public String type;			//data字段下的“type”字段的从服务器获得的数据（即验证码的类型）
	public String jumpUrl;
	public String serverTime;
	
	public static GetValidTypeBean fromJson(JSONObject jsonObject){
		GetValidTypeBean bean = new GetValidTypeBean();
		
		try{
			bean.code = jsonObject.getInt("code");
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		try{
			if(bean.code==0){
				JSONObject data = jsonObject.getJSONObject("data");
				if(data!=null){
					JSONArray array = data.getJSONArray("type");
					// optString(0) gives "" for an empty array rather than throwing.
					String str=array.optString(0);
					bean.type=str;
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		// A missing key gives "" here instead of nulling the result.
		bean.msg = jsonObject.optString("message");
		bean.jumpUrl = jsonObject.optString("jump_url");
		bean.serverTime = jsonObject.optString("server_time");
		return bean;
	}
	
	
}
