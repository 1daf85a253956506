/*
 * Handles responses for the "used" sales list. A refresh, or the first success, replaces the bean
 * and adapter, and a later page is appended to the held bean. On any result the list's refresh and
 * load-more indicators are ended.
 */
package com.elnofen.hai360.home;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.AdSalesResultBean;
import com.elnofen.hai360.bean.BaseResultBean;

class AllSalesCallback implements RequestSender.Callback {
	final AdSalesActivity activity;
	AllSalesCallback(AdSalesActivity activity){
		this.activity=activity;
	}
	@Override
	public void onResponse(BaseResultBean result) {
		if (result.isSucceed()) {
            // A non-null adapter means mAllBean was set together with it earlier, so the append
            // path never meets a null bean.
            if (activity.mAllPullToRefreshListView.isRefreshing() || activity.mAllAdapter == null) {
            	activity.mAllBean = (AdSalesResultBean)result;
            	activity.mAllAdapter = new AdSalesAdapter(activity, activity.mAllBean.adBean);
            	activity.mAllAdapter.setAdList(activity.mAllBean.adBean);
            	activity.mAllListView.setAdapter(activity.mAllAdapter);
            	activity.mAllPullToRefreshListView.setListAdapter(activity.mAllAdapter);
            } else {
            	activity.mAllBean.append((AdSalesResultBean)result);
            	activity.mAllAdapter.setAdList(activity.mAllBean.adBean);
            	activity.mAllAdapter.notifyDataSetChanged();
            }
            // A page of exactly 30 rows is taken to mean more may follow. A page of 12, for
            // example, turns load-more off. Only the size of this response counts, not the merged
            // total.
            activity.mAllPullToRefreshListView.setHasMore(((AdSalesResultBean)result).adBean.size()== 30);
        } else {
            App.showShortToast(result.msg);
        }
		// Both calls also run after a failure, so the spinners stop even when only a toast is
		// shown.
		activity.mAllPullToRefreshListView.onRefreshComplete();
		activity.mAllPullToRefreshListView.finishLoadMore();
	}
}
