/*
 * Sends the trimmed user name and password through ApiClient.login, with this activity as the
 * callback. On success it stores the login result, sets a push alias if one has not yet been set,
 * and fetches the shopping cart, then finishes with RESULT_OK. Register and reset-password open
 * other screens, and a user name returned from registration is filled into the field. onResume
 * finishes right away once a login result exists.
 */
package com.elnofen.hai360.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.thirdparty.push.AppSdkInit;
import com.elnofen.hai360.thirdparty.stats.EventTracker;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.LoginResultBean;
import com.elnofen.hai360.bean.ShoppingCartBean;
import com.elnofen.hai360.utils.PhoneUtils;
import com.elnofen.hai360.utils.PreferenceUtil;
import com.zenbevio.pay.utils.Md5Algorithm;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ApiClient.ApiCallback {
	/**
	 * Request code for RegisterActivity, matched again in onActivityResult.
	 */
	private int REGISTER_ACCOUNT_REQUEST_CODE = 1000;
	private EditText mUserName;
	private EditText mPassword;
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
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

	private void login() {
		// Both inputs are trimmed, so a field holding only spaces counts as empty and no request
		// is sent.
		String username = mUserName.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			Hai360Application.showShortToast(R.string.tip_email_phone_is_empty);
		} else if (TextUtils.isEmpty(password)) {
			Hai360Application.showShortToast(R.string.tip_is_pass);
		} else {
			// The keyboard is hidden and the progress shown before the request; onResponse
			// dismisses the progress only on failure, since success ends with finish.
			hideSystemKeyBoard(mPassword);
			showProgress();
			ApiClient.login(username, password, this);
		}
	}
	
	/**
	 * 隐藏输入法
	 */
	public void hideSystemKeyBoard(View et) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	private void getShoppingcart() {
		// Both branches set RESULT_OK and finish, so a failed cart fetch still completes the
		// login; only a successful result is cast to ShoppingCartBean and saved.
		ApiClient.getShoppingCart(new ApiClient.ApiCallback() {
			
			@Override
			public void onResponse(BaseResultBean result) {
				if (result.isSuccess()) {
					ShoppingCartBean bean = (ShoppingCartBean) result;
					Hai360Application.saveShoppingCart(bean);
					setResult(RESULT_OK, new Intent());
					finish();
				} else {
					setResult(RESULT_OK, new Intent());
					finish();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back) {
			finish();
		}else if (v.getId() == R.id.register_btn) {
			startActivityForResult(new Intent(this, RegisterActivity.class), REGISTER_ACCOUNT_REQUEST_CODE);
			// 页面跳转统计
			EventTracker.trackEvent(this, "th_login_enter_register");
		} else if (v.getId() == R.id.login) {
			login();
			// Tracked on every login tap, including taps rejected for empty fields.
			EventTracker.trackEvent(this, "th_login_finish_login");
		} else if (v.getId() == R.id.reset_password) {
			EventTracker.trackEvent(this, "th_login_enter_findpassword");
			Intent intent = new Intent(this, ResetPasswordActivity.class);
			String email = mUserName.getText().toString().trim();
			// The user name is passed on only when it is non-empty and PhoneUtils.isEmail accepts
			// it.
			if(!TextUtils.isEmpty(email) && PhoneUtils.isEmail(email)){
				intent.putExtra("email", email);
			}
		
			startActivity(intent);
		}
	}
	
	@Override
	public void onResponse(BaseResultBean result) {
		if (result.isSuccess()){
			Hai360Application.showShortToast("登录成功");
			LoginResultBean bean = (LoginResultBean)result;
			Hai360Application.loginResult = bean;
			Hai360Application.loginResult.save(this);
			// The alias is the MD5 digest of the user name bytes and is set only while the stored
			// flag is false or missing.
			if(!PreferenceUtil.getInstance(this).getBoolean("is_alias_success", false) && bean != null){
				String alias = Md5Algorithm.getInstance().md5Digest(bean.userName.getBytes());
				AppSdkInit.getInstance(this).setAlias(alias);
			}
			getShoppingcart();
			EventTracker.trackEvent(this, "th_login_finish_login", "登陆成功");
		} else {
			dismissProgress();
			Hai360Application.showShortToast(result.msg);
			// A failed login sets RESULT_OK but stays open, so the user can correct the input and
			// try again.
			setResult(RESULT_OK, new Intent());
			EventTracker.trackEvent(this, "th_login_finish_login", "登陆失败 code:" + result.code);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Registration reports a new user name with RESULT_FIRST_USER; other result codes leave
		// the field unchanged.
		if (requestCode == REGISTER_ACCOUNT_REQUEST_CODE && resultCode == RESULT_FIRST_USER ) {
			String user_name = data.getStringExtra("user_name");
			if (!TextUtils.isEmpty(user_name)) {
				mUserName.setText(user_name);
				// Places the cursor after the last character of the filled-in name.
				mUserName.setSelection(user_name.length());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the screen whenever a login result is already present, including after returning
		// from another screen.
		if(Hai360Application.loginResult != null) {
			finish();
		}
	}
}
