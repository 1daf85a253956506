package com.elnofen.hai360;

import kim.widget.MyTabItem;

/**
 * A checked tab unchecks the others and shows its page; unchecking is ignored.
 */
class MainTabSelectListener implements MyTabItem.OnTabCheckedChangeListener {
	final Hai360Activity activity;

	MainTabSelectListener(Hai360Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(MyTabItem tabItem, boolean checked) {
		// Unchecking is ignored, so the setChecked(false) calls in this loop do not trigger this
		// listener's work again.
		if (checked) {
			for (MyTabItem tab : activity.mNavigationTabs) {
				if (tab != tabItem) {
					tab.setChecked(false);
				}
			}
			// The tab's index is used as the page number, without the scroll animation.
			activity.mPager.setCurrentItem(activity.mNavigationTabs.indexOf(tabItem), false);
		}
	}
}
