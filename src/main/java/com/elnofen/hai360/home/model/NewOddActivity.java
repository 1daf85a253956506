/*
 * Shows a paged, pull-to-refresh list of recommended goods for the intent's category through
 * NewOddAdapter, and after each response asks for the favourite state of every loaded sku.
 * onResponse replaces the held result on the first load or while refreshing, and appends to it
 * otherwise; checkIsStore then sends the sku ids to NewOddStoreCheckCallback. Load-more continues
 * from the held page number. After the first success, pull-refresh only waits a second for
 * NewOddRefreshRunnable. On destroy, the adapter's store receiver is unregistered if a favourite
 * is pending.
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
import com.elnofen.hai360.bean.GoodsBean;
import com.elnofen.hai360.bean.RecommendGoodsResultBean;
import com.elnofen.hai360.utils.Analytics;
import com.elnofen.hai360.utils.DeviceUtils;

public class NewOddActivity extends BaseActivity implements View.OnClickListener,
		RequestSender.Callback, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {

	/**
	 * Overwritten in onCreate by the intent's "cid" extra, which is null if absent.
	 */
	private String cid = "1";

	private boolean mFromPush;

	PullToRefreshListView mPullToRefreshListView;

	private ListView mGoodsListView;

	NewOddAdapter mNewOddAdapter;

	RecommendGoodsResultBean mRecommendGoodsResultBean;

	/**
	 * Set by the first successful response and never cleared; from then on onRefresh does not
	 * fetch page 1 again.
	 */
	private boolean mIsRefresh = false;

	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_odd);
		cid = getIntent().getStringExtra("cid");
		mFromPush = getIntent().getBooleanExtra("push", false);
		title = getIntent().getStringExtra("title");
		showProgress();
		getGoodsList(1);
		prepareView();
	}

	private void prepareView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		mGoodsListView = (ListView) mPullToRefreshListView.getAdapterView();
		mGoodsListView.setDivider(null);
		mNewOddAdapter = new NewOddAdapter(this);
		mPullToRefreshListView.setOnLoadMoreListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView
				.setBackToTopView((ImageButton) this.findViewById(R.id.back_top));
		mGoodsListView.setAdapter(mNewOddAdapter);
		mPullToRefreshListView.setListAdapter(mNewOddAdapter);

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
			if (mRecommendGoodsResultBean == null
					|| mPullToRefreshListView.isRefreshing()) {
				mRecommendGoodsResultBean = resultBean;
				mIsRefresh = true;
				mNewOddAdapter.setGoods(mRecommendGoodsResultBean.goodsBeans);
			} else {
				mRecommendGoodsResultBean.append(resultBean);
			}
			mNewOddAdapter.notifyDataSetChanged();
			// a full page of 30 items means more may follow
			mPullToRefreshListView
					.setHasMore(resultBean.goodsBeans.size() == 30);
		} else {
			// Only a failed first load shows the load-failed view and the server message; a failed
			// later page keeps the list.
			if (mRecommendGoodsResultBean == null) {
				showLoadFailedView();
				App.showShortToast(result.msg);
			}
		}
		// Runs after failures too, so a failed page still re-checks the goods already held; before
		// the first success it sends nothing.
		checkIsStore();
		mPullToRefreshListView.onRefreshComplete();
		mPullToRefreshListView.finishLoadMore();
	}
	
	public void checkIsStore() {

		if (mRecommendGoodsResultBean != null
				&& mRecommendGoodsResultBean.goodsBeans != null) {
			// JSON array of the sku ids
			StringBuffer buffer = new StringBuffer();
			buffer.append("[");
			for (GoodsBean goodsBean : mRecommendGoodsResultBean.goodsBeans) {
				buffer.append("\"").append(goodsBean.skuId).append("\",");
			}
			// When any sku was appended, the last character is the trailing comma; an empty list
			// leaves just "[" and becomes [].
			if (buffer.length() > 1) {
				buffer.deleteCharAt(buffer.length() - 1);
			}
			buffer.append("]");
			RequestSender.requestSkuDetail(buffer.toString(), mOnIsStoreListListener);
		}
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
			// The request is for one past the held page, for example page 3 after page 2.
			getGoodsList(mRecommendGoodsResultBean.page + 1);
		} else {
			mPullToRefreshListView.setHasMore(false);
		}
	}

	@Override
	public void onRefresh() {
		if (mIsRefresh) {
			// Once mIsRefresh is set, pulling only waits a second before NewOddRefreshRunnable
			// runs; no new data is fetched here.
			new Handler().postDelayed(new NewOddRefreshRunnable(this), 1000);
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
			// The back key logs the same "list_back" event as the header back button before
			// leaving.
			Analytics.onEvent(this, "list_back");
			doFinish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void doFinish() {
		// From a push, the "action_reciver" broadcast is sent and Hai360Activity is started before
		// this screen finishes.
		if (mFromPush) {
			App.setSourceTag(DeviceUtils.getChannel(this));
			sendBroadcast(new Intent("action_reciver"));
			startActivity(new Intent(NewOddActivity.this, Hai360Activity.class));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The store receiver is registered when a logged-out favourite sets pendingGoods.
		if (mNewOddAdapter.pendingGoods != null) {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so this check has to match the condition under which it was registered.
			unregisterReceiver(mNewOddAdapter.getStoreReceiver());
		}
	}

	RequestSender.Callback mOnIsStoreListListener = new NewOddStoreCheckCallback(this);
}
