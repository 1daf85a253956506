/*
 * Shows the store home screen: a header holding an ad slider and a channel grid above a
 * pull-to-refresh list of goods, with floor and ad-sales sections filled by their own listeners.
 * Each of the five sections keeps a load status. initData first shows any cached copy and then
 * requests fresh data. onResume refetches everything once the last load is more than 30 minutes
 * old, onReload retries only sections not yet loaded from the network, and pull-to-refresh and
 * load-more drive the goods paging. The listeners share the activity's fields, so prepareView must
 * run before initData hands them cached results.
 */
package com.daldalia.hai360.home;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseItemActivity;
import com.daldalia.hai360.bean.AdBean;
import com.daldalia.hai360.bean.AdCollectGoodsGroupBean;
import com.daldalia.hai360.bean.AdCollectGoodsResultBean;
import com.daldalia.hai360.bean.AdSalesResultBean;
import com.daldalia.hai360.bean.FloorResultBean;
import com.daldalia.hai360.bean.GoodsBean;
import com.daldalia.hai360.bean.SliderResultBean;
import com.daldalia.hai360.category.CategoryActivity;
import com.daldalia.hai360.goods.AdCollectGoodsAdapter;
import com.daldalia.hai360.goods.SearchActivity;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.R;

import java.util.ArrayList;

import kim.widget.FlingGallery;
import kim.widget.GalleryIndicator;

public class HomeActivity extends BaseItemActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {

	/**
	 * Per-section load states held in the five m...LoadStatus fields: not started, fetched from
	 * the network, showing cache only, or failed.
	 */
	private static final int UNSTART_LOAD = 0;
	private static final int LOAD_SUCCEED = 1;
	private static final int CACHE_DATA = 2;
	private static final int LOAD_FAILED = 3;

	int mSliderLoadStatus;
	int mFloorLoadStatus;
	int mHomeGridLoadStatus;
	int mAdSalesLoadStatus;
	int mGoodsLoadStatus;

	PullToRefreshListView mPullToRefreshListView;
	private ListView mGoodsListView;
	private ImageButton mBackTop;

	View mHeaderView;
	SliderAdapter mSliderAdapter;
	HomeGridAdapter mHomeGridAdapter;
	FloorAdapter mFloorAdapter;
	AdSalesAdapter mAdSalesAdapter;
	AdCollectGoodsAdapter mGoodsAdapter;

	FlingGallery mSliderGallery;
	GalleryIndicator mGalleryIndicator;
	GridView mGridView;

	/**
	 * Zero means no load time has been recorded yet, so onResume skips the staleness check.
	 */
	long mLoadedTime = 0L;
	/**
	 * Staleness window in milliseconds: 1000 * 60 * 30 = 1,800,000, that is 30 minutes.
	 */
	private long mTime = 1000 * 60 * 30;

	AdCollectGoodsResultBean mIndexGoodsResultBean;
	boolean mRefreshing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// While this activity is in front, the hardware volume keys adjust the voice-call stream.
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		setContentView(R.layout.activity_home);
		prepareView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		mSliderGallery.a();
		// Example: a load recorded at time T and a resume at T + 31 minutes gives T + 1,800,000 <
		// T + 1,860,000, so every status is reset and all five sections are requested again.
		if (mLoadedTime != 0
				&& mLoadedTime + mTime < System.currentTimeMillis()) {
			mFloorLoadStatus = UNSTART_LOAD;
			mGoodsLoadStatus = UNSTART_LOAD;
			mSliderLoadStatus = UNSTART_LOAD;
			mHomeGridLoadStatus = UNSTART_LOAD;
			mAdSalesLoadStatus = UNSTART_LOAD;
			AddressApi
					.loadIndexBlock(
							"index_slider",
							mSliderListener);
			AddressApi
					.loadIndexBlock(
							"index_new_channel",
							mHomeGridListener);
			AddressApi.loadFloors(mFloorListener);
			AddressApi.loadAdSales(1, "all", mAdSalesListener);
			AddressApi.loadIndexGoods(1, "1", mGoodsListener);
			mPullToRefreshListView.g();
			mRefreshing = true;
		}
	}

	@Override
	public void onPause() {
		mSliderGallery.b();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mAdSalesAdapter != null) {
			mAdSalesAdapter.release();
		}
		mSliderGallery.c();
		super.onDestroy();
	}

	@Override
	public void onReload() {
		super.onReload();
		// Any section not at LOAD_SUCCEED is retried, including one that is only showing cached
		// data.
		if (mSliderLoadStatus != LOAD_SUCCEED) {
			AddressApi.loadIndexBlock(
					"index_slider", mSliderListener);
		}
		if (mHomeGridLoadStatus != LOAD_SUCCEED) {
			AddressApi.loadIndexBlock(
					"index_new_channel",
					mHomeGridListener);
		}
		if (mFloorLoadStatus != LOAD_SUCCEED) {
			AddressApi.loadFloors(mFloorListener);
		}
		if (mAdSalesLoadStatus != LOAD_SUCCEED) {
			AddressApi.loadAdSales(1, "all", mAdSalesListener);
		}
		if (mGoodsLoadStatus != LOAD_SUCCEED) {
			AddressApi.loadIndexGoods(1, "1", mGoodsListener);
		}
		mPullToRefreshListView.g();
		mRefreshing = true;
	}

	private void prepareView() {
		// The header is inflated without a parent because the list view takes ownership of it
		// through addHeaderView below.
		mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.view_home_header, null);
		mSliderGallery = (FlingGallery) mHeaderView
				.findViewById(R.id.home_slider);
		mGridView = (GridView) mHeaderView.findViewById(R.id.gridview);
		mBackTop = (ImageButton) findViewById(R.id.home_back_top);
		mSliderGallery.setOnItemClickListener(this);
		mSliderGallery.setOnItemSelectedListener(this);
		mGalleryIndicator = (GalleryIndicator) mHeaderView
				.findViewById(R.id.home_slider_indicator);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.home_goods_list);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnLoadMoreListener(this);
		mBackTop.setVisibility(View.GONE);
		mPullToRefreshListView.setBackToTopView(mBackTop);

		mGoodsListView = (ListView) mPullToRefreshListView.getAdapterView();
		mGoodsListView.setDivider(null);
		// The header is added before setAdapter, as ListView requires on older Android releases.
		mGoodsListView.addHeaderView(mHeaderView);
		mGoodsAdapter = new AdCollectGoodsAdapter(this);
		mGoodsListView.setAdapter(mGoodsAdapter);
		mPullToRefreshListView.setListAdapter(mGoodsAdapter);

		findViewById(R.id.search_edit).setOnClickListener(this);
		findViewById(R.id.go_privilege).setOnClickListener(this);
		findViewById(R.id.category).setOnClickListener(this);
	}

	private void initData() {
		// The cached result goes through the same listener as a network reply, so the slider
		// appears at once and the request below then replaces it.
		SliderResultBean sliderResultBean = (SliderResultBean) new SliderResultBean().readCache(
				this, "index_slider");
		if (sliderResultBean != null) {
			mSliderListener.onResponse(sliderResultBean);
			// This is assigned after the listener call, so the section counts as cache-backed
			// whatever the listener records, and onReload will still fetch it.
			mSliderLoadStatus = CACHE_DATA;
		}
		AddressApi.loadIndexBlock("index_slider",
				mSliderListener);

		// The channel grid is cached in the same bean type as the slider, under its own block key.
		SliderResultBean homeGrideResultBean = (SliderResultBean) new SliderResultBean()
				.readCache(this,
						"index_new_channel");
		if (homeGrideResultBean != null) {
			mHomeGridListener.onResponse(homeGrideResultBean);
			mHomeGridLoadStatus = CACHE_DATA;
		}
		AddressApi.loadIndexBlock(
				"index_new_channel",
				mHomeGridListener);

		FloorResultBean floorResultBean = (FloorResultBean) new FloorResultBean()
				.readCache(this);
		if (floorResultBean != null) {
			mFloorListener.onResponse(floorResultBean);
			mFloorLoadStatus = CACHE_DATA;
		}
		AddressApi.loadFloors(mFloorListener);

		AdSalesResultBean adSalesResultBean = (AdSalesResultBean) new AdSalesResultBean()
				.readCache(this);
		if (adSalesResultBean != null) {
			mAdSalesListener.onResponse(adSalesResultBean);
			mAdSalesLoadStatus = CACHE_DATA;
		}
		AddressApi.loadAdSales(1, "all", mAdSalesListener);
		mRefreshing = true;

		// For goods, the request is sent before the cache is read. The cache bypasses
		// mGoodsListener and fills the adapter directly, so mIndexGoodsResultBean stays unset by
		// this path.
		AddressApi.loadIndexGoods(1, "1", mGoodsListener);
		AdCollectGoodsResultBean collectGoodsResultBean = (AdCollectGoodsResultBean) new AdCollectGoodsResultBean()
				.readCache(this);
		if (collectGoodsResultBean != null) {
			mGoodsLoadStatus = CACHE_DATA;
			mPullToRefreshListView.g();

			ArrayList<GoodsBean> goodsBeans = new ArrayList<GoodsBean>();
			// Cached goods come in groups, and their items are flattened in group order into one
			// list for the adapter.
			for (AdCollectGoodsGroupBean groupBean : collectGoodsResultBean.goodsGroupBeans) {
				goodsBeans.addAll(groupBean.goodsBeans);
			}
			mGoodsAdapter.setItems(goodsBeans);
		}

	}

	/**
	 * Each listener is built with this activity and is created during field initialisation, before
	 * onCreate runs.
	 */
	private AddressApi.ResponseListener mSliderListener = new SliderListener(this);

	private AddressApi.ResponseListener mHomeGridListener = new HomeGridListener(this);

	private AddressApi.ResponseListener mFloorListener = new FloorListener(this);

	private AddressApi.ResponseListener mAdSalesListener = new AdSalesListener(this);

	final synchronized void resetNetStatus() {
		// The toast appears only when all five sections are at LOAD_FAILED. A section still at
		// CACHE_DATA, LOAD_SUCCEED or UNSTART_LOAD suppresses it.
		if (mSliderLoadStatus == LOAD_FAILED && mFloorLoadStatus == LOAD_FAILED
				&& mGoodsLoadStatus == LOAD_FAILED
				&& mHomeGridLoadStatus == LOAD_FAILED
				&& mAdSalesLoadStatus == LOAD_FAILED) {
			App.showToast("网络连接不可用，请稍后重试.");
		}
	}

	private AddressApi.ResponseListener mGoodsListener = new GoodsListener(this);

	@Override
	public void onLoadMore() {
		if (mIndexGoodsResultBean != null) {
			// The next page follows the last loaded one. For example, after page 2 has been
			// loaded, page 3 is requested and "3" is recorded with the event.
			int page = mIndexGoodsResultBean.page + 1;
			StatisticsUtils.recordEvent(this, "首页_加载页数", page + "");
			AddressApi.loadIndexGoods(page, "1", mGoodsListener);
		} else {
			mPullToRefreshListView.a(false);
			mPullToRefreshListView.f();
		}
	}

	@Override
	public void onRefresh() {
		AddressApi.loadIndexGoods(1, "1", mGoodsListener);
		AddressApi.loadIndexBlock("index_slider",
				mSliderListener);
		AddressApi.loadFloors(mFloorListener);
		AddressApi.loadAdSales(1, "all", mAdSalesListener);
		// The home grid block is not requested here, unlike in onResume and onReload.
		// DelayedRefreshTask runs one second after the requests are sent.
		new Handler().postDelayed(new DelayedRefreshTask(this), 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_edit: {
			Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
			// REORDER_TO_FRONT brings an existing SearchActivity to the front instead of stacking
			// a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(new Intent(intent));
			StatisticsUtils.recordEvent(this, "首页_搜索");
		}
			break;
		case R.id.category:
			startActivity(new Intent(getApplicationContext(),
					CategoryActivity.class));
			break;

		case R.id.go_privilege:
			startActivity(new Intent(this, AdSalesActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long l) {
		// The gallery position can run past the number of slides, so it is wrapped by the
		// indicator count. With 5 slides, position 12 selects dot 2.
		mGalleryIndicator.setSeletion(position % mGalleryIndicator.getCount());
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long l) {

		switch (adapterView.getId()) {
		case R.id.home_slider: {
			// The same modulo maps the gallery position to an ad. The ad's htag and id are
			// recorded before AdHelper opens it.
			AdBean bean = mSliderAdapter.getAdBean(position
					% mGalleryIndicator.getCount());
			App.recordHtag(bean.htag);
			StatisticsUtils.recordEvent(this, "首页_广告", bean.id + "");
			AdHelper.openAd(bean, this, false);
		}
			break;

		default:
			break;
		}
	}

	boolean flag;
}
