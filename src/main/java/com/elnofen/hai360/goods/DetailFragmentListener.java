/*
 * When the drag layout reaches the next page, it binds the loaded detail into the second fragment
 * once. Clearing isLoadSucceed stops later drags from rebinding until the flag is set again.
 */
package com.elnofen.hai360.goods;

import com.elnofen.hai360.view.DragLayout;

/**
 * 加载第二个选项页详情
 *
 */
class DetailFragmentListener implements DragLayout.NextPageListener{
	final GoodsDetailActivity activity;
	
	DetailFragmentListener(GoodsDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onNextPage() {
		if (activity.mGoodsDetailResultBean != null && activity.isLoadSucceed) {
			activity.fragment2.bindDetail(activity.mGoodsDetailResultBean);
			activity.isLoadSucceed = false;
		}
	}
}
