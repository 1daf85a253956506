/*
 * Shows one tab of a coupon list with pull-to-refresh and load-more. The tab index from the
 * arguments picks the coupon status: 0 is unused, 1 is used, and in refresh and load-more any
 * other index means expired. The root view is inflated once and reused, and each later
 * onCreateView call detaches it from its old parent. The first load runs only when the view exists
 * and the fragment is visible. Load-more reads the page number from couponResult.
 */
package com.elnofen.hai360.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.CouponResultBean;
import com.elnofen.hai360.user.CouponListAdapter;
import com.elnofen.hai360.utils.DensityUtils;

public class CouponListFragment extends BaseFragmentView implements PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {

	/**
	 * These status strings are sent with the request, and the tab index chooses among them.
	 */
	private final String unusedStatus = "unused", usedStatus = "used", expiredStatus = "expired";
	CouponListAdapter userManager;
	CouponResultBean couponResult;
	
	public static CouponListFragment newInstance(int index) {
		Bundle args = new Bundle();
		args.putInt("fragment_index", index);// 设置Fragment的参数，然后传递到具体的fragment中去。
		CouponListFragment fragment = new CouponListFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation, list setup and the empty view happen only the first time. Later calls reuse
		// the same rootView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_pull_to_refresh_common, container, false/*
																								 * attachToRoot
																								 */);
			pullListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView_common);
			listView = (ListView) pullListView.getAdapterView();
			listView.setDivider(null);
			// With no divider drawable but a height set, rows are separated by a blank 10dp gap.
			listView.setDividerHeight(DensityUtils.dip2px(getActivity(), 10.0F));
			pullListView.setOnRefreshListener(this);// 刷新
			pullListView.setOnLoadMoreListener(this);// 加载
			Bundle bundle = getArguments();
			if (null != bundle) {
				index = bundle.getInt("fragment_index");
				LayoutInflater lif = LayoutInflater.from(getActivity());
				final View empty = lif.inflate(R.layout.view_coupon_empty, null);
				TextView msgView = (TextView) empty.findViewById(R.id.coupon_msg);
				// The empty-view message depends on the tab. An index outside 0–2 keeps the
				// layout's default text.
				switch (index) {
					case 0: {
						msgView.setText(getActivity().getString(R.string.hint_coupon_unused));
					}
						break;
					case 1: {
						msgView.setText(getActivity().getString(R.string.hint_coupon_used));
					}
						break;
					case 2: {
						msgView.setText(getActivity().getString(R.string.hint_coupon_experied));
					}
						break;
				}
				pullListView.setEmptyView(empty);
				// The empty view starts hidden, so the empty message does not show before the
				// first answer arrives.
				empty.setVisibility(View.GONE);
			}
			viewCreated = true;
			
			loadIfReady();
		}
		// A view can have only one parent, so the reused rootView is detached before the new
		// container adds it.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	protected void loadIfReady() {
		if (viewCreated && visibleToUser) {
			// loaded is not declared here, so it comes from the base class. An index outside 0–2
			// starts no first load in this method.
			if (loaded == false) {
				switch (index) {
					case 0: {
						// Every tab's first load asks for page 1, as a refresh does.
						loadCoupons(unusedStatus, 1);
					}
						pullListView.setRefreshing();
						break;
					case 1: {
						loadCoupons(usedStatus, 1);
					}
						pullListView.setRefreshing();
						break;
					case 2: {
						loadCoupons(expiredStatus, 1);
					}
						pullListView.setRefreshing();
						break;
				}
			}
		}
	}
	
	/**
	 * Page numbers start at 1. Answers go to a CouponResponseHandler that holds this fragment.
	 */
	private void loadCoupons(String status, int page) {
		RequestSender.requestCouponList(page, status, new CouponResponseHandler(this));
	}
	
	/**
	 * A refresh always asks for page 1 of the current tab's status.
	 */
	@Override
	public void onRefresh() {//下拉刷新
		if (index == 0) {
			loadCoupons(unusedStatus, 1);
		} else if (index == 1) {
			loadCoupons(usedStatus, 1);
		} else {
			loadCoupons(expiredStatus, 1);
		}
	}
	
	/**
	 * The next page is the last answer's page plus one; for example, after page 2 it asks for page
	 * 3. While there is no answer yet, couponResult is null and load-more is switched off instead.
	 */
	@Override
	public void onLoadMore() {
		if (index == 0) {//上拉加载
			if (null != couponResult) {
				loadCoupons(unusedStatus, couponResult.page + 1);
			} else {
				pullListView.setHasMore(false);
			}
		} else if (index == 1) {
			if (null != couponResult) {
				loadCoupons(usedStatus, couponResult.page + 1);
			} else {
				pullListView.setHasMore(false);
			}
		} else {
			if (null != couponResult) {
				loadCoupons(expiredStatus, couponResult.page + 1);
			} else {
				pullListView.setHasMore(false);
			}
		}
	}
	
}
