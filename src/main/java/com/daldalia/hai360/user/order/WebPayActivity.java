/*
 * Shows a payment page in a WebView, using the URL from the "APP_URL" intent extra. The page is
 * loaded in one of two ways. Most devices load it directly in onCreate. Devices matched by
 * getIsDownloadHtmlRequired load it later, from onStart through loadData, by handing the URL to a
 * ContentLoadTask on a new thread. The client, chrome, download and button handlers are all built
 * with this activity so they can call back into its package-private methods. The back key steps
 * through WebView history and only leaves through doFinish once no history remains.
 */
package com.daldalia.hai360.user.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.utils.ProgressDrawableFactory;
import com.elnofen.hai360.R;

public class WebPayActivity extends BaseActivity implements View.OnTouchListener {
	/**
	 * Either flag moves the first load out of onCreate and skips the connectivity check; with
	 * isQauthRequired set, loadData loads nothing.
	 */
	boolean isQauthRequired = false;
	boolean isDownLoadHtmlRequired = false;
	String strUrl = null;
	String currentUrl = null;
	String qauth = null;
	private Context context;
	LayoutInflater inf;

	boolean isLoadingContent = false;
	/**
	 * Set to true when the back key moves back through WebView history.
	 */
	boolean isRequireLoadingContentOnPageStarted = false;

	/**
	 * These handlers are created during field initialisation, before onCreate, and each keeps a
	 * reference to this activity.
	 */
	private WebViewClient webviewClient = new WebPageClient(this);
	private WebChromeClient chromeClient = new WebChromeHandler(this);
	private View.OnClickListener browserButtonOnClick = new BrowserButtonListener(
			this);
	private DownloadListener downloadlistener = new DownloadHandler(this);

	ImageView back;
	ImageView forward;
	ImageView refresh;
	ImageView home;

	LinearLayout btnLayout;
	RelativeLayout progresslayout;
	ProgressBar progress;
	TextView progresstitle;
	WebView webview;
	private boolean mFromPush;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		Bundle extras = getIntent().getExtras();
		// getExtras must not return null here, so the starting intent has to carry extras.
		extras.putBoolean("IsBack", true);// 添加返回标示
		super.onCreate(savedInstanceState);
		// strUrl stays as the first URL, while currentUrl starts out equal to it.
		strUrl = extras.getString("APP_URL");
		mFromPush = getIntent().getBooleanExtra("push", false);
		currentUrl = strUrl;
		isDownLoadHtmlRequired = getIsDownloadHtmlRequired();
		inf = LayoutInflater.from(context);
		setContentView(R.layout.activity_web_pay);
		progresslayout = (RelativeLayout) findViewById(R.id.progresslayout);
		progress = (ProgressBar) findViewById(R.id.webProgressBar);
		progress.setProgressDrawable(ProgressDrawableFactory
				.createProgressDrawable(getResources().getDrawable(R.drawable.progressbar), false,
						null));
		progresstitle = (TextView) findViewById(R.id.progress_title);
		webview = (WebView) findViewById(R.id.webview);

		webview.setWebViewClient(webviewClient);
		webview.setWebChromeClient(chromeClient);
		webview.setOnTouchListener(this);
		// A 25 percent initial scale with a wide viewport makes the page open zoomed out.
		webview.setInitialScale(25);

		// 设置WebView
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setNeedInitialFocus(true);
		webSettings.setUseWideViewPort(true);
		FrameLayout layout = (FrameLayout) findViewById(R.id.FrameLayout01);

		// 测试网络连通性
		if (isQauthRequired == false && isDownLoadHtmlRequired == false) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info == null
					|| info.getState() == NetworkInfo.State.DISCONNECTED
					|| info.getState() == NetworkInfo.State.DISCONNECTING) {
				toastAndHideBar("网络无连接");
			}
		}

		String username = "";
		String pwd = "";

		webview.setHttpAuthUsernamePassword(Proxy.getDefaultHost(), "",
				username, pwd);

		webview.requestFocus();
		webview.setFocusableInTouchMode(true);

		webview.setDownloadListener(downloadlistener);

		// 上一页 back
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(browserButtonOnClick);
		// Back and forward start disabled because the history is empty when the screen opens.
		back.setEnabled(false);

		// 下一页 forward
		forward = (ImageView) findViewById(R.id.forward);
		forward.setOnClickListener(browserButtonOnClick);
		forward.setEnabled(false);

		// 刷新
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(browserButtonOnClick);

		// 首页
		home = (ImageView) findViewById(R.id.home);
		home.setOnClickListener(browserButtonOnClick);
		// Direct path only; the background path is started by onStart instead.
		if (isDownLoadHtmlRequired == false) {
			// 加载URL
			webview.loadUrl(strUrl);
		}
		findViewById(R.id.back1).setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected void onStart() {

		// onStart runs again every time the activity returns from being stopped, so the background
		// load repeats each time the screen becomes visible.
		if (isQauthRequired || isDownLoadHtmlRequired) {
			loadData();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	final void doFinish() {
		// When the screen was opened from a push, the main screen is started before this one
		// finishes, so the user lands there.
		if (mFromPush) {
			startActivity(new Intent(this,
					MainActivityGroup.class));
		}
		finish();
	}

	final void loadData() {
		// Chooses a direct load or a background load from the download flag; nothing happens while
		// isQauthRequired is set.
		if (isQauthRequired == false) {
			if (isDownLoadHtmlRequired == false) {
				webview.loadUrl(strUrl);
			} else {
				loadingContentToWebview(strUrl, null, webview);
			}
		}
	}

	final void setLoadingProgress(int progressvalue) {
		progress.setProgress(progressvalue);
	}

	final void loadingContentToWebview(String url, String strPostData,
			WebView view) {
		// The progress area is shown and set to 10 before the thread starts, so the bar appears at
		// once. Each call starts a new thread and stops no earlier one.
		progresslayout.setVisibility(View.VISIBLE);
		this.setLoadingProgress(10);
		// 开始线程加载内容
		Thread t = new Thread(new ContentLoadTask(this, url, strPostData, view));
		t.start();
	}

	final void toastAndHideBar(String message) {
		// Safe to call from the loader thread, because the ToastTask always runs on the UI thread.
		runOnUiThread(new ToastTask(this, message));
	}

	private Bundle getBundleForQauth() {
		return new Bundle();
	}

	final String getBrowserQua() {
		return "ADRQB12_GA/120031&AMTT_3/010031&ADR&203014&HTCHero&0&3006&V3";
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
	}

	@Override
	public void onDestroy() {
		// The WebView is cleared and destroyed before super.onDestroy. Afterwards the field is
		// null, which onTouch checks for.
		webview.clearCache(true);
		webview.destroy();
		webview = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// For the back key the method acts and returns false; every other key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();
				isRequireLoadingContentOnPageStarted = true;
			} else {
				doFinish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 提示一键特权失败的对话框
	 */
	private void showOptionDialog() {
		// Skips the dialog once the activity is finishing.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("特权获取失败");
			builder.setMessage("由于网络原因获取一键特权失败,是否重试?");
			builder.setPositiveButton("重试", new RetryClickListener(this));
			builder.setNegativeButton("继续", new CancelClickListener(this));
			builder.show();
		}
	}

	private boolean getIsDownloadHtmlRequired() {
		// Build.PRODUCT must match exactly. For example, a device reporting "GT-I6500U" returns
		// true and takes the background path.
		String[] array = { "GT-I6500U" };
		for (String product : array) {
			if (Build.PRODUCT.equals(product)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Before each touch is dispatched, child views inside the WebView are removed and focus is
		// restored to it.
		webview.removeAllViewsInLayout();

		if (!webview.hasFocus()) {
			webview.requestFocus();
			webview.requestFocusFromTouch();

		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (webview != null) {
		}
		// Returning false lets the WebView go on to handle the touch itself.
		return false;
	}
}
