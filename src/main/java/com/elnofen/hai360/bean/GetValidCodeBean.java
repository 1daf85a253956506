/*
 * Reads the code itself instead of calling parseCommon, then takes data.valid_code only when code
 * is 0.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码的bean类
 * */
public class GetValidCodeBean extends BaseResultBean implements Serializable {

	/**serialVersionUID*/
	private static final long serialVersionUID = -7600904749094424161L;

	public String validCode;
	public String jumpUrl;
	public String serverTime;
	
	public static GetValidCodeBean fromJson(JSONObject jsonObject){
		GetValidCodeBean bean = new GetValidCodeBean();
		
		try{
			bean.code = jsonObject.getInt("code");
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		try{
			if(bean.code==0){
				JSONObject data = jsonObject.getJSONObject("data");
				// A missing "data" or "valid_code" is only logged and leaves validCode null.
				if(data!=null){
					bean.validCode=data.getString("valid_code");
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		// message, jump_url and server_time are all required: if any is missing, the method
		// returns null and discards the code and validCode already read.
		try{
			bean.msg = jsonObject.getString("message");
			bean.jumpUrl = jsonObject.getString("jump_url");
			bean.serverTime = jsonObject.getString("server_time");
		}catch(JSONException e){
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
	
	
}
