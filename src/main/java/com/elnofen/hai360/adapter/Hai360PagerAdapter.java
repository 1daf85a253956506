/*
 * Supplies the four main tabs (home, category, cart and me), pairing each title index with the
 * fragment created for that position.
 */
package com.elnofen.hai360.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elnofen.hai360.fragments.BaseItemFragment;
import com.elnofen.hai360.fragments.CartListFragment;
import com.elnofen.hai360.fragments.CategoryFragment;
import com.elnofen.hai360.fragments.HomeFragment;
import com.elnofen.hai360.fragments.MeFragment;

public class Hai360PagerAdapter extends FragmentPagerAdapter{
	
	/**
	 * Order must match the cases in getItem; the array length sets the page count.
	 */
	private final String[] titles={"西品","分类","购物车","我的"};
		
	public Hai360PagerAdapter(FragmentManager fm){
		super(fm);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is made on each call; a position outside 0 to 3 returns null.
		BaseItemFragment frag=null;
		switch (position) {
		case 0:
			frag=HomeFragment.newInstance();
			break;
		case 1:
			frag=CategoryFragment.newInstance();
			break;
		case 2:
			frag=CartListFragment.newInstance();
			break;
		case 3:
			frag=MeFragment.newInstance();
			break;
		}
		return frag;
	}

}
