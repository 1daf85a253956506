/*
 * Shows three coupon lists as tabbed pages in one screen. Each page is a CouponListFragment
 * created with its own index, and they are added in index order. A ListFragmentPagerAdapter serves
 * them to a ViewPager, and a TabLayout is attached to that pager. The back button is the only
 * click that is handled.
 */
package com.elnofen.hai360.user;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.ListFragmentPagerAdapter;
import com.elnofen.hai360.fragments.CouponListFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivityNew extends FragmentActivity implements View.OnClickListener{

	private ViewPager mViewPager;
	private TabLayout mTabLayout; 
	private ListFragmentPagerAdapter mPagerAdapter;
	private TextView mTextView_title;
	
	/**
	 * These indexes are passed to CouponListFragment.newInstance, and the order of the adds makes
	 * each index equal to its page position.
	 */
	private final int FIRST_FRAGMENT = 0;
	private final int SECOND_FRAGMENT = 1;
	private final int THIRD_FRAGMENT = 2;
	
	/**
	 * Filled once in initView and handed to the adapter, so it must hold all three fragments
	 * before setAdapter runs.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_list_new);
		initView();	
	}

	private void initView() {
		mViewPager = (ViewPager)findViewById(R.id.viewpager_common);
		mTabLayout = (TabLayout)findViewById(R.id.tablayout_common);
		mTextView_title = (TextView)findViewById(R.id.title);
		mTextView_title.setText(getString(R.string.title_coupon));
		findViewById(R.id.back).setOnClickListener(this);
		
		// With three pages, selecting the middle one keeps all three loaded at once.
		mViewPager.setOffscreenPageLimit(1);  // 预加载屏数
		
		mFragments.add(CouponListFragment.newInstance(FIRST_FRAGMENT));
		mFragments.add(CouponListFragment.newInstance(SECOND_FRAGMENT));
		mFragments.add(CouponListFragment.newInstance(THIRD_FRAGMENT));
		mPagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), mFragments, 0);
		mViewPager.setAdapter(mPagerAdapter);		
		// Runs after setAdapter, so the tabs are built from the adapter's pages.
		mTabLayout.setupWithViewPager(mViewPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}	
	}
}
