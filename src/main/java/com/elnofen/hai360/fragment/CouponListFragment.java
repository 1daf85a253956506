/*
 * Shows one tab of the user's coupons (unused, used or expired, chosen by the index passed to
 * newInstance) in a pull-to-refresh list, asking ApiClient for one page at a time by status and
 * page number. onCreateView builds and caches the view once, reads the index from the arguments
 * and sets up an empty view, then calls loadData. Refresh always asks for page 1, while load-more
 * asks for the page after couponResult.page. Each reply goes to a CouponResponseCallback that
 * holds this fragment. The empty view's button finishes the activity and sends an "action_reciver"
 * broadcast.
 */
package com.elnofen.hai360.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.solrebex.pull.lib.a_2;
import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.CouponAdapter2;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.base.BaseFragmentView;
import com.elnofen.hai360.bean.CouponResultBean;
import com.elnofen.hai360.utils.DensityUtils;

public class CouponListFragment extends BaseFragmentView implements
		View.OnClickListener, PullToRefreshBase.b, a_2 {

	/**
	 * The status strings sent to the server: tab index 0 uses unused, 1 uses used and 2 uses
	 * expired.
	 */
	private final String unusedStatus = "unused";
	private final String usedStatus = "used";
	private final String expiredStatus = "expired";

	CouponAdapter2 couponAdapter;
	/**
	 * The last reply kept for paging; while it is null, load-more sends no request.
	 */
	CouponResultBean couponResult;

	/**
	 * Exists only when the fragment has arguments, because it is created inside that branch.
	 */
	View emptyView;

	/**
	 * loadData acts only on indexes 0 to 2, but onRefresh and onLoadMore treat any index other
	 * than 0 or 1 as expired; with index 5, loadData does nothing, yet a pull to refresh asks for
	 * expired coupons.
	 */
	public static CouponListFragment newInstance(int currentIndex) {
		Bundle args = new Bundle();
		args.putInt("fragment_index", currentIndex);

		CouponListFragment fragment = new CouponListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once per instance, so the listeners and the first load are set up only
		// on the first call; later calls reuse mContentView.
		if (mContentView == null) {
			mContentView = inflater.inflate(
					R.layout.fragment_pull_to_refresh_common, container, false);

			mPullListView = (PullToRefreshListView) mContentView
					.findViewById(R.id.pullToRefreshListView_common);
			mListView = (ListView) mPullListView.getAdapterView();
			mListView.setDivider(null);
			// The divider drawable is removed and only a 10 dp gap, converted to pixels, is left
			// between items.
			mListView.setDividerHeight(DensityUtils.dip2px(getActivity(), 10.0F));
			mPullListView.setOnRefreshListener(this);
			mPullListView.setOnLoadMoreListener(this);
			Bundle args = getArguments();
			// Without arguments, mCurrentIndex keeps whatever value it already had and no empty
			// view is attached.
			if (args != null) {
				mCurrentIndex = args.getInt("fragment_index");
				emptyView = LayoutInflater.from(getActivity()).inflate(
						R.layout.view_coupon_empty, null);
				((ImageButton) emptyView.findViewById(R.id.btn_go_home)).setOnClickListener(
						this);
				mPullListView.setEmptyView(emptyView);
				emptyView.setVisibility(View.GONE);
			}
			// Set before loadData so its first condition holds; the load still waits until
			// mVisibleLoaded is true and mNeedRefresh is false.
			mDataLoaded = true;
			loadData();
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}

		return mContentView;
	}

	@Override
	protected void loadData() {
		if (mDataLoaded && mVisibleLoaded && !mNeedRefresh) {
			switch (mCurrentIndex) {
			case 0:
				// Every tab's first load asks for page 1, as a refresh does.
				loadCoupons(unusedStatus, 1);
				mPullListView.g();
				break;
			case 1:
				loadCoupons(usedStatus, 1);
				mPullListView.g();
				break;
			case 2:
				loadCoupons(expiredStatus, 1);
				mPullListView.g();
				break;

			default:
				break;
			}
		}
	}

	private void loadCoupons(String status, int page) {
		// The callback gets this fragment so the reply can be applied to its list.
		ApiClient.requestCoupons(page, status, new CouponResponseCallback(this));
	}

	@Override
	public void onRefresh() {
		if (mCurrentIndex == 0) {
			loadCoupons(unusedStatus, 1);
		} else if (mCurrentIndex == 1) {
			loadCoupons(usedStatus, 1);
		} else {
			loadCoupons(expiredStatus, 1);
		}
	}

	@Override
	public void onLoadMore() {
		if (mCurrentIndex == 0) { // 未使用
			// Example: if the last reply had page 2, this asks for unused coupons on page 3.
			if (couponResult != null) {
				loadCoupons(unusedStatus, couponResult.page + 1);
			} else {
				mPullListView.a(false);
			}
		} else if (mCurrentIndex == 1) { // 以使用
			if (couponResult != null) {
				loadCoupons(usedStatus, couponResult.page + 1);
			} else {
				mPullListView.a(false);
			}
		} else { // 过期
			if (couponResult != null) {
				loadCoupons(expiredStatus, couponResult.page + 1);
			} else {
				mPullListView.a(false);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// The activity is finished first, and the broadcast is still sent through that same
		// activity reference.
		getActivity().finish();
		Intent intent = new Intent("action_reciver");
		getActivity().sendBroadcast(intent);
	}

}
