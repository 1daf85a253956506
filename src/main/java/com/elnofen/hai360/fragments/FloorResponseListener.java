/*
 * Fills HomeFragment's floor section from the floor response. On success the result is cached, a
 * new FloorAdapter replaces the fragment's adapter, and each of its rows is built into
 * floor_content_view. Failure records state 3 and leaves whatever floor views were already there.
 * Both paths end in checkRequestsFinished.
 */
package com.elnofen.hai360.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.FloorResultBean;
import com.elnofen.hai360.home.FloorAdapter;

class FloorResponseListener implements RequestSender.Callback {
	final HomeFragment fragment;

	FloorResponseListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BaseResultBean baseResult) {

		if (baseResult.isSucceed()) {
			fragment.isDataLoaded = true;
			fragment.floorState = 1;
			FloorResultBean floorResult = (FloorResultBean) baseResult;
			floorResult.saveToCache(fragment.getActivity());

			fragment.floorAdapter = new FloorAdapter(fragment.getActivity(),
					floorResult.floorBeans);
			int count = fragment.floorAdapter.getCount();
			LinearLayout floorContainer = (LinearLayout) fragment.contentView
					.findViewById(R.id.floor_content_view);
			// Cleared before adding, so a refresh replaces the rows instead of appending.
			floorContainer.removeAllViews();
			for (int i = 0; i < count; i++) {
				View v = fragment.floorAdapter.getView(i, null, null);
				floorContainer.addView(v, i);
			}
		} else {
			fragment.floorState = 3;
		}
		fragment.checkRequestsFinished();
	}
}
