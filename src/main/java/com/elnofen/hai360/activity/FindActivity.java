/*
 * Shows product categories as swipeable tabs, one FindFragment per category. prepareView fills the
 * FindAdapter from the cached CategoryResultBean so tabs appear at once, and wires the ViewPager
 * to the TabPageIndicator. load() then requests fresh categories through ApiClient with a
 * FindLoadCallback. onPause clears the image loader's memory cache.
 */
package com.elnofen.hai360.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.CategoryBean;
import com.elnofen.hai360.bean.CategoryResultBean;
import com.elnofen.hai360.fragment.FindFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class FindActivity extends BaseActivity {

    public static final String ACTION_ONPAGESTATE = "onpagestate";
    public static final String ACTION_PRAMA_ONPAGESTATE = "onpagestate_param";

    FindAdapter mAdapter;
    TabPageIndicator mIndicator;
    ViewPager mPager;

    int mOnPageSelected = 0;

    CategoryResultBean mCategoryResultBean;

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

        // 先用缓存的分类数据填充
        mCategoryResultBean = (CategoryResultBean)new CategoryResultBean().loadFromCache(this);
        // Cached categories are set before the pager gets its adapter. With no cache, getCount
        // returns 0 and the pager starts empty.
        if(mCategoryResultBean != null && mCategoryResultBean.categoryBeans != null)
            mAdapter.setCategoryBeans(mCategoryResultBean.categoryBeans);

        mPager = (ViewPager) findViewById(R.id.pager);

        mPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive instead of destroying
        // them.
        mPager.setOffscreenPageLimit(3);

        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);

        mIndicator.setDefaultColor(getResources().getColor(R.color.black));
        mIndicator.setSelectColor(getResources().getColor(R.color.common_primary));

        mIndicator.setViewPager(mPager);
        mIndicator.setOnPageChangeListener(new PageChangeListener(this));
    }

    public void load() {
        ApiClient.getCategories(new FindLoadCallback(this));
    }

    /**
     * Page selection callback given to each fragment together with its position.
     */
    public static interface  PageSelectListener {
        public void onPageSelected(int pageIndex);
    }

    public static class FindAdapter extends FragmentStatePagerAdapter {

        ArrayList<CategoryBean> categoryBeans;

        /**
         * Only stores the reference; a notifyDataSetChanged call is needed for the pager to show a
         * new list.
         */
        public void setCategoryBeans(ArrayList<CategoryBean> categoryBeans) {
            this.categoryBeans = categoryBeans;
        }

        /**
         * One forwarder shared by every fragment this adapter instantiates.
         */
        PageSelectListener pageSelectListener = new FindPageSelectForwarder(this);

        public FindAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return FindFragment.newInstance(categoryBeans.get(i));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may hand back a fragment restored from saved state instead of calling
            // getItem, so the category and listener are set again on every instantiation.
            FindFragment fragment = (FindFragment) super
                    .instantiateItem(container, position);
            fragment.setCategory(categoryBeans.get(position));
            fragment.setPageListener(pageSelectListener, position);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryBeans.get(position).name;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, so getItem and getPageTitle are only reached once
            // a list is set.
            return categoryBeans == null ? 0 : categoryBeans.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so a replaced category list rebuilds all fragments.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
