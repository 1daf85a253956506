/*
 * Keeps the recommendation page indicator on the selected gallery row by passing each selected
 * position to setSeletion; losing the selection leaves the indicator as it was.
 */
package com.elnofen.hai360.shoppingcart;

import android.view.View;
import android.widget.AdapterView;

import kim.widget.GalleryIndicator;

class RecommendSelectedListener implements AdapterView.OnItemSelectedListener{

	final GalleryIndicator indicator;
	final RecommendResponseListener parent;
	
	RecommendSelectedListener(RecommendResponseListener parent, GalleryIndicator indicator) {
		this.parent = parent;
		this.indicator = indicator;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		indicator.setSeletion(arg2);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		//donothing.
	}
}
