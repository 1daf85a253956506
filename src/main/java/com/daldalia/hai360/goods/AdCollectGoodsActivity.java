/*
 * Shows a paged goods list for the category id passed in the intent, with a banner header image
 * and a share button. onCreate shows progress, requests page 1 and builds the list; AddressApi
 * then calls onResponse, which either appends the page to the held result bean or replaces it, and
 * then updates the adapter, the banner and the share button. Load-more asks for the held bean's
 * page plus one, and pull-to-refresh either posts a RefreshRunnable on the shared handler or asks
 * for page 1 again. The back key and the header back button both end in doFinish, which reopens
 * MainActivityGroup first when the screen was opened from a push.
 */
package com.daldalia.hai360.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.ApiHelper;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.share.SharePopupWindow;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.RecommendGoodsResultBean;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.solrebex.pull.lib.a_2;
import com.elnofen.hai360.R;

public class AdCollectGoodsActivity extends BaseActivity implements View.OnClickListener, AddressApi.ResponseListener,
		PullToRefreshBase.b, a_2 {
	AdCollectGoodsAdapter mGoodsAdapter;
	PullToRefreshListView mPullToRefreshListView;
	/**
	 * Stays false until the first successful response replaces the data. After that, onRefresh
	 * posts the delayed runnable instead of requesting page 1 directly.
	 */
	private boolean mIsRefresh = false;
	private ListView mGoodsListView;
	private String cid;
	/**
	 * Accumulated result: null until a request succeeds. Load-more, the failure branch and share
	 * all read it.
	 */
	private RecommendGoodsResultBean mRecommendGoodsResultBean;
	private View mHeaderView;
	/**
	 * A single handler is kept so that onDestroy can cancel a refresh runnable that is still
	 * pending.
	 */
	private Handler handler = new Handler();
	private boolean mFromPush;
	/**
	 * The same placeholder drawable is used while loading, for an empty URI and on failure. The
	 * banner is cached in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_icon_category_tj)
			.showImageForEmptyUri(R.drawable.default_icon_category_tj)
			.showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory().cacheOnDisc().build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_collection);
		// cid is passed unchanged to every page request.
		cid = getIntent().getStringExtra("cid");
		mFromPush = getIntent().getBooleanExtra("push", false);
		// The request is sent before prepareView runs. onResponse uses the list view and adapter
		// that prepareView creates, so the callback has to arrive after onCreate returns.
		showProgress();
		getGoodsList(1);
		prepareView();
	}

	@Override
	protected void onDestroy() {
		// Clearing every callback drops a RefreshRunnable still waiting out its delay, so it
		// cannot run after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void prepareView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.goodds_list);
		mPullToRefreshListView.setBackToTopView((ImageButton) findViewById(R.id.back_top));
		mGoodsListView = mPullToRefreshListView.getAdapterView();
		mGoodsListView.setDivider(null);
		mGoodsAdapter = new AdCollectGoodsAdapter(this);
		mPullToRefreshListView.setOnLoadMoreListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
		String title = getIntent().getStringExtra("title");
		// Only a non-empty title passes this activity as the fourth initHeader argument; otherwise
		// null goes in that slot.
		if (!TextUtils.isEmpty(title)) {
			initHeader(findViewById(R.id.header_view), title, "", this,
					null);
		} else {
			initHeader(findViewById(R.id.header_view), title, "", null,
					null);
		}
		// 设置headerView
		mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.view_goods_list_header, null);
		// The header is added before setAdapter, which older ListView versions require.
		mGoodsListView.addHeaderView(mHeaderView);
		mGoodsListView.setAdapter(mGoodsAdapter);
		mPullToRefreshListView.setListAdapter(mGoodsAdapter);
		// The text and visibility of this view are set only after a successful response.
		findViewById(R.id.right).setOnClickListener(this);
	}

	private void getGoodsList(int page) {
		AddressApi.getRecommendGoodsList(page, cid, this);
	}

	private void doFinish() {
		if (mFromPush) {
			startActivity(new Intent(this, MainActivityGroup.class));
		} 
		finish();
	}

	@Override
	public void onResponse(BaseResultBean result) {
		// Progress is dismissed on every response, whether it succeeded or failed.
		dismissProgress();
		if (result.isSuccess()) {
			RecommendGoodsResultBean recommendGoodsResultBean = (RecommendGoodsResultBean) result;
			// The page is appended only when a bean is already held and e() returns false.
			// Otherwise the result replaces the held data, the adapter is reset to its list and
			// the banner picture is loaded.
			if (null != mRecommendGoodsResultBean
					&& !mPullToRefreshListView.e()) {
				mRecommendGoodsResultBean
						.append(recommendGoodsResultBean);
			} else {
				mRecommendGoodsResultBean = recommendGoodsResultBean;
				mIsRefresh = true;
				mGoodsAdapter.setData(mRecommendGoodsResultBean.goodsBeans);

				ImageLoader.getInstance().displayImage(
						recommendGoodsResultBean.pic,
						(ImageView) mHeaderView
								.findViewById(R.id.home_banner_img), options,
						ApiHelper.getImageLoadingListener());
			}
			mGoodsAdapter.notifyDataSetChanged();
			// True only when this page held exactly 30 goods: a page of 30 passes true, a page of
			// 12 passes false.
			mPullToRefreshListView
					.a(recommendGoodsResultBean.goodsBeans
							.size() == 30);
			TextView share = (TextView) findViewById(R.id.right);
			share.setText("分享");
			share.setVisibility(View.VISIBLE);
		} else {
			// A failure after data is already on screen is silent. Only when nothing has loaded
			// yet does the user see the failed view and the server message.
			if (null == mRecommendGoodsResultBean) {
				showLoadFailedView();
				App.showToast(result.msg);
			}
		}
		// These two calls run after every response, on both branches.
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
			// The next page number comes from the held bean: if page 3 was loaded, page 4 is
			// requested.
			getGoodsList(mRecommendGoodsResultBean.page + 1);
		} else {
			mPullToRefreshListView.a(false);
		}
	}

	@Override
	public void onRefresh() {
		// After the first load, the RefreshRunnable runs 1000 ms later on the shared handler;
		// before it, page 1 is requested at once.
		if (mIsRefresh == true) {
			handler.postDelayed(new RefreshRunnable(this), 1000);
		} else {
			getGoodsList(1);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The back button logs the same statistics event as the back key and then leaves through
		// doFinish.
		if (id == R.id.back) {
			StatisticsUtils.onEvent(this, "商品列表_返回");
			doFinish();
		} else if (id == R.id.right) {
			// 分享
			share(mRecommendGoodsResultBean.title,
					mRecommendGoodsResultBean.desc,
					mRecommendGoodsResultBean.url, mRecommendGoodsResultBean.pic);
		}
	}

	private void share(String title, String desc, String url, String path) {

		if (title != null) {
			// Strips the app marker from the title, so "Sale-app" becomes "Sale".
			title = title.replace("-app", "").replace("--APP", "");
			title = title.replace("--APP", "");
		}
		// A url that is empty or the literal text "null" is replaced by the activity page address
		// built from the bean's code.
		if (TextUtils.isEmpty(url) == false && TextUtils.equals("null", url) == false) {

		} else {
			url = "http://m.store.example/act/act.html?code="
					+ mRecommendGoodsResultBean.code;
		}

		// The same empty-or-"null" test picks a fixed default description.
		if (TextUtils.isEmpty(desc) == false
				&& TextUtils.equals("null", desc) == false) {

		} else {
			desc = "这个海淘专题不错，你也来看吧！性价比就一个字：买...";
		}
		SharePopupWindow dialog = new SharePopupWindow(this);
		// The title is wrapped in fixed text. A null title would appear as "null", because that is
		// how Java string concatenation renders null.
		title = "发现好货" + title + "等你来。";
		dialog.setShareContent(title, desc, path, url, 1);
		dialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is reported as handled so the default finish does not run, and doFinish can
		// open the main screen for push launches.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			StatisticsUtils.onEvent(this, "商品列表_返回");
			doFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
