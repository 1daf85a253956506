/*
 * Shows three paged lists of sales items behind a radio group, each in its own pull-to-refresh
 * list with its own empty message. The selected tab index is kept in mType. Refresh and load-more
 * from all three lists reach this activity, and mType decides which category is fetched through
 * AddressApi.getSalesList with used, over or begin. Each tab's latest result bean supplies the
 * page number for loading more. A tab fetches page 1 only when it has no result or no items, and
 * the first tab loads on creation.
 */
package com.daldalia.hai360.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.AdSalesResultBean;
import com.daldalia.hai360.utils.DensityUtil;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.solrebex.pull.lib.a_2;
import com.elnofen.hai360.R;

public class AdSalesActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, PullToRefreshBase.b,
		a_2 {

	private Button[] mButtons;
	private RadioGroup mSortGroup;
	PullToRefreshListView mAllPullToRefreshListView;
	ListView mAllListView;
	AdSalesResultBean mAllBean;
	AdSalesAdapter mAllAdapter;
	PullToRefreshListView mDownPullToRefreshListView;
	ListView mDownListView;
	AdSalesResultBean mDownBean;
	AdSalesAdapter mDownAdapter;
	PullToRefreshListView mLosePullToRefreshListView;
	ListView mLoseListView;
	AdSalesResultBean mLoseBean;
	AdSalesAdapter mLoseAdapter;
	/**
	 * Selected tab index from onCheckedChanged, 0 to 2. It starts at 0 to match the first list
	 * loaded in onCreate.
	 */
	private int mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_sales_list);
		prepareView();
		getNewSalesList(1);
		mAllPullToRefreshListView.g();
	}

	@Override
	protected void onDestroy() {
		// Either adapter may still be null here, so each is checked before release.
		if (mAllAdapter != null) {
			mAllAdapter.release();
		}
		if (mDownAdapter != null) {
			mDownAdapter.release();
		}
		super.onDestroy();
	}

	private void prepareView() {
		// One button per tab, and onCheckedChanged shows only the selected tab's button.
		mButtons = new Button[3];
		mButtons[0] = (Button) findViewById(R.id.btn0);
		mButtons[1] = (Button) findViewById(R.id.btn1);
		mButtons[2] = (Button) findViewById(R.id.btn2);
		mSortGroup = (RadioGroup) findViewById(R.id.sort_group);
		mSortGroup.setOnCheckedChangeListener(this);
		mAllPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh1);
		mAllListView = mAllPullToRefreshListView.getAdapterView();
		// setDivider(null) resets the divider height to zero, so the 10 dp gap must be set after
		// it. DensityUtil converts the gap to pixels.
		mAllListView.setDivider(null);
		mAllListView
				.setDividerHeight(DensityUtil.dipToPx(this, 10.0F));
		// Each list gets its own freshly inflated empty view with its own message instead of
		// sharing one.
		View emptyView = LayoutInflater.from(this).inflate(
				R.layout.view_coupon_empty, null);
		((TextView) emptyView.findViewById(R.id.coupon_msg))
				.setText(getString(R.string.tip_new_sales));
		mAllPullToRefreshListView.setEmptyView(emptyView);

		mDownPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh2);
		mDownListView = mDownPullToRefreshListView.getAdapterView();
		mDownListView.setDivider(null);
		mDownListView.setDividerHeight(DensityUtil.dipToPx(this, 10.0F));
		emptyView = LayoutInflater.from(this).inflate(R.layout.view_coupon_empty,
				null);
		((TextView) emptyView.findViewById(R.id.coupon_msg))
				.setText(getString(R.string.tip_will_end));
		mDownPullToRefreshListView.setEmptyView(emptyView);

		mLosePullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh3);
		mLoseListView = mLosePullToRefreshListView.getAdapterView();
		mLoseListView.setDivider(null);
		mLoseListView
				.setDividerHeight(DensityUtil.dipToPx(this, 10.0F));
		emptyView = LayoutInflater.from(this).inflate(R.layout.view_coupon_empty,
				null);
		((TextView) emptyView.findViewById(R.id.coupon_msg))
				.setText(getString(R.string.tip_will_start));
		mLosePullToRefreshListView.setEmptyView(emptyView);

		// The same listener serves all three lists, so mType decides which request a refresh or
		// load-more makes.
		mAllPullToRefreshListView.setOnRefreshListener(this);
		mDownPullToRefreshListView.setOnRefreshListener(this);
		mLosePullToRefreshListView.setOnRefreshListener(this);
		mAllPullToRefreshListView.setOnLoadMoreListener(this);
		mDownPullToRefreshListView.setOnLoadMoreListener(this);
		mLosePullToRefreshListView.setOnLoadMoreListener(this);
		initHeader(findViewById(R.id.header_view), R.string.global_sales, -1,
				this, null);
	}

	/**
	 * Requests one page of the first tab's category, with page numbers starting at 1.
	 */
	private void getNewSalesList(int page) {// 未使用
		AddressApi.getSalesList(page, "used", new NewSalesCallback(this));
	}

	private void getWillEndList(int page) {// 已使用
		AddressApi.getSalesList(page, "over", new WillEndSalesCallback(this));
	}

	private void getWillStartList(int page) {// 已过期
		AddressApi.getSalesList(page, "begin",
				new WillStartSalesCallback(this));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back) {
			StatisticsUtils.recordEvent(this, "优惠券_返回键");
			finish();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Relies on the three radio ids being consecutive from radio0, so the second button gives
		// 1 and the third gives 2.
		int id = checkedId - R.id.radio0;
		mType = id;
		for (int i = 0; i < 3; i++) {
			mButtons[i].setVisibility(i == id ? View.VISIBLE
					: View.INVISIBLE);
		}
		if (id == 0) {// 未使用
			StatisticsUtils.recordEvent(this, "优惠券_未使用");
			mAllPullToRefreshListView.setVisibility(View.VISIBLE);
			mDownPullToRefreshListView.setVisibility(View.GONE);
			mLosePullToRefreshListView.setVisibility(View.GONE);
			// Fetches page 1 only when this tab has no result yet or its items are empty.
			// Otherwise the earlier items stay.
			if (mAllBean == null || mAllBean.adBean.isEmpty()) {
				getNewSalesList(1);
				mAllPullToRefreshListView.g();
			}
		} else if (id == 1) {// 已使用
			StatisticsUtils.recordEvent(this, "优惠券_已使用");
			mAllPullToRefreshListView.setVisibility(View.GONE);
			mDownPullToRefreshListView.setVisibility(View.GONE);
			// Index 1 pairs the Lose list with getWillEndList, while index 2 below pairs the Down
			// list with getWillStartList.
			mLosePullToRefreshListView.setVisibility(View.VISIBLE);
			if (mLoseBean == null || mLoseBean.adBean.isEmpty()) {
				getWillEndList(1);
				mLosePullToRefreshListView.g();
			}
		} else {// 已过期
			StatisticsUtils.recordEvent(this, "优惠券_已过期");
			mAllPullToRefreshListView.setVisibility(View.GONE);
			mDownPullToRefreshListView.setVisibility(View.VISIBLE);
			mLosePullToRefreshListView.setVisibility(View.GONE);
			if (mDownBean == null || mDownBean.adBean.isEmpty()) {
				getWillStartList(1);
				mDownPullToRefreshListView.g();
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (mType == 0) {
			if (mAllBean != null) {
				getNewSalesList(mAllBean.page + 1);
			} else {
				mAllPullToRefreshListView.a(false);
			}
		} else if (mType == 1) {
			if (mLoseBean != null) {
				getWillEndList(mLoseBean.page + 1);
			} else {
				mLosePullToRefreshListView.a(false);
			}
		} else {
			if (mDownBean != null) {
				getWillStartList(mDownBean.page + 1);
			} else {
				mDownPullToRefreshListView.a(false);
			}
		}
	}

	@Override
	public void onRefresh() {
		if (mType == 0) {
			getNewSalesList(1);
		} else if (mType == 1) {
			getWillEndList(1);
		} else {
			getWillStartList(1);
		}
	}

}
