/*
 * Runs the main screen: a four-page ViewPager kept in step with four bottom tab items, plus a
 * toolbar logo, a shopping-cart count badge and a tip icon. Checking a tab moves the pager through
 * checkedChangeListener, and selecting a page checks the matching tab through mPageScrollListener.
 * The GoHome receiver, registered in initData and unregistered in onDestroy, either shows the tip
 * icon or jumps to the cart or home page. onResume refreshes the badge and starts
 * StoreGoodsDepreciateService; onDestroy stops it and clears image caches and pending requests. On
 * the home page Back must be pressed twice within five seconds to exit.
 */
package com.elnofen.hai360.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.Hai360PagerAdapter;
import com.elnofen.hai360.api.RequestManager;
import com.elnofen.hai360.thirdparty.image.DefaultImageListener;
import com.elnofen.hai360.thirdparty.push.AppSdkInit;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.service.StoreGoodsDepreciateService;
import com.elnofen.hai360.utils.PreferenceUtil;

import java.util.List;

import kim.widget.MyTabItem;

public class Hai360Activity extends BaseActivity {
	@Bind(R.id.toolbar) Toolbar mToolBar;
	@Bind(R.id.pager) ViewPager mPager;
	@Bind(R.id.shoppingcart_number) TextView mShoppingcartNumberText;
	@Bind(R.id.tips) ImageView mTipView;
	@Bind(R.id.toolbar_logo) ImageView mLogoView;
	final String TITLES[] = {"","","购物车",""};
	private Hai360PagerAdapter mPagerAdapter;
	private GoHome mGoHome;
	/**
	 * Used both as the offscreen page limit, where 3 pages on each side keep all four pages alive,
	 * and as CATCH_PAGERS - 1 = 2, the cart page index in GoHome.
	 */
	private static final int CATCH_PAGERS = 3;
	@Bind({R.id.main_tab1, R.id.main_tab2, R.id.main_tab3, R.id.main_tab4}) 
	public List<MyTabItem> mNavigationTabs;
	int mCurrentActivityId;
	/**
	 * Set by the first Back press on the home page and reset by a delayed runnable after 5000 ms;
	 * a second press while it is true finishes the activity.
	 */
	boolean exit;
	public static final String ACTION_RECIVER = "action_reciver";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hai360);
		// Binding must run before initViews and initData, which both read the bound fields.
		ButterKnife.bind(this);
		initViews();
		initData();
		mLogoView.setVisibility(View.VISIBLE);
		setSupportActionBar(mToolBar);
		getSupportActionBar().setTitle("");
	}
	
	private void initViews(){
		for (int i = 0; i < mNavigationTabs.size(); i++) {
			mNavigationTabs.get(i).setOnCheckedChangeListener(checkedChangeListener);
		}
		// Listeners are attached first so that this check reaches checkedChangeListener.
		mNavigationTabs.get(0).setChecked(true);
	}
	
	private void initData(){
		mTipView.setVisibility(View.GONE);
		mPagerAdapter = new Hai360PagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		mPager.setOffscreenPageLimit(CATCH_PAGERS);
		mPager.addOnPageChangeListener(mPageScrollListener);
		// The push SDK is initialised only while the stored flag is false, and a missing flag
		// counts as false.
		if (!PreferenceUtil.getInstance(this).getBoolean("is_custom_builder_success", false)) {
			AppSdkInit.getInstance(this).initSdk();
		}
		mGoHome = new GoHome();
        IntentFilter filter = new IntentFilter(ACTION_RECIVER);
        registerReceiver(mGoHome, filter);
	}
	
	/**
	 * Static so any Context can start the service; onResume calls it on every resume, while the
	 * service is stopped only from onDestroy.
	 */
	public static void startBackgroundService(Context context) {
		context.startService(new Intent(context, StoreGoodsDepreciateService.class));
	}
	
	private void stopBackgroundService() {
		this.stopService(new Intent(this, StoreGoodsDepreciateService.class));
	}

	/**
	 * The badge is hidden when no one is logged in, when there is no cart, or when the count is 0;
	 * otherwise a count of 42 shows "42" and 150 shows "99+". The tip icon is hidden only when
	 * there is no login result.
	 */
	public void resetShoppingCartNumber() {
		if (Hai360Application.loginResult != null) {
			if (Hai360Application.getShoppingCart() != null) {
				int count = Hai360Application.getShoppingCart().getCount();
				if (count == 0) {
					mShoppingcartNumberText.setVisibility(View.GONE);
				} else {
					mShoppingcartNumberText.setVisibility(View.VISIBLE);
					if (count > 99) {
						mShoppingcartNumberText.setText("99+");
					} else {
						mShoppingcartNumberText.setText(count + "");
					}
				}
			} else {
				mShoppingcartNumberText.setVisibility(View.GONE);
			}
		} else {
			mShoppingcartNumberText.setVisibility(View.GONE);
			mTipView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resetShoppingCartNumber();
		startBackgroundService(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		// Stops pending loads on the shared ImageLoader, then empties both its memory cache and
		// its disk cache.
		ImageLoader.getInstance().stop();
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		
		DefaultImageListener.reset();
		RequestManager.cancelAll();
		
		if (mGoHome != null) {
			unregisterReceiver(mGoHome);
		}
		stopBackgroundService();
		if (mPager != null) {
			mPager.clearOnPageChangeListeners();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mCurrentActivityId is set on the cart and home pages, so Back after the cart page
			// returns to tab 0; from the home page it goes straight to the exit check.
			if (mCurrentActivityId != 0) {
				mNavigationTabs.get(0).setChecked(true);
			} else {
				if (exit) {
					finish();
				} else {
					exit = true;
					// The Handler is created on the thread handling the key event, so the reset
					// runs on that thread's looper 5 seconds later.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							exit = false;
						}
					}, 5 * 1000);
					Hai360Application.showShortToast("再按下退出Hai360海外购");
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 首页滑动监听,主要处理底部item选择同步
	 */
	private ViewPager.OnPageChangeListener mPageScrollListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(final int position) {
			// The toolbar logo is hidden only on the last page, index 3.
			if (position != 3) {
				mLogoView.setVisibility(View.VISIBLE);
			} else {
				mLogoView.setVisibility(View.GONE);
			}
			
			switch (position) {
				case 0:
					// Case 0 is the only one that calls setChecked without SETTING_NOT_EVENT; the
					// tab listener then asks the pager for item 0, which is the item already
					// shown.
					mNavigationTabs.get(0).setChecked(true);
					mCurrentActivityId = position;
					break;
				case 1:
					mNavigationTabs.get(1).setChecked(true, MyTabItem.SETTING_NOT_EVENT);
					break;
				case 2:
					// The badge is refreshed each time the cart page is selected, so changes made
					// elsewhere show up there.
					resetShoppingCartNumber();
					mNavigationTabs.get(2).setChecked(true, MyTabItem.SETTING_NOT_EVENT);
					// The cart and home pages record their position; the other cases leave the
					// previous value.
					mCurrentActivityId = position;
					break;
				case 3:
					mNavigationTabs.get(3).setChecked(true, MyTabItem.SETTING_NOT_EVENT);
					break;
				default:
					break;
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	
	private MyTabItem.OnCheckedChangeListener checkedChangeListener = new MyTabItem.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(MyTabItem myTabItem, final boolean isChecked) {
			// The tab's list index is used as the page number, which relies on the bind order
			// main_tab1 to main_tab4; unchecking a tab never moves the pager.
			int position = mNavigationTabs.indexOf(myTabItem);
			if (isChecked) {
				mPager.setCurrentItem(position, false);
			}
		}
	};
	
	public class GoHome extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A depreciate broadcast with a non-null "argument" extra only shows the tip icon; any
			// other action, or no action, navigates instead.
			String action = intent.getStringExtra("action");
			boolean is_from_goods_detail = intent.getBooleanExtra("is_from_goods_detail", false);
			if (action != null && action.equals(StoreGoodsDepreciateService.ACTION_GOODS_DEPRECIATE)) {
				String argument = intent.getStringExtra("argument");
				if (argument != null && mTipView != null) {
					mTipView.setVisibility(View.VISIBLE);
				}
			} else {
				if (is_from_goods_detail) {
					// Goes to page CATCH_PAGERS - 1 = 2, the cart; the loop then checks tab 2 and
					// unchecks the other three so that only one tab is marked.
					mPager.setCurrentItem(CATCH_PAGERS - 1, false);
					for(int i = 0; i < 4; i++){
						if (i == CATCH_PAGERS - 1) {
							mNavigationTabs.get(i).setChecked(true);
						} else {
							mNavigationTabs.get(i).setChecked(false);
						}
					}
				}  else {
					// Without the goods-detail flag the receiver returns to page 0 and marks only
					// tab 0.
					mPager.setCurrentItem(0, false);
					for(int i = 0; i < 4; i++){
						if (i == 0) {
							mNavigationTabs.get(i).setChecked(true);
						} else {
							mNavigationTabs.get(i).setChecked(false);
						}
					}
				}
				
			}
			
		}
	}
}
