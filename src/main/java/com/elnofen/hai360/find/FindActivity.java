/*
 * Shows goods grouped by category in a ViewPager with a tab indicator, one FindFragment per
 * category. Categories are first shown from the cache and then requested from the server;
 * CategoryResponseListener replaces the adapter's list and redraws both views.
 * FindPageChangeListener keeps mOnPageSelected current and broadcasts it when scrolling stops, for
 * the fragments to receive. The image loader's memory cache is cleared each time the screen
 * pauses.
 */
package com.elnofen.hai360.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.CategoryBean;
import com.elnofen.hai360.bean.CategoryResultBean;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class FindActivity extends BaseActivity {
	/**
	 * Broadcast action and extra key carrying the selected page index; FindFragment registers for
	 * this action.
	 */
	public static final String ACTION_ONPAGESTATE = "onpagestate";
	public static final String ACTION_PRAMA_ONPAGESTATE = "onpagestate_param";
	ViewPager mPager;
	FindAdapter mAdapter;
	TabPageIndicator mIndicator;
	CategoryResultBean mCategoryResultBean;
	/**
	 * Index of the last selected page, written by FindPageChangeListener.
	 */
	int mOnPageSelected = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		prepareView();
		load();
	}

	@Override
	protected void onPause() {
		super.onPause();

		ImageLoader.getInstance().clearMemoryCache();
	}

	private void prepareView() {
		((TextView) findViewById(R.id.title)).setText(R.string.find);

		mAdapter = new FindAdapter(getSupportFragmentManager());
		// Cached categories let tabs appear before the server replies; a null cache leaves the
		// adapter empty with a count of 0.
		mCategoryResultBean = (CategoryResultBean) new CategoryResultBean()
				.loadFromCache(this);
		if (mCategoryResultBean != null
				&& mCategoryResultBean.categoryBeans != null) {
			mAdapter.setCategories(mCategoryResultBean.categoryBeans);
		}
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// Keeps three pages on each side of the current one alive, so nearby fragments are not
		// rebuilt on every swipe.
		mPager.setOffscreenPageLimit(3);

		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mIndicator.setDefaultColor(getResources().getColor(R.color.font_black));
		mIndicator.setSelectColor(getResources().getColor(R.color.font_red));
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(new FindPageChangeListener(this));
	}

	public void load() {
		RequestSender.requestCategories(new CategoryResponseListener(this));
	}

	/**
	 * State pager adapter over the category list; categories is package-visible so
	 * FindAdapterPositionListener can reach it.
	 */
	public static class FindAdapter extends FragmentStatePagerAdapter {
		ArrayList<CategoryBean> categories;
		PositionListener positionListener = new FindAdapterPositionListener(this);

		public void setCategories(ArrayList<CategoryBean> categories) {
			this.categories = categories;
		}

		public FindAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return FindFragment.newInstance(categories.get(position));
		}

		/**
		 * The superclass may hand back a fragment restored from saved state without calling
		 * getItem, so category, listener and position are pushed onto it every time.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			FindFragment f = (FindFragment) super.instantiateItem(container, position);
			f.setCategory(categories.get(position));
			f.setPositionListener(positionListener, position);
			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return categories.get(position).name;
		}

		@Override
		public int getCount() {
			return (categories == null) ? 0 : categories.size();
		}

		/**
		 * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
		 * all fragments are rebuilt after the list is replaced, for example when a new first tab
		 * shifts every index by one.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

	}

	/**
	 * Callback a page can use to report its index.
	 */
	public interface PositionListener {
		void onPositionChanged(int postion);
	}
}
