/*
 * Parses login and account responses into a session id, user name, avatar and two push
 * preferences, which updateTags sends to JPush as tags. fromJson decodes the preferences from one
 * bit flag; fromLoginResponse reads a different name key and no flag.
 */
package com.elnofen.hai360.bean;

import cn.jpush.android.api.JPushInterface;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果
 * 
 */
@SuppressWarnings("serial")
public class LoginResultBean extends CacheResultBean {

	private static final long serialVersionUID = 1128406990429197011L;

	/**
	 * 会话id
	 */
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
     * 是否接收消息推送
     */
    public boolean messageReceiverEnable = true;
    
    /**
     * 是否接收订单消息推送 
     */
    public boolean orderReceiverEnable = true;
	
    /**
     * Promotions add the sales tag and orders the logistics tag; disabling both sends an empty set.
     */
    public void updateTags(){
    	Set<String> set = new HashSet<String>();
    	
    	if(messageReceiverEnable)
    		set.add(App.getInstance().getString(R.string.RECEIVE_SALES_PROMOTION_MESSAGE));
		if(orderReceiverEnable)
    		set.add(App.getInstance().getString(R.string.RECEIVE_LOGISTICS_MESSAGE));
		
		JPushInterface.setTags(App.getInstance(), set, null);
    }
    
	/**
	 * 从json解析
	 * 
	 * @param json
	 *            json对象
	 * @return 返回LoginResultBean，解析出错返回null
	 */
	public static LoginResultBean fromJson(JSONObject json) {
		LoginResultBean rst = new LoginResultBean();
		rst.parseCommon(json);
		// Each key has its own try, so a missing sid, user_name or head_ico leaves just that field
		// null; if data is absent, the keys are read from the top-level object.
		if (rst.isSucceed()) {
			try {
				json = json.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				rst.sid = json.getString("sid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				rst.userName = json.getString("user_name");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				rst.userHead = json.getString("head_ico");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Only this flag is required: without it the result is null, even though the other
			// fields were read.
			try {
				int value = json.getInt("is_receive_app_message");
				rst.messageReceiverEnable = isMessageReceiveEnabled(value); 
				rst.orderReceiverEnable = isOrderReceiveEnabled(value);
				
			} catch (JSONException e) {
				e.printStackTrace();
				rst = null;
			}
		}
		return rst;
	}

	/**
	 * A set 0x02 bit turns promotion pushes off: flags 2 and 6 give false, 0 and 4 give true.
	 */
	private static boolean isMessageReceiveEnabled(int messageReceiveFlag) {
		return (messageReceiveFlag & 0x02) == 0;
	}
	
	/**
	 * A set 0x04 bit turns order pushes off: flags 4 and 6 give false, 0 and 2 give true.
	 */
	private static boolean isOrderReceiveEnabled(int orderReceiveFlag) {
		return (orderReceiveFlag & 0x04) == 0;
	}
	
	
	/**
	 * 
	 * 注意，登录的json格式貌似有点不太一样
	 */
	public static LoginResultBean fromLoginResponse(JSONObject json) {
		LoginResultBean rst = new LoginResultBean();
		rst.parseCommon(json);
		// Here username is the one required key; no flag is read, so both preferences keep their
		// default true.
		if (rst.isSucceed()) {
			try {
				json = json.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				rst.sid = json.getString("sid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				rst.userName = json.getString("username");
			} catch (JSONException e) {
				e.printStackTrace();
				rst = null;
			}
		}
		return rst;
	}
}
