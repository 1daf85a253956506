/*
 * Handles a tap on a secondary category. It clears any empty or failed state and starts a loading
 * indicator. It then marks the row, closes the category panel, and sets cid and the shown title
 * from the row. Finally it clears all filters, requests page 1 of goods, and scrolls the goods
 * list to the top.
 */
package com.elnofen.hai360.goods;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.FilterManager;
import com.elnofen.hai360.bean.SecondaryCategoryData;

class SecondaryCategoryClickListener implements AdapterView.OnItemClickListener {

	final GoodsListActivity activity;

	SecondaryCategoryClickListener(GoodsListActivity goodsListActivity) {
		this.activity = goodsListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.mEmptyView.getVisibility() == View.VISIBLE) {
			activity.mEmptyView.setVisibility(View.INVISIBLE);
		}
		// After a failed load the pull-to-refresh list is not shown, so a progress dialog stands
		// in for its refresh indicator.
		if (activity.mFialedView.getVisibility() == View.VISIBLE) {
			activity.mFialedView.setVisibility(View.GONE);
			activity.showProgress();
		} else {
			activity.mPullToRefreshListView.setRefreshing();
		}
		activity.mSecondaryCategoryAdapter.setSelectedPosition(position);
		activity.mSecondaryCategoryAdapter.notifyDataSetChanged();
		activity.hideCategory();
		SecondaryCategoryData secondaryCategoryData = activity.mSecondaryCategoryAdapter
				.getCategory(position);
		activity.cid = secondaryCategoryData.id;
		((TextView) activity.findViewById(R.id.category_name))
				.setText(secondaryCategoryData.name);
		// A category change starts from an unfiltered request, matching the FilterManager reset
		// below.
		activity.isFilterRequest = false;
		FilterManager.getInstance().clearAll();
		activity.getGoodsList(1);
		activity.mGoodsListView.setSelection(0);
	}

}
