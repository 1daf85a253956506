package com.elnofen.hai360.fragments;

import android.view.View;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.StoreResultBean;
import com.elnofen.hai360.user.StoreAdapter;

/**
 * Fills the store list one page at a time, replacing the data on refresh and appending it
 * otherwise.
 */
class StoreListResponseHandler implements RequestSender.Callback
{
    final StoreListFragment fragment;

    StoreListResponseHandler(StoreListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseResultBean result)
    {
        if (result.isSucceed())
        {
            // A fresh adapter is built when isRefreshing() is true or when no adapter exists yet; otherwise
            // the page is appended to the existing result.
            if (fragment.pullListView.isRefreshing() || fragment.storeAdapter == null)
            {
                fragment.storeResult = (StoreResultBean) result;
                fragment.storeAdapter = new StoreAdapter(fragment.getActivity());
                fragment.storeAdapter.setStores(fragment.storeResult.storeBeans);
                fragment.listView.setAdapter(fragment.storeAdapter);
            }
            else
            {
                fragment.storeResult.append((StoreResultBean) result);
                fragment.storeAdapter.setStores(fragment.storeResult.storeBeans);
                fragment.storeAdapter.notifyDataSetChanged();
            }
            // a full page of 30 means more may follow
            fragment.pullListView.setHasMore(((StoreResultBean) result).storeBeans.size() == 30);
            fragment.loaded = true;
        }
        else
        {
            App.showShortToast(result.msg);
        }
        // The empty view is checked after both branches, so a failed first load with no earlier
        // data also shows it.
        if (fragment.storeResult == null || fragment.storeResult.storeBeans == null || fragment.storeResult.storeBeans.size() == 0)
        {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
        // onRefreshComplete() and finishLoadMore() run on success and failure alike, so the list is reset whatever the outcome.
        fragment.pullListView.onRefreshComplete();
        fragment.pullListView.finishLoadMore();
    }
}
