/*
 * Receives the result of an ad-sales list request for AdSalesActivity. On success it either starts
 * a fresh list, during a pull-to-refresh or on the first result, by building a new AdSalesAdapter,
 * or appends the page to the stored result and redraws the existing adapter. On failure it shows
 * the result message as a short toast.
 */
package com.elnofen.hai360.home;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.AdSalesResultBean;
import com.elnofen.hai360.bean.BaseResultBean;

class AdSalesResponseListener implements RequestSender.Callback {
    final AdSalesActivity activity;

    AdSalesResponseListener(AdSalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSucceed()) {
            // A refresh in progress or no stored result means this page replaces the list;
            // otherwise it is treated as the next page.
            if (activity.mDownPullToRefreshListView.isRefreshing() || activity.mDownBean == null) {
                activity.mDownBean = (AdSalesResultBean) result;
                activity.mDownAdapter = new AdSalesAdapter(activity, activity.mDownBean.adBean);
                activity.mDownAdapter.setAdList(activity.mDownBean.adBean);
                activity.mDownListView.setAdapter(activity.mDownAdapter);
            } else {
                activity.mDownBean.append((AdSalesResultBean) result);
                activity.mDownAdapter.setAdList(activity.mDownBean.adBean);
                activity.mDownAdapter.notifyDataSetChanged();
            }
            // Only a full page of 30 entries marks that more may follow; a page of 12 ends paging.
            activity.mDownPullToRefreshListView.setHasMore(((AdSalesResultBean) result).adBean
                    .size() == 30);
        } else {
            App.showShortToast(result.msg);
        }
        // Runs after success and failure alike, so neither the refresh nor the load-more indicator
        // stays active.
        activity.mDownPullToRefreshListView.onRefreshComplete();
        activity.mDownPullToRefreshListView.finishLoadMore();
    }

}
