/*
 * Logs a user in with a user name and password. login() checks the fields, hides the keyboard,
 * shows progress and calls RequestSender.requestLogin with this activity as callback. On success,
 * onResponse stores the result in App.loginInfo and the cache, sets the push alias and requests
 * the shopping cart. On failure it dismisses progress and shows the server message. A finished
 * registration can fill in the user name through onActivityResult. onResume closes the screen
 * whenever someone is already logged in.
 */
package com.elnofen.hai360.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.LoginResultBean;
import com.elnofen.hai360.utils.Analytics;
import com.elnofen.hai360.utils.EmailPhoneValidator;
import com.zenbevio.pay.utils.Md5Algorithm;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		RequestSender.Callback {

	private EditText mUserName;

	private EditText mPassword;

	/**
	 * Matched in onActivityResult together with a result code of 1, not RESULT_OK.
	 */
	private int REGISTER_ACCOUNT_REQUEST_CODE = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		prepareView();
	}

	private void prepareView() {
		mUserName = (EditText) findViewById(R.id.user_name);
		mPassword = (EditText) findViewById(R.id.password);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.register_btn).setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.reset_password).setOnClickListener(this);
	}

	/**
	 * Both fields are trimmed, so leading and trailing spaces in the password are not sent. Each
	 * failed check logs an analytics event with the same message as its toast.
	 */
	private void login() {
		String userName = mUserName.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			App.showShortToast(R.string.tip_email_phone_is_empty);
			Analytics.onEvent(this, "login", getString(R.string.tip_email_phone_is_empty));
		} else if (TextUtils.isEmpty(password)) {
			App.showShortToast(R.string.tip_is_pass);
			Analytics.onEvent(this, "login", getString(R.string.tip_is_pass));
		} else {
			// Uses the password field's window token to close the keyboard before the request.
			hideSystemKeyBoard(mPassword);
			showProgress();
			RequestSender.requestLogin(userName, password, this);
		}
	}

	public void hideSystemKeyBoard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.RESULT_UNCHANGED_SHOWN);
	}

	/**
	 * Reached only after a successful login. onResponse dismisses progress only on failure, so on
	 * this path the indicator is left running.
	 */
	private void getShoppingcart() {
		RequestSender.requestShoppingCart(new ShoppingCartCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			Analytics.onEvent(this, "login_back");
		} else if (v.getId() == R.id.register_btn) {
			startActivityForResult(new Intent(this, RegisterActivity.class),
					REGISTER_ACCOUNT_REQUEST_CODE);
			Analytics.onEvent(this, "login_register");
		} else if (v.getId() == R.id.login) {
			login();
		} else if (v.getId() == R.id.reset_password) {
			// The email extra is passed on only when the typed name is a valid email.
			Analytics.onEvent(this, "login_forget");
			Intent intent = new Intent(this, ResetPasswordActivity.class);
			String userName = mUserName.getText().toString().trim();
			if (!TextUtils.isEmpty(userName)
					&& EmailPhoneValidator.isEmail(userName)) {
				intent.putExtra("email", userName);
			}
			startActivity(intent);
		}
	}

	@Override
	public void onResponse(BaseResultBean resultBean) {
		if (resultBean.isSucceed()) {
			App.showShortToast("登录成功");
			// The cast assumes a successful login response is always a LoginResultBean.
			App.loginInfo = (LoginResultBean) resultBean;
			App.loginInfo.saveToCache(this);
			// The push alias is the MD5 digest of the user name's bytes rather than the name
			// itself, and null is passed for the tags.
			JPushInterface.setAliasAndTags(this, 
					Md5Algorithm.getInstance().md5Digest(App.loginInfo.userName.getBytes()),
					null);
			Analytics.onEvent(this, "login", "登录成功");
			getShoppingcart();
		} else {
			dismissProgress();
			Analytics.onEvent(this, "login", "登录失败 code:" + resultBean.code);
			App.showShortToast(resultBean.msg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REGISTER_ACCOUNT_REQUEST_CODE
				&& resultCode == 1) {
			// data is read without a null check, so a result code of 1 must always come with an
			// Intent.
			String userName = data.getStringExtra("user_name");
			if (!TextUtils.isEmpty(userName)) {
				mUserName.setText(userName);
				// Puts the cursor after the filled-in name.
				mUserName.setSelection(userName.length());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also closes the screen when it becomes visible again and loginInfo has been set
		// elsewhere.
		if (App.loginInfo != null) {
			finish();
		}
	}
}
