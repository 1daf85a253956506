/*
 * Redraws the activity's pinned-section list whenever the cart adapter reports that its data
 * changed, if the list exists.
 */
package com.elnofen.hai360.shoppingcart;

class InvalidateListener implements CartAdapter.CartSelectListener{

	final ShoppingCartActivity activity;
	
	InvalidateListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDataChanged() {
		if (activity.mPinnedSectionListView != null) {
			activity.mPinnedSectionListView.invalidateViews();
		}
	}
}
