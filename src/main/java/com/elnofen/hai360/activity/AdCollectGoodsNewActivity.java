/*
 * Shows one goods collection, chosen by the "cid" intent extra, as a paged list under a banner
 * header, with a share button in the title bar. onCreate requests page 1 through getGoodsList, and
 * onResponse receives each page: it replaces the shared mAdCollectGoodsResultBean on the first
 * load or during a pull-to-refresh, and appends to it otherwise, before pushing its goods groups
 * into the adapter. Pull-to-refresh, load-more and reload all call getGoodsList again. Back, from
 * the button or the key, goes through doFinish, which also reopens the main screen when the page
 * was opened from a push.
 */
package com.elnofen.hai360.activity;

import android.content.Intent;
import android.graphics.Color;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.adapter.GoodsListAdapter;
import com.elnofen.hai360.common.image.DefaultImageListener;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.AdCollectGoodsResultBean;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.utils.ActivityHelper;
import com.elnofen.hai360.view.SharePopupWindow;

public class AdCollectGoodsNewActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener, ApiClient.ApiCallback {

	PullToRefreshListView mPullToRefreshListView;
	private ListView mGoodsListView;
	private GoodsListAdapter mGoodsAdapter;
	private View mHeaderView;
	private String cid;
	private AdCollectGoodsResultBean mAdCollectGoodsResultBean;
	private boolean mIsRefresh = false;
	private boolean mFromPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_collection);
		// cid selects which collection ApiClient.getCollectGoods returns; "push" marks a launch
		// from a notification, which changes how doFinish leaves.
		cid = getIntent().getStringExtra("cid");
		mFromPush = getIntent().getBooleanExtra("push", false);
		showProgress();
		getGoodsList(1);
		prepareView();
	}

	private void prepareView() {

		mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.goodds_list);

		ImageButton backTop = (ImageButton) findViewById(R.id.back_top);
		// The back-to-top button is handed to the pull list, which controls when it appears.
		mPullToRefreshListView.setBackToTopView(backTop);
		mGoodsListView = mPullToRefreshListView.getAdapterView();
		mGoodsListView.setDivider(null);
		mGoodsAdapter = new GoodsListAdapter(this);

		mPullToRefreshListView.setOnLoadMoreListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);

		TextView titleView = (TextView) this.findViewById(R.id.title);
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		// The header carries the banner image that onResponse fills from the result's pic field.
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.view_goods_list_header, null);
		mGoodsListView.addHeaderView(mHeaderView);
		mGoodsListView.setAdapter(mGoodsAdapter);
		mPullToRefreshListView.setListAdapter(mGoodsAdapter);

		TextView shareView = (TextView) this.findViewById(R.id.right);
		shareView.setVisibility(View.VISIBLE);
		shareView.setOnClickListener(this);
		this.findViewById(R.id.back).setOnClickListener(this);
	}

	private void getGoodsList(int page) {
		ApiClient.getCollectGoods(page, cid,this);
	}

	/**
	 * When opened from a push, the sub-channel is set, an "action_reciver" broadcast is sent and
	 * Hai360Activity is started before finishing, so the user lands on the main screen instead of
	 * leaving the app.
	 */
	private void doFinish(){
		if (mFromPush){

			Hai360Application.setSubChannel(ActivityHelper.getChannel(this));
			Intent intent = new Intent("action_reciver");
			this.sendBroadcast(intent);

			Intent i = new Intent(this, Hai360Activity.class);
			this.startActivity(i);
		}
		this.finish();
	}
	@Override
	public void onResponse(BaseResultBean result) {
		dismissProgress();
		if (result.isSuccess()) {
			AdCollectGoodsResultBean resultBean = (AdCollectGoodsResultBean) result;
			// A first result or a pull-to-refresh replaces the stored bean and reloads the banner;
			// any other successful page is a load-more and is appended. mIsRefresh becomes true
			// here, so later refreshes go through the delayed path in onRefresh.
			if (mAdCollectGoodsResultBean == null || mPullToRefreshListView.isRefreshing()) {
				mAdCollectGoodsResultBean = resultBean;
				mIsRefresh = true;

				// The same category placeholder is shown while loading, for an empty URL and on
				// failure; the banner is cached in memory and on disk.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.default_icon_category_tj)
						.showImageForEmptyUri(R.drawable.default_icon_category_tj)
						.showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory().cacheOnDisc().build();
				ImageLoader.getInstance().displayImage(resultBean.pic,
						(ImageView) mHeaderView.findViewById(R.id.home_banner_img), options, DefaultImageListener.getInstance());
				TextView shareView = (TextView) this.findViewById(R.id.right);
				shareView.setText("分享");
				shareView.setVisibility(View.VISIBLE);
			} else {
				mAdCollectGoodsResultBean.append(resultBean);
			}
			if (resultBean != null) {
				// The adapter always gets the accumulated list from the stored bean, not just the
				// new page.
				mGoodsAdapter.setData(mAdCollectGoodsResultBean.goodsGroupBeans);
			}
			mGoodsAdapter.notifyDataSetChanged();
			// The new page's hasMore decides whether load-more stays enabled.
			mPullToRefreshListView.setHasMoreData(resultBean.hasMore());
			this.findViewById(R.id.right).setVisibility(View.VISIBLE);
		} else {
			// A failure only shows the failed view and toast when nothing has loaded yet; after
			// that a failed page is dropped quietly, though the refresh and load indicators below
			// are still cleared.
			if (mAdCollectGoodsResultBean == null) {
				showLoadFailedView();
				Hai360Application.showToast(result.msg);
			}
		}

		mPullToRefreshListView.onRefreshComplete();
		mPullToRefreshListView.onLoadMoreComplete();

		// desc carries the list background colour, optionally without the leading '#'
		if(mAdCollectGoodsResultBean != null && mAdCollectGoodsResultBean.desc != null && mAdCollectGoodsResultBean.desc.length() > 0){

			String colorStr = mAdCollectGoodsResultBean.desc;

			// A bare six-digit value such as "FF8800" becomes "#FF8800"; any other length is
			// passed to Color.parseColor unchanged, so it must already be in a form that method
			// accepts. The same desc field is also passed as the share description in onClick.
			if (colorStr.length() == 6) {
				colorStr = "#" + colorStr;
			}

			mGoodsListView.setBackgroundColor(Color.parseColor(colorStr));
		}
	}

	private void share(String title, String description, String url, String imageUrl) {

		if (title != null) {
			// Strips app-specific suffixes from the title before sharing.
			title = title.replace("-app", "").replace("--APP", "").replace("--APP", "");
		}
		// An empty URL, or the literal text "null", is replaced by a web page built from the
		// collection's code.
		if (TextUtils.isEmpty(url) || TextUtils.equals("null", url)) {
			url = "http://m.shop.example/act/act.html?code=" + mAdCollectGoodsResultBean.code;
		}
		// Likewise, an empty or "null" description falls back to a fixed promotional text.
		if (TextUtils.isEmpty(description) || TextUtils.equals("null", description)) {
			description = "这个海淘专题不错，你也来看吧！性价比就一个字：买...";
		}
		SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
		sharePopupWindow.setShareContent(title, description, imageUrl, url, 1);
		sharePopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onReload() {
		super.onReload();
		showProgress();
		getGoodsList(1);
	}

	@Override
	public void onLoadMore() {
		if (mAdCollectGoodsResultBean != null) {
			// Asks for the page after the last one received; for example, after page 2 it requests
			// page 3.
			getGoodsList(mAdCollectGoodsResultBean.page + 1);
		} else {
			// With nothing loaded there is no page number to continue from, so load-more is turned
			// off.
			mPullToRefreshListView.setHasMoreData(false);
		}
	}

	@Override
	public void onRefresh() {
		if (mIsRefresh) {
			// After the first successful load, a refresh is handed to DelayedRefreshTask after
			// 1000 ms instead of being requested right away.
			new Handler().postDelayed(new DelayedRefreshTask(this), 1000);
		} else {
			getGoodsList(1);
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.back) {
			doFinish();

		} else if (i == R.id.right && mAdCollectGoodsResultBean != null) {
			// Runs only once a result has loaded, because share reads fields of
			// mAdCollectGoodsResultBean.
			share(mAdCollectGoodsResultBean.title, mAdCollectGoodsResultBean.desc, mAdCollectGoodsResultBean.url, mAdCollectGoodsResultBean.pic);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is consumed and routed through doFinish, so a push launch returns to the
		// main screen the same way the back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
