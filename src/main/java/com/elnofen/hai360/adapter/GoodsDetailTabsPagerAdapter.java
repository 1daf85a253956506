/*
 * Supplies the three tabs of a goods detail screen: product details, a brand story or merchant
 * introduction, and tips, each a fragment built from the same detail result.
 */
package com.elnofen.hai360.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elnofen.hai360.bean.GoodsDetailResultBean;
import com.elnofen.hai360.fragments.GoodsDetailTipsFragment;
import com.elnofen.hai360.fragments.GoodsProduceFragment;
import com.elnofen.hai360.fragments.GoodsdetailBrandproduceFragment;
import com.elnofen.hai360.goods.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab viewpager adapter, supports three fragments: goods details, brand
 * story / merchant introduction and tips.
 * 
 */
public class GoodsDetailTabsPagerAdapter extends FragmentPagerAdapter {

	private List<String> tabTitles = new ArrayList<String>();
	private GoodsDetailResultBean detailBean;
	private GoodsDetailActivity activity;
	
	public GoodsDetailTabsPagerAdapter(FragmentManager fm,GoodsDetailResultBean bean,GoodsDetailActivity act) {
		super(fm);
		this.detailBean=bean;
		this.activity=act;
		
		// The middle title depends on the bean: a non-empty story gives the brand story title, an
		// empty or null story gives the merchant introduction title, and a null bean falls back to
		// the brand story title. The list always ends with three entries, which fixes getCount at
		// three.
		tabTitles.add("商品详情");
		if(bean!=null){
		if (bean.story!=null
				&& bean.story.length() > 0) {
			tabTitles.add("品牌故事");
		} else {
			tabTitles.add("商家介绍");
		}}else{
			tabTitles.add("品牌故事");
		}
		tabTitles.add("温馨提示");
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			// Only the first tab is also handed the activity.
			GoodsProduceFragment pro=GoodsProduceFragment.newInstance(detailBean);
			fragment = pro;
			pro.setActivity(activity);
			break;
		case 1:
			fragment =GoodsdetailBrandproduceFragment.newInstance(detailBean);
			break;
		case 2:
			fragment =GoodsDetailTipsFragment.newInstance(detailBean);
			
			break;

		}
		return fragment;
	}

	@Override
	public int getCount() {
		return tabTitles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles.get(position);
	}

}
