/*
 * Builds the home screen: a pull-to-refresh goods list whose header holds a banner slider with an
 * indicator, a channel grid and a privilege entry. Five sections (slider, new channel, floors, ad
 * sales and collected goods) are requested together through RequestSender, each answered by its
 * own callback object. With no network, cached beans are replayed through the same callbacks, so
 * cached and fresh data take one rendering path. The per-section state fields decide whether
 * pull-to-refresh, the failed-view retry and the resume refresh send each request again.
 */
package com.elnofen.hai360.fragments;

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
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.AdBean;
import com.elnofen.hai360.bean.AdCollectGoodsGroupBean;
import com.elnofen.hai360.bean.AdCollectGoodsResultBean;
import com.elnofen.hai360.bean.AdSalesResultBean;
import com.elnofen.hai360.bean.FloorResultBean;
import com.elnofen.hai360.bean.GoodsBean;
import com.elnofen.hai360.bean.SliderResultBean;
import com.elnofen.hai360.goods.GoodsAdapter;
import com.elnofen.hai360.goods.SearchActivity;
import com.elnofen.hai360.home.AdIntentRouter;
import com.elnofen.hai360.home.AdSalesActivity;
import com.elnofen.hai360.home.AdSalesAdapter;
import com.elnofen.hai360.home.FloorAdapter;
import com.elnofen.hai360.home.HomeGridAdapter;
import com.elnofen.hai360.home.HomeSliderAdapter;
import com.elnofen.hai360.utils.Analytics;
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
	 * sales and ad collect goods. The response listeners set 1 on success and 3 on failure.
	 */
	private static final int STATE_IDLE = 0; // 空闲
	private static final int STATE_LOADED = 1; // 已经加载完成
	private static final int STATE_CACHED = 2; // 缓存
	private static final int STATE_FAILED = 3; // 加载失败

	private View rootView;
	private ListView listView;

	@Bind(R.id.home_back_top)
	ImageButton mBackTop;

	@Bind(R.id.home_goods_list)
	PullToRefreshListView mPullToRefreshListView;

	/**
	 * The list header: slider, channels, timed-sales strip and floors.
	 */
	View contentView;
	FlingGallery sliderGallery;
	GalleryIndicator sliderIndicator;
	GridView channelGridView;

	HomeSliderAdapter sliderAdapter;
	HomeGridAdapter channelAdapter;

	FloorAdapter floorAdapter;

	AdSalesAdapter adSalesAdapter;

	/**
	 * loadState tracks the index_slider request and sliderState the index_new_channel one, as the
	 * cache branch of loadData2 shows; floorState, adSalesState and goodsState track floors, ad
	 * sales and collected goods.
	 */
	int loadState;
	int sliderState;
	int floorState;
	int adSalesState;
	int goodsState;

	boolean isDataLoaded;
	boolean isFirstPage = true;
	/**
	 * The last collected-goods page result; onLoadMore asks for its page + 1, and while it is null
	 * load-more stops.
	 */
	AdCollectGoodsResultBean goodsResult;

	GoodsAdapter goodsAdapter;
	long lastRefreshTime = 0;
	private long refreshInterval = 1800000;// 刷新时间：30分钟

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	public HomeFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called, which adds the search action.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_home, container, false);
		// Binding must come before initHeaderView, which uses mPullToRefreshListView and mBackTop.
		ButterKnife.bind(this, rootView);

		initHeaderView();

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Loading starts only once the view exists, since cached results go straight into the
		// adapters and header views.
		loadData2();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resyncs the indicator's dot count with the slider adapter's current number of ads.
		if (sliderIndicator != null && sliderAdapter != null)
			sliderIndicator.setCount(sliderAdapter.getAdCount());

		sliderGallery.resumeAutoScroll();

		// A zero lastRefreshTime skips this; otherwise, once the last refresh is over 30 minutes
		// old, e.g. refreshed at T and resumed at T + 1,800,001 ms, all five states go idle and
		// every section is requested again.
		if (lastRefreshTime != 0
				&& lastRefreshTime + refreshInterval < System
						.currentTimeMillis()) {
			floorState = STATE_IDLE;
			goodsState = STATE_IDLE;
			loadState = STATE_IDLE;
			sliderState = STATE_IDLE;
			adSalesState = STATE_IDLE;

			// isFirstPage marks that the next goods page replaces the shown list rather than add
			// to it.
			isFirstPage = true;
			RequestSender.requestSlider("index_slider", sliderCallback);
			RequestSender.requestSlider("index_new_channel", newChannelCallback);
			RequestSender.requestFloors(floorCallback);
			RequestSender.getAdSalesList(1, "all", adSalesCallback);
			RequestSender.requestAdCollectGoods(1, "1", adCollectGoodsCallback);
			// Shows the refresh indicator while the new requests run.
			mPullToRefreshListView.setRefreshing();
		}
	}

	@Override
	public void onPause() {
		// Auto-scroll stops while the fragment is paused and restarts in onResume.
		sliderGallery.pauseAutoScroll();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		sliderGallery.release();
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
			// REORDER_TO_FRONT brings an existing SearchActivity in the task to the front instead
			// of starting another one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			Analytics.onEvent(getActivity(), "home_search");
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void initHeaderView() {
		dataLoaded = true;

		// The header is inflated with no parent and then added through addHeaderView, so it
		// scrolls with the goods list.
		contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_home_header, null);
		sliderGallery = ButterKnife.findById(contentView, R.id.home_slider);
		channelGridView = ButterKnife.findById(contentView, R.id.gridview);
		sliderIndicator = ButterKnife.findById(contentView,
				R.id.home_slider_indicator);

		sliderGallery.setOnItemClickListener(this);
		sliderGallery.setOnItemSelectedListener(this);

		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnLoadMoreListener(this);

		mPullToRefreshListView.setBackToTopView(mBackTop);

		listView = mPullToRefreshListView.getAdapterView();
		listView.setDivider(null);
		// The header is added before setAdapter, which ListView requires on older Android
		// versions.
		listView.addHeaderView(contentView);

		goodsAdapter = new GoodsAdapter(getActivity(), true);
		goodsAdapter.setEndReached();
		listView.setAdapter(goodsAdapter);
		mPullToRefreshListView.setListAdapter(goodsAdapter);
		mBackTop.setVisibility(View.GONE);

		contentView.findViewById(R.id.go_privilege).setOnClickListener(this);
	}

	private void loadData2() {
		// With a network, all five sections are requested; otherwise each cached bean found is fed
		// to its callback and its state set to STATE_CACHED, while sections with no cache keep
		// their state.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {

			RequestSender.requestSlider("index_slider", sliderCallback);
			RequestSender.requestSlider("index_new_channel", newChannelCallback);
			RequestSender.requestFloors(floorCallback);
			RequestSender.getAdSalesList(1, "all", adSalesCallback);
			RequestSender.requestAdCollectGoods(1, "1", adCollectGoodsCallback);
		} else {
			SliderResultBean sliderCacheHit = (SliderResultBean) new SliderResultBean()
					.load(getActivity(), "index_slider");
			if (sliderCacheHit != null) {
				sliderCallback.onResponse(sliderCacheHit);
				loadState = STATE_CACHED;
			}

			SliderResultBean newChannelCacheHit = (SliderResultBean) new SliderResultBean()
					.load(getActivity(), "index_new_channel");
			if (newChannelCacheHit != null) {
				newChannelCallback.onResponse(newChannelCacheHit);
				sliderState = STATE_CACHED;
			}

			FloorResultBean floorCacheHit = (FloorResultBean) new FloorResultBean()
					.loadFromCache(getActivity());
			if (floorCacheHit != null) {
				floorCallback.onResponse(floorCacheHit);
				floorState = STATE_CACHED;
			}

			AdSalesResultBean adSalesCacheHit = (AdSalesResultBean) new AdSalesResultBean()
					.loadFromCache(getActivity());
			if (adSalesCacheHit != null) {
				adSalesCallback.onResponse(adSalesCacheHit);
				adSalesState = STATE_CACHED;
			}

			// Cached collected goods bypass the callback: the goods of every group are flattened
			// into one list, e.g. groups of 3 and 4 goods give 7 items, and handed to the adapter.
			AdCollectGoodsResultBean collectCacheHit = (AdCollectGoodsResultBean) new AdCollectGoodsResultBean()
					.loadFromCache(getActivity());
			if (collectCacheHit != null) {
				goodsState = STATE_CACHED;
				ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();
				for (AdCollectGoodsGroupBean group : collectCacheHit.goodsGroupBeans) {
					goodsList.addAll(group.goodsBeans);
				}
				goodsAdapter.setGoods(goodsList);
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Paging continues from the last collected-goods result; with no result yet, the list is
		// told there is no more and load-more ends.
		if (goodsResult != null)
			RequestSender.requestAdCollectGoods(goodsResult.page + 1, "1",
					adCollectGoodsCallback);
		else {
			mPullToRefreshListView.setHasMore(false);
			mPullToRefreshListView.finishLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		// If the floor, goods, slider and new-channel states are all still idle, no response has
		// come in since the last reset, so no requests are sent and HomeRefreshRunnable is posted
		// after one second; otherwise those four states are reset and all five sections are
		// requested again.
		if (floorState == STATE_IDLE && goodsState == STATE_IDLE
				&& loadState == STATE_IDLE
				&& sliderState == STATE_IDLE) {

			new Handler().postDelayed(new HomeRefreshRunnable(this), 1000);
		} else {
			isFirstPage = true;

			floorState = STATE_IDLE;
			goodsState = STATE_IDLE;
			loadState = STATE_IDLE;
			sliderState = STATE_IDLE;

			RequestSender.requestSlider("index_slider", sliderCallback);
			RequestSender.requestSlider("index_new_channel", newChannelCallback);
			RequestSender.requestFloors(floorCallback);
			RequestSender.getAdSalesList(1, "all", adSalesCallback);
			RequestSender.requestAdCollectGoods(1, "1", adCollectGoodsCallback);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_privilege:
			startActivity(new Intent(getActivity(), AdSalesActivity.class));
			Analytics.onEvent(getActivity(), "home_global_more");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The gallery position can run past the number of ads, so it is wrapped: with 5 ads,
		// position 12 selects dot 2.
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
			// Same wrap as the indicator, so position 12 with 5 ads opens ad 2.
			AdBean item = sliderAdapter.getAd(position
					% sliderIndicator.getCount());
			// The banner's htag is stored as the referer tag before the ad is opened.
			App.setRefererTag(item.htag);
			AdIntentRouter.openAd(item, getActivity(), false);
			Analytics.onEvent(getActivity(), "home_banner");
			break;
		}
	}

	/**
	 * The callbacks are created with this fragment during construction, so every request for a
	 * section reuses the same listener.
	 */
	private RequestSender.Callback sliderCallback = new HomeSliderResponseHandler(this);

	private RequestSender.Callback newChannelCallback = new SliderResponseListener(this);

	private RequestSender.Callback floorCallback = new FloorResponseListener(this);

	private RequestSender.Callback adSalesCallback = new AdSalesResponseListener(this);

	private RequestSender.Callback adCollectGoodsCallback = new AdCollectGoodsResponseListener(
			this);

	/**
	 * Called after each section's response. The toast appears only when all five sections have
	 * failed. The method is synchronized because callbacks may arrive on different threads.
	 */
	final synchronized void checkRequestsFinished() {
		// A section that is idle, cached or loaded is enough to suppress the toast.
		if (loadState == STATE_FAILED && floorState == STATE_FAILED
				&& goodsState == STATE_FAILED
				&& sliderState == STATE_FAILED
				&& adSalesState == STATE_FAILED) {
			App.showLongToast("网络连接不可用，请稍后重试.");
		}
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void resetFailedView() {
		super.resetFailedView();

		// Sections still waiting for a response are not requested again, which avoids duplicate
		// calls.
		if (loadState != STATE_IDLE)
			RequestSender.requestSlider("index_slider", sliderCallback);
		if (sliderState != STATE_IDLE)
			RequestSender.requestSlider("index_new_channel", newChannelCallback);
		if (floorState != STATE_IDLE)
			RequestSender.requestFloors(floorCallback);
		if (adSalesState != STATE_IDLE)
			RequestSender.getAdSalesList(1, "all", adSalesCallback);
		if (goodsState != STATE_IDLE)
			RequestSender.requestAdCollectGoods(1, "1", adCollectGoodsCallback);
		// Shows the refresh indicator for the retried requests.
		mPullToRefreshListView.setRefreshing();

		// The retried goods request asks for page 1, so the next goods result replaces the shown
		// list.
		isFirstPage = true;
	}
}
