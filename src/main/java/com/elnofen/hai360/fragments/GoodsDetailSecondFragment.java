/*
 * Holds the tab strip and pager for a goods detail, which stay empty until bindDetail receives a
 * detail bean. The host must be a GoodsDetailActivity, because onAttach casts it and bindDetail
 * passes it to the pager adapter.
 */
package com.elnofen.hai360.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.GoodsDetailTabsPagerAdapter;
import com.elnofen.hai360.bean.GoodsDetailResultBean;
import com.elnofen.hai360.goods.GoodsDetailActivity;

public class GoodsDetailSecondFragment extends Fragment {
	
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private GoodsDetailTabsPagerAdapter pagerAdapter;
	private GoodsDetailActivity activity;
	private View rootView;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (GoodsDetailActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_goods_detail_second, container, false);
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_view);
		tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Call this only after onCreateView, since viewPager and tabLayout are null before then. The
	 * child fragment manager makes the tab pages belong to this fragment. An offscreen limit of 2
	 * keeps up to two pages alive on each side of the current one.
	 */
	public void bindDetail(GoodsDetailResultBean bean) {
		pagerAdapter = new GoodsDetailTabsPagerAdapter(getChildFragmentManager(), bean, activity);
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		// Fills the tabs from the pager adapter again, after setupWithViewPager has linked the
		// strip to the pager.
		tabLayout.setTabsFromPagerAdapter(pagerAdapter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
