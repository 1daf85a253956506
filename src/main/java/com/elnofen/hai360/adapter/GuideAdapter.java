/*
 * Supplies a fixed list of prepared page views to a ViewPager. instantiateItem adds the page view
 * to the pager at index 0 and returns the view itself as the page key. Because of that,
 * isViewFromObject is an identity check and destroyItem removes that same view. No pager state is
 * saved or restored.
 */
package com.elnofen.hai360.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends PagerAdapter {
	
	private List<View> pages = new ArrayList<View>();

	public GuideAdapter(Context context, List<View> pages) {
		super();
		// The passed list replaces the empty default, so it must not be null when getCount is
		// called.
		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
