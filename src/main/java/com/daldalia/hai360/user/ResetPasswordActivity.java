/*
 * Collects an email or phone account, prefilled from the launching intent's "email" extra when
 * that is non-empty, and asks AddressApi to send a "find_pwd" reset message whose result goes to
 * ResetPasswordCallback. Submitting validates the input, shows progress and hides the keyboard
 * before the request starts. Back taps, hardware back presses and submit taps are recorded through
 * StatisticsUtils. When a screen started with REQUEST_CODE returns RESULT_OK, this screen closes
 * as well.
 */
package com.daldalia.hai360.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.daldalia.hai360.utils.ValidationUtils;
import com.elnofen.hai360.R;

public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	public static final int REQUEST_CODE = 110;

	private EditText mEmail;
	Button mSubmit;

	/**
	 * Stays true only until the first submit tap, so the first tap and every later resend are
	 * logged under different event labels.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		prepareView();
	}

	private void prepareView() {
		mEmail = (EditText) findViewById(R.id.user_name);

		String email = getIntent().getStringExtra("email");
		if (!TextUtils.isEmpty(email)) {
			mEmail.setText(email);
		}

		findViewById(R.id.back).setOnClickListener(this);
		mSubmit = (Button) findViewById(R.id.submit);
		mSubmit.setOnClickListener(this);
	}

	private void resetPassword() {
		String email = mEmail.getText().toString().trim();
		// Empty input shows a toast and stops; input rejected by ValidationUtils.isValidAccount
		// also stops, and this method itself shows nothing in that case.
		if (TextUtils.isEmpty(email)) {
			App.showToast(R.string.tip_email_phone_is_empty);
			return;
		} else if (!ValidationUtils.isValidAccount(email,
				getApplicationContext())) {
			return;
		}

		showProgress();
		hideSystemKeyBoard(mEmail);
		AddressApi.sendResetEmail(email, "find_pwd", new ResetPasswordCallback(
				this, email));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			StatisticsUtils.recordEvent(ResetPasswordActivity.this,
					"找回密码_返回");
			finish();
			break;
		case R.id.submit:
			// isFirst flips on the first tap even when resetPassword then rejects the input, so
			// the next tap is logged as a resend although no email was sent.
			if (isFirst) {
				isFirst = false;
				StatisticsUtils.recordEvent(ResetPasswordActivity.this,
						"发送邮件", "发送邮件");
			} else {
				StatisticsUtils.recordEvent(ResetPasswordActivity.this,
						"发送邮件", "重新发送");
			}
			resetPassword();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a matching request code with RESULT_OK closes the screen; a cancelled or different
		// result leaves it open.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			finish();
		}
	}

	public void hideSystemKeyBoard(View edt) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
	}
	
	/**
	 * Records the hardware back key under the same event as the on-screen back button, then passes
	 * every key to super, so the default back handling still runs.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	StatisticsUtils.recordEvent(ResetPasswordActivity.this, "找回密码_返回");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
