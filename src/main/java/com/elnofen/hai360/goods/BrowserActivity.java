/*
 * Shows a web page named by the intent's "APP_URL" extra in a WebView and exposes this activity to
 * the page's scripts as "AppInterface". onCreate binds the views, installs the clients, user agent
 * and progress bar, then either loads the URL directly or, on the listed device model, leaves
 * loading to onStart, which fetches the page on a background PageLoader thread. The bridge methods
 * open goods, search and share screens. The session id, store and checkout calls first check
 * isShopPage against the current pageUrl. The back key walks the WebView history before finishing,
 * and a page opened from a push starts Hai360Activity as it finishes.
 */
package com.elnofen.hai360.goods;

import android.annotation.SuppressLint;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.user.LoginActivity;
import com.elnofen.hai360.utils.DeviceUtils;
import com.elnofen.hai360.utils.DrawableUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class BrowserActivity extends BaseActivity implements View.OnTouchListener{


	private boolean mFromPush;

	@Bind(R.id.webview)
	WebView mWebView;

	@Bind(R.id.back)
	View mBack;

	@Bind(R.id.home_layout)
	View mCloseWebView;

	@Bind(R.id.webProgressBar)
	ProgressBar progress;

	@Bind(R.id.progresslayout)
	RelativeLayout progresslayout;

	private String strUrl = null;
	String qauth = null;
	boolean  isQauthRequired=false;
	/**
	 * True only on device models listed in getIsDownloadHtmlRequired; it switches loading from
	 * loadUrl to fetching the page through PageLoader.
	 */
	boolean isDownLoadHtmlRequired=false;
	boolean isLoadingContent=false;
	boolean isRequireLoadingContentOnPageStarted=false;
	/** The page the WebView shows, set by BrowserWebViewClient as each page starts. */
	volatile String pageUrl;

	@Override
	@SuppressLint("AddJavascriptInterface")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_browser);
		ButterKnife.bind(this);

		initViewAndData();

	}

	private void initViewAndData() {
		// The launching intent must carry extras, or this call fails with a null pointer.
		Bundle localBundle = getIntent().getExtras();
		localBundle.putBoolean("IsBack", true);
		mFromPush = localBundle.getBoolean("push", false);
		strUrl = localBundle.getString("APP_URL");

		mWebView.setWebViewClient(webviewClient);
		mWebView.setWebChromeClient(chromeClient);
		mWebView.setOnTouchListener(this);


		mWebView.addJavascriptInterface(this, "AppInterface");

		WebSettings localWebSettings = this.mWebView.getSettings();
		localWebSettings.setJavaScriptEnabled(true);
		localWebSettings.setNeedInitialFocus(true);
		localWebSettings.setUseWideViewPort(true);
		String userAgent = localWebSettings.getUserAgentString();
		String chanel = App.getChannel();

		// Keeps the first character, puts "_" in place of the second, upper-cases the third and
		// keeps the rest. For example "x_yz" becomes "X_Yz". The channel needs at least three
		// characters, or substring throws.
		chanel = chanel.substring(0, 1).toUpperCase() + "_"
				+ chanel.substring(2, 3).toUpperCase() + chanel.substring(3);

		String version = App.getVersionName();

		localWebSettings.setUserAgentString(createUserAgent(userAgent, chanel, version));
		this.mWebView.setHttpAuthUsernamePassword(Proxy.getDefaultHost(), "", "", "");

		this.mWebView.requestFocus();
		this.mWebView.setFocusableInTouchMode(true);
		mWebView.setDownloadListener(downloadlistener);


		this.progress.setProgressDrawable(DrawableUtils.applyShape(getResources().getDrawable(R.drawable.progressbar), false, null));

		mCloseWebView.setOnClickListener(browserButtonOnClick);
		mBack.setOnClickListener(browserButtonOnClick);
		isDownLoadHtmlRequired = getIsDownloadHtmlRequired();

		// The network check runs only on the direct-load path. With no active or a disconnected
		// network it shows a toast, but loadUrl below is still called.
		if (!isQauthRequired&&!isDownLoadHtmlRequired) {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
			if (networkinfo == null || networkinfo.getState() == NetworkInfo.State.DISCONNECTED) {
				toastAndHideProgressBar("网络无连接");
			}
		}
		if(!isDownLoadHtmlRequired) {
			mWebView.loadUrl(strUrl);
		}

		setTitle(" 应用");
	}

	private String createUserAgent(String userAgent, String channel, String version) {
		return new StringBuilder(userAgent).append(" ").append(channel).append("/").append(version).toString();
	}

	/**
	 * Posts to the UI thread so that callers on the loader thread or the bridge thread can report
	 * errors.
	 */
	final void toastAndHideProgressBar(String error) {
		runOnUiThread(new ToastRunnable(this,error));
	}

	private WebViewClient webviewClient = new BrowserWebViewClient(this);
	private WebChromeClient chromeClient = new BrowserWebChromeClient(this);
	private View.OnClickListener browserButtonOnClick = new BrowserClickListener(this);



	private DownloadListener downloadlistener = new BrowserDownloadListener(this);

	/**
	 * When opened from a push notification, it resets the source tag, sends the "action_reciver"
	 * broadcast and starts Hai360Activity before this activity finishes.
	 */
	final void doFinish() {

		if(mFromPush) {
			App.setSourceTag(DeviceUtils.getChannel(this));
			sendBroadcast(new Intent("action_reciver"));
			startActivity(new Intent(this, Hai360Activity.class));
		}
		finish();
	}

	private void loadData()
	{
		// Loads only when no authorisation step is pending. It uses the same direct or background
		// path choice as initViewAndData.
		if(!this.isQauthRequired) {
			if(!isDownLoadHtmlRequired) {
				mWebView.loadUrl(strUrl);
			}else{
				loadingContentToWebview(strUrl,null,mWebView);
			}
		}

	}

	final void setLoadingProgress(int progress) {
		this.progress.setProgress(progress);
	}

	final void loadingContentToWebview(final String link ,final String postData,final WebView webview) {
		// Shows the progress layout at 10 before the thread starts, so the bar is visible while
		// PageLoader fetches link with the optional postData.
		progresslayout.setVisibility(View.VISIBLE);
		setLoadingProgress(10);
		new Thread(new PageLoader(this,link,postData,webview)).start();
	}

	final String getBrowserQua() {
		return "ADRQB12_GA/120031&AMTT_3/010031&ADR&203014&HTCHero&0&3006&V3";
	}


	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
		Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
		display.getWidth();
		display.getHeight();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// Back moves through the WebView history when it can and sets the flag for content loading
		// on the next page start. With no history left it goes through doFinish. Only keys other
		// than back reach the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				isRequireLoadingContentOnPageStarted = true;
			} else {
				doFinish();
			}

		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}





	private boolean getIsDownloadHtmlRequired() {

		// Compares Build.PRODUCT with each listed model and returns true on the first exact match.
		boolean flag = true;
		String[] phoneModels = new String[] { "GT-I6500U"};

		String[] models = phoneModels;
		int count = models.length;
		for (int index = 0; index < count; ++index)
			if (Build.PRODUCT.equals(models[index]))
				return flag;

		flag = false;
		return flag;
	}



	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Before every touch is dispatched, child views are removed from the WebView's layout and
		// focus is regained, so the page keeps input focus.
		mWebView.removeAllViewsInLayout();
		if (!mWebView.hasFocus()) {
			mWebView.requestFocus();
			mWebView.requestFocusFromTouch();
		}
			return super.dispatchTouchEvent(ev);
	}

	/**
	 * Script bridge methods are called on a WebView background thread, not the UI thread.
	 */
	@JavascriptInterface
	public void itemView(String paramString1, String paramString2, String tag) {
		Intent localIntent = new Intent(this, GoodsDetailActivity.class);
		localIntent.putExtra("goods_id", paramString1);
		localIntent.putExtra("sku_id", paramString2);
		localIntent.addFlags(536870912);
		startActivity(localIntent);

		App.setRefererTag(tag);
	}

	@JavascriptInterface
	public void shareView(String url) {
		//url 参数例子 { title : 'title', desc : 'desc', link : 'url', imgUrl : 'imgUrl' , tag : 'tag'}
		String title = null;
		String description = null;
		String imgUrl = null;
		String link = null;

			// If a key is missing, parsing stops at the exception and the later fields stay null.
			// For example, JSON without "imgUrl" keeps title and desc but passes null imgUrl and
			// link. The share runnable is posted in either case.
			try {
				JSONObject jo = new JSONObject(url);
				title = jo.getString("title");
				description = jo.getString("desc");
				imgUrl = jo.getString("imgUrl");
				link = jo.getString("link");
				jo.getString("tag");
			} catch (JSONException e) {
				e.printStackTrace();
			}


		runOnUiThread(new ShareViewRunnable(this, title, description, imgUrl, link));
	}

	/**
	 * The session id and the store and order calls of the bridge serve the shop's own pages only:
	 * its domain and the server the app is set to.
	 */
	private boolean isShopPage() {
		String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
		return host != null && (host.endsWith(".shop.example")
				|| host.equals(Uri.parse(ApiConstants.RELEASE_URL).getHost())
				|| host.equals(Uri.parse(ApiConstants.TEST_URL).getHost()));
	}

	@JavascriptInterface
	public void orderConfirmView(String p) {
		// Calls from pages outside the shop are ignored silently. A shop page without a login gets
		// a toast and the login screen instead of the cart check.
		if (!isShopPage())
			return;
		if(App.loginInfo == null){
			App.showShortToast(R.string.unlogin_msg);
			startActivity(new Intent(this, LoginActivity.class));
		}else{
			RequestSender.checkShoppingCart(p, mOrderConformListener);
		}
	}


	@JavascriptInterface
	public void searchView(String keyword) {
		Intent localIntent = new Intent(this, GoodsListActivity.class);
		localIntent.putExtra("keyword", keyword);
		startActivity(localIntent);
	}

	@JavascriptInterface
	public void store(String p) {
		if (isShopPage())
			RequestSender.addStore(p, mSubmitStoreListener);
	}


	@JavascriptInterface
	public String getSid() {
		// Other pages get an empty string. A shop page also gets an empty string when nobody is
		// logged in, along with the toast and the login screen.
		if (!isShopPage())
			return "";
		if(App.loginInfo == null){
			App.showShortToast(R.string.unlogin_msg);
			startActivity(new Intent(this, LoginActivity.class));
			return "";
		}else {
			return App.loginInfo.sid;
		}
	}

	@JavascriptInterface
	public String getThua() {

		App.showShortToast(App.getUserAgent());
		return App.getUserAgent();

	}


	/**
	 * Receives the result of the shopping cart check that orderConfirmView starts.
	 */
	private RequestSender.Callback mOrderConformListener = new CheckoutCallback(this);

	/**
	 * Receives the result of the store request that store starts.
	 */
	private RequestSender.Callback mSubmitStoreListener = new ToastCallback(this);



	@Override
	public boolean onTouch(View v, MotionEvent event) {


		// Returning false leaves every touch to the WebView's own handling.
		return false;
	}
	@Override
	protected void onStart() {

		// Runs before super.onStart and only for the deferred paths, so a directly loaded page is
		// not fetched again on each restart.
		if(isQauthRequired||isDownLoadHtmlRequired) {
			loadData();
		}
		super.onStart();
	}

	@Override
	public void onDestroy(){
		// Clears the cache and destroys the WebView before the superclass tears down. The field is
		// nulled afterwards, so nothing may touch mWebView after this point.
		mWebView.clearCache(true);
		mWebView.destroy();
		mWebView=null;
		super.onDestroy();
	}
}
