/*
 * Tapping a thumbnail moves GodActivity's pager to the same position with animation, so thumbnail
 * indices must match pager page indices.
 */
package com.elnofen.hai360.home.model;

import android.view.View;
import android.widget.AdapterView;

class GodThumbItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final GodActivity activity;

	GodThumbItemClickListener(GodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.mPager.setCurrentItem(position, true);
	}

}
