/*
 * Handles the server's reply to turning order or message notifications on or off. It stores the
 * choice in both the activity and the shared login info only when the server accepts it.
 */
package com.elnofen.hai360.user;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class MessageSettingCallback implements RequestSender.Callback {
	
	final MessageSettingActivity activity;
	/**
	 * isOrder picks which setting the request changed; enabled is the value that was asked for.
	 */
	final boolean isOrder, enabled;

	MessageSettingCallback(MessageSettingActivity activity, boolean isOrder, boolean enabled) {
		this.activity = activity;
		this.isOrder = isOrder;
		this.enabled = enabled;
	}

	@Override
	public void onResponse(BaseResultBean result) {
		// The progress indicator is dismissed before the result is checked, so it goes away on
		// both success and failure.
		activity.dismissProgress();
	    if (result.isSucceed()) {
		    if (isOrder) {
		    	activity.orderEnable = enabled;
			    App.loginInfo.orderReceiverEnable = enabled;
			} else {
				activity.msgEnable = enabled;
				App.loginInfo.messageReceiverEnable = enabled;
			}
			// After the flag changes, the login info is saved to cache, its tags are updated and
			// the checkboxes are redrawn from the new fields. On failure none of the fields
			// change.
			App.loginInfo.saveToCache(activity);
			App.loginInfo.updateTags();
			activity.resetBoxStatus();
		} else {
			App.showShortToast(result.msg);
		}
	}
}
