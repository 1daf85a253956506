/*
 * Hosts a payment web page in a WebView with back, forward, refresh and home controls and a
 * progress bar. onCreate reads the target URL from the intent extras and sets up the WebView and
 * its clients. It then either loads the URL at once or, on the device products listed in
 * getIsDownloadHtmlRequired, leaves loading to onStart, where loadData fetches the HTML on a
 * background HtmlLoadTask thread. The WebView client, chrome client, button listener and download
 * listener are field initializers built with this activity, so they exist before onCreate runs.
 * The back key walks the WebView history before the activity closes through doFinish.
 */
package com.elnofen.hai360.activity;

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

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.utils.DrawableUtil;

public class WebPayActivity extends BaseActivity implements View.OnTouchListener {
	
	private Context context;
	
	ImageView back,forward,refresh;
	LinearLayout btnLayout;
	RelativeLayout progresslayout;
	boolean isQauthRequired = false;
	/**
	 * True only when Build.PRODUCT matches an entry in getIsDownloadHtmlRequired; it switches
	 * loading from loadUrl to the background fetch started in onStart.
	 */
	boolean isDownLoadHtmlRequired = false;
	
	String strUrl = null;
	/**
	 * Set from the push extra; it makes doFinish start Hai360Activity before this activity
	 * finishes.
	 */
	private boolean mFromPush;
	String currentUrl = null;
	String qauth = null;

	boolean isLoadingContent = false;
	boolean isRequireLoadingContentOnPageStarted = false;
	
	ProgressBar progress;	
	TextView progresstitle;
	
	LayoutInflater inf;
	WebView webview;
	private ImageView home;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		// The launching intent must carry extras, because b is used without a null check; APP_URL
		// gives the page to open.
		Bundle b = getIntent().getExtras();
		b.putBoolean("IsBack", true);
		super.onCreate(savedInstanceState);
		strUrl = b.getString("APP_URL");
		mFromPush = getIntent().getBooleanExtra("push", false);
		currentUrl = strUrl;
		isDownLoadHtmlRequired = getIsDownloadHtmlRequired();
		inf = LayoutInflater.from(context);
		setContentView(R.layout.activity_web_pay);
		
		progresslayout = (RelativeLayout) findViewById(R.id.progresslayout);
		progress = (ProgressBar) findViewById(R.id.webProgressBar);
		progress.setProgressDrawable(DrawableUtil.wrapDrawable(
                                             getResources().getDrawable(R.drawable.progressbar),
                                             false, null));
		progresstitle = (TextView) findViewById(R.id.progress_title);
		
		webview = (WebView) findViewById(R.id.webview);
        webview.setWebViewClient(webviewClient);
        webview.setWebChromeClient(chromeClient);
        webview.setOnTouchListener(this);
        // Initial zoom of 25 percent, used together with the wide viewport enabled below.
        webview.setInitialScale(25);
        
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setNeedInitialFocus(true);
		
		webSettings.setUseWideViewPort(true);

		FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.FrameLayout01);
		
		// The connectivity check runs only in direct-URL mode. A missing, disconnected or
		// disconnecting network only posts a toast message, and loading still goes ahead below.
		if(!isQauthRequired && !isDownLoadHtmlRequired)
		{
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if(networkInfo==null || networkInfo.getState()==NetworkInfo.State.DISCONNECTED || networkInfo.getState()==NetworkInfo.State.DISCONNECTING) {
				toastAndHideBar("网络无连接");
			}					
		}		
		
		webview.setHttpAuthUsernamePassword(Proxy.getDefaultHost(), "", "", "");
		webview.requestFocus();
		webview.setFocusableInTouchMode(true);
		webview.setDownloadListener(downloadlistener);
		
        back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(browserButtonOnClick);
        // Back and forward start disabled, since a fresh WebView has no history.
        back.setEnabled(false);

        forward = (ImageView) this.findViewById(R.id.forward);
        forward.setOnClickListener(browserButtonOnClick);
        forward.setEnabled(false);
        
        refresh = (ImageView) this.findViewById(R.id.refresh);
        refresh.setOnClickListener(browserButtonOnClick);
        
        home = (ImageView) findViewById(R.id.home);
        findViewById(R.id.home).setOnTouchListener(new HomeTouchListener(this));

		// In download mode nothing is loaded here; onStart calls loadData instead.
		if(!isDownLoadHtmlRequired)
		{	
			webview.loadUrl(strUrl);					
		}
		findViewById(R.id.back1).setOnClickListener(new BackClickListener2(this));
	}

    @Override
	protected void onStart() {
    	// This runs on every start, so in download mode the page is fetched again each time the
    	// activity comes back to the foreground.
    	if(isQauthRequired || isDownLoadHtmlRequired)
    	{
    		loadData();
    	}    	
		super.onStart();
	}
    
    @Override
	protected void onStop() {
    	super.onStop();
	}
    
    final void doFinish() {
    	if(mFromPush){
    		startActivity(new Intent(this, Hai360Activity.class));
    	}
    	finish();
    }
    
    /**
     * Chooses between a direct loadUrl and the background fetch; the fetch is given null post
     * data.
     */
    final void loadData() {
    	if(!isQauthRequired) {
    		if(!isDownLoadHtmlRequired) {
    			webview.loadUrl(strUrl);
    		} else {
    			loadingContentToWebview(strUrl, null, webview);
    		}
    	}
    }
    
    final void setLoadingProgress(final int newProgress) {
    	progress.setProgress(newProgress);
    }    
    

    
    /**
     * The progress layout is shown at 10 before the fetch thread starts. HtmlLoadTask receives
     * this activity, the URL, the optional post data and the target WebView.
     */
    final void loadingContentToWebview(final String url, final String postdata, final WebView webview)    	  
    {
		progresslayout.setVisibility(View.VISIBLE);
		setLoadingProgress(10);			
		new Thread(new HtmlLoadTask(this,url, postdata, webview)).start();
    }
    
    /**
     * Posts a ToastRunnable to the UI thread, so callers on any thread can use it.
     */
    final void toastAndHideBar(String msg) {
    	runOnUiThread(new ToastRunnable(this,msg));
    }
   
    /**
     * These clients and listeners are built during construction, before onCreate, each holding a
     * reference to this activity.
     */
    private WebViewClient webviewClient = new PayWebViewClient(this);
    
    private WebChromeClient chromeClient = new PayChromeClient(this);
   
	private View.OnClickListener browserButtonOnClick = new BrowserButtonListener(this);
	
	private DownloadListener downloadlistener = new PayDownloadListener(this);
	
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

        Display display = ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        display.getWidth();
        display.getHeight();
    }
    
    public void onDestroy() {
        // clearCache(true) also deletes the disk cache files. The WebView is then destroyed and
        // dropped before the base class tears down.
        webview.clearCache(true);
        webview.destroy();
        webview = null;
        super.onDestroy();
    }
    
    
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean b = false;
        // Back steps through the WebView history when it can and otherwise leaves through
        // doFinish. For this key super.onKeyDown is not called and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (webview.canGoBack()) {
        		webview.goBack();
            	// Set after each history step; nothing in this class resets it.
            	isRequireLoadingContentOnPageStarted = true;
			} else {
				doFinish();					
			}
        } else {
        	b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
    
    @SuppressWarnings("unused")
	private void showOptionDialog() {
        // The dialog is shown only while the activity is not finishing, since a dialog cannot
        // attach to a window that is going away.
        if (!this.isFinishing()) {
            new AlertDialog.Builder(this).setTitle("特权获取失败").setMessage("由于网络原因获取一键特权失败,是否重试?").setPositiveButton(
                            "重试", new RetryClickListener(this)).setNegativeButton("继续",
                            new CancelClickListener(this)).show();
        }
    }
    
    private boolean getIsDownloadHtmlRequired() {
    	// Build.PRODUCT is compared exactly, case-sensitive, with the listed names; any match
    	// selects download mode.
    	String[] filterModels = new String[] { "GT-I6500U" };
    	for (String key : filterModels) {
			if(Build.PRODUCT.equals(key)) {
				return true;
			}
		}
    	return false;
    }


	public boolean dispatchTouchEvent(MotionEvent ev) {
		webview.removeAllViewsInLayout();
		// Before each touch is dispatched, focus returns to the WebView if another view took it.
		if(!webview.hasFocus()){
			webview.requestFocus();
			webview.requestFocusFromTouch();
		}
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(webview!=null){
			
		}
		// Returning false lets the WebView handle the touch as usual.
		return false;
	}
	
	
}
