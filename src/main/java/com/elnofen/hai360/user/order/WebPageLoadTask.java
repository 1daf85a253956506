/*
 * Loads the collected page HTML into the WebView on its context's activity, then marks loading as
 * finished.
 */
package com.elnofen.hai360.user.order;

class WebPageLoadTask implements Runnable {

	final WebPageLoadContext loader;

	WebPageLoadTask(WebPageLoadContext loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		// The load is skipped if the activity is finishing or no content exists. In that case
		// progress and isLoadingContent stay unchanged.
		if ((!loader.activity.isFinishing()) && (loader.contentBuilder != null)
				&& (loader.contentBuilder.toString() != null)) {
			// The same url serves as both the base URL and the history URL, so relative links
			// resolve against it.
			loader.webView.loadDataWithBaseURL(loader.url,
					loader.contentBuilder.toString(), null, "utf-8", loader.url);
			loader.activity.progress.setProgress(100);

			loader.activity.isLoadingContent = false;
		}
	}
}
