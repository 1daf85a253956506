/*
 * Store list screen with three tabs, each a StoreListFragment created with its index 0, 1 or 2.
 * The fragments go into a ListFragmentPagerAdapter on the ViewPager, and the TabLayout is bound to
 * that pager so its tabs follow the pages; the back view finishes the activity.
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
import com.elnofen.hai360.fragments.StoreListFragment;

import java.util.ArrayList;
import java.util.List;

public class StoreListActivityNew extends FragmentActivity implements View.OnClickListener {
    private ViewPager mViewPager;

    private TabLayout mTabLayout;

    private ListFragmentPagerAdapter mPagerAdapter;

    private TextView mTextView_title;


    private final int FIRST_FRAGMENT = 0;
    private final int SECOND_FRAGMENT = 1;
    private final int THIRD_FRAGMENT = 2;

    /**
     * Filled once in initView in tab order and passed to the pager adapter, so list order is page
     * order.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();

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

        // One page on each side of the current one stays alive: on the middle tab all three
        // fragments are kept, while on the first tab the third may be destroyed.
        mViewPager.setOffscreenPageLimit(1);
        mFragments.add(StoreListFragment.newInstance(FIRST_FRAGMENT));
        mFragments.add(StoreListFragment.newInstance(SECOND_FRAGMENT));
        mFragments.add(StoreListFragment.newInstance(THIRD_FRAGMENT));
        mPagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), mFragments, 1);
        mViewPager.setAdapter(mPagerAdapter);
        // Must follow setAdapter, because setupWithViewPager builds its tabs from the pager's
        // current adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, so any other id is ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
