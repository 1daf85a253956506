/*
 * Sets a new password for the phone number carried in the ResetMobileActivity.ACTION_MOBILE extra.
 * The submit button runs resetPassword(), which checks the trimmed password and sends it with the
 * number to AddressApi.resetMobilePassword. ResetPasswordListener handles the reply.
 */
package com.daldalia.hai360.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.elnofen.hai360.R;

public class ResetMobilePasswordActivity extends BaseActivity implements android.view.View.OnClickListener {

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

    /** 重置密码 */
    private void resetPassword() {
        String password = mPassword.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            App.showToastRes(R.string.tip_email_phone_is_empty);
        } else if (password.length() < 6 || password.length() > 16) {
            App.showToastRes(R.string.tip_pass_length);
        } else {
            // Progress is shown before the request, and nothing in this class dismisses it.
            showProgress();

            AddressApi.resetMobilePassword(mMobile, password, new ResetPasswordListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                StatisticsUtils.onEvent(this, "找回密码_返回");
                finish();
                break;
            case R.id.submit:
                resetPassword();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is only logged here; default handling still finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            StatisticsUtils.onEvent(this, "找回密码_返回");
        }
        return super.onKeyDown(keyCode, event);
    }
}
