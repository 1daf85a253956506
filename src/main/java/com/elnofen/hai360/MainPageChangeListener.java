package com.elnofen.hai360;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Keeps the bottom tabs in step with the main pager and remembers the current page for Back.
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final Hai360Activity activity;

	MainPageChangeListener(Hai360Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The logo is hidden only on the fourth page.
		activity.mLogoView.setVisibility(position != 3 ? View.VISIBLE : View.GONE);
		// Landing on the third page calls resetShoppingCartNumber each time it is selected,
		// whether by swipe or by tab.
		if (position == 2) {
			activity.resetShoppingCartNumber();
		}
		activity.mCurrentActivityId = position;
		// mNavigationTabs is indexed by page, so the tab list must hold one tab per page and in
		// page order.
		activity.mNavigationTabs.get(position).setChecked(true);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
