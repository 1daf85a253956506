package com.elnofen.hai360.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListFragmentPagerAdapter extends FragmentPagerAdapter {
	private static final int MIN_FRAGMENTS = 3;
	private List<String> titles = new ArrayList<String>();
	private List<Fragment> fragments;

	/**
	 * Type 0 gives the three coupon-state titles and type 1 gives the three list titles. Case 1
	 * falls through to the empty default. Any other type leaves the titles empty, so getPageTitle
	 * will then throw.
	 */
	public ListFragmentPagerAdapter(FragmentManager fm,
			List<Fragment> fragments, int type) {
		super(fm);
		this.fragments = fragments;
		switch (type) {
		case 0:
			titles.add("未使用");
			titles.add("已使用");
			titles.add("已过期");
			break;
		case 1:
			titles.add("全部");
			titles.add("降价");
			titles.add("已失效");
		default:
			break;
		}
	}

	@Override
	public Fragment getItem(int position) {
		// With fewer than MIN_FRAGMENTS fragments this returns null, yet getCount still reports
		// the real size.
		if (fragments != null && fragments.size() >= MIN_FRAGMENTS)
			return fragments.get(position);
		else
			return null;
	}

	@Override
	public int getCount() {
		return (fragments == null ? 0 : fragments.size());
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

}
