/*
 * Shows one goods collection, picked by the "cid" extra, as a pull-to-refresh list with a banner
 * image in its header. Pages are requested through ApiClient.getCollectGoods with this activity as
 * the callback. onResponse either replaces the stored result and the adapter data (first load or
 * refresh) or appends to the stored result (load more). The next page number comes from the stored
 * result, and the share button reads its title, description, URL and picture. When opened from a
 * push, leaving through either back route also sets the sub-channel, broadcasts a tab update and
 * starts the main screen.
 */
package com.elnofen.hai360.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase.OnRefreshListener;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.api.ApiClient.ApiCallback;
import com.elnofen.hai360.adapter.GoodsAdapter;
import com.elnofen.hai360.support.image.DefaultImageListener;
import com.elnofen.hai360.support.stats.EventTracker;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.RecommendGoodsResultBean;
import com.elnofen.hai360.utils.ActivityHelper;
import com.elnofen.hai360.view.SharePopupWindow;

/**
 * 新页面
 */
public class AdCollectGoodsActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener, OnLoadMoreListener, ApiCallback {

	PullToRefreshListView mPullToRefreshListView;
	GoodsAdapter mGoodsAdapter;
	private String cid;
	private RecommendGoodsResultBean mRecommendGoodsResultBean;

	/**
	 * Becomes true on the first replacing response; from then on onRefresh posts RefreshDelayTask
	 * one second later instead of requesting page 1 directly.
	 */
	private boolean mIsRefresh = false;

	private ListView mGoodsListView;

	private View mHeaderView;

    /**
     * All pending callbacks are removed in onDestroy, so a delayed refresh task still queued is
     * dropped with the activity.
     */
    private Handler handler = new Handler();
	private boolean mFromPush;

	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category_tj)
			.showImageForEmptyUri(R.drawable.default_icon_category_tj)
			.showImageOnFail(R.drawable.default_icon_category_tj) // 设置图片Uri为空或是错误的时候显示的图片
			.cacheInMemory() // 设置下载的图片是否缓存在内存中
			.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
			.build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_collection);

		cid = getIntent().getStringExtra("cid");
		mFromPush = getIntent().getBooleanExtra("push", false);
		showProgress();
		getGoodsList(1);

		prepareView();

	}

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void prepareView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.goodds_list);
		mPullToRefreshListView.setBackToTopView((ImageButton) findViewById(R.id.back_top));
		mGoodsListView = (ListView) mPullToRefreshListView.getAdapterView();
		mGoodsListView.setDivider(null);
		mGoodsAdapter = new GoodsAdapter(this, false);
		mPullToRefreshListView.setOnLoadMoreListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
		String title = getIntent().getStringExtra("title");
		TextView titleView = (TextView) findViewById(R.id.title);
		if (title != null)
			titleView.setText(title);

		mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.view_goods_list_header, null);
		// The header is added before the adapter is set; older Android versions require
		// addHeaderView to come before setAdapter.
		mGoodsListView.addHeaderView(mHeaderView);
		mGoodsListView.setAdapter(mGoodsAdapter);
		mPullToRefreshListView.setListAdapter(mGoodsAdapter);

		ImageView share = (ImageView) findViewById(R.id.right);
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(this);

		findViewById(R.id.back).setOnClickListener(this);
	}

	/**
	 * Pages count from 1: onCreate, onReload and the direct refresh ask for 1, and load more asks
	 * for the stored page plus 1.
	 */
	private void getGoodsList(int page) {
		ApiClient.getCollectGoods(page, cid, this);

	}

	private void doFinish() {
		// The extra steps run only for push launches; every path ends in finish().
		if (mFromPush) {
			// 设置subchannel
			Hai360Application.setSubChannel(ActivityHelper.getPushSubChannel(this));
			// 发送广播更新tab
			sendBroadcast(new Intent("action_reciver"));
			// 启动主页
			startActivity(new Intent(AdCollectGoodsActivity.this,
					Hai360Activity.class));
		}
		finish();
	}

	@Override
	public void onResponse(BaseResultBean bean) {
		// Progress is dismissed before the outcome is checked, so it closes on success and on
		// failure alike.
		dismissProgress();
		if (bean.isSuccess()) {

			RecommendGoodsResultBean recommGoodsResult = (RecommendGoodsResultBean) bean;

			if (mRecommendGoodsResultBean == null || mPullToRefreshListView.e()) {// 首次载入时
																					// 或者是刷新时
				mRecommendGoodsResultBean = recommGoodsResult;

				mIsRefresh = true; // 标识
				mGoodsAdapter
						.setGoods(mRecommendGoodsResultBean.goodsBeans);

				// The banner picture from the replacing result is loaded into the header with the
				// shared options, which show the default drawable while loading, for an empty URI
				// and on failure.
				ImageView img = (ImageView) mHeaderView
						.findViewById(R.id.home_banner_img);

				ImageLoader.getInstance().displayImage(
						recommGoodsResult.pic, img, options,
						DefaultImageListener.getInstance());

			} else {// 加载更多

				mRecommendGoodsResultBean.append(recommGoodsResult);
			}
			mGoodsAdapter.notifyDataSetChanged();

			// The argument is true only when this page held exactly 30 goods; for example, 30
			// gives true and 29 gives false.
			mPullToRefreshListView
					.a(recommGoodsResult.goodsBeans.size() == 30);

			View tv = findViewById(R.id.right);
			if (tv instanceof TextView) {
				((TextView) tv).setText("分享");
			}
			tv.setVisibility(View.VISIBLE);
		} else {
			// The failure view and message appear only when nothing has loaded yet; a failed later
			// page leaves the shown list as it was.
			if (mRecommendGoodsResultBean == null) {
				showLoadFailedView();
				Hai360Application.showShortToast(bean.msg);
			}
		}
		mPullToRefreshListView.f();
		mPullToRefreshListView.k();
	}

	@Override
	public void onReload() {
		super.onReload();
		// Starts over from page 1 with the progress view, the same as onCreate.
		showProgress();
		getGoodsList(1);
	}

	@Override
	public void onLoadMore() {// 加载更多
		// Without a stored result there is no page to continue from, so false is passed instead of
		// making a request.
		if (mRecommendGoodsResultBean != null) {
			getGoodsList(mRecommendGoodsResultBean.page + 1);
		} else {
			mPullToRefreshListView.a(false);
		}
	}

	@Override
	public void onRefresh() {
		if (mIsRefresh) {
			handler.postDelayed(new RefreshDelayTask(this), 1000);
		} else {
			getGoodsList(1);
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.back) {
			doFinish();
		} else if (vId == R.id.right) {
			// 数据未加载成功时无可分享内容
			if (mRecommendGoodsResultBean == null) {
				return;
			}
			share(mRecommendGoodsResultBean.title,
					mRecommendGoodsResultBean.desc,
					mRecommendGoodsResultBean.url,
					mRecommendGoodsResultBean.pic);
			EventTracker.onEvent(this, "th_syncspecial_share");
		}
	}

	/**
	 * Fills in missing values, then shows SharePopupWindow at the bottom of the window. A URL or
	 * description that is empty or the text "null" gets a default; the default URL is built from
	 * the stored result's code.
	 */
	private void share(String title, String desc, String url, String pic) {
		if (title != null) {
			// "-app" is removed first, then "--APP"; the match is case-sensitive, so "Deals--APP"
			// becomes "Deals" and the share text reads "发现好货Deals等你来。".
			title = title.replace("-app", "").replace("--APP", "").replace("--APP", "");
		}
		if (TextUtils.isEmpty(url) || TextUtils.equals("null", url)) {
			url = "http://m.shopapp.example/act/act.html?code="
					+ mRecommendGoodsResultBean.code;
		}

		if (TextUtils.isEmpty(desc) || TextUtils.equals("null", desc)) {
			desc = "这个海淘专题不错，你也来看吧！性价比就一个字：买...";
		}

		SharePopupWindow popupWindow = new SharePopupWindow(this);
		popupWindow.setShareContent("发现好货" + title + "等你来。", desc,
				pic, url, 1);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through doFinish like the on-screen back button, and returning true
		// consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
