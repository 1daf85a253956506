/*
 * Sets up process-wide state at startup and keeps it in static fields for the rest of the app.
 * onCreate starts push, then initApp records device info, restores the cached cart and login
 * beans, creates the storage folders, installs CacheManager as the uncaught-exception handler and
 * configures the image loader. Push tags are then chosen from the login state. Other classes read
 * the statics through getters. The cart goes through setCartInfo, which also persists it, and
 * toasts go through a main-thread Handler. Device fields are joined into a user-agent string. Most
 * static helpers need instance and handler, so they work only after onCreate has run.
 */
package com.elnofen.hai360.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.CategoryResultBean;
import com.elnofen.hai360.bean.LoginResultBean;
import com.elnofen.hai360.bean.ShoppingCartResultBean;
import com.elnofen.hai360.utils.DeviceUtils;
import com.elnofen.hai360.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public class App extends Application {

    public static int counter = 0;
    public static final boolean DEBUG = false;
    /**
     * Built once when the class loads; every other folder path nests under this root, and
     * createDirs makes each one.
     */
    public static String storageRoot = Environment.getExternalStorageDirectory() + "/mainapp/";
    public static String imagesDir = storageRoot + "images/";
    public static String filesDir = storageRoot + "files/";
    public static String cameraDir = storageRoot + "camera/";
    public static String logDir = storageRoot + "log/";
    public static String iconPath;
    private static App instance;
    public static LoginResultBean loginInfo;

    /**
     * Both sides start at 0, which their getters read as "not yet measured" and then fill on first
     * call.
     */
    private static int screenShortSide;// 手机较短的一边的像素
    public static int screenLongSide;// 手机较长的一边的像素
    public static CategoryResultBean categoryResult;
    public static String cacheDir = null;

    private static Handler handler;
    private static ShoppingCartResultBean cartInfo;

    private static String osVersion;
    /**
     * Default placeholder text; buildUserAgent also resets brand and model to "null" when they are
     * empty.
     */
    private static String brand = "null";
    private static String model = "null";
    private static String versionName = "";
    private static String channel;
    private static String macAddress;
    /**
     * Both tags start empty and change only through their setters, which ignore blank values.
     */
    private static String refererTag = "";
    private static String sourceTag = "";
    private static String screenSize;
    private static String timeZoneId;

    /**
     * One Toast shared by both toast runnables, created lazily on the main thread and reused for
     * every message.
     */
    static Toast toast;

    @Override
    public void onCreate() {
        super.onCreate();
        // Umeng's exception catching is off; initApp installs CacheManager as the process handler
        // instead.
        MobclickAgent.setCatchUncaughtExceptions(false);

        // 极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Must run before the check below, since it loads loginInfo from the cache.
        initApp();
        // loginInfo is loaded from the cache in initApp. When there is none, the default push tags
        // are registered.
        if (loginInfo == null) {
            Set<String> set = new HashSet<String>();
            set.add(getString(R.string.RECEIVE_LOGISTICS_MESSAGE));
            set.add(getString(R.string.RECEIVE_SALES_PROMOTION_MESSAGE));
            JPushInterface.setTags(this, set, null);
            JPushInterface.setTags(this, set, null);
        }
        else {
            loginInfo.updateTags();
        }
    }

    private void initApp() {
        // Set first because initDeviceInfo measures the screen through getInstance().
        instance = this;
        initDeviceInfo();
        // Holds the MD5-based device id produced by DeviceUtils.
        cacheDir = DeviceUtils.getMd5DeviceId(instance);
        // Created inside onCreate, on the main thread, so post() from any thread runs work on the
        // main thread.
        handler = new Handler();
        createDirs();
        iconPath = Environment.getExternalStorageDirectory() + "" + "/icon.png";
        // Both beans are restored from the cache; onCreate treats a null loginInfo as logged out.
        cartInfo = (ShoppingCartResultBean) new ShoppingCartResultBean().loadFromCache(this);
        loginInfo = (LoginResultBean) new LoginResultBean().loadFromCache(this);
        // Replaces the default handler for uncaught exceptions on all threads with CacheManager.
        Thread.setDefaultUncaughtExceptionHandler(new CacheManager(this));
        // Runs after initDeviceInfo, so the screen sides it uses are already measured.
        initImageLoader(getApplicationContext());
    }

    private void initDeviceInfo() {
        osVersion = Build.VERSION.RELEASE;
        brand = Build.BRAND;
        model = Build.MODEL;
        // Long side first, for example "1920x1080".
        screenSize = getScreenLongSide() + "x" + getScreenShortSide();
        timeZoneId = TimeZone.getDefault().getID();
        // May be null when Wi-Fi info is unavailable; the user agent then carries the text "null"
        // in that field.
        macAddress = getMacAddress2();
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // Channel comes from the manifest meta-data key UMENG_CHANNEL and is left empty when
            // the package lookup fails.
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        }
        catch (NameNotFoundException e) {
            e.printStackTrace();
            channel = "";
        }
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        try {
            // If this lookup fails, versionName keeps its initial empty string.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        }
        catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public static void setRefererTag(String _refererTag) {
        // Ignores null, the word "null" in any case, and whitespace-only input, so a previously
        // set tag survives. "  " or "NULL" leaves it unchanged.
        if (_refererTag != null && !_refererTag.equalsIgnoreCase("null") && _refererTag.trim().length() != 0) {
            App.refererTag = _refererTag;
        }
    }

    public static void setSourceTag(String _sourceTag) {
        if (_sourceTag != null && !_sourceTag.equalsIgnoreCase("null") && _sourceTag.trim().length() != 0) {
            App.sourceTag = _sourceTag;
        }
    }

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Runs image tasks at priority 3 (NORM_PRIORITY 5 minus 2) and keeps only one size per
        // image in memory. Decoded images are capped at the screen size, disk files are named by
        // MD5, and the newest requests are served first.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.memoryCacheExtraOptions(getScreenShortSide(),getScreenLongSide());
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());
    }

    public static App getInstance() {
        return instance;
    }

    public static void post(Runnable r) {
        // Queues r on the main thread; requires onCreate to have created the handler.
        handler.post(r);
    }

    public static void setCartInfo(ShoppingCartResultBean cartInfo) {
        // Checked states carry over from the old cart to the new one. Then a null cart deletes the
        // cache and a non-null cart is saved, keeping the cache and the field in step.
        if (App.cartInfo != null && cartInfo != null) {
            cartInfo.syncCheckedState(App.cartInfo);
        }
        if (cartInfo == null) {
            new ShoppingCartResultBean().deleteCache(getInstance());
        }
        else {
            cartInfo.saveToCache(getInstance());
        }
        App.cartInfo = cartInfo;
    }

    public static ShoppingCartResultBean getCartInfo() {
        return cartInfo;
    }

    private void createDirs() {
        File file = new File(storageRoot);
        // A plain file sitting at a folder's path is deleted so mkdirs can create the folder
        // there. mkdirs leaves an existing folder alone, and the same step repeats for all five
        // paths.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        file.mkdirs();

        file = new File(imagesDir);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        file.mkdirs();

        file = new File(filesDir);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        file.mkdirs();

        file = new File(cameraDir);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        file.mkdirs();

        file = new File(logDir);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        file.mkdirs();
    }

    public static String newImagePath() {
        // Names the file by local time as fourteen digits (year, month, day, hour, minute, second)
        // plus ".jpg". Two calls within the same second return the same path.
        Time t = new Time();
        t.set(System.currentTimeMillis());
        String nowTime = t.format("%Y%m%d%H%M%S");
        nowTime += ".jpg";
        return cameraDir + nowTime;
    }

    public static String getUserAgent() {
        return buildUserAgent();
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getChannel() {
        return channel;
    }

    public static int getScreenShortSide() {
        // Measured only on the first call and cached afterwards. Example: a 1080-wide, 1920-high
        // display gives 1080 here and 1920 from getScreenLongSide.
        if (0 == screenShortSide) {
            WindowManager wm = (WindowManager) getInstance().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            boolean isWidthShort = display.getWidth() < display.getHeight();
            if (isWidthShort) {
                screenShortSide = display.getWidth();
            }
            else {
                screenShortSide = display.getHeight();
            }
        }
        return screenShortSide;
    }

    public static int getScreenLongSide() {
        if (0 == screenLongSide) {
            WindowManager wm = (WindowManager) getInstance().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            boolean isWidthShort = display.getWidth() < display.getHeight();
            if (isWidthShort) {
                screenLongSide = display.getHeight();
            }
            else {
                screenLongSide = display.getWidth();
            }
        }
        return screenLongSide;
    }

    private String getMacAddress2() {
        String macAddress = null;
        try {
            WifiManager wifiMan = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // An empty address is normalised to null, the same as a failed lookup.
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        else {
            return null;
        }
    }

    private static String buildUserAgent() {
        // "Android||os_version||brand||model||resolution||timeZone||mac_addr||refer||versionName||channel||sourcetag";
        StringBuffer userAgent = new StringBuffer("Android");
        userAgent.append("||").append(osVersion);
        userAgent.append("||");
        if (TextUtils.isEmpty(brand)) {
            brand = "null";
        }
        userAgent.append(brand);
        userAgent.append("||");
        if (TextUtils.isEmpty(model)) {
            model = "null";
        }
        userAgent.append(model);
        userAgent.append("||").append(screenSize);
        userAgent.append("||").append(timeZoneId);
        userAgent.append("||").append(macAddress);
        userAgent.append("||").append(refererTag);
        userAgent.append("||").append(versionName);
        userAgent.append("||").append(channel);
        userAgent.append("||").append(sourceTag);
        return userAgent.toString();
    }

    public static String appendImageParam(String url, String param) {
        // Adds a host-specific size suffix: "@!" plus param for the app's own image host, "!" plus
        // param for upaiyun.com, and otherwise the URL is returned as given. For example,
        // ".../a.jpg" on upaiyun with "small" becomes ".../a.jpg!small".
        if (url.contains("aimg.mainapp.example")) {
            url = url + "@!" + param;
        }
        else if (url.contains("upaiyun.com")) {
            url = url + "!" + param;
        }
        return url;
    }

    public String getAppName() {
        // A failed package lookup yields null, which does not match, so "otherapp" is returned.
        if ("com.elnofen.hai360".equalsIgnoreCase(getAppPackage()))
            return "mainapp";
        else
            return "otherapp";
    }

    private String getAppPackage() {
        String pkg = null;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            pkg = packageInfo.packageName;
        }
        catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkg;
    }

    public static void showShortToast(int ID) {
        // Resolves the string, then the String overload posts to the main thread, so it can be
        // called from background threads. All toasts share one Toast, so a new message replaces
        // the text of one still showing.
        showShortToast(getInstance().getResources().getString(ID));
    }

    public static void showShortToast(String text) {
        post(new ShortToastRunnable(text));
    }

    public static void showLongToast(int ID) {
        showLongToast(getInstance().getResources().getString(ID));
    }

    public static void showLongToast(String text) {
        post(new LongToastRunnable(text));
    }

}
