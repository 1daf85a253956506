/*
 * Hosts the app's five main tabs. It starts each tab's activity through the LocalActivityManager
 * and places that window's decor view in one container, so only one tab's content is attached at a
 * time. Tab changes come from the MyCheckBox row via TabCheckedListener, from the back key and
 * from the GoHome broadcast. onCreate must run prepareView and initMappings before the first
 * showActiviyForTabId(0), since that call reads both the container and the id-to-class map; it
 * also sets the JPush alias, registers GoHome and starts BackgroundService, which onDestroy
 * releases. onResume checks for upgrades at most once every eight hours and refreshes the cart
 * badge, and the static helpers turn an UpdateInfo into a dialog, a download or a browser launch.
 */
package com.daldalia.hai360;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ApiHelper;
import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.bean.UpdateInfo;
import com.daldalia.hai360.cache.CacheManager;
import com.daldalia.hai360.category.CategoryActivity;
import com.daldalia.hai360.download.DownloadInfo;
import com.daldalia.hai360.download.DownloadPathResolver;
import com.daldalia.hai360.download.DownloadService;
import com.daldalia.hai360.find.FindActivity;
import com.daldalia.hai360.home.HomeActivity;
import com.daldalia.hai360.service.BackgroundService;
import com.daldalia.hai360.shoppingcart.ShoppingCartActivity;
import com.daldalia.hai360.user.UserActivity;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.elnofen.hai360.R;
import com.zenbevio.pay.utils.Md5Algorithm;

import java.io.File;

import kim.widget.MyCheckBox;

/**
 * <p>根Activity<p>
 *
 */
public class MainActivityGroup extends ActivityGroup {
    /**
     * Maps each tab id (0 to 4) to the activity class started for it. It is filled by initMappings
     * and cleared in onDestroy.
     */
    private final SparseArray<Class> mActivityIDMapping = new SparseArray<Class>(); 
    
    /*
     * View组件，包含各个子Activity
     */
    private LinearLayout mContainerView;
    
    private TextView mShoppingcartNumberText;
    
    /* 
     * 下面的标题
     * 
     */
    public MyCheckBox[]mCheckBoxs;

    private final String[] TAB_TITLES = {"首页", "分类", "分类", "购物车", "我"};

    /*
     * 保存当前子Activity的ID
     */
    private int mCurrentActivityId;
    
    /**
     * 60*60*8*1000 = 28,800,000 ms, which still fits in an int.
     */
    private final static int CHECK_UPGRADE_TIME_OUT = 60*60*8*1000;
    /**
     * Starts at 0, so on the first onResume the elapsed time is the whole epoch time and an
     * upgrade check always runs.
     */
    private long mCheckUpgradeTime = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main1);
        mCheckUpgradeTime = 0;
        prepareView();
        initMappings();
        
        showActiviyForTabId(0);
        // With a logged-in user, the push alias is the MD5 digest of the user name's bytes;
        // otherwise an empty alias is set.
        if (App.user != null) {
        	cn.jpush.android.api.JPushInterface.setAliasAndTags(this, Md5Algorithm.getInstance().md5Digest(App.user.userName.getBytes()), null);
        } else {
        	cn.jpush.android.api.JPushInterface.setAliasAndTags(this, "", null);
        }
        
        // getPushnotificationBuilder registers the same builder under id 2 before it is installed
        // here as the default.
        cn.jpush.android.api.JPushInterface.setDefaultPushNotificationBuilder(getPushnotificationBuilder());
        
        mGoHome = new GoHome();
        // Registered here and unregistered in onDestroy; mGoHome must stay the same instance for
        // that pairing to work.
        registerReceiver(mGoHome, new IntentFilter(ACTION_RECIVER));
        
        startBackgroundService(this);
    }
    
   public static void startBackgroundService(Context c) {
       c.startService(new Intent(c, BackgroundService.class));
    }
   
    private void stopBackgroundService() {
        stopService(new Intent(this, BackgroundService.class));
    }
    
    @Override
    protected void onDestroy() {
        
        com.nostra13.universalimageloader.core.e.a().i();
        com.nostra13.universalimageloader.core.e.a().d();
        com.nostra13.universalimageloader.core.e.a().f();
        
        ApiHelper.release();
        mActivityIDMapping.clear();
        mContainerView.removeAllViews();
        mContainerView = null;
        
        CacheManager.clear();
        
        // The receiver from onCreate is released and the background service is stopped before
        // super.onDestroy runs.
        unregisterReceiver(mGoHome);
        
        stopBackgroundService();
        
        super.onDestroy();
    }
    
    

    private BasicPushNotificationBuilder getPushnotificationBuilder() {
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(this
                , R.layout.customer_notitfication_layout
                , R.id.icon, R.id.title, R.id.text);
        builder.layoutIconDrawable = R.drawable.ic_launcher;
        
        // Registering under builder id 2 lets notifications that name that id use this custom
        // layout as well.
        cn.jpush.android.api.JPushInterface.setPushNotificationBuilder(2, builder);
        
        return builder;
    }
    
    private static String getVersionName(Context context, String filePath) {
        try {
            // Reads the version name from the APK file itself without installing it. An unparsable
            // file gives null, and any exception is swallowed, giving the same null result.
            PackageInfo pInfo = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (pInfo != null) {
                return pInfo.versionName;
            }
        } catch (Exception e) {
            // ignored;
        }
        return null;
    }
    
    /**
     * Returns true only when the file at this update's download path exists and its own
     * versionName equals updateInfo.versionName. For example, a saved APK reporting 3.0 against an
     * update of 3.0 gives true, while a missing file or either name being null gives false.
     */
    public static boolean isDirectInstallApk(Context context,  UpdateInfo updateInfo) {
        String path = DownloadPathResolver.getDownloadPath(context, updateInfo.apkUrl);
        File file = new File(path);
        if (file.exists()) {
            String newAppVersionName = getVersionName(context,path);
            if (newAppVersionName != null && updateInfo.versionName != null) {
                if (newAppVersionName.equals(updateInfo.versionName)) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    // 启动下载任务
    public static void startDownloadTask(Context context, UpdateInfo updateInfo) {
        // A null apkUrl, or one not ending in .apk, falls to the else branch, which opens
        // updateInfo.url (not apkUrl) with ACTION_VIEW.
        if (updateInfo.apkUrl != null && updateInfo.apkUrl.endsWith(".apk")) { // 文件为apk,直接下载
            // An APK already downloaded with the matching version goes through
            // DownloadService.startDownload. Otherwise a DownloadInfo carrying the URL is passed
            // to the service under the extra key PRODUCT.
            if (isDirectInstallApk(context, updateInfo)) {
                DownloadService.startDownload(context, updateInfo.apkUrl);
            } else {
                App.showToast("正在下载新版本...");
                DownloadInfo info = new DownloadInfo();
                info.url = updateInfo.apkUrl;
    
                Intent intent = new Intent();
                intent.setClass(context, DownloadService.class);
                intent.putExtra("PRODUCT", info);
                context.startService(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(updateInfo.url));
            context.startActivity(intent);
        }
    }
    
    
    static void showUpdateDialog(final Context context, final UpdateInfo updateInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("有新版本更新");
        builder.setMessage(updateInfo.message);
        
        // A forced update offers no negative button, and cancelling the dialog, for example with
        // back, goes to ForceUpdateCancelListener.
        if (!updateInfo.forceUpdate) {// 非强制更新
            builder.setPositiveButton("确定", new UpdatePositiveListener(context, updateInfo));
            builder.setNegativeButton("取消", new UpdateNegativeListener());
        } else {
            builder.setPositiveButton("确定", new ForceUpdatePositiveListener(context, updateInfo));
            builder.setOnCancelListener(new ForceUpdateCancelListener(context));
        }
        builder.create().show();
    }
    
    // 超过指定时间检查升级，8小时
    @Override
    protected void onResume() {
        super.onResume();
        
        // Example: if the last check ran at time T, a resume at T + 3 h skips the check, while one
        // at T + 9 h runs it and resets the stamp.
        if (System.currentTimeMillis() - mCheckUpgradeTime > CHECK_UPGRADE_TIME_OUT) {
            checkUpgradeInfo(this);
            // The stamp is taken when the request is sent, not when its callback answers.
            mCheckUpgradeTime = System.currentTimeMillis();
        }
        
        resetShoppingcartNumber();
    }


    public static void checkUpgradeInfo(Context context) {
        // The reply is handled by UpgradeCheckCallback, which holds the given context.
        AddressApi.getUpgradeInfo(new UpgradeCheckCallback(context));
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    public void resetShoppingcartNumber() {
    	// With a user, the badge shows the cart count and is hidden when the count is 0 or there
    	// is no cart info. Without a user, both the badge and the tip icon are hidden.
    	if(App.user != null){
    		// 获取购物车的数量
            if(App.getCartInfo() != null){
                int count = App.getCartInfo().getCount();
                if(count == 0){
                    mShoppingcartNumberText.setVisibility(View.GONE);
                }else{
                    mShoppingcartNumberText.setText(""+ count);
                    mShoppingcartNumberText.setVisibility(View.VISIBLE);
                }
            }else{
                mShoppingcartNumberText.setVisibility(View.GONE);
            }
    	}else{
    		mShoppingcartNumberText.setVisibility(View.GONE);
    		mTipView.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Hidden in prepareView and made visible by showTips when GoHome receives the store-count
     * action; only resetShoppingcartNumber with no user hides it again.
     */
    ImageView mTipView;
    public void showTips() {
        if (mTipView != null) {
            mTipView.setVisibility(View.VISIBLE);
        }
    }
    
    private void prepareView() {
        mShoppingcartNumberText = (TextView) findViewById(R.id.shoppingcart_number);
        
        mTipView = (ImageView) findViewById(R.id.tips);
        mTipView.setVisibility(View.GONE);
        
        mContainerView = (LinearLayout) findViewById(R.id.main_group_container_body);
        
        MyCheckBox home = (MyCheckBox)findViewById(R.id.main_tab1);
        MyCheckBox category = (MyCheckBox)findViewById(R.id.main_tab2);
        MyCheckBox discover = (MyCheckBox)findViewById(R.id.main_tab5);
        MyCheckBox shoppingCar = (MyCheckBox)findViewById(R.id.main_tab3);
        MyCheckBox account = (MyCheckBox)findViewById(R.id.main_tab4);
        
        home.setOnCheckedChangeListener(checkedChangeListener);
        category.setOnCheckedChangeListener(checkedChangeListener);
        shoppingCar.setOnCheckedChangeListener(checkedChangeListener);
        account.setOnCheckedChangeListener(checkedChangeListener);
        discover.setOnCheckedChangeListener(checkedChangeListener);
        
        // The array order is home, category, discover, shopping cart, account, so index 2 holds
        // the main_tab5 box. The back key and showTab rely on index 0 being home.
        mCheckBoxs = new MyCheckBox[]{home, category, discover, shoppingCar, account};
    }
    
    /*
     * 初始化映射表，将子Activity的类型和他们的tabID绑定到一起
     */
    private void initMappings(){
    	// Tab ids here are keys for showActiviyForTabId; which id a given checkbox requests is
    	// decided in TabCheckedListener.
    	mActivityIDMapping.put(0, HomeActivity.class);
    	mActivityIDMapping.put(1, FindActivity.class);
    	mActivityIDMapping.put(2, CategoryActivity.class);
    	mActivityIDMapping.put(3, ShoppingCartActivity.class);
    	mActivityIDMapping.put(4, UserActivity.class);
    }
    
    /* 
     * @内部方法，显示指定tabId的Activity
     * 
     * @param tabId
     * 
     */
    final void showActiviyForTabId(int tabId){
        // The id is stored first so that getCurrentTabId and the back key see the new tab.
        mCurrentActivityId = tabId;
    	Class<? extends Activity> clazz = mActivityIDMapping.get(tabId);
    	Intent intent = new Intent(this, clazz);
    	Window localWindow = 
    			getLocalActivityManager().startActivity("" + tabId, intent);
    	View view = localWindow.getDecorView();
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		// Clearing the container first keeps exactly one tab's decor view attached.
		mContainerView.removeAllViews();
		mContainerView.addView(view);
		
		// When called from onCreate, this runs before any layout pass, so the height read then is
		// 0; later calls see the measured height.
		App.contentHeight = findViewById(R.id.content_view).getHeight();
    }
    
    /*
     * 监听返回键，非首页时回到首页，首页时再按一次退出
     */
    boolean exit;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on any tab other than home only checks the home box, which goes through
            // checkedChangeListener, and the app stays open.
            if (mCurrentActivityId != 0 ) {
                mCheckBoxs[0].setChecked(true);
            } else {
                // Two back presses on home leave the app: the first sets exit, shows a toast and
                // posts ExitDelayTask 5000 ms later, and a second press while exit is still true
                // finishes the group.
                if (exit) {
                    StatisticsUtils.onEvent(this, "退出");
                    this.finish();
                } else {
                    exit = true;
                    new Handler().postDelayed(new ExitDelayTask(this), 5000);
                    App.showToast("再按下退出Hai360海外购");
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /*
     * @外部属性，获取当前tab的id
     * 
     */
    public int getCurrentTabId(){
    	return mCurrentActivityId;
    }
    
    /**
     * One listener instance is shared by all five tab boxes and holds this activity.
     */
    private MyCheckBox.OnCheckedChangeListener checkedChangeListener = new TabCheckedListener(this);
        
        private GoHome mGoHome;
        
        public static final String ACTION_RECIVER = "action_reciver";
        
        public class GoHome extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                // STORE_NUM_ACTION with a non-null argument shows the tip icon, and that action
                // without an argument does nothing. Any other action, or a missing one, returns to
                // the home tab.
                String action = intent.getStringExtra("action");
                if (action != null && action.equals(BackgroundService.STORE_NUM_ACTION)) {
                    String id = intent.getStringExtra("argument");
                    if (id != null) {
                        showTips();
                    }
                } else {
                    showTab();
                }
            }
        }
        
        private void showTab() {
            showActiviyForTabId(0);
            
            // Checks box 0 and unchecks boxes 1 to 3; the loop stops before index 4, so
            // mCheckBoxs[4] keeps its state.
            for (int i = 0; i < 4; i++) {
                if (i == 0) {
                    mCheckBoxs[i].setChecked(true);
                } else {
                    mCheckBoxs[i].setChecked(false);
                }
            }
        }
}
