/*
 * Shows the user's saved stores in three tabs that request the "all", "depreciate" and "failure"
 * store types. Each tab has its own pull-to-refresh list, adapter, empty view and last-page
 * result. A RadioGroup picks the tab: mType stores its index, only the matching list and indicator
 * button are shown, and a tab's first page is requested whenever it is selected while it has no
 * result. Refresh and load-more act on whichever tab mType names. Every request goes through
 * AddressApi.getStoreList with a callback class for each tab.
 */
package com.daldalia.hai360.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.StoreResultBean;
import com.daldalia.hai360.utils.DensityUtil;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.R;

public class StoreListActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {

    /**
     * One list per tab: index 0 uses the All fields, index 1 the Down fields, and any other index
     * the Expired fields.
     */
    PullToRefreshListView mAllPullToRefreshListView;
    PullToRefreshListView mDownPullToRefreshListView;
    PullToRefreshListView mExpiredPullToRefreshListView;

    StoreListAdapter mAllAdapter;
    StoreListAdapter mDownAdapter;
    StoreListAdapter mExpiredAdapter;


    ListView mAllListView;
    ListView mDownListView;
    ListView mExpiredListView;

    View mViewEmptyAll;
    View mViewEmptyDown;
    View mViewEmptyExpired;

    private RadioGroup mSortGroup;
    /**
     * Tab indicators in tab order; only the one at index mType is visible.
     */
    private Button[] mButtons;

    /**
     * Index of the selected tab; it stays 0 until the group changes, which matches the "all" page
     * that onCreate loads.
     */
    private int mType;

    /**
     * Last page result for each tab; null means that tab has none, which triggers a first-page
     * load on selection and makes load-more end with false.
     */
    StoreResultBean mAllBean;
    StoreResultBean mDownBean;
    StoreResultBean mExpiredBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);

        prepareView();
        showProgress();
        getAllStoreList(1);
    }

    private void prepareView() {

        initHeader(findViewById(R.id.header_view), getString(R.string.my_store), "", this, null);
        findViewById(R.id.back).setOnClickListener(this);

        mButtons = new Button[] {
                (Button) findViewById(R.id.btn0),
                (Button) findViewById(R.id.btn1),
                (Button) findViewById(R.id.btn2),
        };

        mSortGroup = (RadioGroup) findViewById(R.id.sort_group);
        mSortGroup.setOnCheckedChangeListener(this);

        // Each list gets a null divider with a 10dp gap between rows, plus its own inflated empty
        // view carrying a tab-specific message and a go-home button wired to onClick.
        mAllPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.unused_coupon_list);
        mAllListView = (ListView) mAllPullToRefreshListView.getAdapterView();
        mAllListView.setDivider(null);
        mAllListView.setDividerHeight(DensityUtil.dip2px(this, 10));
        mViewEmptyAll = LayoutInflater.from(
                StoreListActivity.this).inflate(R.layout.view_store_empty, null);

        TextView msg = (TextView) mViewEmptyAll.findViewById(R.id.tv_msg);
        ImageButton go_home = (ImageButton) mViewEmptyAll.findViewById(R.id.btn_go_home);
        go_home.setOnClickListener(this);
        msg.setText(getString(R.string.tip_all));
        mAllPullToRefreshListView.setEmptyView(mViewEmptyAll);
        // The empty view starts invisible, so an empty tab shows nothing until its visibility is
        // changed.
        mViewEmptyAll.setVisibility(View.INVISIBLE);

        mDownPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.used_coupon_list);
        mDownListView = (ListView) mDownPullToRefreshListView.getAdapterView();
        mDownListView.setDivider(null);
        mDownListView.setDividerHeight(DensityUtil.dip2px(this, 10));
        mViewEmptyDown = LayoutInflater.from(
                StoreListActivity.this).inflate(R.layout.view_store_empty, null);

        ((TextView) mViewEmptyDown.findViewById(R.id.tv_msg)).setText(getString(R.string.tip_down));
        ImageButton down_go_home = (ImageButton) mViewEmptyDown.findViewById(R.id.btn_go_home);
        down_go_home.setOnClickListener(this);
        mDownPullToRefreshListView.setEmptyView(mViewEmptyDown);
        mViewEmptyDown.setVisibility(View.INVISIBLE);

        mExpiredPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.expired_coupon_list);
        mExpiredListView = (ListView) mExpiredPullToRefreshListView.getAdapterView();
        mExpiredListView.setDivider(null);
        mExpiredListView.setDividerHeight(DensityUtil.dip2px(this, 10));
        mViewEmptyExpired = LayoutInflater.from(
                StoreListActivity.this).inflate(R.layout.view_store_empty, null);

        ((TextView) mViewEmptyExpired.findViewById(R.id.tv_msg)).setText(getString(R.string.tip_lose));
        ImageButton expired_go_home = (ImageButton) mViewEmptyExpired.findViewById(R.id.btn_go_home);
        expired_go_home.setOnClickListener(this);
        mExpiredPullToRefreshListView.setEmptyView(mViewEmptyExpired);
        mViewEmptyExpired.setVisibility(View.INVISIBLE);

        // All three lists share this activity as their listener, so onRefresh and onLoadMore pick
        // a tab only by mType, not by which list fired.
        mAllPullToRefreshListView.setOnRefreshListener(this);
        mDownPullToRefreshListView.setOnRefreshListener(this);
        mExpiredPullToRefreshListView.setOnRefreshListener(this);

        mAllPullToRefreshListView.setOnLoadMoreListener(this);
        mDownPullToRefreshListView.setOnLoadMoreListener(this);
        mExpiredPullToRefreshListView.setOnLoadMoreListener(this);

    }

    private void getAllStoreList(int page) {
        AddressApi.getStoreList(page, "all", new AllStoreListCallback(this));
    }

    private void getDownStoreList(int page) {
        AddressApi.getStoreList(page, "depreciate", new DownStoreListCallback(this));
    }

    private void getExpiredStoreList(int page) {
        AddressApi.getStoreList(page, "failure", new ExpiredStoreListCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            StatisticsUtils.recordEvent(StoreListActivity.this, "优惠券_返回键");
            finish();
        } else if (v.getId() == R.id.btn_go_home) {
            finish();
            sendBroadcast(new Intent("action_reciver"));
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // the tab index is the checked button's position in the group
        mType = group.indexOfChild(group.findViewById(checkedId));
        int i = 0;
        // For example, checking the third button gives mType 2, which shows mButtons[2] and hides
        // the other two.
        for (; i < mButtons.length; i++) {
            mButtons[i].setVisibility(i == mType ? View.VISIBLE : View.INVISIBLE);
        }
        if (mType == 0) {

            StatisticsUtils.recordEvent(StoreListActivity.this, "我的收藏_全部");

            mAllPullToRefreshListView.setVisibility(View.VISIBLE);
            mExpiredPullToRefreshListView.setVisibility(View.GONE);
            mDownPullToRefreshListView.setVisibility(View.GONE);

            // Loads lazily: switching back to a tab that already has a result does not reload it;
            // only pulling to refresh does.
            if (mAllBean == null) {
                showProgress();
                getAllStoreList(1);
            }

        } else if (mType == 1) {

            StatisticsUtils.recordEvent(StoreListActivity.this, "我的收藏_降价");

            mAllPullToRefreshListView.setVisibility(View.GONE);
            mExpiredPullToRefreshListView.setVisibility(View.GONE);
            mDownPullToRefreshListView.setVisibility(View.VISIBLE);
            if (mDownBean == null) {
                showProgress();
                getDownStoreList(1);
            }

        } else {

            StatisticsUtils.recordEvent(StoreListActivity.this, "我的收藏_已失效");
            mAllPullToRefreshListView.setVisibility(View.GONE);
            mExpiredPullToRefreshListView.setVisibility(View.VISIBLE);
            mDownPullToRefreshListView.setVisibility(View.GONE);
            if (mExpiredBean == null) {
                showProgress();
                getExpiredStoreList(1);
            }

        }
    }

    @Override
    public void onLoadMore() {
        if (mType == 0) {
            if (mAllBean != null) {
                // For example, with page 2 recorded for the all tab, this requests page 3 of
                // "all".
                getAllStoreList(mAllBean.page + 1);
            } else {
                mAllPullToRefreshListView.onLoadMoreComplete(false);
            }
        } else if (mType == 1) {
            if (mDownBean != null) {
                getDownStoreList(mDownBean.page + 1);
            } else {
                mDownPullToRefreshListView.onLoadMoreComplete(false);
            }
        } else {
            if (mExpiredBean != null) {
                getExpiredStoreList(mExpiredBean.page + 1);
            } else {
                mExpiredPullToRefreshListView.onLoadMoreComplete(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts the selected tab at page 1.
        if (mType == 0) {
            getAllStoreList(1);
        } else if (mType == 1) {
            getDownStoreList(1);
        } else {
            getExpiredStoreList(1);
        }
    }

}
