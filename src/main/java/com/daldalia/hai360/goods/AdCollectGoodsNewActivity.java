/*
 * Shows a paged list of grouped goods for the category id passed in the intent, with a banner
 * header and a share button. The request and response flow follows AdCollectGoodsActivity, but
 * data comes from getAdCollectGoodsList and is shown by AdCollectGroupAdapter. After every success
 * the adapter is handed the whole accumulated group list, and the bean's own hasMore() decides
 * whether more pages follow. After each response, the held bean's desc is also tried as a
 * background colour for the list. Back handling and the push-aware doFinish match the other goods
 * list.
 */
package com.daldalia.hai360.goods;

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

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.ApiHelper;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.share.SharePopupWindow;
import com.daldalia.hai360.bean.AdCollectGoodsResultBean;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.solrebex.pull.lib.a_2;
import com.elnofen.hai360.R;

public class AdCollectGoodsNewActivity extends BaseActivity implements View.OnClickListener, AddressApi.ResponseListener,
		PullToRefreshBase.b, a_2 {
	/**
	 * Receives the held bean's goodsGroupBeans after every successful page.
	 */
	private AdCollectGroupAdapter mGoodsAdapter;
	PullToRefreshListView mPullToRefreshListView;
	/**
	 * Set on the first successful load. onRefresh reads it to choose a delayed runnable over a
	 * fresh page-1 request.
	 */
	private boolean mIsRefresh = false;
	private ListView mGoodsListView;
	private String cid;
	/**
	 * Holds the merged pages; null until the first success. Load-more, share and the background
	 * colour all read it.
	 */
	private AdCollectGoodsResultBean mAdCollectGoodsResultBean;
	private View mHeaderView;
	private boolean mFromPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_collection);
		cid = getIntent().getStringExtra("cid");
		mFromPush = getIntent().getBooleanExtra("push", false);
		showProgress();
		// The request is sent before the views exist. onResponse dereferences the list view and
		// adapter, so the callback must arrive after prepareView.
		getGoodsList(1);
		prepareView();
	}

	private void prepareView() {
		// Unlike the other goods list, the header always gets this activity as its listener. The
		// title goes separately into the title view.
		initHeader(findViewById(R.id.header_view), "", "", this,
				null);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.goodds_list);
		mPullToRefreshListView.setBackToTopView((ImageButton) findViewById(R.id.back_top));
		mGoodsListView = mPullToRefreshListView.getAdapterView();
		mGoodsListView.setDivider(null);
		mGoodsAdapter = new AdCollectGroupAdapter(this);
		mPullToRefreshListView.setOnLoadMoreListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
		TextView titleTV = (TextView) findViewById(R.id.title);
		String title = getIntent().getStringExtra("title");
		// An empty or missing title leaves the layout's own text in place.
		if (!TextUtils.isEmpty(title)) {
			titleTV.setText(title);
		}

		// 设置headerView
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.view_goods_list_header, null);
		// The header is added before the adapter is set, which older ListView versions require.
		mGoodsListView.addHeaderView(mHeaderView);
		mGoodsListView.setAdapter(mGoodsAdapter);
		mPullToRefreshListView.setListAdapter(mGoodsAdapter);
		findViewById(R.id.right).setOnClickListener(this);
	}

	private void getGoodsList(int page) {
		AddressApi.getAdCollectGoodsList(page, cid, this);
	}

	private void doFinish() {
		if (mFromPush) {
			startActivity(new Intent(this, MainActivityGroup.class));
		} 
		finish();
	}

	@Override
	public void onResponse(BaseResultBean result) {
		// Progress is dismissed whatever the outcome.
		dismissProgress();

		if (result.isSuccess()) {
			AdCollectGoodsResultBean recommendGoodsResultBean = (AdCollectGoodsResultBean) result;
			// The page is appended only when a bean is held and e() returns false. Otherwise the
			// response becomes the held bean and the banner is reloaded from its pic.
			if (null != mAdCollectGoodsResultBean
					&& !mPullToRefreshListView.e()) {
				mAdCollectGoodsResultBean
						.append(recommendGoodsResultBean);

			} else {
				mAdCollectGoodsResultBean = recommendGoodsResultBean;
				mIsRefresh = true;

				// These options are rebuilt on each replace. The same placeholder covers loading,
				// empty URI and failure.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.default_icon_category_tj)
						.showImageForEmptyUri(R.drawable.default_icon_category_tj)
						.showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory().cacheOnDisc().build();

				ImageLoader.getInstance().displayImage(
						recommendGoodsResultBean.pic,
						(ImageView) mHeaderView.findViewById(R.id.home_banner_img),options,
						ApiHelper.getImageLoadingListener());
				// The share text is set only when the data is replaced, while visibility is set
				// again below on every success.
				TextView share = (TextView) findViewById(R.id.right);
				share.setText("分享");
				share.setVisibility(View.VISIBLE);
			}
			if(result != null)
				mGoodsAdapter.setData(mAdCollectGoodsResultBean.goodsGroupBeans);
			mGoodsAdapter.notifyDataSetChanged();
			mPullToRefreshListView
					.a(recommendGoodsResultBean.hasMore());
			findViewById(R.id.right).setVisibility(View.VISIBLE);
		} else {
			// Once any data has loaded, later failures change nothing visible.
			if (null == mAdCollectGoodsResultBean) {
				showLoadFailedView();
				App.showToast(result.msg);
			}
		}
		// These two calls run after every response, on both branches.
		mPullToRefreshListView.f();
		mPullToRefreshListView.k();
		// Runs after success and failure whenever a bean with non-empty desc is held. "ff6600" (6
		// chars) becomes "#ff6600"; "#ff6600" (7 chars) is parsed as is.
		if(mAdCollectGoodsResultBean != null && mAdCollectGoodsResultBean.desc != null && mAdCollectGoodsResultBean.desc.length()>0){
			String desc = mAdCollectGoodsResultBean.desc;
			if(desc.length() == 6){
				desc = "#" + desc;
			}
			try {
				// Color.parseColor throws IllegalArgumentException for text that is not a colour,
				// such as a sentence, and the catch leaves the background unchanged.
				mGoodsListView.setBackgroundColor(Color.parseColor(desc));
			} catch (IllegalArgumentException e) {
				// desc is not a color value; keep the default background
			}
		}
	}

	private void share(String title, String desc, String url, String path) {

		if (title != null) {
			// Strips the app marker from the title, so "Sale-app" becomes "Sale". Unlike the other
			// goods list, the title is passed on without wrapping text.
			title = title.replace("-app", "").replace("--APP", "");
			title = title.replace("--APP", "");
		}
		// A url that is empty or the literal "null" falls back to the activity page address built
		// from the bean's code.
		if (TextUtils.isEmpty(url) == false && TextUtils.equals("null", url) == false) {

		} else {
			url = "http://m.store.example/act/act.html?code="+mAdCollectGoodsResultBean.code;
		}

		// An empty or "null" desc gets the fixed default text.
		if (TextUtils.isEmpty(desc) == false
				&& TextUtils.equals("null", desc) == false) {

		} else {
			desc =  "这个海淘专题不错，你也来看吧！性价比就一个字：买...";
		}
		SharePopupWindow dialog = new SharePopupWindow(this);
		dialog.setShareContent(title, desc, path, url, 1);
		dialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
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
			// Asks for the held page plus one, for example 2 after page 1. With nothing loaded it
			// passes false to a() instead.
			getGoodsList(mAdCollectGoodsResultBean.page + 1);
		} else {
			mPullToRefreshListView.a(false);
		}
	}

	@Override
	public void onRefresh() {
		if (mIsRefresh == true) {
			// A new Handler is created on each refresh, and the GroupRefreshRunnable is posted
			// 1000 ms later.
			Handler handler = new Handler();
			handler.postDelayed(new GroupRefreshRunnable(this), 1000);
		} else {
			getGoodsList(1);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			StatisticsUtils.onEvent(this, "商品列表_返回");
			doFinish();
		} else if (id == R.id.right) {
			// 分享
			share(mAdCollectGoodsResultBean.title,
					mAdCollectGoodsResultBean.desc,
					mAdCollectGoodsResultBean.url, mAdCollectGoodsResultBean.pic);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so that doFinish, rather than the default finish, decides
		// whether the main screen opens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			StatisticsUtils.onEvent(this, "商品列表_返回");
			doFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
