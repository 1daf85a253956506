/*
 * Handles the cart-check reply. On success it opens the order creation screen with the result as
 * the "goods" extra; a null or failed reply is dropped without a message.
 */
package com.elnofen.hai360.goods;

import android.content.Intent;

import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;
import com.elnofen.hai360.user.order.CreateOrderActivity;

/**
 * 检查购物车返回
 *
 */
class CheckoutCallback implements RequestSender.Callback
{
	final BrowserActivity activity;
	
	CheckoutCallback(BrowserActivity activity)
	{
		this.activity = activity;
	}
	
	public void onResponse(BaseResultBean response)
	{
		if(response == null || !response.isSucceed())
			return;
		
		// The cast assumes the sender built a CheckShoppingcartResultBean for this request.
		// putExtra with it needs the bean to be Serializable or Parcelable.
		CheckShoppingcartResultBean b = (CheckShoppingcartResultBean) response;
		Intent intent = new Intent(activity, CreateOrderActivity.class);
		intent.putExtra("goods", b);
		activity.startActivity(intent);
	}
}
