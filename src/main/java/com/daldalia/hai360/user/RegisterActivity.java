/*
 * Creates an account from an email address or phone number, a password and a verification code.
 * For email, get_code fetches a session image through getSession; for phone, getPhoneCode requests
 * an SMS code and starts a 60-second countdown thread. register() validates the input and calls
 * AddressApi.register. onResponse then either shows a reward popup or signs the new user in
 * through mLoginListener. Several fields are package-visible, and the listener, watcher and task
 * objects are built with a reference to this activity.
 */
package com.daldalia.hai360.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.RegisterResultBean;
import com.daldalia.hai360.bean.SessionImgResultBean;
import com.daldalia.hai360.goods.BrowserActivity;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.daldalia.hai360.utils.ValidationUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elnofen.hai360.R;

public class RegisterActivity extends BaseActivity implements android.view.View.OnClickListener,
        AddressApi.ResponseListener {

    EditText mUserName;
    EditText mPassword;
    Button mGetCode;
    View mViewEmail;
    boolean isClose;
    View mPorgress;

    private CheckBox mProtocolBox;
    private EditText mVerifeCode;

	SessionImgResultBean mSessionImgResultBean;
	private RegisterResultBean mRegisterResultBean;

    /**
     * These codes are compared with ValidationUtils.getAccountType() in onClick, so they must
     * match what it returns: 1 for email, 0 for phone.
     */
    final private int IS_EMAIL = 1;
    final private int IS_PHONE = 0;
    final private int IS_NO_EMAIL_PHONE = -1;

    /**
     * register() treats any value other than IS_EMAIL, including this initial -1, as a phone
     * registration.
     */
    int isEmailOrPhone = IS_NO_EMAIL_PHONE;
    /**
     * Created together with the activity on the main thread, so work posted to it runs on the UI
     * thread.
     */
    Handler mHandler = new Handler();

    /**
     * getPhoneCode sends a request only while mCurTime equals this value and no countdown is
     * running.
     */
    private final int TOTAL_TIME = 60;
    int mCurTime = TOTAL_TIME;
    boolean isThreadRun = false;

    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon_category_tj)
            .showImageForEmptyUri(R.drawable.default_icon_category_tj)
            .showImageOnFail(R.drawable.default_icon_category_tj)
            .cacheInMemory()
            .cacheOnDisc()
            .build();

    /** 返回时是否打开主界面 */
    boolean mFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        mFlag = getIntent().getBooleanExtra("flag", false);
        prepareView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag shared with the countdown task once the screen is gone.
        isThreadRun = false;
    }

    private void prepareView() {
        findViewById(R.id.session_img).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        mUserName = (EditText) findViewById(R.id.user_name);
        // Prefills the account from the "user_name" extra; with no extra, setText(null) leaves the
        // field empty.
        mUserName.setText(getIntent().getStringExtra("user_name"));
        mPassword = (EditText) findViewById(R.id.password);
        mVerifeCode = (EditText) findViewById(R.id.verify_code);
        mProtocolBox = (CheckBox) findViewById(R.id.protocol_check);
        mGetCode = (Button) findViewById(R.id.get_code);
        mViewEmail = findViewById(R.id.view_email);

        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.protocol_url).setOnClickListener(this);
        mGetCode.setOnClickListener(this);

        mPorgress = findViewById(R.id.session_progress);

        // The watcher and the focus listener are field-initialized objects, so they already exist
        // when prepareView attaches them.
        mUserName.addTextChangedListener(mUserNameTextWatcher);
        mPassword.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    TextWatcher mUserNameTextWatcher = new UserNameTextWatcher(this);

    View.OnFocusChangeListener mOnFocusChangeListener = new PasswordFocusListener(this);

    private void readProtocol() {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("APP_URL", "http://m.store.example/about/agreement.html");
        startActivity(intent);
    }

    /** 获取验证码 */
    final void getSession() {
        // Shows the email code area in place of the get-code button and clears the old image while
        // the new one loads. The session id from this response is what register() later sends with
        // an email code.
        mViewEmail.setVisibility(View.VISIBLE);
        mGetCode.setVisibility(View.GONE);
        mPorgress.setVisibility(View.VISIBLE);
        AddressApi.getSessionImage(mSessionListener);
        ((ImageView) findViewById(R.id.session_img)).setImageBitmap(null);
    }

    /** 获取短信 */
    private void getPhoneCode() {
        mViewEmail.setVisibility(View.GONE);
        // Both checks stop a second tap: the timer must be back at 60 and no thread may be
        // running. The flag is set before the thread starts, so a quick repeat tap is ignored and
        // one SMS request is sent per countdown.
        if (mCurTime == TOTAL_TIME && !isThreadRun) {
            isThreadRun = true;
            AddressApi.getValidCode(mUserName.getText().toString().trim(), "reg", mGetValidCodeServerListener);
            new Thread(new RegisterCountdownTask(this)).start();
        }
    }

    private AddressApi.ResponseListener mSessionListener = new SessionListener(this);

    /** 获取手机校验码 */
    AddressApi.ResponseListener mGetValidCodeServerListener = new GetValidCodeListener(this);

    /** 注册 */
    private void register() {
        String user = mUserName.getText().toString().trim();
        String pass = mPassword.getText().toString().trim();
        if (!ValidationUtils.checkAccount(user, getApplicationContext())) {

        } else if (TextUtils.isEmpty(pass)) {
            App.showToast(getString(R.string.tip_is_pass));
        } else if (pass.length() < 6 || pass.length() > 16) {
            App.showTip(getString(R.string.tip_pass_length));
        } else {
            String verifeCode = mVerifeCode.getText().toString().trim();

            if (TextUtils.isEmpty(verifeCode)) {
                App.showToast(getString(R.string.tip_code_is_empty));
                return;
            }

            showProgress();
            hideSystemKeyBoard(mPassword);
            // Null when no session image has been fetched yet, as on a phone registration.
            String sessionid = mSessionImgResultBean != null ? mSessionImgResultBean.sessionId : null;
            // For email, the code travels with the session id as the image code. Otherwise it goes
            // in the last slot as the SMS code and no session id is sent.
            if (isEmailOrPhone == IS_EMAIL) {
                AddressApi.register(user, pass, verifeCode, sessionid, null, this);
            } else {
                AddressApi.register(user, pass, null, null, verifeCode, this);
            }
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
                StatisticsUtils.onEvent(RegisterActivity.this, "注册_返回");
                if (mFlag)
                    startActivity(new Intent(this, MainActivityGroup.class));
                finish();
                break;
            case R.id.session_img:
                // A visible progress view means a session-image request is pending, so a tap on
                // the image starts a new fetch only when none is showing.
                if (mPorgress.getVisibility() != View.VISIBLE) {
                    getSession();
                }
                break;
            case R.id.get_code:
                String username = mUserName.getText().toString().trim();
                if (ValidationUtils.checkAccount(username, getApplicationContext())) {
                    // getAccountType() is read only after checkAccount accepts the name; a type
                    // that matches neither constant does nothing.
                    if (ValidationUtils.getAccountType() == IS_EMAIL) {
                        getSession();
                    } else if (ValidationUtils.getAccountType() == IS_PHONE) {
                        getPhoneCode();
                    }
                }
                break;
            case R.id.register:
                StatisticsUtils.onEventLabel(RegisterActivity.this, "注册_提交注册", "注册");
                register();
                break;
            case R.id.protocol_url:
                readProtocol();
                break;
        }
    }

    /**
     * 账户已存在(跳转登录)
     */
    private void onUserNameExit() {
        // Shown when registration fails with code -11. The positive button hands off through
        // GoLoginListener; the negative one only closes the dialog.
        new AlertDialog.Builder(this)//
                .setTitle(getString(R.string.register_fail) + ":")//
                .setMessage(
                        getString(R.string.accounts) + ":" + mUserName.getText().toString() + "," + getString(
                                R.string.existed))//
                .setPositiveButton(getString(R.string.go_login), new GoLoginListener(this))//
                .setNegativeButton(getString(R.string.reinput), null)//
                .show();
    }

    /**
     * 获取奖励信息后,显示赢得奖励
     */
    private void showRewardDailog() {
        // The amount is shown with a "元" suffix, so 20 becomes "20元"; the popup fills the window
        // and is anchored at the bottom of the decor view.
        new RewardPopup(this, mRegisterResultBean.rewardAmount + "元").setConfirmListener(new RewardConfirmListener(this)).setCloseListener(
                new RewardCloseListener(this)).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Full-window popup that shows the registration reward text. Callers chain setConfirmListener
     * and setCloseListener after construction, since both look up views in the layout the
     * constructor inflates.
     */
    private static final class RewardPopup extends PopupWindow implements View.OnClickListener {

        private View rootView;
        private String rewardText;
        private Activity activity;

        public RewardPopup(Activity context, String rewardText) {
            super(context);
            this.rewardText = rewardText;
            this.activity = context;
            initView(context);
        }

        @Override
        public void onClick(View v) {
        }

        public RewardPopup setConfirmListener(View.OnClickListener listener) {
            rootView.findViewById(R.id.button1).setOnClickListener(listener);
            return this;
        }

        public RewardPopup setCloseListener(View.OnClickListener listener) {
            rootView.findViewById(R.id.close).setOnClickListener(listener);
            return this;
        }

        private void initView(Context context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_register_reward, null);
            // The popup's own no-op onClick is the first listener on the button and on the root,
            // so taps on the backdrop are absorbed; setConfirmListener later replaces the button's
            // listener.
            rootView.findViewById(R.id.button1).setOnClickListener(this);
            rootView.setOnClickListener(this);
            setContentView(rootView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            setFocusable(true);
            // Being focusable with a background drawable lets the popup receive the back key and
            // outside touches, which some platform versions deliver only when a background is set.
            setBackgroundDrawable(new BitmapDrawable());
            setTouchable(true);

            TextView tv = (TextView) rootView.findViewById(R.id.textView2);
            tv.setText(rewardText);
        }
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSuccess()) {
        	StatisticsUtils.onEventLabel(getApplicationContext(), "注册_提交注册",
                    getString(R.string.register_success));

            RegisterResultBean r = (RegisterResultBean) result;

            // A reward is shown only when rewardStatus is 0 and rewardCode is non-empty; in that
            // case no login is made here and the progress is dismissed.
            if (r.rewardStatus == 0 && !TextUtils.isEmpty(r.rewardCode)) {
            	mRegisterResultBean = r;
            	showRewardDailog();
            	dismissProgress();
            } else {
            	// Otherwise the new account is signed in at once with the same trimmed field
            	// values, and the progress stays up for mLoginListener.
            	AddressApi.login(
                        mUserName.getText().toString().trim(), 
                        mPassword.getText().toString().trim(),

            			mLoginListener);
            }
        } else {
        	StatisticsUtils.onEventLabel(RegisterActivity.this, "注册_提交注册", "注册失败"
                    + " code:" + result.code);
        	// Code -11 is the existing-account case, so it opens the go-to-login dialog instead of
        	// a plain toast.
        	if (result.code == -11) {
                onUserNameExit();
            } else {
                App.showToast(result.msg);
            }
        	dismissProgress();
        }

    }
    
    AddressApi.ResponseListener mLoginListener = new LoginListener(
    		RegisterActivity.this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            StatisticsUtils.onEvent(RegisterActivity.this, "注册_返回");
            // With mFlag set, the key is consumed after opening the main screen; otherwise the
            // default back handling finishes the activity.
            if (mFlag) {
                startActivity(new Intent(this, MainActivityGroup.class));
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
