/*
 * Handles responses for the "over" sales list. A refresh, or the first success, replaces the bean
 * and adapter, and a later page is appended to the held bean. On any result the list's refresh and
 * load-more indicators are ended.
 */
package com.elnofen.hai360.home;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.AdSalesResultBean;
import com.elnofen.hai360.bean.BaseResultBean;

class LoseSalesCallback implements RequestSender.Callback {
	final AdSalesActivity activity;
	LoseSalesCallback(AdSalesActivity activity){
		this.activity=activity;
	}
	@Override
	public void onResponse(BaseResultBean result) {
		if (result.isSucceed()) {
            // A non-null adapter means mLoseBean was set together with it earlier, so the append
            // path never meets a null bean.
            if (activity.mLosePullToRefreshListView.isRefreshing() || activity.mLoseAdapter == null) {
            	activity.mLoseBean = (AdSalesResultBean)result;
            	activity.mLoseAdapter = new AdSalesAdapter(activity, activity.mLoseBean.adBean);
            	activity.mLoseAdapter.setAdList(activity.mLoseBean.adBean);
            	activity.mLoseListView.setAdapter(activity.mLoseAdapter);
            } else {
            	activity.mLoseBean.append((AdSalesResultBean)result);
            	activity.mLoseAdapter.setAdList(activity.mLoseBean.adBean);
            	activity.mLoseAdapter.notifyDataSetChanged();
            }
            // More pages are assumed only when this response holds exactly 30 rows. For example,
            // 30 keeps load-more on and 29 turns it off.
            activity.mLosePullToRefreshListView.setHasMore(((AdSalesResultBean)result).adBean.size()== 30);
        } else {
            App.showShortToast(result.msg);
        }
		// Both calls run after success and after failure, so the list never stays stuck in its
		// loading state.
		activity.mLosePullToRefreshListView.onRefreshComplete();
		activity.mLosePullToRefreshListView.finishLoadMore();
	}
}
