/*
 * Runs on the UI thread once PageLoader has read a page. Unless the activity is finishing, it
 * loads the HTML into the WebView with the page URL as both base and history URL, sets progress to
 * 100 and clears the loading flag.
 */
package com.elnofen.hai360.goods;

/**
 * 页面载入完后的处理。
 */
class PageLoadedRunnable implements Runnable
{
	final PageLoader loader;
	
	PageLoadedRunnable(PageLoader loader)
	{
		this.loader = loader;
	}
	
	public void run()
	{
		if(loader.activity.isFinishing())
			return;
		
		if(loader.content != null && loader.content.toString() != null)
		{
			loader.webView.loadDataWithBaseURL(loader.url, loader.content.toString(), null, "utf-8", loader.url);
			loader.activity.progress.setProgress(100);
			loader.activity.isLoadingContent = false;
		}
	}
}
