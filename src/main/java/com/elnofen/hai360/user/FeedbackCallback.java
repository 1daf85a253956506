/*
 * Handles the server's reply to a feedback submission: on success it closes the screen, and on
 * failure it keeps the screen open and shows the server's message.
 */
package com.elnofen.hai360.user;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class FeedbackCallback implements RequestSender.Callback {
	
	final FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean result) {
		if (result.isSucceed()) {
			activity.finish();
			App.showShortToast("提交成功");
		} else {
			// On failure the progress indicator is removed here, so the user can edit the feedback
			// and submit again.
			activity.dismissProgress();
			App.showShortToast(result.msg);
		}
	}
}
