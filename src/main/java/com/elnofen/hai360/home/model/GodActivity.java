/*
 * Pages through recommended goods of the intent's category as GodFragment pages in a ViewPager,
 * with a HorizontalListView of thumbnails; both adapters read the same mRecommendGoodsResultBean.
 * getGoodsList uses isRequest so that only one request is pending at a time. Each non-empty answer
 * is stored or appended to the held result, both adapters are told to redraw, and checkIsStore
 * then sends every loaded sku id to mOnIsStoreListListener to learn its favourite state. Clicks,
 * page changes, thumbnail scrolling and the favourite-state reply are handled by listener objects
 * built with this activity and kept in the fields at the end.
 */
package com.elnofen.hai360.home.model;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.GoodsBean;
import com.elnofen.hai360.bean.RecommendGoodsResultBean;
import com.elnofen.hai360.share.ShareDialog;
import com.elnofen.hai360.utils.DeviceUtils;

import kim.widget.HorizontalListView;

public class GodActivity extends BaseActivity implements RequestSender.Callback {

	GodImageAdapter mGodImageAdapter;
	Handler mHandler = new Handler();
	/**
	 * Replaced in onCreate by the "cid" extra, which is null when the intent lacks it.
	 */
	private String cid = "1";

	private boolean mIsRefresh = false;

	/**
	 * Read by GodPagerAdapter for every page. It is null until the first non-empty page arrives,
	 * so getCount reports 0 before then.
	 */
	public RecommendGoodsResultBean mRecommendGoodsResultBean;

	private boolean mFromPush;

	int mPosition = 0;

	private String title;

	ViewPager mPager;

	HorizontalListView mHorizontalListView;

	GodPagerAdapter mAdapter;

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

	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category_tj)
			.showImageForEmptyUri(R.drawable.default_icon_category_tj)
			.showImageOnFail(R.drawable.default_icon_category_tj)
			.cacheInMemory().cacheOnDisc().build();

	// set while a request is pending, and kept set once an empty page arrives
	private boolean isRequest = false;

	final void getGoodsList(int page) {
		// A call made while a request is pending is dropped rather than queued, so the page it
		// asked for is not requested.
		if (isRequest == false) {
			isRequest = true;
			RequestSender.requestRecommendGoods(page, cid, this);
		}
	}

	@Override
	public void onResponse(BaseResultBean result) {
		dismissProgress();
		if (result.isSucceed()) {
			RecommendGoodsResultBean resultBean = (RecommendGoodsResultBean) result;

			// An empty page leaves isRequest set, so every later getGoodsList call, including
			// onReload's, sends nothing; the adapters are not touched.
			if (resultBean == null || resultBean.goodsBeans == null
					|| resultBean.goodsBeans.size() == 0) {
				isRequest = true;
				return;
			} else {

				if (mRecommendGoodsResultBean == null) {
					mRecommendGoodsResultBean = resultBean;
					mIsRefresh = true;

				} else {
					mRecommendGoodsResultBean.append(resultBean);

				}
				// Cleared only after the data is stored, so the next page can be requested.
				isRequest = false;
				mGodImageAdapter.setGoods(mRecommendGoodsResultBean.goodsBeans);
				mGodImageAdapter.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
			
				// Asked again after every page, for all goods loaded so far and not just the new
				// ones.
				checkIsStore();
			}

		} else {
			// Cleared on failure so that onReload can try again; the failed view and message
			// appear only when nothing has been loaded yet.
			isRequest = false;
			if (mRecommendGoodsResultBean == null) {
				showLoadFailedView();
				App.showShortToast(result.msg);
			}

		}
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
			// For sku ids a and b the buffer becomes ["a","b", then loses its last comma and ends
			// as ["a","b"]. With no goods only "[" is present, so nothing is deleted and the
			// result is [].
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

	void doFinish() {
		if (mFromPush) {
			App.setSourceTag(DeviceUtils.getChannel(this));
			sendBroadcast(new Intent("action_reciver"));
			startActivity(new Intent(GodActivity.this, Hai360Activity.class));
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	class GodPagerAdapter extends FragmentStatePagerAdapter {

		public GodPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			GodFragment fragment = null;
			// The pager calls this for each page it builds, including the neighbours of the
			// visible one, so the referer tag follows the page built last.
			fragment = new GodFragment(
					mRecommendGoodsResultBean.goodsBeans.get(position),
					position);
			App.setRefererTag(mRecommendGoodsResultBean.goodsBeans
					.get(position).htag);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mRecommendGoodsResultBean.goodsBeans.get(position).name;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass may return a fragment restored from saved state instead of calling
			// getItem, so goods are set again from the current list.
			GodFragment goodsFragment = (GodFragment) super.instantiateItem(
					container, position);
			goodsFragment
					.setGoods(mRecommendGoodsResultBean.goodsBeans.get(position));
			return goodsFragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged rebuild all pages, which is how
			// appended goods reach the pager.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// Zero before the first page, so getItem and getPageTitle are never asked for
			// positions in a null result.
			return mRecommendGoodsResultBean != null
					&& mRecommendGoodsResultBean.goodsBeans != null ? mRecommendGoodsResultBean.goodsBeans
					.size() : 0;
		}

	}

	/**
	 * Opens a ShareDialog with the given title, page url and image, anchored at the bottom of the
	 * window.
	 */
	final void share(String title, String url, String image) {
		ShareDialog dialog = new ShareDialog(this);
		dialog.setShareContent("", title, image, url, 0);
		dialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	RequestSender.Callback mOnIsStoreListListener = new GodStoreCheckCallback(this);

	View.OnClickListener mOnBackListener = new GodBackClickListener(this);

	View.OnClickListener mOnRightListener = new GodShareClickListener(this);

	AdapterView.OnItemClickListener mImageClickListener = new GodThumbItemClickListener(this);

	ViewPager.OnPageChangeListener mOnPageChangeListener = new GodPageChangeListener(
			this);

	HorizontalListView.OnScrollStateChangedListener mOnScrollStateChangedListener = new GodScrollStateListener(
			this);

}
