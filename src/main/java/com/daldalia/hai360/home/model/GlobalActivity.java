/*
 * Lists recommended goods for the category id passed in the intent, one page per request, with
 * pull-to-refresh and load-more. Every reply comes back through onResponse. That method either
 * starts a new list or appends to the one already held, then updates the adapter and the list
 * view. Back, whether from the header button or the key, goes through doFinish, so an activity
 * opened from a push returns to the main screen.
 */
package com.daldalia.hai360.home.model;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.RecommendGoodsResultBean;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.R;

public class GlobalActivity extends BaseActivity implements View.OnClickListener,
		AddressApi.ResponseListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {
	RecommendGoodsAdapter mGoodsAdapter;
	PullToRefreshListView mPullToRefreshListView;
	private ListView mGoodsListView;
	private RecommendGoodsResultBean mRecommendGoodsResultBean;
	private String title;
	private String cid = "1";
	private boolean mIsRefresh = false;
	private boolean mFromPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_global);

		// This replaces the field's default "1". If the extra is absent, getStringExtra returns
		// null and that is what gets requested.
		cid = getIntent().getStringExtra("cid");
		mFromPush = getIntent().getBooleanExtra("push", false);
		showProgress();
		// The first page is requested before prepareView has built the list view that onResponse
		// uses.
		getGoodsList(1);
		prepareView();
	}

	private void prepareView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		mGoodsListView = (ListView) mPullToRefreshListView.getAdapterView();
		mGoodsListView.setDivider(null);
		mGoodsAdapter = new RecommendGoodsAdapter(this);
		mPullToRefreshListView.setOnLoadMoreListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setBackToTopView((ImageButton) findViewById(R.id.back_top));
		mGoodsListView.setAdapter(mGoodsAdapter);
		mPullToRefreshListView.setListAdapter(mGoodsAdapter);
		title = getIntent().getStringExtra("title");
		initHeader(findViewById(R.id.header_view), title,
				getString(R.string.share), this, null);
	}

	private void getGoodsList(int page) {
		AddressApi.loadRecommendGoods(page, cid, this);
	}

	// Opened from a push message: go back to the main screen instead of just closing
	private void doFinish() {
		if (mFromPush) {
			startActivity(new Intent(this, MainActivityGroup.class));
		}
		finish();
	}

	@Override
	public void onResponse(BaseResultBean result) {
		dismissProgress();
		if (result.isSuccess()) {
			RecommendGoodsResultBean recommendGoodsResultBean = (RecommendGoodsResultBean) result;
			// An existing result is extended with the new page only when the pull view's e() check
			// is false. Otherwise the reply replaces the whole list.
			if (mRecommendGoodsResultBean != null
					&& !mPullToRefreshListView.e()) {
				mRecommendGoodsResultBean
						.appendData(recommendGoodsResultBean);
			} else {
				mRecommendGoodsResultBean = recommendGoodsResultBean;
				// Once a first list has been shown, onRefresh switches from requesting page 1 to
				// posting RefreshTask.
				mIsRefresh = true;
				mGoodsAdapter.setItems(mRecommendGoodsResultBean.goodsBeans);
			}
			mGoodsAdapter.notifyDataSetChanged();
			mPullToRefreshListView
					.a(recommendGoodsResultBean.goodsBeans.size() == 30 ? true
							: false);
		} else {
			// A failure after some goods are on screen keeps them and shows nothing. Only a
			// failure with no data yields the failed view and the server message.
			if (mRecommendGoodsResultBean == null) {
				showLoadFailedView();
				App.showMessage(result.msg);
			}
		}
		mPullToRefreshListView.f();
		mPullToRefreshListView.k();
	}

	@Override
	public void onReload() {
		super.onReload();
		showProgress();
		getGoodsList(1);
	}

	@Override
	public void onLoadMore() {
		if (mRecommendGoodsResultBean != null) {
			// The next page follows the last one held. mRecommendGoodsResultBean.page comes from
			// whichever reply last replaced it or was merged into it.
			getGoodsList(mRecommendGoodsResultBean.page + 1);
		} else {
			mPullToRefreshListView.a(false);
		}
	}

	@Override
	public void onRefresh() {
		if (mIsRefresh) {
			new Handler().postDelayed(new RefreshTask(this), 1000);
		} else {
			getGoodsList(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			StatisticsUtils.recordEvent(this, "商品列表_返回");
			doFinish();
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handler = false;
		switch (keyCode) {
		// The back key is consumed here, and the return of true keeps it from reaching the default
		// finish handling. Other keys fall through to super.
		case KeyEvent.KEYCODE_BACK:
			StatisticsUtils.recordEvent(this, "商品列表_返回");
			doFinish();
			return true;

		default:
			break;
		}
		if (!handler)
			handler = super.onKeyDown(keyCode, event);
		return handler;
	}

	/**
	 * The same placeholder drawable is used while loading, for an empty URI and on failure. Images
	 * are cached in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_icon_category_tj)
			.showImageForEmptyUri(R.drawable.default_icon_category_tj)
			.showImageOnFail(R.drawable.default_icon_category_tj)
			.cacheInMemory().cacheOnDisc().build();

}
