/*
 * Shows a paged, pull-to-refresh list of recommended goods for the category id in the intent's
 * "cid" extra. onCreate asks for page 1, and each answer reaches onResponse, which replaces or
 * extends the held RecommendGoodsResultBean and redraws mGoodsAdapter. onLoadMore asks for the
 * page after the held one. After a first page has arrived, onRefresh no longer requests data; it
 * posts a RefreshRunnable that ends the refresh a second later. The header back button and the
 * back key both end in doFinish.
 */
package com.elnofen.hai360.home.model;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.RecommendGoodsResultBean;
import com.elnofen.hai360.utils.Analytics;
import com.elnofen.hai360.utils.DeviceUtils;

public class GlobalActivity extends BaseActivity implements View.OnClickListener,
		RequestSender.Callback, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {

	/**
	 * Replaced in onCreate by the "cid" extra, which is null when the intent lacks it.
	 */
	private String cid = "1";

	private boolean mFromPush;

	PullToRefreshListView mPullToRefreshListView;

	private ListView mGoodsListView;

	GlobalGoodsAdapter mGoodsAdapter;

	private RecommendGoodsResultBean mRecommendGoodsResultBean;

	/**
	 * Set by the first successful response and never cleared, after which onRefresh stops fetching
	 * page 1.
	 */
	private boolean mIsRefresh = false;

	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_global);
		cid = getIntent().getStringExtra("cid");
		mFromPush = getIntent().getBooleanExtra("push", false);
		showProgress();
		getGoodsList(1);
		prepareView();
	}

	private void prepareView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		mGoodsListView = (ListView) mPullToRefreshListView.getAdapterView();
		mGoodsListView.setDivider(null);
		mGoodsAdapter = new GlobalGoodsAdapter(this);
		mPullToRefreshListView.setOnLoadMoreListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView
				.setBackToTopView((ImageButton) this.findViewById(R.id.back_top));
		mGoodsListView.setAdapter(mGoodsAdapter);
		mPullToRefreshListView.setListAdapter(mGoodsAdapter);
		title = getIntent().getStringExtra("title");
		initHeader(findViewById(R.id.header_view), title,
				getString(R.string.share), this, null);
	}

	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category_tj)
			.showImageForEmptyUri(R.drawable.default_icon_category_tj)
			.showImageOnFail(R.drawable.default_icon_category_tj)
			.cacheInMemory().cacheOnDisc().build();

	private void getGoodsList(int page) {
		RequestSender.requestRecommendGoods(page, cid, this);
	}

	@Override
	public void onResponse(BaseResultBean result) {
		dismissProgress();
		if (result.isSucceed()) {
			RecommendGoodsResultBean resultBean = (RecommendGoodsResultBean) result;
			// The page replaces the held result on the first load or while a pull-refresh runs,
			// which drops the pages loaded before; otherwise append merges it into the held
			// result.
			if (mRecommendGoodsResultBean == null
					|| mPullToRefreshListView.isRefreshing()) {
				mRecommendGoodsResultBean = resultBean;
				mIsRefresh = true;
				mGoodsAdapter.setGoods(mRecommendGoodsResultBean.goodsBeans);
			} else {
				mRecommendGoodsResultBean.append(resultBean);
			}
			mGoodsAdapter.notifyDataSetChanged();
			// a full page of 30 items means more may follow
			mPullToRefreshListView
					.setHasMore(resultBean.goodsBeans.size() == 30);
		} else {
			// A failed first load shows the load-failed view and the server message; later
			// failures, such as a failed next page, leave the shown list as it is.
			if (mRecommendGoodsResultBean == null) {
				showLoadFailedView();
				App.showShortToast(result.msg);
			}
		}
		// Both indicators are closed after every response, so neither the refresh nor the
		// load-more spinner stays open after a failure.
		mPullToRefreshListView.onRefreshComplete();
		mPullToRefreshListView.finishLoadMore();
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
			// For example, a held page of 2 leads to a request for page 3.
			getGoodsList(mRecommendGoodsResultBean.page + 1);
		} else {
			// Without a first page there is no page number to continue from, so load-more is
			// switched off.
			mPullToRefreshListView.setHasMore(false);
		}
	}

	@Override
	public void onRefresh() {
		// While mIsRefresh is set, pulling only waits one second and redraws; page 1 is fetched
		// again only before the first success.
		if (mIsRefresh) {
			new Handler().postDelayed(new RefreshRunnable(this), 1000);
		} else {
			getGoodsList(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Analytics.onEvent(this, "list_back");
			doFinish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			// Returning true consumes the back key, so only doFinish decides how the screen
			// closes.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void doFinish() {
		// When opened from a push, the screen also sends the "action_reciver" broadcast and starts
		// Hai360Activity before finishing.
		if (mFromPush) {
			App.setSourceTag(DeviceUtils.getChannel(this));
			sendBroadcast(new Intent("action_reciver"));
			startActivity(new Intent(GlobalActivity.this, Hai360Activity.class));
		}
		finish();
	}
}
