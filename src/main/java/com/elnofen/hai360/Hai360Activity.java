/*
 * Hosts the main screen: a ViewPager of sections driven by a row of four MyTabItem tabs, a toolbar
 * with a logo, a shopping-cart count badge and a tip dot. onCreate binds the views, attaches tab
 * and page listeners, sets up the push alias and notification layout, registers the GoHome
 * receiver and starts BackgroundService. onDestroy undoes these and also clears image caches and
 * pending request callbacks. Other code steers the screen through broadcasts on ACTION_RECIVER and
 * through resetShoppingCartNumber, which onResume also calls each time the screen returns.
 */
package com.elnofen.hai360;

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

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.adapter.Hai360PagerAdapter;
import com.elnofen.hai360.api.AsyncRequestThread;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.service.BackgroundService;
import com.elnofen.hai360.utils.Analytics;
import com.zenbevio.pay.utils.Md5Algorithm;

import java.util.List;

import kim.widget.MyTabItem;

public class Hai360Activity extends BaseActivity {
    /**
     * Passed to setOffscreenPageLimit, so pages up to three positions either side of the current
     * one are kept alive rather than destroyed.
     */
    private static final int cachePagers = 3;
    public static final String ACTION_RECIVER = "action_reciver";

    /**
     * Compared with 0 on back press: any non-zero value makes back return to the first tab instead
     * of starting the exit sequence.
     */
    int mCurrentActivityId;

    /**
     * Set by the first back press on the home tab; while it stays true, a second back press
     * finishes the activity.
     */
    boolean exit;

    @Bind({R.id.main_tab1, R.id.main_tab2, R.id.main_tab3, R.id.main_tab4})
    public List<MyTabItem> mNavigationTabs;
    final String[] TITLES = {"西品", "分类", "购物车", "我的"};

    private Hai360PagerAdapter mPagerAdapter;
    @Bind(R.id.pager)
    ViewPager mPager;

    @Bind(R.id.shoppingcart_number)
    TextView mShoppingcartNumberText;
    @Bind(R.id.tips)
    ImageView mTipView;
    @Bind(R.id.toolbar_logo)
    ImageView mLogoView;
    @Bind(R.id.toolbar)
    Toolbar mToolBar;

    private GoHome mGoHome;

    private ViewPager.OnPageChangeListener mPageScrollListener = new MainPageChangeListener(this);
    private MyTabItem.OnTabCheckedChangeListener checkedChangeListener = new MainTabSelectListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hai360);
        // Binding must come before initViews and initData, which read the bound tab list, pager
        // and tip view.
        ButterKnife.bind(this);
        initViews();
        initData();
        mLogoView.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setTitle("");
    }

    private void initViews() {
        // Listeners are attached before tab 0 is checked, so the listener is already in place for
        // the initial selection.
        for (int i = 0; i < mNavigationTabs.size(); i++) {
            mNavigationTabs.get(i).setOnCheckedChangeListener(checkedChangeListener);
        }
        mNavigationTabs.get(0).setChecked(true);
    }

    private void initData() {
        mTipView.setVisibility(View.GONE);
        mPagerAdapter = new Hai360PagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setOffscreenPageLimit(cachePagers);
        mPager.addOnPageChangeListener(mPageScrollListener);
        if (App.loginInfo != null) {
            // A logged-in user gets an alias that is the MD5 digest of the user name's bytes;
            // otherwise the alias is the empty string.
            JPushInterface.setAliasAndTags(this, Md5Algorithm.getInstance().md5Digest(App.loginInfo.userName.getBytes()), null);
        } else {

            JPushInterface.setAliasAndTags(this, "", null);
        }
        JPushInterface.setDefaultPushNotificationBuilder(getPushnotificationBuilder());
        mGoHome = new GoHome();
        IntentFilter ifilter = new IntentFilter(ACTION_RECIVER);
        registerReceiver(mGoHome, ifilter);
        startBackgroundService(this);
    }

    private BasicPushNotificationBuilder getPushnotificationBuilder() {
        // The custom layout is registered under builder id 2 and is also returned to become the
        // default builder, so notifications use it either way.
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(this,
                R.layout.customer_notitfication_layout, R.id.icon, R.id.title,
                R.id.text);
        builder.layoutIconDrawable = R.drawable.ic_launcher2;
        JPushInterface.setPushNotificationBuilder(2, builder);
        return builder;
    }

    ;

    public static void startBackgroundService(Context context) {
        Intent intent = new Intent(context, BackgroundService.class);
        context.startService(intent);
    }

    private void stopBackgroundService() {
        Intent intent = new Intent(this, BackgroundService.class);
        stopService(intent);
    }


    public void resetShoppingCartNumber() {
        if (App.loginInfo != null) {
            if (App.getCartInfo() != null) {
                int num = App.getCartInfo().getTotalItemCount();
                System.out.println("购物车商品数为：" + num);
                // Badge rules: 0 hides it, 1 to 99 shows the number, and anything larger shows
                // 99+. So 7 shows 7 and 150 shows 99+.
                if (num == 0) {
                    mShoppingcartNumberText.setVisibility(View.GONE);
                } else {
                    mShoppingcartNumberText.setVisibility(View.VISIBLE);
                    if (num > 99) {
                        mShoppingcartNumberText.setText("99+");
                    } else {
                        mShoppingcartNumberText.setText(num + "");
                    }
                }
            } else {
                mShoppingcartNumberText.setVisibility(View.GONE);
            }
        } else {
            // Without a login, both the badge and the tip dot are hidden.
            mShoppingcartNumberText.setVisibility(View.GONE);
            mTipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        resetShoppingCartNumber();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Stops image loading and clears both the memory and disk caches when the main screen goes
        // away.
        ImageLoader.getInstance().stop();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        AppCleaner.clean();
        AsyncRequestThread.clearCallbacks();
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
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurrentActivityId != 0) {
                mNavigationTabs.get(0).setChecked(true);
            } else {
                if (exit) {
                    Analytics.onEvent(this, "exit");
                    finish();
                } else {
                    // The first press only arms exit, schedules ExitResetTask after 5000 ms and
                    // shows a toast prompt; a second press while exit is still true logs an exit
                    // event and finishes.
                    exit = true;
                    Handler handler = new Handler();
                    handler.postDelayed(new ExitResetTask(this), 5000);
                    App.showShortToast("再按下退出Hai360海外购");
                }
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Handles ACTION_RECIVER broadcasts by the action extra. The store-number action with a
     * non-null argument shows the tip dot; any other or missing action jumps back to page 0 and
     * leaves only the first tab checked.
     */
    public class GoHome extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action");
            if (action != null && action.equals(BackgroundService.storeNumAction)) {
                String storeType = intent.getStringExtra("argument");
                if (storeType != null && mTipView != null) {
                    mTipView.setVisibility(View.VISIBLE);
                }
            } else {
                mPager.setCurrentItem(0);
                // The count of 4 matches the four tab ids bound to mNavigationTabs.
                for (int i = 0; i < 4; i++) {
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
