/*
 * Pages a fixed list of prebuilt views into a ViewPager. instantiateItem attaches the view at the
 * given position and returns the view itself as the page key, which is why isViewFromObject is a
 * plain identity check, and destroyItem detaches the same view by position.
 */
package com.elnofen.hai360;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends PagerAdapter {
	private List<View> views = new ArrayList<View>();

	public GuideAdapter(Context context, List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount()
	{
		return this.views.size();
	}
	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager)container).addView((View)this.views.get(position), 0);
		return this.views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
	
	@Override
	public Parcelable saveState() {
		// Returning null means no adapter state is saved, so restoreState has nothing to restore.
		return null;
	}

	@Override
	public void startUpdate(View container) {}
	
}
