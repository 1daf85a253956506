/*
 * Verifies a phone number by SMS code during password recovery. The number arrives in the
 * ACTION_MOBILE extra. get_code requests a "find_pwd" code and starts a 60-second countdown
 * thread, and next() sends the typed code to AddressApi.validMobile. Replies go to listener
 * objects built with this activity, and a RESULT_OK result for request 110 is passed back to this
 * screen's caller.
 */
package com.daldalia.hai360.user;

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

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.GetValidCodeBean;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.daldalia.hai360.utils.ValidationUtils;
import com.elnofen.hai360.R;

public class ResetMobileActivity extends BaseActivity implements android.view.View.OnClickListener {

    private TextView mTipMobile;
    private EditText mVerifeCode;
    Button mGetCode;

    public String mMobile;

    /**
     * Intent extra key for the phone number; ResetMobilePasswordActivity reads the same key.
     */
    public static String ACTION_MOBILE = "mobile";

    Handler mHandler = new Handler();

    private final int TOTAL_TIME = 60;
    int mCurTime = TOTAL_TIME;
    boolean isThreadRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_mobile);

        prepareView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isThreadRun = false;
    }

    private void prepareView() {
        findViewById(R.id.back).setOnClickListener(this);
        mTipMobile = (TextView) findViewById(R.id.tip_mobile);
        mMobile = getIntent().getStringExtra(ACTION_MOBILE);
        // If the extra is missing, the label shows "null" after the colon, because string
        // concatenation prints null that way.
        mTipMobile.setText(getString(R.string.checked_mobile) + ":" + mMobile);
        mVerifeCode = (EditText) findViewById(R.id.verify_code);
        mGetCode = (Button) findViewById(R.id.get_code);
        mGetCode.setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
    }

    /** 获取短信验证码 */
    private void getPhoneCode() {
        // One SMS request per countdown: the timer must be full at 60 and no thread may be
        // running. The flag is set before the thread starts, and onDestroy clears it.
        if (mCurTime == TOTAL_TIME && !isThreadRun) {
            isThreadRun = true;

            AddressApi.getValidCode(mMobile, "find_pwd", mGetValidCodeServerListener);
            new Thread(new ResetMobileCountdownTask(this)).start();
        }
    }

    /**
     * Left null in this class; next() refuses to check a code while it is null.
     */
    GetValidCodeBean mGetValidCodeBean;

    AddressApi.ResponseListener mGetValidCodeServerListener = new ResetMobileValidCodeListener(this);

    AddressApi.ResponseListener mValidmobileServerListener = new ResetMobileValidMobileListener(this);

    /** 校验验证码 */
    private void next() {
        String code = mVerifeCode.getText().toString().trim();
        // An empty code is reported first, then a missing code-request result. Only after both
        // checks pass is progress shown and the code checked against mMobile.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.tip_valid_is_empty, Toast.LENGTH_SHORT).show();
        } else if (mVerifeCode == null
                || mGetValidCodeBean == null) {
            Toast.makeText(this, R.string.tip_get_valid, Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            AddressApi.validMobile(mMobile, "find_pwd", code, mValidmobileServerListener);
        }
    }

    /** 隐藏键盘 */
    public void hideSystemKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                StatisticsUtils.onEvent(this, "注册_返回");
                finish();
                break;
            case R.id.next:
                next();
                break;
            case R.id.get_code:
                // The number from the intent is validated again before a code is requested; a
                // rejected number sends nothing.
                if (ValidationUtils.checkAccount(mMobile, getApplicationContext())) {
                    getPhoneCode();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            StatisticsUtils.onEvent(this, "注册_返回");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays the result of the screen started with request code 110 unchanged to this screen's
        // caller and closes, so both screens leave together.
        if (110 == requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
