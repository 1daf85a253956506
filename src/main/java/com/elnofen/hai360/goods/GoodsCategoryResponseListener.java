/*
 * Handles the category-list response for GoodsListActivity. On success the result becomes the
 * shared App.categoryResult, is cached, and page 1 of goods is requested. On failure it falls back
 * to the cached categories. If no cache exists, it shows the server message and the failed view.
 * initData runs after every path.
 */
package com.elnofen.hai360.goods;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CategoryResultBean;

class GoodsCategoryResponseListener implements RequestSender.Callback {

	final GoodsListActivity activity;

	GoodsCategoryResponseListener(GoodsListActivity goodsListActivity) {
		this.activity = goodsListActivity;
	}

	@Override
	public void onResponse(BaseResultBean resultBean) {
		activity.dismissProgress();
		if (resultBean.isSucceed()) {
			App.categoryResult = (CategoryResultBean) resultBean;
			App.categoryResult.saveToCache(activity);
			activity.mCategoryResultBean = App.categoryResult;
			// Cleared only on success; the cache fallback below leaves isFilterRequest as it was.
			activity.isFilterRequest = false;
			activity.getGoodsList(1);
        } else {
            // loadFromCache can return null when nothing was cached, which leads to the failed
            // view.
            CategoryResultBean categoryResultBean = (CategoryResultBean) new CategoryResultBean().loadFromCache(activity);
            if (categoryResultBean != null) {
                App.categoryResult = categoryResultBean;
                activity.mCategoryResultBean = App.categoryResult;
                activity.getGoodsList(1);
            } else {
                App.showShortToast(resultBean.msg);
                activity.showLoadFailedView();
            }
        }
		// Runs even when loading failed with no cache, so it must cope with a missing
		// mCategoryResultBean.
		activity.initData();
	}

}
