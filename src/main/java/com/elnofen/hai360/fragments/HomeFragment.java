package com.elnofen.hai360.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrebex.pull.lib.PullToRefreshBase.OnRefreshListener;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.activity.AdSalesActivity;
import com.elnofen.hai360.activity.SearchActivity;
import com.elnofen.hai360.adapter.BannerAdapter;
import com.elnofen.hai360.adapter.ChannelAdapter;
import com.elnofen.hai360.adapter.FloorAdapter;
import com.elnofen.hai360.adapter.GoodsAdapter;
import com.elnofen.hai360.adapter.HomeGridAdapter;
import com.elnofen.hai360.support.stats.EventTracker;
import com.elnofen.hai360.base.BaseItemFragment;
import com.elnofen.hai360.bean.AdBean;
import com.elnofen.hai360.bean.AdCollectGoodsGroupBean;
import com.elnofen.hai360.bean.AdCollectGoodsResultBean;
import com.elnofen.hai360.bean.AdSalesResultBean;
import com.elnofen.hai360.bean.FloorResultBean;
import com.elnofen.hai360.bean.GoodsBean;
import com.elnofen.hai360.bean.SliderResultBean;
import com.elnofen.hai360.utils.AdClickHandler;
import com.elnofen.hai360.utils.NetworkUtils;

import java.util.ArrayList;

import kim.widget.FlingGallery;
import kim.widget.GalleryIndicator;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseItemFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		OnRefreshListener, OnLoadMoreListener {

	/**
	 * These values are compared across the five home sections: slider, new channel, floors, ad
	 * sales and ad collect goods.
	 */
	private static final int STATE_IDLE = 0; // 空闲
	private static final int STATE_LOADING = 1; // 正在加载
	private static final int STATE_CACHED = 2; // 已经加载完成
	private static final int STATE_FAILED = 3; // 加载失败

	private View rootView;
	private ListView listView;

	@Bind(R.id.home_back_top)
	ImageButton mBackTop;

	@Bind(R.id.home_goods_list)
	PullToRefreshListView mPullToRefreshListView;

	View headerView;
	FlingGallery slider;
	GalleryIndicator sliderIndicator;
	GridView gridView;

	BannerAdapter bannerAdapter;
	HomeGridAdapter gridAdapter;

	FloorAdapter floorAdapter;

	ChannelAdapter channelAdapter;

	int sliderState;
	int newChannelState;
	int floorState;
	int adSalesState;
	int adCollectState;

	boolean needsReload;
	AdCollectGoodsResultBean adCollectGoodsResult;

	GoodsAdapter goodsAdapter;
	/**
	 * Zero means no refresh has been recorded yet, so onResume skips the timed reload.
	 */
	long lastRefreshTime = 0;
	/**
	 * 1,800,000 ms = 30 × 60 × 1000, which is 30 minutes.
	 */
	private long refreshInterval = 1800000;// 刷新时间：30分钟

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	public HomeFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_home, container, false);
		ButterKnife.bind(this, rootView);

		initHeaderView();

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadData2();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (sliderIndicator != null && bannerAdapter != null)
			sliderIndicator.setCount(bannerAdapter.getRealCount());

		// slider is created in initHeaderView from onCreateView, so it is non-null here and in
		// onPause and onDestroy.
		slider.resumeAutoScroll();

		// The timed reload runs only after lastRefreshTime has been set; for example, a value of
		// 1,000 becomes stale after 1,801,000 ms.
		if (lastRefreshTime != 0
				&& lastRefreshTime + refreshInterval < System
						.currentTimeMillis()) {
			floorState = STATE_IDLE;
			adCollectState = STATE_IDLE;
			sliderState = STATE_IDLE;
			newChannelState = STATE_IDLE;
			adSalesState = STATE_IDLE;

			ApiClient.requestSlider("index_slider", sliderCallback);
			ApiClient.requestSlider("index_new_channel", newChannelCallback);
			ApiClient.requestFloors(floorCallback);
			ApiClient.requestAdSales(1, "all", adSalesCallback);
			ApiClient.requestAdCollectGoods(1, "1", adCollectGoodsCallback);
			mPullToRefreshListView.showRefreshing();

			// needsReload marks that the next responses replace the shown content rather than add
			// to it.
			needsReload = true;
		}
	}

	@Override
	public void onPause() {
		slider.pauseAutoScroll();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (channelAdapter != null)
			channelAdapter.release();
		slider.release();
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_xi_shop, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == R.id.action_search) {
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			EventTracker.onEvent(getActivity(), "th_home_search");
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void initHeaderView() {
		// Marks data as ready for the base fragment, so its own loadData is not relied upon; that
		// method is empty.
		mDataReady = true;

		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_home_header, null);
		slider = ButterKnife.findById(headerView, R.id.home_slider);
		gridView = ButterKnife.findById(headerView, R.id.gridview);
		sliderIndicator = ButterKnife.findById(headerView,
				R.id.home_slider_indicator);

		slider.setOnItemClickListener(this);
		slider.setOnItemSelectedListener(this);

		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnLoadMoreListener(this);

		mPullToRefreshListView.setBackToTopView(mBackTop);

		listView = (ListView) mPullToRefreshListView.getAdapterView();
		listView.setDivider(null);
		// The header must be added before setAdapter, as ListView requires on older platforms.
		listView.addHeaderView(headerView);

		goodsAdapter = new GoodsAdapter(getActivity(), true);
		// The adapter starts in the end-reached state until collect goods arrive.
		goodsAdapter.setEndReached();
		listView.setAdapter(goodsAdapter);
		mPullToRefreshListView.setListAdapter(goodsAdapter);
		mBackTop.setVisibility(View.GONE);

		headerView.findViewById(R.id.go_privilege).setOnClickListener(this);
	}

	private void loadData2() {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {

			ApiClient.requestSlider("index_slider", sliderCallback);
			ApiClient.requestSlider("index_new_channel", newChannelCallback);
			ApiClient.requestFloors(floorCallback);
			ApiClient.requestAdSales(1, "all", adSalesCallback);
			ApiClient.requestAdCollectGoods(1, "1", adCollectGoodsCallback);
		} else {
			// When offline, each section is filled from its cache through the same callback, and
			// it is marked STATE_CACHED only on a cache hit.
			SliderResultBean sliderCacheHit = (SliderResultBean) new SliderResultBean()
					.readCacheByKey(getActivity(), "index_slider");
			if (sliderCacheHit != null) {
				sliderCallback.onResponse(sliderCacheHit);
				sliderState = STATE_CACHED;
			}

			SliderResultBean newChannelCacheHit = (SliderResultBean) new SliderResultBean()
					.readCacheByKey(getActivity(), "index_new_channel");
			if (newChannelCacheHit != null) {
				newChannelCallback.onResponse(newChannelCacheHit);
				newChannelState = STATE_CACHED;
			}

			FloorResultBean floorCacheHit = (FloorResultBean) new FloorResultBean()
					.readCache(getActivity());
			if (floorCacheHit != null) {
				floorCallback.onResponse(floorCacheHit);
				floorState = STATE_CACHED;
			}

			AdSalesResultBean adSalesCacheHit = (AdSalesResultBean) new AdSalesResultBean()
					.readCache(getActivity());
			if (adSalesCacheHit != null) {
				adSalesCallback.onResponse(adSalesCacheHit);
				adSalesState = STATE_CACHED;
			}

			AdCollectGoodsResultBean collectCacheHit = (AdCollectGoodsResultBean) new AdCollectGoodsResultBean()
					.readCache(getActivity());
			if (collectCacheHit != null) {
				adCollectState = STATE_CACHED;
				ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();
				// Cached groups are flattened into one goods list; a cached bean whose
				// goodsGroupBeans is null would throw here.
				for (AdCollectGoodsGroupBean group : collectCacheHit.goodsGroupBeans) {
					goodsList.addAll(group.goodsBeans);
				}
				goodsAdapter.setGoods(goodsList);
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Paging continues from the last page received; with no result yet, it ends paging at
		// once.
		if (adCollectGoodsResult != null)
			ApiClient.requestAdCollectGoods(adCollectGoodsResult.page + 1, "1",
					adCollectGoodsCallback);
		else {
			mPullToRefreshListView.setHasMore(false);
			mPullToRefreshListView.onLoadMoreComplete();
		}
	}

	@Override
	public void onRefresh() {
		// A delayed retry happens only when four sections are all still loading; ad sales is not
		// checked and is not reset below.
		if (floorState == STATE_LOADING && adCollectState == STATE_LOADING
				&& sliderState == STATE_LOADING
				&& newChannelState == STATE_LOADING) {

			new Handler().postDelayed(new DelayedRefreshTask(this), 1000);
		} else {
			needsReload = true;

			floorState = STATE_IDLE;
			adCollectState = STATE_IDLE;
			sliderState = STATE_IDLE;
			newChannelState = STATE_IDLE;

			ApiClient.requestSlider("index_slider", sliderCallback);
			ApiClient.requestSlider("index_new_channel", newChannelCallback);
			ApiClient.requestFloors(floorCallback);
			ApiClient.requestAdSales(1, "all", adSalesCallback);
			ApiClient.requestAdCollectGoods(1, "1", adCollectGoodsCallback);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_privilege:
			startActivity(new Intent(getActivity(), AdSalesActivity.class));
			EventTracker.onEvent(getActivity(), "th_home_global_more");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The gallery position is reduced modulo the real count; for example, position 7 with 3
		// banners selects dot 1. A count of 0 would throw.
		sliderIndicator.setSeletion(position % sliderIndicator.getCount());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.home_slider:
			AdBean item = bannerAdapter.getAd(position
					% sliderIndicator.getCount());
			// The banner's htag is stored as the channel id before the ad is handled.
			Hai360Application.setChannelId(item.htag);
			AdClickHandler.handle(item, getActivity(), false);
			EventTracker.onEvent(getActivity(), "th_home_banner");
			break;
		}
	}

	/**
	 * Callbacks are created during field initialisation, after the constructor has started; they
	 * hold this fragment.
	 */
	private ApiClient.ApiCallback sliderCallback = new SliderCallback(this);

	private ApiClient.ApiCallback newChannelCallback = new NewChannelCallback(this);

	private ApiClient.ApiCallback floorCallback = new FloorCallback(this);

	private ApiClient.ApiCallback adSalesCallback = new AdSalesCallback(this);

	private ApiClient.ApiCallback adCollectGoodsCallback = new AdCollectGoodsCallback(
			this);

	/**
	 * The toast appears only when all five sections have failed. The method is synchronized
	 * because callbacks may arrive on different threads.
	 */
	final synchronized void showNetworkError() {
		if (sliderState == STATE_FAILED && floorState == STATE_FAILED
				&& adCollectState == STATE_FAILED
				&& newChannelState == STATE_FAILED
				&& adSalesState == STATE_FAILED) {
			Hai360Application.showLongToast("网络连接不可用，请稍后重试.");
		}
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void dismissLoadFailed() {
		super.dismissLoadFailed();

		// Sections already loading are not requested again, which avoids duplicate calls.
		if (sliderState != STATE_LOADING)
			ApiClient.requestSlider("index_slider", sliderCallback);
		if (newChannelState != STATE_LOADING)
			ApiClient.requestSlider("index_new_channel", newChannelCallback);
		if (floorState != STATE_LOADING)
			ApiClient.requestFloors(floorCallback);
		if (adSalesState != STATE_LOADING)
			ApiClient.requestAdSales(1, "all", adSalesCallback);
		if (adCollectState != STATE_LOADING)
			ApiClient.requestAdCollectGoods(1, "1", adCollectGoodsCallback);
		mPullToRefreshListView.showRefreshing();

		needsReload = true;
	}
}
