package com.elnofen.hai360.user.order;

class WebPageLoadTask implements Runnable {

	final WebPageLoadContext loader;

	WebPageLoadTask(WebPageLoadContext loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		if ((!loader.activity.isFinishing()) && (loader.content != null)
				&& (loader.content.toString() != null)) {
			loader.webview.loadDataWithBaseURL(loader.baseUrl,
					loader.content.toString(), null, "utf-8", loader.baseUrl);
			loader.activity.progress.setProgress(100);

			loader.activity.isLoadingContent = false;
		}
	}
}
