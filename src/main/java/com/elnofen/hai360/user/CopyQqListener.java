/*
 * Answers a dialog button press by putting a fixed string on the clipboard through DeviceUtils and
 * confirming with a long toast.
 */
package com.elnofen.hai360.user;

import android.content.DialogInterface;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.utils.DeviceUtils;

class CopyQqListener implements DialogInterface.OnClickListener {
	
	final FeedbackActivity activity;

	CopyQqListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DeviceUtils.copyToClipboard("100000000");
		App.showLongToast("已复制");
	}
}
