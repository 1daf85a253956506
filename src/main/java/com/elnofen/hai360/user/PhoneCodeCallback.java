/*
 * Handles the reply to the phone check on the register screen. The activity's RegisterPressed flag
 * chooses the next step: a successful check either goes on to the register request or asks for a
 * phone code.
 */
package com.elnofen.hai360.user;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.VaildPhoneResultBean;

class PhoneCodeCallback implements RequestSender.Callback {
	
	final RegisterActivity activity;

	PhoneCodeCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean result) {
		// A null result is ignored completely, so any progress indicator stays up and
		// RegisterPressed keeps its value.
		if(result != null) {
		    VaildPhoneResultBean bean = (VaildPhoneResultBean)result;
		    if(bean.isSucceed()) {
		        // RegisterPressed marks a check started by the register button. It is cleared
		        // before the request so that a later check goes down the code path.
		        if(activity.RegisterPressed) {
		            activity.RegisterPressed = false;
		            // The trimmed user name, password and verification code are sent with two null
		            // arguments, and the activity itself receives the reply.
		            RequestSender.requestRegister(activity.mUserName.getText().toString().trim(), activity.mPassword.getText().toString().trim()
		            	, null, null, activity.mVerifeCode.getText().toString().trim(), activity);
		        } else {
		   	        activity.getPhoneCode();
		        }
		    } else {
		        // Only the register flow has a progress indicator to dismiss and a flag to reset;
		        // both flows show the server's message.
		        if(activity.RegisterPressed) {
		            activity.dismissProgress();
		            activity.RegisterPressed = false;
		            App.showShortToast(bean.msg);
		        } else {
		            App.showShortToast(bean.msg);
		        }
		    }
		}
	}
}
