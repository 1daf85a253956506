/*
 * Handles the category request for FindActivity: on success it puts a fixed-name category at index
 * 0, hands the list to the pager adapter, redraws pager and tab indicator, and caches the result.
 * On failure it shows the server's message as a short toast.
 */
package com.elnofen.hai360.find;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CategoryBean;
import com.elnofen.hai360.bean.CategoryResultBean;

class CategoryResponseListener implements RequestSender.Callback {
	final FindActivity activity;

	CategoryResponseListener(FindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean responseBean) {
		if (responseBean.isSucceed()) {
			activity.mCategoryResultBean = (CategoryResultBean) responseBean;
			if (activity.mCategoryResultBean != null
					&& activity.mCategoryResultBean.categoryBeans != null) {
				// The added entry becomes tab 0, the only page FindFragment loads as soon as it is
				// created.
				CategoryBean bean = new CategoryBean();
				bean.name = "海淘广场";
				activity.mCategoryResultBean.categoryBeans.add(0, bean);
				activity.mAdapter.setCategories(activity.mCategoryResultBean.categoryBeans);
				activity.mAdapter.notifyDataSetChanged();
				activity.mIndicator.notifyDataSetChanged();
				// Saved after the insert, so the cached list already holds the extra first entry
				// and FindActivity.prepareView reads it back without adding another.
				activity.mCategoryResultBean.saveToCache(activity);
			}
		} else {
			App.showShortToast(responseBean.msg);
		}
	}
}
