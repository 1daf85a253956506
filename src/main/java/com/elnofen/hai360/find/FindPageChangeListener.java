/*
 * Pauses image loading while the pager is dragged or settling and resumes it once scrolling stops.
 * At that moment it broadcasts the index last reported by onPageSelected, for the fragments to act
 * on.
 */
package com.elnofen.hai360.find;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

class FindPageChangeListener implements ViewPager.OnPageChangeListener {
	final FindActivity activity;

	FindPageChangeListener(FindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		activity.mOnPageSelected = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// For example, a swipe from page 0 to 1 pauses the loader during dragging and settling; on
		// idle it resumes and broadcasts 1.
		if (ViewPager.SCROLL_STATE_IDLE == state) {
			ImageLoader.getInstance().resume();
			Intent intent = new Intent(FindActivity.ACTION_ONPAGESTATE);
			intent.putExtra(FindActivity.ACTION_PRAMA_ONPAGESTATE, activity.mOnPageSelected);
			activity.sendBroadcast(intent);
		} else {
			ImageLoader.getInstance().pause();
		}
	}

}
