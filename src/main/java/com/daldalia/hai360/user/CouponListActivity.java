/*
 * Shows the user's coupons in three tabs, unused, used and expired, and each tab has its own
 * pull-to-refresh list, adapter and result bean. A RadioGroup picks the tab: onCheckedChanged
 * stores the index in mType, shows the matching list and marker button, and fetches page 1 only if
 * that tab has nothing yet. Refresh and load-more both read mType to choose the tab. Load-more
 * requests the page after the one held in that tab's bean. Each tab's request goes through
 * AddressApi with its own callback class, which holds this activity.
 */
package com.daldalia.hai360.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.CouponResultBean;
import com.daldalia.hai360.utils.DensityUtil;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase.OnRefreshListener;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.R;

public class CouponListActivity extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener, OnRefreshListener,
		OnLoadMoreListener {
	/**
	 * One marker button per tab, indexed like mType: 0 unused, 1 used, 2 expired.
	 */
	private Button[] mButtons;
	private RadioGroup mSortGroup;

	PullToRefreshListView mUnusedPullToRefreshListView;
	PullToRefreshListView mExpiredPullToRefreshListView;
	PullToRefreshListView mUsedPullToRefreshListView;

	ListView mUnusedListView;
	ListView mExpiredListView;
	ListView mUsedListView;

	CouponAdapter mUnusedAdapter;
	CouponAdapter mExpiredAdapter;
	CouponAdapter mUsedAdapter;

	/**
	 * Each bean is null until that tab has a result. Tab switching and load-more read its page
	 * number and coupon list.
	 */
	CouponResultBean mUnusedBean;
	CouponResultBean mExpiredBean;
	CouponResultBean mUsedBean;

	/**
	 * Selected tab: 0 unused, 1 used, any other value expired. The default of 0 matches the unused
	 * list that onCreate loads first.
	 */
	int mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_list);
		prepareView();
		// Every load starts at page 1: entry, a tab switch and pull-to-refresh.
		getUnusedCouponList(1);
		mUnusedPullToRefreshListView.g();
	}

	private void prepareView() {
		initHeader(findViewById(R.id.header_view), "优惠券", "", this, null);
		mButtons = new Button[] { (Button) findViewById(R.id.btn0),
				(Button) findViewById(R.id.btn1),
				(Button) findViewById(R.id.btn2) };
		mSortGroup = (RadioGroup) findViewById(R.id.sort_group);
		mSortGroup.setOnCheckedChangeListener(this);

		mUnusedPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.unused_coupon_list);
		mUnusedListView = mUnusedPullToRefreshListView.getAdapterView();
		// setDivider resets the divider height, so setDividerHeight has to come after it. With no
		// drawable, rows are separated by a blank 10dp gap.
		mUnusedListView.setDivider(null);
		mUnusedListView.setDividerHeight(DensityUtil.dipToPx(this, 10));
		// Each list inflates its own empty view with its own message, because one view cannot be
		// attached to two parents.
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_coupon_empty, null);
		((TextView) view.findViewById(R.id.coupon_msg)).setText("暂无优惠券");
		mUnusedPullToRefreshListView.setEmptyView(view);

		mExpiredPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.expired_coupon_list);
		mExpiredListView = mExpiredPullToRefreshListView.getAdapterView();
		mExpiredListView.setDivider(null);
		mExpiredListView.setDividerHeight(DensityUtil.dipToPx(this, 10));
		view = LayoutInflater.from(this).inflate(R.layout.view_coupon_empty,
				null);
		((TextView) view.findViewById(R.id.coupon_msg)).setText("暂无已过期优惠券");
		mExpiredPullToRefreshListView.setEmptyView(view);

		mUsedPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.used_coupon_list);
		mUsedListView = mUsedPullToRefreshListView.getAdapterView();
		mUsedListView.setDivider(null);
		mUsedListView.setDividerHeight(DensityUtil.dipToPx(this, 10));
		view = LayoutInflater.from(this).inflate(R.layout.view_coupon_empty,
				null);
		((TextView) view.findViewById(R.id.coupon_msg)).setText("暂无已使用优惠券");
		mUsedPullToRefreshListView.setEmptyView(view);

		// All three lists share this activity as listener, and onRefresh and onLoadMore tell them
		// apart only through mType.
		mUnusedPullToRefreshListView.setOnRefreshListener(this);
		mExpiredPullToRefreshListView.setOnRefreshListener(this);
		mUsedPullToRefreshListView.setOnRefreshListener(this);

		mUnusedPullToRefreshListView.setOnLoadMoreListener(this);
		mExpiredPullToRefreshListView.setOnLoadMoreListener(this);
		mUsedPullToRefreshListView.setOnLoadMoreListener(this);
	}

	/**
	 * The three loaders differ only in the AddressApi call and the callback class that receives
	 * the result.
	 */
	private void getUnusedCouponList(int page) {
		AddressApi.getUnusedCoupons(page, new UnusedCouponCallback(this));
	}

	private void getUsedCouponList(int page) {
		AddressApi.getUsedCoupons(page, new UsedCouponCallback(this));
	}

	private void getExpiredCouponList(int page) {
		AddressApi.getExpiredCoupons(page, new ExpiredCouponCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			StatisticsUtils.onEvent(this, "优惠券_返回键");
			finish();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// index of the checked tab, counted from the first radio button's id
		int type = checkedId - 2131296339;
		mType = type;
		// Only the checked tab's marker is VISIBLE. The others are INVISIBLE, so they keep their
		// layout space.
		for (int i = 0; i < 3; i++)
			mButtons[i].setVisibility(i == type ? View.VISIBLE : View.INVISIBLE);
		if (type == 0) {
			StatisticsUtils.onEvent(this, "优惠券_未使用");
			mUnusedPullToRefreshListView.setVisibility(View.VISIBLE);
			mExpiredPullToRefreshListView.setVisibility(View.GONE);
			mUsedPullToRefreshListView.setVisibility(View.GONE);
			// A tab is fetched again only when it has no bean or an empty list. Returning to a tab
			// with data keeps it, while a tab that came back empty is requested again on every
			// visit.
			if (mUnusedBean == null || mUnusedBean.couponBeans.isEmpty()) {
				getUnusedCouponList(1);
				mUnusedPullToRefreshListView.g();
			}
		} else if (type == 1) {
			StatisticsUtils.onEvent(this, "优惠券_已使用");
			mUnusedPullToRefreshListView.setVisibility(View.GONE);
			mExpiredPullToRefreshListView.setVisibility(View.GONE);
			mUsedPullToRefreshListView.setVisibility(View.VISIBLE);
			if (mUsedBean == null || mUsedBean.couponBeans.isEmpty()) {
				getUsedCouponList(1);
				mUsedPullToRefreshListView.g();
			}
		} else {
			StatisticsUtils.onEvent(this, "优惠券_已过期");
			mUnusedPullToRefreshListView.setVisibility(View.GONE);
			mExpiredPullToRefreshListView.setVisibility(View.VISIBLE);
			mUsedPullToRefreshListView.setVisibility(View.GONE);
			if (mExpiredBean == null || mExpiredBean.couponBeans.isEmpty()) {
				getExpiredCouponList(1);
				mExpiredPullToRefreshListView.g();
			}
		}
	}

	@Override
	public void onLoadMore() {
		// The next page is the stored page plus one, so a bean at page 2 requests page 3. When no
		// bean exists, nothing is requested and the list's a(false) is called instead.
		if (mType == 0) {
			if (mUnusedBean != null)
				getUnusedCouponList(mUnusedBean.page + 1);
			else
				mUnusedPullToRefreshListView.a(false);
		} else if (mType == 1) {
			if (mUsedBean != null)
				getUsedCouponList(mUsedBean.page + 1);
			else
				mUsedPullToRefreshListView.a(false);
		} else {
			if (mExpiredBean != null)
				getExpiredCouponList(mExpiredBean.page + 1);
			else
				mExpiredPullToRefreshListView.a(false);
		}
	}

	/**
	 * Refresh always restarts the current tab at page 1.
	 */
	@Override
	public void onRefresh() {
		if (mType == 0)
			getUnusedCouponList(1);
		else if (mType == 1)
			getUsedCouponList(1);
		else
			getExpiredCouponList(1);
	}
}
