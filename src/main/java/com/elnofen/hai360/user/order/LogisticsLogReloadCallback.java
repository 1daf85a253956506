/*
 * Handles a reply in LogisticsLogActivity: success reloads the order detail, and failure closes
 * the progress dialog and shows the server message.
 */
package com.elnofen.hai360.user.order;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class LogisticsLogReloadCallback implements RequestSender.Callback {

	final LogisticsLogActivity activity;

	LogisticsLogReloadCallback(LogisticsLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean result) {
		if(result.isSucceed()){
			// Progress is not dismissed on this path, so the dialog stays up while getOrderDetail
			// runs.
			activity.getOrderDetail();
		}else{
			activity.dismissProgress();
			App.showShortToast(result.msg);
		}
	}
}
