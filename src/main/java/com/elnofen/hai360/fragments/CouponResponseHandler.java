/*
 * Fills the coupon list page by page. A pull refresh, or the first reply while couponResult is
 * null, replaces the held result and builds a new CouponListAdapter set to the fragment's index.
 * Later pages are appended and the adapter notified. A failure only toasts. Both the refresh and
 * load-more indicators are reset in every case.
 */
package com.elnofen.hai360.fragments;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CouponResultBean;
import com.elnofen.hai360.user.CouponListAdapter;

class CouponResponseHandler implements RequestSender.Callback
{

    final CouponListFragment fragment;

    CouponResponseHandler(CouponListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseResultBean result)
    {
        if (result.isSucceed())
        {
            if (fragment.pullListView.isRefreshing() || fragment.couponResult == null)
            {
                fragment.couponResult = (CouponResultBean) result;
                fragment.userManager = new CouponListAdapter(fragment.getActivity(), fragment.couponResult.couponBeans);
                fragment.userManager.setStatus(fragment.index);
                fragment.listView.setAdapter(fragment.userManager);
            }
            else
            {
                fragment.couponResult.appendPage((CouponResultBean) result);
                fragment.userManager.notifyDataSetChanged();
            }
            // a full page of 30 means more may follow
            fragment.pullListView.setHasMore(((CouponResultBean) result).couponBeans.size() == 30);
            // loaded is set only on success.
            fragment.loaded = true;
        }
        else
        {
            App.showShortToast(result.msg);
        }
        fragment.pullListView.onRefreshComplete();
        fragment.pullListView.finishLoadMore();
    }
}
