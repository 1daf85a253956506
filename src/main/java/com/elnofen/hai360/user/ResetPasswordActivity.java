/*
 * First step of password recovery. The user enters an account, optionally prefilled from the
 * "email" extra. Submitting sends it with type "find_pwd" to requestValidType, whose callback
 * receives the entered text. When a screen started with REQUEST_CODE returns OK, this screen
 * finishes too.
 */
package com.elnofen.hai360.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
	EditText mEmail;
	Button mSubmit;
	/**
	 * Request code for screens started from this flow. onActivityResult finishes this activity on
	 * an OK result with this code.
	 */
	public static final int REQUEST_CODE = 110;
	private boolean isFirst = true;
	RequestSender.Callback mPhoneListener = new ResetPasswordEmailCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);

		prepareView();
	}


	private void prepareView() {
		mEmail = (EditText) findViewById(R.id.user_name);

		String name = getIntent().getStringExtra("email");
		// The field is prefilled only when the extra is present and non-empty.
		if (!TextUtils.isEmpty(name)) {
			mEmail.setText(name);
		}

		findViewById(R.id.back).setOnClickListener(this);
		mSubmit = (Button) findViewById(R.id.submit);
		mSubmit.setOnClickListener(this);
	}

	private void resetPassword() {
		String emailStr = mEmail.getText().toString().trim();
		if (TextUtils.isEmpty(emailStr)) {
			App.showShortToast(R.string.tip_email_phone_is_empty);
			return;
		}

		// Progress is shown and the keyboard closed only after the empty check passes. The trimmed
		// text is handed to ResetPasswordPhoneCallback so the callback can use it when the result
		// arrives.
		showProgress();
		hideSystemKeyBoard(mEmail);
		RequestSender.requestValidType(emailStr, "find_pwd", new ResetPasswordPhoneCallback(this, emailStr));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			if (isFirst) {
				isFirst = false;
			}
			resetPassword();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}


	public void hideSystemKeyBoard(View view) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
