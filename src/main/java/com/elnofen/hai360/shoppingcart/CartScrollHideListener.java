/*
 * Redraws the activity's pinned-section list when a cart row reports that its scroll is hidden; it
 * skips this if the list is not set.
 */
package com.elnofen.hai360.shoppingcart;

class CartScrollHideListener implements CartItemView.ScrollHideListener {

	final ShoppingCartActivity activity;
	
	CartScrollHideListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}
	
	@Override
		public void onScrollHidden() {
			if (activity.mPinnedSectionListView != null) {
				activity.mPinnedSectionListView.invalidateViews();
			}
		}
}
