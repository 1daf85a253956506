/*
 * Shows a screen of three coupon-list pages that the user switches with tabs, plus a back button
 * that closes it. onCreate inflates the layout, and initView builds three CouponListFragment
 * instances for indexes 0, 1 and 2. It hands them to a ListFragmentPagerAdapter on the ViewPager
 * and links the TabLayout to that pager. The resume and pause hooks report the screen to Umeng
 * analytics.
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
import com.elnofen.hai360.fragment.CouponListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Page indexes passed to CouponListFragment.newInstance; each matches the fragment's position
     * in mFragments and in the pager.
     */
    private final int FIRST_FRAGMENT = 0;
    private final int SECOND_FRAGMENT = 1;
    private final int THIRD_FRAGMENT = 2;

    private TextView mTextView_title;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Insertion order here is the page and tab order, since the adapter receives this list as is.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private ListFragmentPagerAdapter mPagerAdapter;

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
        mTextView_title.setText(getString(R.string.title_coupon));
        findViewById(R.id.back).setOnClickListener(this);

        // A limit of 1 keeps one page on each side of the current one alive. With three pages, the
        // middle page holds all three in memory, while an edge page drops the far one.
        mViewPager.setOffscreenPageLimit(1);

        mFragments.add(CouponListFragment.newInstance(FIRST_FRAGMENT));
        mFragments.add(CouponListFragment.newInstance(SECOND_FRAGMENT));
        mFragments.add(CouponListFragment.newInstance(THIRD_FRAGMENT));

        mPagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), mFragments, 0);
        mViewPager.setAdapter(mPagerAdapter);
        // Runs after setAdapter, because the TabLayout builds its tabs from the pager's current
        // adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setOnPageChangeListener(new CouponPageChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng needs onResume and onPause paired on every visible period to count the session, so
        // each call sits after the matching super call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
