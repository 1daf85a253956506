/*
 * Takes the new password in the final step of a mobile reset, using the mobile number put in the
 * intent by ResetMobileActivity. It trims the input, checks its length, shows progress and sends
 * the number and password through ApiClient.resetMobilePassword with a ResetPasswordCallback bound
 * to this screen.
 */
package com.elnofen.hai360.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.analytics.event.EventTracker;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.base.BaseActivity;

public class ResetMobilePasswordActivity  extends BaseActivity implements View.OnClickListener {
	private Button mSubmit;
	private EditText mPassword;
	private String mMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_mobile_pass);
		prepareView();
	}

	private void prepareView() {
		mPassword = (EditText) findViewById(R.id.password);
		mMobile = getIntent().getStringExtra(ResetMobileActivity.ACTION_MOBILE);
		findViewById(R.id.back).setOnClickListener(this);
		mSubmit = (Button) findViewById(R.id.submit);
		mSubmit.setOnClickListener(this);
	}

	private void resetPassword() {
		String password = mPassword.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			Hai360Application.showShortToast(R.string.tip_email_phone_is_empty);
		} else if(password.length()>=6 && password.length()<=16){
			showProgress();
			ApiClient.resetMobilePassword(mMobile,password, new ResetPasswordCallback(this));
		} else {
			Hai360Application.showShortToast(R.string.tip_pass_length);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
			break;
		}
		case R.id.submit: {
			// The event is logged on every submit tap, before validation, so rejected inputs are
			// counted too.
			EventTracker.onEvent(this,"th_findpassword_commit");
			resetPassword();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
