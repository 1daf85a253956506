/*
 * Handles the home goods-list response for HomeFragment by writing directly into that fragment's
 * fields. On success, the first page replaces and caches the held result, while later pages are
 * merged into it. Every group's goods are then flattened into one adapter list. On failure it only
 * records state 3, plus a toast and re-enabled load-more when goods are already shown. Both paths
 * close the pull list's refresh and load-more indicators and ask the fragment whether all home
 * requests are done.
 */
package com.elnofen.hai360.fragments;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.AdCollectGoodsGroupBean;
import com.elnofen.hai360.bean.AdCollectGoodsResultBean;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.GoodsBean;

import java.util.ArrayList;

class AdCollectGoodsResponseListener implements RequestSender.Callback {
	final HomeFragment fragment;

	AdCollectGoodsResponseListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BaseResultBean baseResult) {
		if (baseResult.isSucceed()) {
			fragment.isDataLoaded = true;
			fragment.goodsState = 1;
			AdCollectGoodsResultBean goodsResult = (AdCollectGoodsResultBean) baseResult;

			// The first-page branch runs when no result is held yet or when isFirstPage is still
			// set. Clearing the flag there routes the next response to mergeFrom.
			if (fragment.goodsResult != null && !fragment.isFirstPage) {
				// 不是第一页
				fragment.goodsResult.mergeFrom(goodsResult);
			} else {
				// 第一页
				fragment.isFirstPage = false;
				fragment.goodsResult = goodsResult;
				fragment.goodsResult.saveToCache(fragment.getActivity());
			}
			ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();
			// The list is rebuilt from the whole held result each time, so after a merge it holds
			// every page loaded so far. For example, groups of 3 and 2 goods give 5 entries.
			for (AdCollectGoodsGroupBean goodsBean : fragment.goodsResult.goodsGroupBeans) {
				goodsList.addAll(goodsBean.goodsBeans);
			}
			fragment.goodsAdapter.setGoods(goodsList);
			fragment.goodsAdapter.notifyDataSetChanged();

			fragment.mPullToRefreshListView.setHasMore(fragment.goodsResult.hasMore());
			fragment.goodsState = 1;
		} else {
			if (fragment.goodsResult == null) {
				fragment.goodsState = 3;
			} else {
				// A result is already on screen, so hasMore is forced true and the user can retry
				// with load-more.
				fragment.mPullToRefreshListView.setHasMore(true);
				fragment.goodsState = 3;
				App.showShortToast(baseResult.msg);
			}
		}
		// Runs on success and failure alike, so the spinner never stays open after a response.
		fragment.mPullToRefreshListView.onRefreshComplete();
		fragment.mPullToRefreshListView.finishLoadMore();
		fragment.checkRequestsFinished();
	}
}
