/*
 * Holds process-wide state for the app. onCreate runs the SDK setup, then initApp does the rest:
 * it records device details, creates the cache folders on external storage, restores the saved
 * cart and login, installs a crash handler and configures the image loader. Last, onCreate sets
 * push tags, which depend on whether a login was restored. Other code reads this state through
 * static fields and getters. Most of these reach instance or mainHandler, so they only work after
 * onCreate has run. The device details are later joined by buildUserAgent into one "||"-separated
 * string, and toasts are posted through the main-thread handler.
 */
package com.elnofen.hai360;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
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
import com.elnofen.hai360.support.init.AppSdkInit;
import com.elnofen.hai360.support.stats.EventTracker;
import com.elnofen.hai360.bean.CategoryResultBean;
import com.elnofen.hai360.bean.LoginResultBean;
import com.elnofen.hai360.bean.ShoppingCartResultBean;
import com.elnofen.hai360.utils.ActivityHelper;
import com.elnofen.hai360.utils.CrashHandler;
import com.elnofen.hai360.utils.Logger;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public class Hai360Application extends Application {

	public static final boolean DEBUG = false;
	private static Handler mainHandler;
	private static Hai360Application instance;
	private static String channel;
	/**
	 * Cached long side of the screen in pixels; 0 means not measured yet, and getScreenLongSide
	 * fills it on first use.
	 */
	public static int screenLongSide;
	/**
	 * 当前用户的购物车
	 */
	private static ShoppingCartResultBean shoppingCart;

	/**
	 * Built once when the class loads, from the external storage root; every sub-folder path ends
	 * in a slash, so file names can be appended directly.
	 */
	public static String rootDir = Environment
			.getExternalStorageDirectory() + "/shopapp/"; // 存放app缓存数据的跟目录
	public static String imageDir = rootDir + "images/";// 存放app图片缓存文件夹
	public static String fileDir = rootDir + "files/"; // 存放文件缓存文件夹
	public static String cameraDir = rootDir + "camera/"; // 存放照相机缓存文件夹
	public static String logDir = rootDir + "log/"; // 存放log缓存文件夹
	public static String iconPath;// icon的路径

	public static int counter = 0;
	/**
	 * 当前登陆用户信息
	 */
	public static LoginResultBean loginResult;
	

	/**
	 * 自定义分类
	 */
	public static CategoryResultBean categoryResult;

	@Override
	public void onCreate() {
		super.onCreate();
		/**
		 * 初始化
		 */
		EventTracker.setDebugMode(false);
		AppSdkInit.init(this, false);
		initApp();
		// initApp runs before this block, so the saved login has already been loaded.
		if (Hai360Application.loginResult == null) {
			// With no restored login, the device is tagged with the two default message tags; a
			// restored login sets its own tags instead.
			Set<String> tagSet = new HashSet<String>();
			tagSet.add(getString(R.string.RECEIVE_LOGISTICS_MESSAGE));
			tagSet.add(getString(R.string.RECEIVE_SALES_PROMOTION_MESSAGE));
			JPushInterface.setTags(this, tagSet, null);
			JPushInterface.setTags(this, tagSet, null);
		} else if (Hai360Application.loginResult != null) {
			Hai360Application.loginResult.setPushTags();
		}
	}

	private void initApp() {
		// Set first because initDeviceInfo, getDeviceId and the screen-size getters all reach the
		// context through getInstance().
		instance = this;
		initDeviceInfo();
		Hai360Application.deviceId = ActivityHelper
				.getDeviceId(Hai360Application.instance);
		// Created on the thread running onCreate, the main thread, so runOnMainThread and the
		// toast methods post there; they need this line to have run first.
		mainHandler = new Handler();

		// The cache folders are created before the image loader is configured.
		createDirectories();
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory());
		sb.append("/icon.png");
		iconPath = sb.toString();

		// The cart and login restored here are what getShoppingCart and the push-tag step in
		// onCreate see.
		shoppingCart = (ShoppingCartResultBean) new ShoppingCartResultBean()
				.load(this);
		loginResult = (LoginResultBean) new LoginResultBean().load(this);

		// From here on, uncaught exceptions on threads without their own handler go to
		// CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		// Comes after instance is set because initImageLoader reads the screen size through
		// getInstance().
		initImageLoader(getApplicationContext());
	}

	private static String osVersion;// 系统版本
	private static String brand = "null";// 手机品牌
	private static String model = "null";// 手机型号
	private static String resolution;// 分辨率 (屏幕尺寸长x短，如1920x1080)
	private static String timeZoneId;
	private static String macAddress;
	private static String channelId = "";
	private static String subChannel = "";
	private static String versionName = "";
	public static String deviceId = null;

	/**
	 * Fills the static fields that buildUserAgent joins; brand or model may be empty here, and
	 * buildUserAgent replaces that with "null".
	 */
	private void initDeviceInfo() {
		osVersion = android.os.Build.VERSION.RELEASE;
		brand = android.os.Build.BRAND;
		model = android.os.Build.MODEL;

		// Long side first, whatever the orientation: a portrait display of 1080 by 1920 gives
		// "1920x1080".
		resolution = getScreenLongSide() + "x" + getScreenShortSide();
		timeZoneId = TimeZone.getDefault().getID();
		macAddress = getMacAddress2();
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// The channel comes from the manifest meta-data; if the package lookup fails, it falls
			// back to an empty string.
			channel = info.metaData.getString("UMENG_CHANNEL");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			channel = "";
		}
		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			// On failure versionName keeps its initial empty string, and only the exception
			// message is logged.
			versionName = info.versionName;
		} catch (Exception e) {

			Logger.e(e.getMessage());
		}

	}

	/**
	 * Ignores null, blank input and the text "null" in any letter case, so such values never
	 * overwrite the stored id; for example, " " or "NULL" leave it unchanged.
	 */
	public static void setChannelId(String channelId) {

		if (channelId != null && !channelId.equalsIgnoreCase("null")
				&& channelId.trim().length() != 0) {
			Hai360Application.channelId = channelId;
		}
	}

	/**
	 * Uses the same filter as setChannelId, so blank or "null" input keeps the previous
	 * sub-channel.
	 */
	public static void setSubChannel(String subChannel) {

		if (subChannel != null && !subChannel.equalsIgnoreCase("null")
				&& subChannel.trim().length() != 0) {
			Hai360Application.subChannel = subChannel;
		}
	}

	/**
	 * 初始化ImageLoader
	 */
	@SuppressWarnings("deprecation")
	public static void initImageLoader(Context ctx) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				ctx);
		// Loader threads run two steps below normal priority. Memory entries are capped at short
		// side by long side, and only one size per image is kept in memory. With LIFO, the most
		// recently requested image is loaded first.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.memoryCacheExtraOptions(getScreenShortSide(),
				getScreenLongSide());
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.tasksProcessingOrder(QueueProcessingType.LIFO);

		ImageLoader.getInstance().init(config.build());
	}

	public static Hai360Application getInstance() {
		return instance;
	}

	/**
	 * r runs later on the main thread through the handler created in initApp, not before this call
	 * returns.
	 */
	public static void runOnMainThread(Runnable r) {
		mainHandler.post(r);
	}

	/**
	 * When both carts exist, the old cart is passed to merge on the new one, and the new cart is
	 * saved. A null cart deletes the stored one. In every case, cart becomes the current cart.
	 */
	public static void setShoppingCart(ShoppingCartResultBean cart) {
		if (shoppingCart != null && cart != null) {
			cart.merge(shoppingCart);
			cart.save(Hai360Application.getInstance());
		}

		if (cart == null) {
			new ShoppingCartResultBean().delete(Hai360Application.getInstance());
		}

		shoppingCart = cart;
	}

	public static ShoppingCartResultBean getShoppingCart() {
		return shoppingCart;
	}

	/**
	 * For each folder, a plain file already sitting at that path is deleted first so mkdirs can
	 * create the directory; mkdirs also creates missing parents.
	 */
	private void createDirectories() {
		File rootFile = new File(rootDir);
		if (rootFile.exists() && rootFile.isFile()) {
			rootFile.delete();
		}

		rootFile.mkdirs();

		File imageFile = new File(imageDir);
		if (imageFile.exists() && imageFile.isFile()) {
			imageFile.delete();
		}
		imageFile.mkdirs();

		File approot = new File(fileDir);
		if (approot.exists() && approot.isFile()) {
			approot.delete();
		}
		approot.mkdirs();

		File cameraroot = new File(cameraDir);
		if (cameraroot.exists() && cameraroot.isFile()) {
			cameraroot.delete();
		}
		cameraroot.mkdirs();

		File logroot = new File(logDir);
		if (logroot.exists() && logroot.isFile()) {
			logroot.delete();
		}
		logroot.mkdirs();
	}

	public static String getPhotoPath() {

		// The file name is the local time down to the second, digits run together, plus ".jpg";
		// two calls within the same second return the same path.
		Time time = new Time();
		time.set(System.currentTimeMillis());
		StringBuilder sb = new StringBuilder();
		sb.append(time.format("%Y%m%d%H%M%S"));
		sb.append(".jpg");
		return Hai360Application.cameraDir + sb.toString();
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

	private static int screenShortSide = 0;

	/**
	 * Measured once, then cached. The smaller of width and height is stored, so both 1080x1920 and
	 * 1920x1080 give 1080; a square display yields its height.
	 */
	public static int getScreenShortSide() {
		if (screenShortSide == 0) {
			WindowManager manager = (WindowManager) getInstance()
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			@SuppressWarnings("deprecation")
			boolean widthIsShort = display.getWidth() < display.getHeight();

			if (widthIsShort) {
				screenShortSide = display.getWidth();
			} else {
				screenShortSide = display.getHeight();
			}
		}
		return screenShortSide;
	}

	public static int getScreenLongSide() {
		// Mirrors getScreenShortSide but keeps the larger dimension, 1920 in that example; since
		// screenLongSide is public, any non-zero value written to it is returned as is.
		if (screenLongSide == 0) {
			WindowManager manager = (WindowManager) getInstance()
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			@SuppressWarnings("deprecation")
			boolean widthIsShort = display.getWidth() < display.getHeight();
			if (widthIsShort) {
				screenLongSide = display.getHeight();
			} else {
				screenLongSide = display.getWidth();
			}
		}
		return screenLongSide;
	}

	/**
	 * Returns null when the Wi-Fi service or its info gives no address, the address is empty, or
	 * any exception is thrown; buildUserAgent then appends the text "null".
	 */
	private String getMacAddress2() {
		String retStr = null;
		String macAddress = null;
		WifiManager wifi = null;
		try {
			wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			retStr = info.getMacAddress();
			if (!TextUtils.isEmpty(retStr)) {
				macAddress = retStr;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return macAddress;
	}

	/**
	 * Joins eleven fields with "||" in a fixed order: "Android", OS version, brand, model,
	 * resolution, time zone, MAC, channel id, version name, channel, sub-channel. A null field is
	 * appended as "null", and an empty brand or model is rewritten to "null" in the static field
	 * itself.
	 */
	private static String buildUserAgent() {

		StringBuffer userAgent = new StringBuffer("Android");
		userAgent.append("||");
		userAgent.append(osVersion);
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
		userAgent.append("||");
		userAgent.append(resolution);
		userAgent.append("||");
		userAgent.append(timeZoneId);
		userAgent.append("||");
		userAgent.append(macAddress);
		userAgent.append("||");
		userAgent.append(channelId);
		userAgent.append("||").append(versionName);
		userAgent.append("||").append(channel);
		userAgent.append("||").append(subChannel);
		return userAgent.toString();

	}

	public static String appendImageParam(String oriPath, String param) {

		// Only URLs containing one of the two hosts get the parameter, joined with "@!" for the
		// first and "!" for the second; any other path is returned unchanged.
		if (oriPath.contains("aimg.shopapp.example")) {

			oriPath = oriPath + "@!" + param;
		} else if(oriPath.contains("upaiyun.com")){

			oriPath = oriPath + "!" + param;
		}

		return oriPath;
	}

	/**
	 * 根据apk包名获取 appname
	 */
	public String getAppName() {
		String packageName = resolvePackageName();
		// Compared case-insensitively; any other package, and also a null from a failed lookup,
		// maps to "marketapp".
		return "com.elnofen.hai360".equalsIgnoreCase(packageName) ? "shopapp"
				: "marketapp";
	}

	private String resolvePackageName() {
		PackageInfo info;
		String packageName = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
			packageName = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}

	static Toast toast;

	public static void showShortToast(int resId) {
		// The resource is resolved through the application instance, then handled by the String
		// overload, which only posts a task to the main handler, so callers may be on any thread.
		String msg = getInstance().getResources().getString(resId);
		showShortToast(msg);
	}

	public static void showShortToast(String msg) {
		mainHandler.post(new ToastTask(msg));
	}

	public static void showLongToast(int resId) {
		String msg = getInstance().getResources().getString(resId);
		showLongToast(msg);
	}

	public static void showLongToast(String msg) {
		mainHandler.post(new LongToastTask(msg));
	}

}
