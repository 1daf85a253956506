package com.elnofen.hai360.user;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Hides the captcha progress once the verification image has loaded, failed or been cancelled,
 * so a tap on the image can fetch a new session again.
 */
class SessionImageListener implements ImageLoadingListener {
	final SessionCallback parent;

	SessionImageListener(SessionCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Every end state hides the progress, so a failed or cancelled load does not leave it
		// showing.
		parent.activity.mPorgress.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		parent.activity.mPorgress.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		parent.activity.mPorgress.setVisibility(View.GONE);
	}
}
