/*
 * Fills HomeFragment's channel grid from the slider response and saves it under the key
 * "index_new_channel". On the first success it creates the grid adapter. Later successes swap the
 * list into the existing adapter and notify it. Failure records state 3 and leaves the grid
 * untouched. Both paths end in checkRequestsFinished.
 */
package com.elnofen.hai360.fragments;

import android.view.View;

import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.SliderResultBean;
import com.elnofen.hai360.home.HomeGridAdapter;

class SliderResponseListener implements RequestSender.Callback {
	final HomeFragment fragment;

	SliderResponseListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BaseResultBean baseResult) {
		if (baseResult.isSucceed()) {
			fragment.isDataLoaded = true;
			fragment.sliderState = 1;
			SliderResultBean slideResultBean = (SliderResultBean) baseResult;
			slideResultBean.save(fragment.getActivity(), "index_new_channel");
			fragment.channelGridView.setVisibility(View.VISIBLE);
			// Reusing the adapter keeps the grid bound to one instance; only its data list changes
			// between responses.
			if (fragment.channelAdapter == null) {
				fragment.channelAdapter = new HomeGridAdapter(fragment.getActivity(), slideResultBean.slider);
				fragment.channelGridView.setAdapter(fragment.channelAdapter);
			} else {
				fragment.channelAdapter.setAdList(slideResultBean.slider);
				fragment.channelAdapter.notifyDataSetChanged();
			}

		} else {
			fragment.sliderState = 3;
		}
		fragment.checkRequestsFinished();
	}
}
