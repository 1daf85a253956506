/*
 * Starts PayAuthIdCard for result with request code 1 when the sign-code dialog's setting button
 * is clicked. SignCodeController listens for that code and chains to the next step.
 */
package com.zenbevio.secure.dialog;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.PayAuthIdCard;

/**
 * 设置签约密码
 */
class SignCodeAuthClickListener implements View.OnClickListener {

	final SignCodeController controller;


	SignCodeAuthClickListener(SignCodeController c) {
		controller = c;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(controller.activity, PayAuthIdCard.class);
		controller.activity.startActivityForResult(intent, 1);
	}

	
}
