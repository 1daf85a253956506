/*
 * Parses a login response into a session id, user name, avatar and two push-message preferences,
 * and registers those preferences as push tags. Both parsers first run parseResult and read the
 * "data" object only when isSuccess reports success. fromJson reads the full profile, while
 * fromLoginJson reads only sid and "username". registerTags reads the two boolean fields, so it
 * gives the parsed preferences only after a parser has run.
 */
package com.daldalia.hai360.bean;

import cn.jpush.android.api.JPushInterface;

import com.daldalia.hai360.base.App;
import com.elnofen.hai360.R;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultBean extends CacheResultBean {
	private static final long serialVersionUID = 1128406990429197011L;
	public String sid;
	/**
	 * 用户名
	 */
	public String userName;
	/**
	 * 用户头像url
	 */
	public String userHead;
	/**
	 * 是否接受APP推送消息
	 */
	public boolean messageReceiverEnable = true;
	/**
	 * 是否接受物流消息推送
	 */
	public boolean orderReceiverEnable = true;
	
	public static LoginResultBean fromJson(JSONObject jsonObject){
		LoginResultBean loginResultBean = new LoginResultBean();
		loginResultBean.parseResult(jsonObject);
		if(loginResultBean.isSuccess()){
			try {
				// If "data" is missing, the error is logged and the later reads still run against
				// the outer object.
				jsonObject = jsonObject.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				loginResultBean.sid = jsonObject.getString("sid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				loginResultBean.userName = jsonObject.getString("user_name");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				loginResultBean.userHead = jsonObject.getString("head_ico");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				// A failure here discards the whole result as null, unlike the earlier fields,
				// which on failure only stay null.
				int receiverFlag = jsonObject.getInt("is_receive_app_message");
				loginResultBean.messageReceiverEnable = isMessageReceiverEnabled( receiverFlag );
				loginResultBean.orderReceiverEnable = isOrderReceiverEnabled( receiverFlag );
			} catch (JSONException e) {
				e.printStackTrace();
				loginResultBean = null;
			}
		}
		return loginResultBean;
	}
	
	private static boolean isMessageReceiverEnabled(int flag){
		// A set 2 bit turns app messages off; for example, flag 6 disables both kinds and flag 0
		// enables both.
		return ( flag & 2 ) == 0;
	}
	
	private static boolean isOrderReceiverEnabled(int flag){
		// A set 4 bit turns logistics messages off; flag 4 leaves app messages on but order
		// messages off.
		return ( flag & 4 ) == 0;
	}
	
	/**
	 * 解析返回字段为 "username" 的结果
	 */
	public static LoginResultBean fromLoginJson(JSONObject jsonObject){
		LoginResultBean loginResultBean = new LoginResultBean();
		loginResultBean.parseResult(jsonObject);
		if(loginResultBean.isSuccess()){
			try {
				jsonObject = jsonObject.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				loginResultBean.sid = jsonObject.getString("sid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				loginResultBean.userName = jsonObject.getString("username");
			} catch (JSONException e) {
				e.printStackTrace();
				// Only a missing "username" nulls the result; a missing "sid" leaves that field
				// null but keeps the bean.
				loginResultBean = null;
			}
		}
		return loginResultBean;
	}
	
	/**
	 * Builds the tag set from the two preference flags and passes it to JPushInterface.setTags.
	 * When both flags are off, an empty set is passed.
	 */
	public void registerTags(){
		Set<String> tags = new HashSet<String>();
		if(messageReceiverEnable){
			tags.add(App.getInstance().getString(R.string.RECEIVE_SALES_PROMOTION_MESSAGE));
		}
		if(orderReceiverEnable){
			tags.add(App.getInstance().getString(R.string.RECEIVE_LOGISTICS_MESSAGE));
		}
		JPushInterface.setTags(App.getInstance(), tags, null);
	}
}
