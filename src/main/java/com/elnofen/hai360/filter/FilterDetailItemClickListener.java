/*
 * Handles a tap in the option list: stores the tapped bean as the detail activity's pending choice
 * and repaints so the check moves to it. Nothing reaches FilterManager until the activity's right
 * header button is pressed.
 */
package com.elnofen.hai360.filter;

import android.view.View;
import android.widget.AdapterView;

class FilterDetailItemClickListener implements AdapterView.OnItemClickListener {
	final FilterDetatilActivity activity;
	final FilterDetailAdapter adapter;
	

	FilterDetailItemClickListener(FilterDetatilActivity activity,
			FilterDetailAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes mBeans directly, the same list the adapter draws.
		activity.mSelectBean = activity.mBeans.get(position);
		adapter.setSelectedBean(activity.mSelectBean);
		adapter.notifyDataSetChanged();
	}
}
