/*
 * Shows the message of every response as a long toast, succeeded or not. The activity reference is
 * stored but never read here.
 */
package com.elnofen.hai360.goods;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

/**
 * 将返回结果显示在Toast中
 *
 */
class ToastCallback implements RequestSender.Callback
{
	final BrowserActivity activity;
	
	ToastCallback(BrowserActivity activity)
	{
		this.activity = activity;
	}
	
	public void onResponse(BaseResultBean response)
	{
		App.showLongToast(response.msg);
	}
}
