/*
 * Opens the detail screen for the tapped filter row, first saving the row's type in the activity's
 * mSelectType so onActivityResult knows which row to refresh.
 */
package com.elnofen.hai360.filter;

import android.view.View;
import android.widget.AdapterView;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
	final FilterActivity activity;

	FilterItemClickListener(FilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.mSelectType = activity.filterBeanList.get(position).filter_type;
		activity.startFilterDetailActivity(activity.mSelectType, activity.filterBeanList.get(position).filter_type_name);
	}
}
