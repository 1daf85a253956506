/*
 * Shows sales in three tabs, each with its own pull-to-refresh list, adapter, result bean and
 * empty view inside the same layout. The radio group's checked index is stored in mType, which
 * routes every refresh and load-more to one of three loaders: index 0 uses the "used" query, index
 * 1 uses "over" with the mLose list, and index 2 uses "begin" with the mDown list. Each loader
 * passes ApiClient.getSales a callback object built with this activity. onCreate loads the first
 * page of tab 0; every other tab is first loaded when it is selected.
 */
package com.elnofen.hai360.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.ChannelAdapter;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.AdSalesResultBean;
import com.elnofen.hai360.utils.DensityUtils;

public class AdSalesActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {
	/**
	 * One list per tab; only the selected tab's list is visible, which onCheckedChanged controls.
	 */
	PullToRefreshListView mAllPullToRefreshListView;
	PullToRefreshListView mDownPullToRefreshListView;
	PullToRefreshListView mLosePullToRefreshListView;
	/**
	 * Empty-state views, one per list, each with its own hint text and a go-home button.
	 */
	View mViewAll;
	View mViewEnd;
	View mViewStart;

	ChannelAdapter mAllAdapter;
	ChannelAdapter mDownAdapter;
	ChannelAdapter mLoseAdapter;

	AdSalesResultBean mAllBean;
	AdSalesResultBean mDownBean;
	AdSalesResultBean mLoseBean;

	private RadioGroup mSortGroup;
	/**
	 * One indicator button per tab, in tab order; only the selected tab's button is shown.
	 */
	private Button[] mButtons;
	ListView mAllListView;
	ListView mDownListView;
	ListView mLoseListView;

	private ImageButton mBackTop;
	/**
	 * Index of the selected tab, 0 to 2, starting at 0 so the first requests go to the "used"
	 * list.
	 */
	private int mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_sales_list);
		prepareView();
		getNewSalesList(1);
		// Shows the refresh indicator while the first request is running.
		mAllPullToRefreshListView.setRefreshing();
	}

	@Override
	protected void onDestroy() {

		if (mAllAdapter != null) {
			mAllAdapter.release();
		}
		if (mDownAdapter != null) {
			mDownAdapter.release();
		}
		super.onDestroy();
	}

	private void prepareView() {

		mBackTop = (ImageButton) this.findViewById(R.id.home_back_top);
		// The array order must match the tab order, because onCheckedChanged indexes it with the
		// checked child's position.
		mButtons = new Button[] { (Button) this.findViewById(R.id.btn0),
				(Button) this.findViewById(R.id.btn1), (Button) this.findViewById(R.id.btn2) };

		mSortGroup = (RadioGroup) this.findViewById(R.id.sort_group);
		mSortGroup.setOnCheckedChangeListener(this);

		mAllPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_to_refresh1);
		mBackTop.setVisibility(View.GONE);
		mAllPullToRefreshListView.setBackToTopView(mBackTop);
		mAllListView = mAllPullToRefreshListView.getAdapterView();
		mAllListView.setDivider(null);
		// Removes the divider drawing but keeps a 10 dp gap between items; the two other lists are
		// set up the same way.
		mAllListView.setDividerHeight(DensityUtils.dip2px(this, 10.0F));
		mViewAll = LayoutInflater.from(this).inflate(R.layout.view_coupon_empty, null);
		((TextView) mViewAll.findViewById(R.id.tv_empty_content)).setText(getString(R.string.tip_new_sales));
		mViewAll.findViewById(R.id.btn_go_home).setOnClickListener(this);
		mAllPullToRefreshListView.setEmptyView(mViewAll);
		mViewAll.setVisibility(View.GONE);

		mDownPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_to_refresh2);
		mBackTop.setVisibility(View.GONE);
		mAllPullToRefreshListView.setBackToTopView(mBackTop);
		mDownListView = mDownPullToRefreshListView.getAdapterView();
		mDownListView.setDivider(null);
		mDownListView.setDividerHeight(DensityUtils.dip2px(this, 10.0F));
		mViewEnd = LayoutInflater.from(this).inflate(R.layout.view_coupon_empty, null);
		((TextView) mViewEnd.findViewById(R.id.tv_empty_content)).setText(getString(R.string.tip_will_end));
		mViewEnd.findViewById(R.id.btn_go_home).setOnClickListener(this);
		mDownPullToRefreshListView.setEmptyView(mViewEnd);
		mViewEnd.setVisibility(View.GONE);

		mLosePullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_to_refresh3);
		mBackTop.setVisibility(View.GONE);
		mAllPullToRefreshListView.setBackToTopView(mBackTop);
		mLoseListView = mLosePullToRefreshListView.getAdapterView();
		mLoseListView.setDivider(null);
		mLoseListView.setDividerHeight(DensityUtils.dip2px(this, 10.0F));
		mViewStart = LayoutInflater.from(this).inflate(R.layout.view_coupon_empty, null);
		((TextView) mViewStart.findViewById(R.id.tv_empty_content)).setText(getString(R.string.tip_will_start));
		mViewStart.findViewById(R.id.btn_go_home).setOnClickListener(this);
		mLosePullToRefreshListView.setEmptyView(mViewStart);
		mViewStart.setVisibility(View.GONE);

		mAllPullToRefreshListView.setOnRefreshListener(this);
		mDownPullToRefreshListView.setOnRefreshListener(this);
		mLosePullToRefreshListView.setOnRefreshListener(this);

		mAllPullToRefreshListView.setOnLoadMoreListener(this);
		mDownPullToRefreshListView.setOnLoadMoreListener(this);
		mLosePullToRefreshListView.setOnLoadMoreListener(this);

		this.initHeader(this.findViewById(R.id.header_view), R.string.global_sales, -1, this, null);

	}

	private void getNewSalesList(int page) {

		// Each loader sends a fixed type string with the page and passes a callback bound to this
		// activity.
		ApiClient.getSales(page, "used", new AllSalesCallback(this));
	}

	private void getWillEndList(int page) {

		ApiClient.getSales(page, "over", new EndingSalesCallback(this));
	}

	private void getWillStartList(int page) {

		ApiClient.getSales(page, "begin", new StartingSalesCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			this.finish();

		} else if (v.getId() == R.id.btn_go_home) {
			// The empty views' go-home button simply closes this screen, like back.
			this.finish();

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The tab index is the checked button's position within the group
		int zero = group.indexOfChild(group.findViewById(checkedId));
		mType = zero;
		// The loop covers exactly the three buttons in mButtons.
		for (int i = 0; i < 3; i++) {
			if (i == zero) {
				mButtons[i].setVisibility(View.VISIBLE);
			} else {
				mButtons[i].setVisibility(View.INVISIBLE);
			}
		}
		if (zero == 0) {
			mAllPullToRefreshListView.setVisibility(View.VISIBLE);
			mDownPullToRefreshListView.setVisibility(View.GONE);
			mLosePullToRefreshListView.setVisibility(View.GONE);
			// A tab is fetched only when it has no data yet or its list came back empty, so going
			// back to a filled tab keeps what it already shows.
			if ((mAllBean == null) || (mAllBean.adBean.isEmpty())) {

				getNewSalesList(0);
				mAllPullToRefreshListView.setRefreshing();
			}

		} else if (zero == 1) {
			mAllPullToRefreshListView.setVisibility(View.GONE);
			mDownPullToRefreshListView.setVisibility(View.GONE);
			// Index 1 shows the mLose list, which is filled from the "over" query.
			mLosePullToRefreshListView.setVisibility(View.VISIBLE);
			if ((mLoseBean == null) || (mLoseBean.adBean.isEmpty())) {

				getWillEndList(0);
				mLosePullToRefreshListView.setRefreshing();
			}

		} else {
			mAllPullToRefreshListView.setVisibility(View.GONE);
			// Index 2 shows the mDown list, which is filled from the "begin" query.
			mDownPullToRefreshListView.setVisibility(View.VISIBLE);
			mLosePullToRefreshListView.setVisibility(View.GONE);
			if ((mDownBean == null) || (mDownBean.adBean.isEmpty())) {

				getWillStartList(0);
				mDownPullToRefreshListView.setRefreshing();
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (mType == 0) {
			if (mAllBean != null){
				// Requests the page after the tab's last one, such as page 4 after page 3; with no
				// bean yet, load-more is switched off for that list.
				getNewSalesList(mAllBean.page + 1);
			} else {
				mAllPullToRefreshListView.setHasMoreData(false);
			}
		} else if (mType == 1) {
			if (mLoseBean != null){
				getWillEndList(mLoseBean.page + 1);
			} else {
				mLosePullToRefreshListView.setHasMoreData(false);
			}
		 } else {
			 if (mDownBean != null){
				 getWillStartList(mDownBean.page + 1);
			} else {
				mDownPullToRefreshListView.setHasMoreData(false);
			}
		}

	}

	@Override
	public void onRefresh() {
		if (mType == 0) {
			// A refresh restarts the selected tab at page 1.
			getNewSalesList(1);
		} else if (mType == 1) {
			getWillEndList(1);
		} else {
			getWillStartList(1);
		}
	}
}
