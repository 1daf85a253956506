/*
 * Handles the favourite request's reply. On success the store icon is turned on and the params
 * bean is marked stored. The server message is then shown and the in-progress flag cleared.
 */
package com.elnofen.hai360.goods;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class FavoriteCallback implements RequestSender.Callback
{
	final GoodsDetailActivity activity;
	
	FavoriteCallback(GoodsDetailActivity activity)
	{
		this.activity = activity;
	}
	
	public void onResponse(BaseResultBean result)
	{
		if (result.isSucceed()) 
		{
			//收藏商品成功。
			activity.changeStore(true);
			//点赞后，也要改掉与此商品配合使用的bean
			if (activity.mCurGoodsParamsMapBean != null)
			{
				activity.mCurGoodsParamsMapBean.isStore = true;
			}
		}
		// Code 1001 also turns the icon on, but leaves the params bean unchanged.
		if (result.code == 1001) {
			activity.changeStore(true);
		}
		
		// The toast and the flag reset run for every reply, whatever its outcome.
		App.showLongToast(result.msg);
		//收藏请求结束。
		activity.mIsStoreRequest = false;
	}
}
