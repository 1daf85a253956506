/*
 * Confirms ownership of a mobile number before a password reset. It shows the number from the
 * "mobile" extra, requests a code of type "find_pwd" with a 60-second countdown gate, and sends
 * the entered code for validation through mValidmobileServerListener. A result for request code
 * 110 that comes back OK is passed on to the caller, and then this screen finishes.
 */
package com.elnofen.hai360.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.GetValidCodeBean;
import com.elnofen.hai360.utils.EmailPhoneValidator;

public class ResetMobileActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extra key for the phone number. ResetMobilePasswordActivity reads the number with the same
	 * key.
	 */
	public static String ACTION_MOBILE = "mobile";

	Button mGetCode;
	/**
	 * next() refuses to validate while this is null and shows tip_get_valid instead.
	 */
	GetValidCodeBean mGetValidCodeBean;

	public String mMobile;
	private TextView mTipMobile;
	private EditText mVerifeCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_mobile);
		prepareView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Resets the flag that getPhoneCode raises when it starts CountdownRunnable.
		isThreadRun = false;
	}

	Handler mHandler = new Handler();
	private final int TOTAL_TIME = 60;

	int mCurTime = TOTAL_TIME;

	boolean isThreadRun = false;

	private void prepareView() {
		findViewById(R.id.back).setOnClickListener(this);

		mTipMobile = (TextView) findViewById(R.id.tip_mobile);

		mMobile = getIntent().getStringExtra(ACTION_MOBILE);
		// If the extra is missing, mMobile is null and the label shows the text "null" after the
		// colon.
		mTipMobile.setText(getString(R.string.checked_mobile) + ":" + mMobile);
		mVerifeCode = (EditText) findViewById(R.id.verify_code);
		mGetCode = (Button) findViewById(R.id.get_code);
		mGetCode.setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
	}

	/**
	 * 2. 获取手机验证码
	 */
	private void getPhoneCode() {

		// The request goes out only when the countdown is at its full 60 and no countdown thread
		// is flagged as running, so repeated taps send at most one request until the countdown
		// state resets.
		if (mCurTime == TOTAL_TIME && !isThreadRun) {
			isThreadRun = true;
			RequestSender.requestValidCode(mMobile, "find_pwd", mGetValidCodeServerListener);
			new Thread(new CountdownRunnable(this)).start();

		}

	}

	RequestSender.Callback mGetValidCodeServerListener = new ResetMobileValidCodeCallback(this);

	RequestSender.Callback mValidmobileServerListener = new ResetMobileValidCallback(this);

	private void next() {

		String phoneCode = mVerifeCode.getText().toString().trim();

		if (TextUtils.isEmpty(phoneCode)) {
			Toast.makeText(this, R.string.tip_valid_is_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		// Both checks must pass before the progress view is shown and the code is sent with type
		// "find_pwd".
		if (mVerifeCode == null || mGetValidCodeBean == null) {
			Toast.makeText(this, R.string.tip_get_valid, Toast.LENGTH_SHORT).show();
			return;
		}

		showProgress();

		RequestSender.validateMobile(mMobile, phoneCode, "find_pwd", mValidmobileServerListener);

	}

	public void hideSystemKeyBoard(View view) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			next();
			break;
		case R.id.get_code:
			// A code is requested only if EmailPhoneValidator accepts mMobile.
			if (EmailPhoneValidator.checkEmailOrPhone(mMobile, getApplicationContext()))
				getPhoneCode();
			break;
		}

	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 110 is the same value as ResetPasswordActivity.REQUEST_CODE. An OK result and its data
		// are forwarded to this activity's caller before it finishes.
		if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

}
