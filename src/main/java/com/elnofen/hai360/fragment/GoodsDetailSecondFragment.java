/*
 * Shows the second part of the goods detail screen as tabs: a ViewPager whose pages come from
 * GoodsDetailTabsPagerAdapter, and a TabLayout that follows it. Views are bound in onCreateView
 * and released in onDestroyView, and the host must be a GoodsDetailActivity. The pager stays empty
 * until a detail bean is given to setupTabs.
 */
package com.elnofen.hai360.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnofen.hai360.R;
import com.elnofen.hai360.activity.GoodsDetailActivity;
import com.elnofen.hai360.adapter.GoodsDetailTabsPagerAdapter;
import com.elnofen.hai360.bean.GoodsDetailNewResultBean;

public class GoodsDetailSecondFragment extends Fragment {

    /**
     * The pager keeps two pages on each side of the current one alive, so moving to a neighbour
     * does not recreate its fragment.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 2;//缓存页面数

    private GoodsDetailTabsPagerAdapter pagerAdapter;
    private GoodsDetailActivity activity;
    private View rootView;

    @Bind(R.id.vp_view)
    ViewPager mViewPager;
    @Bind(R.id.tabs)
    TabLayout mTabLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (GoodsDetailActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_detail_second, container,
                false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Needs the bound views and the host activity, so it works only between onCreateView and
     * onDestroyView; each call builds a new adapter over the given bean.
     */
    public void setupTabs(GoodsDetailNewResultBean bean) {
        // Uses this fragment's child manager for the tab pages.
        pagerAdapter = new GoodsDetailTabsPagerAdapter(
                getChildFragmentManager(), bean, activity);
        mViewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(new GoodsImagePageChangeListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields when the view is destroyed, so the pager and tabs are not
        // kept afterwards.
        ButterKnife.unbind(this);
    }
}
