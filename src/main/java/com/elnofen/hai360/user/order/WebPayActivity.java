/*
 * Shows a web payment page in a WebView, for a URL taken from the APP_URL extra, with back,
 * forward, refresh and home controls, a progress bar and download handling. The view client,
 * chrome client, navigation and download listeners are separate classes that each hold this
 * activity. On most devices the URL is loaded straight into the WebView in onCreate. On products
 * matched by getIsDownloadHtmlRequired, the page is instead fetched on a background thread by
 * WebPageLoadContext each time the activity starts. Leaving goes through doFinish, which reopens
 * the main screen when the page was opened from a push.
 */
package com.elnofen.hai360.user.order;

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

import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.utils.DrawableUtils;

public class WebPayActivity extends BaseActivity implements View.OnTouchListener {

	WebView webview;
	ImageView back;
	ImageView forward;

	ImageView refresh;
	LayoutInflater inf;
	LinearLayout btnLayout;

	RelativeLayout progresslayout;
	ProgressBar progress;

	TextView progresstitle;
	boolean isQauthRequired = false;
	boolean isDownLoadHtmlRequired = false;
	private Context context;
	String strUrl = null;
	String currentUrl = null;
	String qauth = null;
	boolean isLoadingContent = false;
	boolean isRequireLoadingContentOnPageStarted = false;

	private ImageView home;
	private boolean mFromPush;

	public void onCreate(Bundle savedInstanceState) {

		context = this;
		// The launching intent must carry extras, because getExtras returns null when it has none.
		Bundle bundle = getIntent().getExtras();
		bundle.putBoolean("IsBack", true);
		super.onCreate(savedInstanceState);
		strUrl = bundle.getString("APP_URL");
		mFromPush = getIntent().getBooleanExtra("push", false);
		
		currentUrl = strUrl;
		// Decided once from the device product name; it controls both where loading happens and
		// whether the network check runs.
		isDownLoadHtmlRequired = getIsDownloadHtmlRequired();

		inf = LayoutInflater.from(context);
		setContentView(R.layout.activity_web_pay);
		
		progresslayout = (RelativeLayout) findViewById(R.id.progresslayout);
		progress = (ProgressBar) findViewById(R.id.webProgressBar);
		progress.setProgressDrawable(DrawableUtils.applyShape(getResources()
				.getDrawable(R.drawable.progressbar), false, null));
		progresstitle = (TextView) findViewById(R.id.progress_title);
		webview = (WebView) findViewById(R.id.webview);

		webview.setWebViewClient(webviewClient);		
		webview.setWebChromeClient(chromeClient);
		webview.setOnTouchListener(this);
		// Starts at 25% zoom with a wide viewport, so wide pages open zoomed out.
		webview.setInitialScale(25);
		WebSettings webSettings = webview.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setNeedInitialFocus(true);
		webSettings.setUseWideViewPort(true);
		FrameLayout viewGroup = (FrameLayout) findViewById(R.id.FrameLayout01);
		// Checked only when loading directly. A missing, disconnected or disconnecting network
		// shows a toast, and loading still goes ahead.
		if (!isQauthRequired && !isDownLoadHtmlRequired) {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();

			if (info == null
					|| (info.getState() == NetworkInfo.State.DISCONNECTED)
					|| (info.getState() == NetworkInfo.State.DISCONNECTING)) {
				toastAndHideBar("网络无连接");
			}
		}
		webview.setHttpAuthUsernamePassword(Proxy.getDefaultHost(), "", "",
				"");
		webview.requestFocus();
		webview.setFocusableInTouchMode(true);
		webview.setDownloadListener(downloadlistener);
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(browserButtonOnClick);
		// Back and forward start disabled because a new WebView has no history.
		back.setEnabled(false);
		forward = (ImageView) findViewById(R.id.forward);
		forward.setOnClickListener(browserButtonOnClick);
		forward.setEnabled(false);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(browserButtonOnClick);
		home = (ImageView) findViewById(R.id.home);
		// Home fires on ACTION_DOWN alone. CLEAR_TOP returns to an existing main activity and
		// finishes the screens above it, and returning true consumes the whole gesture.
		findViewById(R.id.home_layout).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					Intent intent = new Intent(WebPayActivity.this, Hai360Activity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
				return true;
			}
		});
		if (!isDownLoadHtmlRequired) {
			webview.loadUrl(strUrl);
		}
		
		findViewById(R.id.back1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doFinish();
			}
		});
	}

	@Override
	protected void onStart() {
		// onStart runs on every return to the foreground, so on download-required devices the page
		// is fetched again each time.
		if (isQauthRequired || isDownLoadHtmlRequired) {
			loadData();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Shared exit path for the close button and for the back key when there is no history left.
	 */
	final void doFinish() {
		if (mFromPush) {
			startActivity(new Intent(this, Hai360Activity.class));
		}
		
		finish();
	}

	private View.OnClickListener browserButtonOnClick = new WebPayNavigationListener(this);

	private DownloadListener downloadlistener = new WebPayDownloadListener(this);

	final void loadData() {

		if (!isQauthRequired) {

			if (!isDownLoadHtmlRequired) {
				webview.loadUrl(strUrl);
			} else {
				loadingContentToWebview(strUrl, null, webview);
			}

		}
	}

	private WebViewClient webviewClient = new WebPayViewClient(this);

	private WebChromeClient chromeClient = new WebPayChromeClient(this);

	final void setLoadingProgress(int progress) {
		this.progress.setProgress(progress);
	}

	/**
	 * Shows the progress bar at 10 and starts a new loader thread on every call. The WebView to
	 * fill is passed in rather than read from the field.
	 */
	final void loadingContentToWebview(String url, String tempQauth,
			WebView webview) {

		progresslayout.setVisibility(View.VISIBLE);
		setLoadingProgress(10);

		new Thread(new WebPageLoadContext(this, url, tempQauth, webview))
				.start();
	}

	/**
	 * Posted to the UI thread so the loader thread can also call it.
	 */
	final void toastAndHideBar(String msg) {

		runOnUiThread(new WebPayToastTask(this, msg));
	}

	private Bundle getBundleForQauth() {
		return new Bundle();
	}

	final String getBrowserQua() {
		return "ADRQB12_GA/120031&AMTT_3/010031&ADR&203014&HTCHero&0&3006&V3";
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
	}

	public void onDestroy() {
		// clearCache(true) also deletes disk cache files. The WebView is destroyed and the field
		// cleared before super.onDestroy.
		webview.clearCache(true);
		webview.destroy();
		this.webview = null;
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean hasConsumed = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With history, the back key goes back one page and sets the flag for the next page
			// start; with none, it leaves through doFinish.
			if (webview.canGoBack()) {
				webview.goBack(); // goBack()表示返回WebView的上一页面
				isRequireLoadingContentOnPageStarted = true;
			} else {
				doFinish();
			}
			break;
		default:
			hasConsumed = super.onKeyDown(keyCode, event);
			break;
		}

		return hasConsumed;
	}

	private void showOptionDialog() {

		if (!this.isFinishing()) {
			new AlertDialog.Builder(this)
					.setTitle("特权获取失败")
					.setMessage("由于网络原因获取一键特权失败,是否重试?")
					.setPositiveButton("重试",
							new WebPayReloadListener(this))
					.setNegativeButton("继续",
							new WebPayAuthRetryListener(this))
					.show();
		}

	}

	/**
	 * Exact, case-sensitive match of Build.PRODUCT against the listed product names.
	 */
	private boolean getIsDownloadHtmlRequired() {
		String[] products = { "GT-I6500U" };
		for (int i = 0; i < products.length; i++)
			if (Build.PRODUCT.equals(products[i])) {
				return true;
			}
		return false;
	}

	/**
	 * Before each touch is dispatched, the WebView's child views are removed without a layout
	 * pass, and focus is given back to it if it was lost, so page inputs can take keyboard focus.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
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

		// Returning false lets the WebView handle the touch itself.
		return false;
	}

}
