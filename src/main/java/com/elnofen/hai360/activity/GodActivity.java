/*
 * Shows a swipeable gallery of recommended goods for the category id passed in the launching
 * intent, with a horizontal thumbnail strip kept in step with a ViewPager. onCreate builds the
 * views and then requests page 1. onResponse stores the first non-empty page in
 * mRecommendGoodsResultBean or merges later pages into it, and both the pager adapter and the
 * thumbnail adapter read from that shared object. After each accepted page it sends every item's
 * skuId to ApiClient.checkStore and redraws the thumbnails when that call succeeds. Tapping a
 * thumbnail moves the pager, and selecting a page scrolls the strip; the header buttons either
 * finish the screen or share the current item.
 */
package com.elnofen.hai360.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.adapter.GodImageAdapter;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.GoodsBean;
import com.elnofen.hai360.bean.RecommendGoodsResultBean;
import com.elnofen.hai360.fragment.GodFragment;
import com.elnofen.hai360.utils.ActivityHelper;
import com.elnofen.hai360.view.SharePopupWindow;

import kim.widget.HorizontalListView;

public class GodActivity extends BaseActivity implements ApiClient.ApiCallback {

    GodPagerAdapter mAdapter;

    GodImageAdapter mGodImageAdapter;

    /**
     * Holds the goods from every page loaded so far. It stays null until the first successful
     * non-empty page arrives, which is why getCount and the click handlers check for null.
     */
    public RecommendGoodsResultBean mRecommendGoodsResultBean;

    Handler mHandler = new Handler();

    /**
     * True when the intent carries the "push" extra; doFinish then opens Hai360Activity before
     * closing this screen.
     */
    private boolean mFromPush;

    /**
     * The default "1" is replaced in prepareView by the "cid" intent extra, which is null when
     * that extra is missing.
     */
    private String cid = "1";

    private String title;

    /**
     * Set to true when the first page is stored and never cleared in this class. While it is true,
     * onPageSelected uses its simplest scroll branch.
     */
    private boolean mIsRefresh = false;

    ViewPager mPager;

    HorizontalListView mHorizontalListView;

    /**
     * Index of the page selected most recently; onPageSelected uses it to compute how far the
     * thumbnail strip scrolls.
     */
    int mPosition = 0;

    /**
     * Guards against overlapping list requests. It is cleared after a non-empty page arrives or a
     * request fails, so an empty page leaves it true and stops further loading.
     */
    private boolean isRequest = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // prepareView must run before getGoodsList so that cid and both adapters exist by the time
        // onResponse runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_god);
        prepareView();
        showProgress();
        getGoodsList(1);
    }

    /**
     * Reads the intent extras and wires the listeners. The pager adapter reports zero pages until
     * the first response fills mRecommendGoodsResultBean.
     */
    private void prepareView() {
        cid = getIntent().getStringExtra("cid");
        mFromPush = getIntent().getBooleanExtra("push", false);
        title = getIntent().getStringExtra("title");
        TextView titleTv = (TextView) findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(mOnRightListener);
        findViewById(R.id.back).setOnClickListener(mOnBackListener);
        mAdapter = new GodPagerAdapter(getSupportFragmentManager());
        mGodImageAdapter = new GodImageAdapter(this);
        mGodImageAdapter.notifyDataSetChanged();
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mHorizontalListView = (HorizontalListView) findViewById(R.id.indicator);
        mHorizontalListView.setAdapter(mGodImageAdapter);
        mHorizontalListView.setOnItemClickListener(mImageClickListener);
        mHorizontalListView.setOnScrollStateChangedListener(mOnScrollStateChangedListener);
        mPager.setOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Allows only one list request at a time. The flag is set here and cleared in onResponse, so
     * calls made while a request is pending are dropped. Results come back through this activity's
     * onResponse.
     */
    final void getGoodsList(final int page) {
        if (!isRequest) {
            isRequest = true;
            ApiClient.getGodList(page, cid, this);
        }
    }

    /**
     * Opens the share popup at the bottom of the window, passing an empty first argument and 0 as
     * the last argument to setContent.
     */
    final void share(String content, String imagePath, String clickUrl) {
        SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
        sharePopupWindow.setContent("", content, clickUrl, imagePath, 0);
        sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Creates one GodFragment per item in mRecommendGoodsResultBean.goodsBeans. getItemPosition
     * returns POSITION_NONE, so every notifyDataSetChanged rebuilds the pages and items merged
     * from a new page appear.
     */
    class GodPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Constructor of <code>FragmentStatePagerAdapter</code> that will save
         * fragment's states
         * 
         * @param fm FragmentManager for interaction with fragments associated
         *            with this pager
         */
        public GodPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment godFragment = new GodFragment(mRecommendGoodsResultBean.goodsBeans.get(position),
                    position);
            // Sets the application channel id to the htag of each item whose fragment is created.
            // Because the pager also builds neighbouring pages, this value may belong to an item
            // next to the one on screen.
            Hai360Application.setChannelId(mRecommendGoodsResultBean.goodsBeans.get(position).htag);
            return godFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mRecommendGoodsResultBean.goodsBeans.get(position).name;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fragment restored from saved state does not pass through getItem, so setGoods here
            // gives every fragment the current bean for its position.
            GodFragment fragment = (GodFragment) super.instantiateItem(container,
                    position);
            fragment.setGoods(mRecommendGoodsResultBean.goodsBeans.get(position));
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Returns 0 until goods are loaded, so the pager shows no pages before the first
            // successful response.
            return mRecommendGoodsResultBean != null
                    && mRecommendGoodsResultBean.goodsBeans != null ? mRecommendGoodsResultBean.goodsBeans
                    .size() : 0;
        }
    }

    /**
     * Uses the default category icon while an image is loading, when its URI is empty and when
     * loading fails; images are cached in memory and on disc.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon_category_tj)
            .showImageForEmptyUri(R.drawable.default_icon_category_tj)
            .showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory().cacheOnDisc()
            .build();

    /**
     * Redraws the thumbnails only when the store check succeeds; a failed check changes nothing.
     */
    ApiClient.ApiCallback mOnIsStoreListListener = new ApiClient.ApiCallback() {

        @Override
        public void onResponse(BaseResultBean response) {
            if (response.isSuccess()) {
                mGodImageAdapter.notifyDataSetChanged();
            }

        }

    };

    /**
     * Builds a JSON-style array of quoted skuIds. For example, two items with skuIds 11 and 12
     * produce "11","12", and deleteCharAt removes the trailing comma before the closing bracket is
     * added, giving ["11","12"].
     */
    public void checkIsStore() {
        if (mRecommendGoodsResultBean != null && mRecommendGoodsResultBean.goodsBeans != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (GoodsBean bean : mRecommendGoodsResultBean.goodsBeans) {
                sb.append("\"").append(bean.skuId).append("\",");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append("]");
            ApiClient.checkStore(sb.toString(), mOnIsStoreListListener);
        }

    }

    View.OnClickListener mOnBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            doFinish();
        }
    };

    View.OnClickListener mOnRightListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Shares the item on the page currently shown, using its name, its picture and its
            // short url.
            if (mRecommendGoodsResultBean != null && mRecommendGoodsResultBean.goodsBeans != null) {
                GoodsBean bean = mRecommendGoodsResultBean.goodsBeans.get(mPager.getCurrentItem());
                share(bean.name, bean.goodsPic, bean.short_url);
            }

        }

    };

    AdapterView.OnItemClickListener mImageClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Changing the pager page fires onPageSelected, which then moves the thumbnail strip
            // and its highlight.
            mPager.setCurrentItem(position);
        }
    };

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The height dimension is used as the width of each thumbnail. childTop is read from
            // the first visible child, so the strip must already have laid out at least one item.
            mPosition = mPager.getCurrentItem();
            mGodImageAdapter.setSelectedPostiotn(mPosition);
            int height = getResources().getDimensionPixelSize(R.dimen.god_horizontal_height);
            int childTop = mHorizontalListView.getChildAt(0).getTop();
            if (mIsRefresh) {
                mHorizontalListView.setSelectionFromLeft(mPosition, childTop);
            } else {
                if (mPosition == 0) {
                    mHorizontalListView.setSelectionFromLeft(mPosition, childTop);
                } else if (mPosition == mRecommendGoodsResultBean.goodsBeans.size() - 1) {
                    // On the last page the first argument is (mPosition + 1) * height minus the
                    // strip width. For example, with 10 items, a height of 100 and a width of 480,
                    // this gives 1000 - 480 = 520.
                    mHorizontalListView.setSelectionFromLeft(
                            ((mPosition + 1) * height) - mHorizontalListView.getWidth(), childTop);
                } else {
                    mHorizontalListView.setSelectionFromLeft(mPosition * height - childTop, childTop);
                }
            }
            // Redraws the strip so the new selected position is highlighted.
            mGodImageAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    HorizontalListView.OnScrollStateChangedListener mOnScrollStateChangedListener = new HorizontalListView.OnScrollStateChangedListener() {

        @Override
        public void onScrollStateChanged(HorizontalListView.OnScrollStateChangedListener.ScrollState scrollState) {

        }

    };

    @Override
    public void onResponse(BaseResultBean response) {
        // The progress indicator is dismissed before any branch runs. On success the response is
        // cast to RecommendGoodsResultBean.
        dismissProgress();
        if (response.isSuccess()) {
            RecommendGoodsResultBean recommendGoodsResultBean = (RecommendGoodsResultBean) response;
            if (recommendGoodsResultBean != null
                    && recommendGoodsResultBean.goodsBeans != null
                    && recommendGoodsResultBean.goodsBeans.size() != 0) {
                // The first non-empty page becomes the shared bean, and later pages are merged
                // into it.
                if (mRecommendGoodsResultBean == null) {
                    mRecommendGoodsResultBean = recommendGoodsResultBean;
                    mIsRefresh = true;
                } else {
                    mRecommendGoodsResultBean.merge(recommendGoodsResultBean);
                }
                isRequest = false;
                mGodImageAdapter.setGoods(mRecommendGoodsResultBean.goodsBeans);
                mGodImageAdapter.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
                // Each accepted page triggers a new store check, which resends the skuIds of every
                // item loaded so far.
                checkIsStore();
            } else {
                // An empty page leaves the flag set, so getGoodsList sends no further requests.
                isRequest = true;
            }
        } else {
            isRequest = false;
            // The failed view and the toast appear only if nothing has been shown yet; if a later
            // page fails, the items already on screen stay.
            if (mRecommendGoodsResultBean == null) {
                showLoadFailedView();
                Hai360Application.showShortToast(response.msg);
            }
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        showProgress();
        // Restarts from page 1 with the progress indicator shown. getGoodsList still checks
        // isRequest, so no request is sent while that flag is set.
        getGoodsList(1);
    }

    /**
     * When the screen was opened from a push, it sets the sub channel, sends the "action_reciver"
     * broadcast and starts Hai360Activity before finishing.
     */
    private void doFinish() {
        if (mFromPush) {
            Hai360Application.setSubChannel(ActivityHelper.getSubChannel(this));
            sendBroadcast(new Intent("action_reciver"));
            startActivity(new Intent(this, Hai360Activity.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is always handled through doFinish and reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
