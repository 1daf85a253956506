/*
 * Handles the unfavourite request's reply. On success it clears isStore on the detail bean and
 * turns the store icon off. Code 700 also turns the icon off, leaving the bean unchanged. The
 * server message is toasted for every reply and the in-progress flag is cleared afterwards.
 */
package com.elnofen.hai360.goods;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class UnfavoriteCallback implements RequestSender.Callback
{
	final GoodsDetailActivity activity;
	
	UnfavoriteCallback(GoodsDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResponse(BaseResultBean result)
	{
		if (result.isSucceed()) 
		{
			//取消收藏商品成功。
			activity.mGoodsDetailResultBean.isStore = false;
			activity.changeStore(false);
		}
		if (result.code == 700) {
			activity.changeStore(false);
		}
		
		App.showLongToast(result.msg);
		//收藏请求结束。
		activity.mIsStoreRequest = false;
	}
}
