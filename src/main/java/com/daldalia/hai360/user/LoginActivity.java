/*
 * Signs a user in with an account name and password, and hands off to registration or password
 * reset. The login button runs login(), which checks the fields and calls AddressApi.login with
 * this activity as listener. onResponse then stores the result in the shared App.loginResult,
 * saves it, sets a push alias and requests the cart count. Registration is started for a result so
 * that a new account name can be filled in on return, and onResume closes the screen whenever
 * App.loginResult is already set.
 */
package com.daldalia.hai360.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.LoginResultBean;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.daldalia.hai360.utils.ValidationUtils;
import com.elnofen.hai360.R;
import com.zenbevio.pay.utils.Md5Algorithm;

public class LoginActivity extends BaseActivity implements android.view.View.OnClickListener,
        AddressApi.ResponseListener {
    private EditText mUserName, mPassword;

    /**
     * Identifies the registration screen's result in onActivityResult; only a RESULT_FIRST_USER
     * reply with this code is read for a "user_name" extra.
     */
    private int REGISTER_ACCOUNT_REQUEST_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        prepareView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REGISTER_ACCOUNT_REQUEST_CODE && RESULT_FIRST_USER == resultCode) {
            String accountName = data.getStringExtra("user_name");
            if (!TextUtils.isEmpty(accountName)) {
                mUserName.setText(accountName);
                // Puts the cursor after the last character so that typing continues the name.
                mUserName.setSelection(accountName.length());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // App.loginResult is a shared static, so if any screen signs the user in while this one is
        // hidden, returning here finishes it at once.
        if (App.loginResult != null) {
            finish();
        }
    }

    private void prepareView() {
        mUserName = (EditText) findViewById(R.id.user_name);
        mPassword = (EditText) findViewById(R.id.password);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.reset_password).setOnClickListener(this);
    }

    /** 登陆 */
    private void login() {
        String userName = mUserName.getText().toString().trim();
        String password = mPassword.getText().toString().trim();

        // Checks run in order and stop at the first failure: empty account, account format, then
        // empty password. Both fields are trimmed, so "   " counts as empty.
        if (TextUtils.isEmpty(userName)) {

            App.showToastRes(R.string.tip_email_phone_is_empty);
        } else if (!ValidationUtils.checkAccount(userName, getApplicationContext())) {
        } else if (TextUtils.isEmpty(password)) {
            App.showToastRes(R.string.tip_is_pass);
        } else {
            // The keyboard is hidden and progress is shown before the request; onResponse
            // dismisses the progress only on failure.
            hideSystemKeyBoard(mPassword);
            showProgress();
            AddressApi.login(userName, password, this);
        }
    }

    /** 隐藏键盘 */
    public void hideSystemKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            StatisticsUtils.onEvent(LoginActivity.this, "登录_返回");
        } else if (v.getId() == R.id.register_btn) {
            startActivityForResult(new Intent(this, RegisterActivity.class), REGISTER_ACCOUNT_REQUEST_CODE);
            StatisticsUtils.onEvent(LoginActivity.this, "登录_去注册");
        } else if (v.getId() == R.id.login) {
            StatisticsUtils.onEventLabel(LoginActivity.this, "登录_登录", "提交");
            login();
        } else if (v.getId() == R.id.reset_password) {
            StatisticsUtils.onEvent(LoginActivity.this, "登录_忘记密码");
            Intent intent = new Intent(this, ResetPasswordActivity.class);
            String account = mUserName.getText().toString().trim();
            // Only an email address is forwarded as the "email" extra; a phone number or an empty
            // field opens the reset screen with nothing filled in.
            if (!TextUtils.isEmpty(account) && ValidationUtils.isEmail(account)) {
                intent.putExtra("email", account);
            }
            startActivity(intent);
        }

    }

    private void getShoppingcart() {
        AddressApi.getCartCount(new ShoppingcartListener(this));
    }

    @Override
    public void onResponse(BaseResultBean result) {

        // On success the result is cast to LoginResultBean, so the login call must deliver that
        // type; it becomes the app-wide session before the push alias is set.
        if (result.isSuccess()) {
            App.showToast("登录成功");

            App.loginResult = (LoginResultBean) result;
            App.loginResult.save(this);

            // The push alias is the MD5 digest of the user name's bytes, not the raw name.
            JPushInterface.setAliasAndTags(this, Md5Algorithm.getInstance().md5Digest(App.loginResult.userName.getBytes()), null);
            StatisticsUtils.onEventLabel(LoginActivity.this, "登录_登录", "登录成功");
            // The progress indicator is not dismissed in this branch; the cart-count request
            // follows straight after.
            getShoppingcart();
        } else {
            dismissProgress();
            StatisticsUtils.onEventLabel(LoginActivity.this, "登录_登录", "登录失败" + " code:" + result.code);
            App.showToast(result.msg);
        }

    }
}
