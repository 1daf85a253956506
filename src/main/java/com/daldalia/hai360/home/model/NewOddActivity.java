/*
 * Shows a paged list of goods for the category id passed in the intent, with pull-to-refresh and
 * load-more. onCreate requests page 1 and then builds the views. onResponse either replaces the
 * data (first load or refresh) or merges a new page into mRecommendGoodsResultBean, then calls
 * checkIsStore, whose listener writes stored flags back into the beans by position. After the
 * first successful load, pull-to-refresh no longer fetches; it shuffles the loaded list locally.
 * Both the back key and the header back button record a statistics event, and when the screen was
 * opened from a push, start MainActivityGroup before finishing.
 */
package com.daldalia.hai360.home.model;

import java.util.Collections;
import java.util.List;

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
import com.daldalia.hai360.bean.CheckStoreResultBean;
import com.daldalia.hai360.bean.GoodsBean;
import com.daldalia.hai360.bean.RecommendGoodsResultBean;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.R;

public class NewOddActivity extends BaseActivity implements View.OnClickListener,
		AddressApi.ResponseListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {

	/**
	 * The default is overwritten in onCreate by the "cid" extra, which is null when the extra is
	 * absent.
	 */
	private String cid = "1";
	private boolean mFromPush;
	private String title;
	private ListView mGoodsListView;
	NewOddAdapter mNewOddAdapter;
	RecommendGoodsResultBean mRecommendGoodsResultBean;
	PullToRefreshListView mPullToRefreshListView;
	/**
	 * Becomes true after the first successful replace. From then on, onRefresh shuffles the list
	 * instead of requesting page 1.
	 */
	private boolean mIsRefresh = false;

	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_icon_category_tj)
			.showImageForEmptyUri(R.drawable.default_icon_category_tj)
			.showImageOnFail(R.drawable.default_icon_category_tj)
			.cacheInMemory().cacheOnDisc().build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_new_odd);
		cid = getIntent().getStringExtra("cid");
		mFromPush = getIntent().getBooleanExtra("push", false);
		title = getIntent().getStringExtra("title");
		showProgress();
		// onResponse uses the list and the adapter, so it relies on the response arriving after
		// prepareView below has run.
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
		mPullToRefreshListView.setBackToTopView((ImageButton) findViewById(R.id.back_top));
		mGoodsListView.setAdapter(mNewOddAdapter);
		// The same adapter goes to both the inner ListView and the pull wrapper, which needs it
		// for its load-more handling.
		mPullToRefreshListView.setListAdapter(mNewOddAdapter);

		// This activity is the header's click listener, so the header back button reaches onClick
		// below.
		initHeader(findViewById(R.id.header_view), title,
				getString(R.string.share), this, null);
	}

	private void getGoodsList(int page) {
		AddressApi.requestGoodsList(page, cid, this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			StatisticsUtils.record(this, "商品列表_返回");
			doFinish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			StatisticsUtils.record(this, "商品列表_返回");
			doFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void doFinish() {
		if (mFromPush) {
			startActivity(new Intent(NewOddActivity.this,
					MainActivityGroup.class));
		}
		finish();
	}

	@Override
	public void onResponse(BaseResultBean result) {
		dismissProgress();
		if (result.isSuccess()) {
			RecommendGoodsResultBean mCurrentResultBean = (RecommendGoodsResultBean) result;
			// A page is merged into the existing data only when data exists and no pull-to-refresh
			// is running. A first load or a refresh replaces the data and hands the new list to
			// the adapter.
			if (mRecommendGoodsResultBean != null
					&& !mPullToRefreshListView.isRefreshing()) {
				mRecommendGoodsResultBean.merge(mCurrentResultBean);
			} else {
				mRecommendGoodsResultBean = mCurrentResultBean;
				mIsRefresh = true;
				mNewOddAdapter.setGoodsBeans(mRecommendGoodsResultBean.goodsBeans);
			}

			mNewOddAdapter.notifyDataSetChanged();
			// Pages are treated as 30 items. A response with exactly 30 goods keeps load-more
			// enabled; one with 12 marks the last page.
			mPullToRefreshListView.setHasMoreData(mCurrentResultBean.goodsBeans.size() == 30);

		} else {
			// A failure is reported only when nothing has loaded yet; later failures leave the
			// current list in place without a message.
			if (mRecommendGoodsResultBean == null) {
				showLoadFailedView();
				App.showToast(result.msg);
			}
		}
		// Runs after failures too, and asks again about every loaded item, not only the new page.
		checkIsStore();
		mPullToRefreshListView.onRefreshComplete();
		mPullToRefreshListView.onLoadMoreComplete();
	}

	public void checkIsStore() {

		if (mRecommendGoodsResultBean == null
				|| mRecommendGoodsResultBean.goodsBeans == null) {
			return;
		}
		// Builds a JSON array of quoted sku ids, e.g. ["a","b"]. The deleteCharAt call drops the
		// comma after the last id.
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (GoodsBean goods : mRecommendGoodsResultBean.goodsBeans) {
			sb.append("\"").append(goods.skuId).append("\",");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append("]");
		AddressApi.requestIsStore(sb.toString(), mOnIsStoreListListener);
	}

	AddressApi.ResponseListener mOnIsStoreListListener = new AddressApi.ResponseListener() {

		@Override
		public void onResponse(BaseResultBean result) {

			if (result.isSuccess()) {
				List<Boolean> isStoreList = ((CheckStoreResultBean) result).isStored;
				// The i-th flag is written to the i-th bean in the current list, so the response
				// order must match the order of the request.
				for (int i = 0; i < isStoreList.size(); i++) {
					mRecommendGoodsResultBean.goodsBeans.get(i).isStore = isStoreList
							.get(i);
				}
				mNewOddAdapter.setStoreListVisible();
				mNewOddAdapter.notifyDataSetChanged();
			}

		}
	};

	@Override
	public void onReload() {
		super.onReload();
		showProgress();
		getGoodsList(1);
	}

	@Override
	public void onLoadMore() {
		if (mRecommendGoodsResultBean != null) {
			// The next page number comes from the last response's page field. Without any data,
			// load-more is switched off instead.
			getGoodsList(mRecommendGoodsResultBean.page + 1);
		} else {
			mPullToRefreshListView.setHasMoreData(false);
		}
	}

	@Override
	public void onRefresh() {
		if (mIsRefresh) {
			Handler handler = new Handler();
			// Shuffles after a one-second delay. The shuffled list is also handed to the result
			// bean, so both hold the new order, and the refresh indicator is then completed.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mNewOddAdapter.getGoodsBeans() != null
							&& mNewOddAdapter.getGoodsBeans().size() > 0) {
						Collections.shuffle(mNewOddAdapter.getGoodsBeans());
						mRecommendGoodsResultBean.setGoodsBeans(mNewOddAdapter
								.getGoodsBeans());
						mNewOddAdapter.notifyDataSetChanged();

					}
					mPullToRefreshListView.onRefreshComplete();

				}
			}, 1000);
		} else {
			// Before the first successful load, a refresh performs a real page-1 request.
			getGoodsList(1);
		}
	}

}
