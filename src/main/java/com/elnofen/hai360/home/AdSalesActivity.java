/*
 * Shows three pull-to-refresh lists of sales, fetched with RequestSender.getAdSalesList using the
 * list types "used", "over" and "begin". A RadioGroup picks the visible list and stores its index
 * in mType, which onRefresh and onLoadMore use to choose the request. A refresh always asks for
 * page 1, and load-more asks for the held bean's page + 1. Responses are handled by separate
 * callback objects that write this activity's package-visible adapter, bean and list fields.
 */
package com.elnofen.hai360.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.AdSalesResultBean;
import com.elnofen.hai360.utils.Analytics;
import com.elnofen.hai360.utils.DensityUtils;

public class AdSalesActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {

	private Button[] mButtons;
	private RadioGroup mSortGroup;
	private ImageButton mBackTop;

	/**
	 * Takes the values 0, 1 or 2 from the checked radio button, and stays 0 until the first check
	 * change. Index 1 drives the "over" (Lose) list and index 2 the "begin" (Down) list.
	 */
	private int mType;

	/**
	 * Package-private so the callback classes in this package can assign the adapters and beans.
	 * Each adapter stays null until its first successful response.
	 */
	AdSalesAdapter mAllAdapter;
	AdSalesAdapter mLoseAdapter;
	AdSalesAdapter mDownAdapter;
	
	AdSalesResultBean mAllBean;
	AdSalesResultBean mLoseBean;
	AdSalesResultBean mDownBean;
	
	ListView mAllListView;
	ListView mLoseListView;
	ListView mDownListView;
	
	PullToRefreshListView mAllPullToRefreshListView;
	PullToRefreshListView mLosePullToRefreshListView;
	PullToRefreshListView mDownPullToRefreshListView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_sales_list);
		prepareView();
		// Starts on the first tab with page 1; a tab switch with no data also asks for page 1.
		getNewSalesList(1);
		// Putting the list into the refreshing state makes AllSalesCallback take its replace path
		// rather than its append path.
		mAllPullToRefreshListView.setRefreshing();
		
	}

	@Override
	protected void onDestroy() {
		// The null checks are needed because an adapter exists only after that list's first
		// successful response.
		if(mAllAdapter != null){
			mAllAdapter.stopRefresh();
		}
		if (mDownAdapter != null) {
			mDownAdapter.stopRefresh();
		}
		super.onDestroy();
	}

	private void prepareView() {
		mBackTop = (ImageButton) findViewById(R.id.home_back_top);
		mButtons = new Button[3];
		mButtons[0] = (Button) findViewById(R.id.btn0);
		mButtons[1] = (Button) findViewById(R.id.btn1);
		mButtons[2] = (Button) findViewById(R.id.btn2);
		mSortGroup = (RadioGroup) findViewById(R.id.sort_group);
		mSortGroup.setOnCheckedChangeListener(this);

		mAllPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh1);
		mBackTop.setVisibility(View.GONE);
		mAllPullToRefreshListView.setBackToTopView(mBackTop);
		mAllListView = mAllPullToRefreshListView.getAdapterView();
		mAllListView.setDivider(null);
		// The default divider is removed and only its height is kept, which leaves a 10dp gap
		// between rows.
		mAllListView.setDividerHeight(DensityUtils.dip2px(this, 10));
		// Each list gets its own empty view with a different message, because one View can have
		// only a single parent.
		View emptyView1 = LayoutInflater.from(this).inflate(R.layout.view_coupon_empty, null);
		TextView msgView1 = (TextView)emptyView1.findViewById(R.id.coupon_msg);
		msgView1.setText(getString(R.string.tip_new_sales));
		mAllPullToRefreshListView.setEmptyView(emptyView1);
		
		mDownPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh2);
		mBackTop.setVisibility(View.GONE);
		mAllPullToRefreshListView.setBackToTopView(mBackTop);
		mDownListView = mDownPullToRefreshListView.getAdapterView();
		mDownListView.setDivider(null);
		mDownListView.setDividerHeight(DensityUtils.dip2px(this, 10));
		View emptyView2 = LayoutInflater.from(this).inflate(R.layout.view_coupon_empty, null);
		TextView msgView2 = (TextView)emptyView2.findViewById(R.id.coupon_msg);
		msgView2.setText(getString(R.string.tip_will_end));
		mDownPullToRefreshListView.setEmptyView(emptyView2);
		
		mLosePullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh3);
		mBackTop.setVisibility(View.GONE);
		mAllPullToRefreshListView.setBackToTopView(mBackTop);
		mLoseListView = mLosePullToRefreshListView.getAdapterView();
		mLoseListView.setDivider(null);
		mLoseListView.setDividerHeight(DensityUtils.dip2px(this, 10));
		View emptyView3 = LayoutInflater.from(this).inflate(R.layout.view_coupon_empty, null);
		TextView msgView3 = (TextView)emptyView3.findViewById(R.id.coupon_msg);
		msgView3.setText(getString(R.string.tip_will_start));
		mLosePullToRefreshListView.setEmptyView(emptyView3);
		
		mAllPullToRefreshListView.setOnRefreshListener(this);
		mDownPullToRefreshListView.setOnRefreshListener(this);
		mLosePullToRefreshListView.setOnRefreshListener(this);
		
		mAllPullToRefreshListView.setOnLoadMoreListener(this);
		mDownPullToRefreshListView.setOnLoadMoreListener(this);
		mLosePullToRefreshListView.setOnLoadMoreListener(this);
		
		initHeader(findViewById(R.id.header_view), R.string.global_sales, -1,
				this,null);
	}


	private void getNewSalesList(int page) {
		// Results for "used" go to AllSalesCallback, which fills the first tab.
		RequestSender.getAdSalesList(page, "used", new AllSalesCallback(this));
	}

	private void getWillEndList(int page) {
		// Results for "over" go to LoseSalesCallback, which fills the list shown for index 1.
		RequestSender.getAdSalesList(page, "over", new LoseSalesCallback(this));
	}

	private void getWillStartList(int page) {
		// Results for "begin" go to AdSalesResponseListener, for the list shown for index 2.
		RequestSender.getAdSalesList(page, "begin", new AdSalesResponseListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			Analytics.onEvent(this, "coupon_back");
			finish();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// This assumes rbtn0, rbtn1 and rbtn2 have consecutive ids. For example, checking rbtn0 +
		// 2 gives index 2.
		int index = checkedId - R.id.rbtn0;
		mType = index;
		for (int i = 0; i < 3; i++) {
			// The other buttons are set INVISIBLE rather than GONE, so the row keeps its layout.
			mButtons[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
		}
		
		if (index == 0) {
			Analytics.onEvent(this, "coupon_normal_list");
			mAllPullToRefreshListView.setVisibility(View.VISIBLE);
			mDownPullToRefreshListView.setVisibility(View.GONE);
			mLosePullToRefreshListView.setVisibility(View.GONE);
			// A request is sent only when the tab has no data yet or an empty list, so switching
			// back to a filled tab does not reload it.
			if (mAllBean == null || mAllBean.adBean.isEmpty()) {
				getNewSalesList(1);
				mAllPullToRefreshListView.setRefreshing();
			}
		} else if (index == 1) {
			Analytics.onEvent(this, "coupon_used_list");
			mAllPullToRefreshListView.setVisibility(View.GONE);
			mDownPullToRefreshListView.setVisibility(View.GONE);
			mLosePullToRefreshListView.setVisibility(View.VISIBLE);
			if (mLoseBean == null || mLoseBean.adBean.isEmpty()) {
				getWillEndList(1);
				mLosePullToRefreshListView.setRefreshing();
			}
		} else {
			Analytics.onEvent(this, "coupon_outtime_list");
			mAllPullToRefreshListView.setVisibility(View.GONE);
			mDownPullToRefreshListView.setVisibility(View.VISIBLE);
			mLosePullToRefreshListView.setVisibility(View.GONE);
			if (mDownBean == null || mDownBean.adBean.isEmpty()) {
				getWillStartList(1);
				mDownPullToRefreshListView.setRefreshing();
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Each brace-less else pairs with the nearest if, so the bean checks are nested inside the
		// mType checks. For example, with mAllBean.page equal to 2, page 3 is requested. With no
		// bean yet, setHasMore(false) stops further load-more on that list.
		if (mType == 0)
			if (mAllBean != null)
				getNewSalesList(mAllBean.page+1);
			else
				mAllPullToRefreshListView.setHasMore(false);
		else if (mType == 1)
			if (mLoseBean != null)
				getWillEndList(mLoseBean.page+1);
			else
				mLosePullToRefreshListView.setHasMore(false);
		else
			if (mDownBean != null)
				getWillStartList(mDownBean.page+1);
			else
				mDownPullToRefreshListView.setHasMore(false);
	}

	@Override
	public void onRefresh() {
		// Always asks for page 1. The list is in its refreshing state at that point, so the
		// callback replaces its data instead of appending.
		if (mType == 0)
			getNewSalesList(1);
		else if (mType == 1)
			getWillEndList(1);
		else
			getWillStartList(1);
	}
}
