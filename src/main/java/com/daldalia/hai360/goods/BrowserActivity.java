/*
 * Hosts a WebView that opens the URL from the APP_URL extra, with back, forward, refresh and home
 * buttons all routed to one BrowserButtonClickListener. On most devices onCreate loads the URL
 * directly. For a product listed in getIsDownloadHtmlRequired, onStart calls loadData, which loads
 * the content on a background thread through ContentLoadRunnable and updates the progress bar. The
 * activity itself is registered with the page's JavaScript as "jsObj". It can open goods details,
 * run the upgrade check, return a value from App, and, only for shop pages judged by currentUrl's
 * host, return the user's sid or submit a store id. The back key walks the WebView history first
 * and then leaves through doFinish.
 */
package com.daldalia.hai360.goods;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.user.LoginActivity;
import com.daldalia.hai360.utils.ProgressDrawableFactory;
import com.elnofen.hai360.R;

/**
 * 进入该类的实例需要带参数 APP_URL：要打开的url
 */
@SuppressLint("SetJavaScriptEnabled")
public class BrowserActivity extends BaseActivity implements View.OnTouchListener {
	private Context context;
	ProgressBar progress;

	RelativeLayout progresslayout;
	TextView progresstitle;
	LayoutInflater inflater;

	ImageView back;
	ImageView forward;
	ImageView refresh;
	ImageView home;
	LinearLayout btnLayout;

	/**
	 * Together with isDownLoadHtmlRequired, this flag decides whether onCreate checks the network
	 * and loads directly, or onStart loads through loadData.
	 */
	boolean isQauthRequired = false;
	boolean isDownLoadHtmlRequired = false;
	String strUrl = null;
	/**
	 * Starts equal to strUrl. isShopPage decides shop access from its host.
	 */
	String currentUrl = null;
	String qauth = null;

	boolean isLoadingContent = false;
	/**
	 * Set to true when the back key moves back through WebView history.
	 */
	boolean isRequireLoadingContentOnPageStarted = false;

	private boolean mFromPush;

	WebView webview;
	/**
	 * These helpers are created in field initializers, so they exist before onCreate runs. Each
	 * one is handed this activity.
	 */
	private WebViewClient webviewClient = new BrowserWebViewClient(this);

	private WebChromeClient chromeClient = new BrowserChromeClient(this);

	private View.OnClickListener browserButtonOnClick = new BrowserButtonClickListener(
			this);

	private DownloadListener downloadlistener = new BrowserDownloadListener(
			this);

	private AddressApi.ResponseListener mSubmitStoreListener = new SubmitStoreListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.context = this;
		Bundle bundle = getIntent().getExtras();
		// getExtras returns null for an intent with no extras, so the intent must carry at least
		// APP_URL.
		bundle.putBoolean("IsBack", true);
		super.onCreate(savedInstanceState);

		strUrl = bundle.getString("APP_URL");
		mFromPush = getIntent().getBooleanExtra("push", false);
		currentUrl = strUrl;
		// The device check runs before the layout is built, because the load decision below
		// depends on it.
		isDownLoadHtmlRequired = getIsDownloadHtmlRequired();

		inflater = LayoutInflater.from(context);
		setContentView(R.layout.activity_browser);

		progresslayout = (RelativeLayout) findViewById(R.id.progresslayout);
		progress = (ProgressBar) findViewById(R.id.webProgressBar);
		progress.setProgressDrawable(ProgressDrawableFactory.create(getResources()
				.getDrawable(R.drawable.progressbar), false, null));
		progresstitle = (TextView) findViewById(R.id.progress_title);
		webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(webviewClient);
		webview.setWebChromeClient(chromeClient);
		webview.setOnTouchListener(this);
		// Starts at 25 percent scale; setUseWideViewPort below lets wide pages use their own
		// viewport.
		webview.setInitialScale(25);

		// On Android 4.2 and later, page scripts can reach only the methods marked
		// @JavascriptInterface through this object.
		webview.addJavascriptInterface(this, "jsObj");

		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setNeedInitialFocus(true);
		webSettings.setUseWideViewPort(true);

		/*************** Check Network **************/
		if (isQauthRequired == false && isDownLoadHtmlRequired == false) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo == null
					|| networkInfo.getState() == NetworkInfo.State.DISCONNECTED
					|| networkInfo.getState() == NetworkInfo.State.DISCONNECTING) {
				toastAndHideBar("网络无连接");
			}
		}
		webview.setHttpAuthUsernamePassword(Proxy.getDefaultHost(), "", "", "");
		webview.requestFocus();
		webview.setFocusableInTouchMode(true);

		// Download
		webview.setDownloadListener(downloadlistener);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(browserButtonOnClick);
		// Back and forward start disabled.
		back.setEnabled(false);

		forward = (ImageView) findViewById(R.id.forward);
		forward.setOnClickListener(browserButtonOnClick);
		forward.setEnabled(false);

		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(browserButtonOnClick);

		home = (ImageView) findViewById(R.id.home);
		home.setOnClickListener(browserButtonOnClick);

		// / Load HTML ///
		if (isDownLoadHtmlRequired == false)
			webview.loadUrl(strUrl);
		setTitle(" 应用");
	}

	@Override
	protected void onStart() {
		// This runs on every onStart, so in download mode the content loads again each time the
		// activity becomes visible.
		if (isQauthRequired == true || isDownLoadHtmlRequired == true) {
			loadData();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	final void doFinish() {
		if (mFromPush) {
			startActivity(new Intent(this, MainActivityGroup.class));
		}
		finish();
	}

	final void loadData() {
		// While isQauthRequired is true, loadData loads nothing.
		if (false == isQauthRequired) {
			if (isDownLoadHtmlRequired == false) {
				webview.loadUrl(strUrl);
			}

			else {
				// 下载内容加载方式
				loadingContentToWebview(strUrl, null, webview);
			}
		}
	}

	final void setLoadingProgress(int value) {
		progress.setProgress(value);
	}

	final void loadingContentToWebview(final String url,
			final String postconent, final WebView view) {
		progresslayout.setVisibility(View.VISIBLE);
		// The progress layout is shown at 10 before the loader thread starts.
		setLoadingProgress(10);
		// Each call starts a new thread. Calls are not queued or cancelled.
		new Thread(new ContentLoadRunnable(this, url, postconent, view))
				.start();
	}

	final void toastAndHideBar(final String msg) {
		// Posting to the UI thread lets the loader thread call this method safely.
		runOnUiThread(new ToastRunnable(this, msg));
	}

	private Bundle getBundleForQauth() {
		Bundle bundle = new Bundle();
		return bundle;
	}

	final String getBrowserQua() {
		return "ADRQB12_GA/120031&AMTT_3/010031&ADR&203014&HTCHero&0&3006&V3";
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
	}

	@Override
	public void onDestroy() {
		// The cache is cleared before destroy, because the WebView cannot be used once destroyed.
		// The field is then set to null.
		webview.clearCache(true);
		webview.destroy();
		webview = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			// The key goes through page history first; only when no history is left does the
			// activity finish. The method returns false without calling super.
			if (webview.canGoBack()) {
				webview.goBack();
				isRequireLoadingContentOnPageStarted = true;
			} else {
				// 回退到不能返回的界面,退出
				doFinish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showOptionDialog() {
		if (!isFinishing())
			new AlertDialog.Builder(this)
					.setTitle("特权获取失败")
					.setMessage("由于网络原因获取一键特权失败,是否重试?")
					.setPositiveButton("重试", new DialogPositiveListener(this))
					.setNegativeButton("继续",
							new DialogNegativeListener(this)).show();
	}

	private boolean getIsDownloadHtmlRequired() {
		boolean flagForSpecialPhone = false;

		// A product matches only on exact equality with Build.PRODUCT. A device not in the list
		// loads URLs directly.
		String[] isDownloadHtmlRequired = { "GT-I6500U" };

		for (String str : isDownloadHtmlRequired) {
			if (android.os.Build.PRODUCT.equals(str)) {
				flagForSpecialPhone = true;
				break;
			}
		}

		if (flagForSpecialPhone == true)
			return true;

		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On every touch the WebView's laid-out children are removed and focus is restored, so
		// that page fields can receive input.
		webview.removeAllViewsInLayout();
		if (!webview.hasFocus()) {
			webview.requestFocus();
			webview.requestFocusFromTouch();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (webview != null) {

		}

		// Returning false passes the touch on to the WebView's own handling.
		return false;
	}

	@JavascriptInterface
	public void checkUpgradeInfo() {
		MainActivityGroup.checkUpgradeInfo(this);
	}

	@JavascriptInterface
	public void enterDetailActivity(String goods_id, String sku_id) {
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		intent.putExtra("goods_id", goods_id);
		intent.putExtra("sku_id", sku_id);
		startActivity(intent);
	}

	@JavascriptInterface
	public void enterDetailActivity(String goods_id, String sku_id, String tha) {
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		intent.putExtra("goods_id", goods_id);
		intent.putExtra("sku_id", sku_id);
		startActivity(intent);
		App.setTha(tha);
	}

	/** The session id and the store call of the bridge serve the shop's own pages only. */
	private boolean isShopPage() {
		// A null currentUrl or a URL without a host gives false. The host must end with the
		// dot-prefixed shop suffix, so the bare domain without a subdomain label does not match.
		String host = currentUrl == null ? null : Uri.parse(currentUrl).getHost();
		return host != null && host.endsWith(".shop.example");
	}

	@JavascriptInterface
	public void store(String storeId) {
		// Calls from other hosts are dropped. The result goes to mSubmitStoreListener.
		if (isShopPage())
			AddressApi.submitStore(storeId, mSubmitStoreListener);
	}

	@JavascriptInterface
	public String getSid() {
		String sid = "";
		// Non-shop pages get an empty string. On a shop page with no logged-in user, a toast
		// shows, the login screen opens and the empty string is still returned.
		if (!isShopPage())
			return sid;
		if (App.user == null) {
			App.showToast(R.string.unlogin_msg);
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			sid = App.user.sid;
		}
		return sid;
	}

	@JavascriptInterface
	public String getThua() {
		// Unlike getSid and store, this method returns its value to pages on any host.
		return App.getThua();
	}

}
