/*
 * Fills HomeFragment's privilege section from the ad-sales response. On success the result is
 * cached and a new AdSalesAdapter is built. Its rows are copied as plain views into a
 * LinearLayout, and the section is shown only when there is at least one row. Failure records
 * state 3 and hides the section. Both paths end in checkRequestsFinished.
 */
package com.elnofen.hai360.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.AdSalesResultBean;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.home.AdSalesAdapter;

class AdSalesResponseListener implements RequestSender.Callback {
	final HomeFragment fragment;

	AdSalesResponseListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BaseResultBean baseResult) {
		if (baseResult.isSucceed()) {
			fragment.isDataLoaded = true;
			fragment.adSalesState = 1;
			AdSalesResultBean adSalesResultBean = (AdSalesResultBean) baseResult;
			adSalesResultBean.saveToCache(fragment.getActivity());
			fragment.adSalesAdapter = new AdSalesAdapter(fragment.getActivity(),
					adSalesResultBean.adBean);
			int count = fragment.adSalesAdapter.getCount();
			LinearLayout privilegeContainer = (LinearLayout) fragment.contentView
					.findViewById(R.id.privilege_content_view);
			// Clearing first keeps a repeated response from stacking a second copy of the rows.
			privilegeContainer.removeAllViews();
			for (int i = 0; i < count; i++) {
				// getView gets no recycled view and no parent, so each position yields a fresh
				// view, added at index i in adapter order.
				View v = fragment.adSalesAdapter.getView(i, null, null);
				privilegeContainer.addView(v, i);
			}
			fragment.contentView.findViewById(R.id.view_ad_sale).setVisibility(count > 0 ? View.VISIBLE
					: View.GONE);
		} else {
			fragment.adSalesState = 3;
			fragment.contentView.findViewById(R.id.view_ad_sale).setVisibility(View.GONE);
		}
		fragment.checkRequestsFinished();
	}
}
