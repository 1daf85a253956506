/*
 * Shows a web page named by the launching intent in a WebView, with a title and a close button,
 * and lets that page call back into the app. initViewAndData sets up the WebView, its user agent
 * and its load path. Navigation, progress, downloads and two API results are handled by helper
 * objects that each hold this activity. Page script reaches the activity through the
 * "AppInterface" bridge to open goods, search, share, confirm orders, store items and read the
 * session id. The order, store and session calls act only while pageUrl's host passes isShopPage.
 */
package com.elnofen.hai360.activity;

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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.utils.ActivityHelper;
import com.elnofen.hai360.utils.DrawableUtil;
import com.elnofen.hai360.utils.NetworkUtils;
import com.elnofen.hai360.view.SharePopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class BrowserActivity extends BaseActivity implements View.OnTouchListener {
    @Bind(R.id.webview)
    WebView mWebView;
    @Bind(R.id.webProgressBar)
    ProgressBar progress;
    @Bind(R.id.progresslayout)
    RelativeLayout progresslayout;

    @Bind(R.id.back)
    ImageView mTopNav_back;
    @Bind(R.id.title)
    TextView mTopNav_title;

    /**
     * Taken from the "APP_URL" extra and either loaded directly or fetched by
     * ContentLoaderRunnable.
     */
    private String strUrl = null;
    /** The page the WebView shows, to be set by its WebViewClient as each page starts. */
    volatile String pageUrl;
    private String mPageTitle;
    String qauth = null;
    /**
     * While true, loadData loads nothing and initViewAndData skips its connectivity check.
     */
    boolean isQauthRequired = false;
    boolean isDownLoadHtmlRequired = false;
    boolean isLoadingContent = false;
    /**
     * Set when the back key steps the WebView back through its history.
     */
    boolean isRequireLoadingContentOnPageStarted = false;
    private boolean mFromPush;
    /**
     * The helpers are built at field initialisation with this activity, before onCreate runs, so
     * they must not touch views in their constructors.
     */
    private WebViewClient webviewClient = new BrowserWebViewClient(this);
    private WebChromeClient chromeClient = new BrowserChromeClient(this);
    private View.OnClickListener browserButtonOnClick = new BackButtonListener(this);
    private DownloadListener downloadlistener = new BrowserDownloadListener(this);

    private ApiClient.ApiCallback mOrderConformListener = new OrderConfirmListener(this);
    private ApiClient.ApiCallback mSubmitStoreListener = new SubmitStoreListener(this);

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ButterKnife.bind(this);
        initViewAndData();
    }

    @Override
    protected void onStart() {
        // Only the fetch path loads here; on devices matched by getIsDownloadHtmlRequired this is
        // the first load, since initViewAndData skips loadUrl for them.
        if (isQauthRequired || isDownLoadHtmlRequired) {
            loadData();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // clearCache(true) also removes the disk cache; the field is nulled after destroy so the
        // destroyed view is not used again.
        mWebView.clearCache(true);
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }

    private void initViewAndData() {
        // Calls the page function onLoginCallback with the session id, which needs
        // Hai360Application.loginResult to be non-null.
        if (getIntent().getBooleanExtra("is_from_point", false)) {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:onLoginCallback('" + Hai360Application.loginResult.sid + "')");
            }
        }

        Bundle paramBundle = getIntent().getExtras();
        paramBundle.putBoolean("IsBack", true);
        mFromPush = paramBundle.getBoolean("push", false);
        this.strUrl = paramBundle.getString("APP_URL");
        mPageTitle = paramBundle.getString("title");
        if (mPageTitle != null) {
            mTopNav_title.setText(mPageTitle);
        }
        // The top-left button shows a close icon and is handled by BackButtonListener.
        mTopNav_back.setImageResource(R.drawable.ic_close);
        mTopNav_back.setOnClickListener(browserButtonOnClick);
        mWebView.setWebViewClient(webviewClient);
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setOnTouchListener(this);
        mWebView.addJavascriptInterface(this, "AppInterface");

        WebSettings localWebSettings = mWebView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setNeedInitialFocus(true);
        localWebSettings.setUseWideViewPort(true);

        String userAgent = localWebSettings.getUserAgentString();
        // Appends the app tag and network type, e.g. "<default agent> Hai360/<version>
        // NetType/<type>".
        localWebSettings.setUserAgentString(userAgent + " Hai360/" + Hai360Application.getVersionName() + " "
                + "NetType" + "/" + NetworkUtils.getNetType(this));
        // Launches from points start without cache, history, form data or session cookies; onStop
        // removes the WebView databases for the same launches.
        if (getIntent().getBooleanExtra("is_from_point", false)) {
            localWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.clearCache(true);
            CookieManager.getInstance().removeSessionCookie();
        }

        mWebView.setHttpAuthUsernamePassword(Proxy.getDefaultHost(), "", "", "");


        mWebView.requestFocus();
        mWebView.setFocusableInTouchMode(true);
        mWebView.setDownloadListener(downloadlistener);
        progress.setProgressDrawable(DrawableUtil.wrapDrawable(getResources()
                .getDrawable(R.drawable.progressbar), false, null));
        // Chooses the load path: on listed devices the page is fetched on a thread instead of
        // loaded by URL.
        this.isDownLoadHtmlRequired = getIsDownloadHtmlRequired();

        // The connectivity check runs only for the direct-load path; it shows a toast and hides
        // the progress bar but the URL below is still loaded.
        if (!this.isQauthRequired && !this.isDownLoadHtmlRequired) {
            ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = conn.getActiveNetworkInfo();
            if ((ni == null) || (ni.getState() == NetworkInfo.State.DISCONNECTED)) {
                toastAndHideProgressBar("网络无连接");
            }
        }
        if (!this.isDownLoadHtmlRequired) {
            mWebView.loadUrl(this.strUrl);
        }
    }

    /**
     * Posts the work to the UI thread, so callers on any thread may use it.
     */
    final void toastAndHideProgressBar(String msg) {
        this.runOnUiThread(new ToastAndHideProgressRunnable(this, msg));
    }

    /**
     * When opened from a push, the main screen is restored first: sub channel set,
     * "action_reciver" broadcast and Hai360Activity started, then this activity finishes.
     */
    final void doFinish() {
        if (mFromPush) {
            Hai360Application.setSubChannel(ActivityHelper.getSubChannel(this));
            sendBroadcast(new android.content.Intent("action_reciver"));
            startActivity(new android.content.Intent(this, Hai360Activity.class));
        }
        finish();
    }

    /**
     * Nothing loads while isQauthRequired is true; otherwise the direct or fetched path is chosen
     * by isDownLoadHtmlRequired.
     */
    private void loadData() {
        if (!this.isQauthRequired) {
            if (!this.isDownLoadHtmlRequired) {
                mWebView.loadUrl(this.strUrl);
            } else
                loadingContentToWebview(this.strUrl, null, mWebView);
        }
    }

    final void setLoadingProgress(int paramInt) {
        this.progress.setProgress(paramInt);
    }

    /**
     * The progress layout is shown at 10 before the background thread starts; loadData passes null
     * as the second string.
     */
    final void loadingContentToWebview(String paramString1, String paramString2, WebView paramWebView) {
        this.progresslayout.setVisibility(View.VISIBLE);
        setLoadingProgress(10);
        final ContentLoaderRunnable runnable = new ContentLoaderRunnable(this, paramString1, paramString2, paramWebView);
        new Thread(runnable).start();
    }

    final String getBrowserQua() {
        return "ADRQB12_GA/120031&AMTT_3/010031&ADR&203014&HTCHero&0&3006&V3";
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getWidth();
        display.getHeight();
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        boolean result;
        // Back steps through WebView history and only leaves the screen, through doFinish, when
        // there is none; the back key event returns false in both cases.
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            if (this.mWebView.canGoBack()) {
                this.mWebView.goBack();
                this.isRequireLoadingContentOnPageStarted = true;
            } else {
                doFinish();
            }
            result = false;
        } else {
            result = super.onKeyDown(paramInt, paramKeyEvent);
        }
        return result;
    }

    /**
     * Exact match of Build.PRODUCT against a one-entry list.
     */
    private boolean getIsDownloadHtmlRequired() {
        String[] arrayOfString = new String[]{"GT-I6500U"};
        boolean result = false;
        for (String paramString : arrayOfString) {
            if (Build.PRODUCT.equals(paramString)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        // Before each touch is dispatched, child views laid out in the WebView are removed and
        // focus is given back to it if it was lost.
        this.mWebView.removeAllViewsInLayout();
        if (!this.mWebView.hasFocus()) {
            this.mWebView.requestFocus();
            this.mWebView.requestFocusFromTouch();
        }
        return super.dispatchTouchEvent(paramMotionEvent);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // Returning false leaves touch handling to the WebView.
        return false;
    }


    @android.webkit.JavascriptInterface
    public void itemView(String good_id, String sku_id, String channelId) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("goods_id", good_id);
        intent.putExtra("sku_id", sku_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        Hai360Application.setChannelId(channelId);

    }

    @android.webkit.JavascriptInterface
    public void shareView(String param) {
        String title = null; // 分享的标题
        String desc = null; // 内容
        String imgUrl = null; // 图片缩略图
        String link = null; // 跳转到另一个页面

        try {
            JSONObject jsonObject = new JSONObject(param);
            title = jsonObject.getString("title");
            desc = jsonObject.getString("desc");
            imgUrl = jsonObject.getString("imgUrl");
            link = jsonObject.getString("link");
            jsonObject.getString("tag");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
        sharePopupWindow.setShareContent(title, desc, imgUrl, link, 0);
        sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The session id and the store and order calls of the bridge serve the shop's own pages only:
     * its domain and the server the app is set to.
     */
    private boolean isShopPage() {
        // A null pageUrl or one without a host fails; ".shop.example" needs a subdomain, so
        // "a.shop.example" passes but "shop.example" itself does not.
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        return host != null && (host.endsWith(".shop.example")
                || host.equals(Uri.parse(ApiConstants.RELEASE_URL).getHost())
                || host.equals(Uri.parse(ApiConstants.TEST_URL).getHost()));
    }

    @android.webkit.JavascriptInterface
    public void orderConfirmView(String goodsInfo) {
        // Off shop pages the call does nothing; without a login it opens the login screen instead
        // of calling the API.
        if (!isShopPage())
            return;
        if (Hai360Application.loginResult == null) {
            Hai360Application.showShortToast(R.string.unlogin_msg);
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            ApiClient.confirmOrder(goodsInfo, mOrderConformListener);
        }
    }

    @android.webkit.JavascriptInterface
    public void searchView(String plink) {
        Intent intent = new Intent(this, GoodsListActivity.class);
        intent.putExtra("keyword", plink);
        startActivity(intent);
    }

    @android.webkit.JavascriptInterface
    public void pointView() {
    }

    @android.webkit.JavascriptInterface
    public void store(String plink) {
        // Off shop pages the request is dropped without any message.
        if (isShopPage())
            ApiClient.submitStore(plink, mSubmitStoreListener);
    }

    @android.webkit.JavascriptInterface
    public String getSid() {
        // Returns an empty string off shop pages and when logged out, the latter also showing a
        // toast.
        if (!isShopPage())
            return "";
        if (Hai360Application.loginResult == null) {
            Hai360Application.showShortToast(R.string.unlogin_msg);
            return "";
        } else {
            return Hai360Application.loginResult.sid;
        }
    }

    @android.webkit.JavascriptInterface
    public String getThua() {
        // Unlike the session id, the app's user agent is returned to any page.
        return Hai360Application.getUserAgent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after super.onStop and only for launches from points, matching the no-cache setup
        // in initViewAndData.
        if (getIntent().getBooleanExtra("is_from_point", false)) {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        }
    }
}
