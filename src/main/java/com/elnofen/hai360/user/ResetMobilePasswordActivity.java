/*
 * Sets a new password for the mobile number passed in the "mobile" extra. resetPassword() trims
 * the input, rejects an empty value or a length outside 6 to 16, then shows progress and sends the
 * reset to ResetMobilePasswordCallback.
 */
package com.elnofen.hai360.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;

public class ResetMobilePasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText mPassword;
	private String mMobile;
	private Button mSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_mobile_pass);

		prepareView();
	}

	private void prepareView() {
		mPassword = (EditText) findViewById(R.id.password);
		// Uses ResetMobileActivity's extra key, so the caller must put the number under "mobile".
		mMobile = getIntent().getStringExtra(ResetMobileActivity.ACTION_MOBILE);

		findViewById(R.id.back).setOnClickListener(this);
		mSubmit = (Button) findViewById(R.id.submit);
		mSubmit.setOnClickListener(this);
	}

	private void resetPassword() {
		String password = mPassword.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			App.showShortToast(R.string.tip_email_phone_is_empty);
			return;
		}

		// The length is checked after trimming. For example "  12345 " becomes "12345" (5
		// characters) and is rejected, while 6 through 16 characters pass.
		if (password.length() < 6 || password.length() > 16) {
			App.showShortToast(R.string.tip_pass_length);
			return;
		}

		showProgress();
		// A new callback is built for each submission. The progress view shown above stays up
		// until that callback handles the result.
		RequestSender.resetPassword(mMobile, password, new ResetMobilePasswordCallback(this));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			resetPassword();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
