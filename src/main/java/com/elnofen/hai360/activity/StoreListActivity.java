/*
 * Hosts three StoreListFragment pages, created with indices 0, 1 and 2, in a ViewPager whose tabs
 * come from a TabLayout bound to it. Back finishes the activity, and Umeng analytics is told of
 * each resume and pause.
 */
package com.elnofen.hai360.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.ListFragmentPagerAdapter;
import com.elnofen.hai360.fragment.StoreListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺列表
 */
public class StoreListActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Indices passed to StoreListFragment.newInstance, which also match the page order.
	 */
	private final int FIRST_FRAGMENT = 0;
	private final int SECOND_FRAGMENT = 1;
	private final int THIRD_FRAGMENT = 2;

	private TextView mTextView_title;
	private TabLayout mTabLayout;

	private ViewPager mViewPager;
	private ListFragmentPagerAdapter mPagerAdapter;
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	public static boolean is_enter_goods_detail = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_list_new);

		initView();
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager_common);
		mTabLayout = (TabLayout) findViewById(R.id.tablayout_common);
		mTextView_title = (TextView) findViewById(R.id.title);
		mTextView_title.setText(getString(R.string.title_store));
		findViewById(R.id.back).setOnClickListener(this);

		// Keeps one page on each side of the visible one alive, so a neighbouring store list isn't
		// rebuilt on a single swipe.
		mViewPager.setOffscreenPageLimit(1);
		mFragments.add(StoreListFragment.newInstance(FIRST_FRAGMENT));
		mFragments.add(StoreListFragment.newInstance(SECOND_FRAGMENT));
		mFragments.add(StoreListFragment.newInstance(THIRD_FRAGMENT));
		mPagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), mFragments, 1);
		mViewPager.setAdapter(mPagerAdapter);
		// Tab titles and the tab count come from the pager adapter set just above.
		mTabLayout.setupWithViewPager(mViewPager);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so each visible session is counted.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


}
