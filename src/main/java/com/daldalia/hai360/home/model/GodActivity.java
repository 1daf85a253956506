/*
 * Shows recommended goods for an intent-supplied category as a ViewPager of per-goods fragments,
 * with a horizontal strip of images as its index. Pages are fetched one at a time behind the
 * isRequest flag. Each successful reply updates both adapters from the shared
 * mRecommendGoodsResultBean and then sends one store-status request covering every skuId loaded so
 * far. Clicks, scrolls and page changes are handled by separate listener objects that receive this
 * activity.
 */
package com.daldalia.hai360.home.model;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.GoodsBean;
import com.daldalia.hai360.bean.RecommendGoodsResultBean;
import com.daldalia.hai360.share.SharePopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elnofen.hai360.R;

import kim.widget.HorizontalListView;

public class GodActivity extends BaseActivity implements AddressApi.ResponseListener {
	public RecommendGoodsResultBean mRecommendGoodsResultBean;
	GodImageAdapter mGodImageAdapter;
	HorizontalListView mHorizontalListView;
	ViewPager mPager;
	GodPagerAdapter mAdapter;

	Handler mHandler = new Handler();

	private String cid = "1";
	private boolean mIsRefresh = false;
	private String title;
	private boolean mFromPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_god);
		cid = getIntent().getStringExtra("cid");
		mFromPush = getIntent().getBooleanExtra("push", false);

		title = getIntent().getStringExtra("title");
		initHeader(findViewById(R.id.header_view), title,
				getString(R.string.share), mOnBackListener, mOnRightListener);
		prepareView();
		showProgress();
		getGoodsList(1);

	}

	private void prepareView() {
		mAdapter = new GodPagerAdapter(getSupportFragmentManager());
		mGodImageAdapter = new GodImageAdapter(this);
		mGodImageAdapter.notifyDataSetChanged();
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mHorizontalListView = (HorizontalListView) findViewById(R.id.indicator);
		mHorizontalListView.setAdapter(mGodImageAdapter);

		mHorizontalListView.setOnItemClickListener(mImageClickListener);
		mHorizontalListView
				.setOnScrollStateChangedListener(mOnScrollStateChangedListener);
		mPager.setOnPageChangeListener(mOnPageChangeListener);
	}

	/**
	 * True while a request is in flight. It also stays true after a successful but empty page,
	 * which stops any further page from being requested.
	 */
	private boolean isRequest = false;

	/**
	 * 显示一页的商品
	 * 
	 * @param page
	 */
	final void getGoodsList(int page) {
		// Calls made while a request is pending are dropped rather than queued.
		if (!isRequest) {
			isRequest = true;
			AddressApi.loadRecommendGoods(page, cid, this);
		}

	}

	final void share(String title, String description, String shareUrl) {
		SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
		sharePopupWindow
				.setData("", title, shareUrl, description, 0);
		sharePopupWindow.showAtLocation(getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	AddressApi.ResponseListener mOnIsStoreListListener = new StoreCheckListener(
			this);

	public void checkIsStore() {
		if (mRecommendGoodsResultBean != null
				&& mRecommendGoodsResultBean.goodsBeans != null) {
			// Builds a quoted array of every loaded skuId. For skus 11 and 12 it yields
			// ["11","12"], with deleteCharAt removing the trailing comma. From onResponse it runs
			// only when at least one goods item is held.
			StringBuffer sku = new StringBuffer();
			sku.append("[");
			for (GoodsBean bean : mRecommendGoodsResultBean.goodsBeans) {
				sku.append("\"").append(bean.skuId).append("\",");
			}
			sku.deleteCharAt(sku.length() - 1);
			sku.append("]");
			AddressApi.loadIsStore(sku.toString(), mOnIsStoreListListener);
		}
	}

	@Override
	public void onResponse(BaseResultBean result) {
		dismissProgress();
		if (result.isSuccess()) {
			RecommendGoodsResultBean recommendGoodsResultBean = (RecommendGoodsResultBean) result;
			if (recommendGoodsResultBean == null
					|| recommendGoodsResultBean.goodsBeans == null
					|| recommendGoodsResultBean.goodsBeans.size() == 0) {
				// An empty or missing page leaves isRequest set, so later getGoodsList calls do
				// nothing.
				isRequest = true;
			} else {
				if (mRecommendGoodsResultBean == null) {
					mRecommendGoodsResultBean = recommendGoodsResultBean;
					mIsRefresh = true;
				} else {
					mRecommendGoodsResultBean
							.appendData(recommendGoodsResultBean);
				}
				isRequest = false;
				mGodImageAdapter.setItems(mRecommendGoodsResultBean.goodsBeans);
				mGodImageAdapter.notifyDataSetChanged();
				// Both adapters are refreshed from the same accumulated goods list.
				mAdapter.notifyDataSetChanged();
				checkIsStore();
			}
		} else {
			// The flag is cleared on failure so the request can be retried. The failed view
			// appears only when nothing has been loaded yet.
			isRequest = false;
			if (mRecommendGoodsResultBean == null) {
				showLoadFailedView();
				App.showMessage(result.msg);
			}
		}
	}

	@Override
	public void onReload() {
		super.onReload();
		showProgress();
		getGoodsList(1);
	}

	AdapterView.OnItemClickListener mImageClickListener = new ImageItemClickListener(this);
	View.OnClickListener mOnBackListener = new BackClickListener(this);
	View.OnClickListener mOnRightListener = new HeaderRightClickListener(this);

	ViewPager.OnPageChangeListener mOnPageChangeListener = new PageChangeListener(this);

	class GodPagerAdapter extends FragmentStatePagerAdapter {

		public GodPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// An htag is recorded each time the pager creates a fragment for a position, not only
			// on first display.
			GodFragment fragment = new GodFragment(
					mRecommendGoodsResultBean.goodsBeans.get(position),
					position);
			App.recordHtag(mRecommendGoodsResultBean.goodsBeans.get(position).htag);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mRecommendGoodsResultBean.goodsBeans.get(position).name;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super.instantiateItem may return a fragment restored from saved state, so the
			// current goods item is set on it again.
			GodFragment fragment = (GodFragment) super.instantiateItem(
					container, position);
			fragment.setGoods(mRecommendGoodsResultBean.goodsBeans
					.get(position));
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged discard and rebuild the pages, so
			// appended pages and rebinding take effect.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// The count is zero until a first non-empty page has been stored.
			return (mRecommendGoodsResultBean == null || mRecommendGoodsResultBean.goodsBeans == null) ? 0
					: mRecommendGoodsResultBean.goodsBeans.size();
		}

	}

	HorizontalListView.OnScrollStateChangedListener mOnScrollStateChangedListener = new ScrollStateChangedListener(this);

	int mPosition = 0;

	/**
	 * The placeholder drawable covers loading, an empty URI and failure. Images are cached in
	 * memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_icon_category_tj)
			.showImageForEmptyUri(R.drawable.default_icon_category_tj)
			.showImageOnFail(R.drawable.default_icon_category_tj)
			.cacheInMemory().cacheOnDisc().build();

}
