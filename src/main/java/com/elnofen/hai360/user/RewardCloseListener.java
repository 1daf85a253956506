/*
 * Handles a close click on the register screen by showing progress, setting isClose and logging in
 * with the entered credentials.
 */
package com.elnofen.hai360.user;

import android.view.View;

import com.elnofen.hai360.base.RequestSender;

class RewardCloseListener implements View.OnClickListener {
	
	final RegisterActivity activity;
	
	RewardCloseListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	    activity.showProgress();
	    // isClose is set before the request starts, so it is already set when mLoginListener
	    // handles the reply.
	    activity.isClose = true;
	    // The user name and password are trimmed before sending, and the login reply goes to the
	    // activity's mLoginListener.
	    RequestSender.requestLogin(activity.mUserName.getText().toString().trim()
	            , activity.mPassword.getText().toString().trim(), activity.mLoginListener);
	}
}
