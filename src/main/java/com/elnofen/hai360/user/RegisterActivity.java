/*
 * Runs the registration screen, where the user enters an account name, a password and a
 * verification code, accepts the agreement and submits. Clicks arrive in onClick. register()
 * checks the input locally, then either sends the registration request or runs a phone check
 * through mPhoneListener, depending on isEmailOrPhone. The registration result returns to
 * onResponse, which either shows a reward popup or logs in with the same credentials through
 * mLoginListener. The callback objects for captcha, phone code, login and dialog buttons are each
 * built with this activity.
 */
package com.elnofen.hai360.user;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CouponResultBean2;
import com.elnofen.hai360.bean.VerifySessionBean;
import com.elnofen.hai360.goods.BrowserActivity;
import com.elnofen.hai360.utils.Analytics;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, RequestSender.Callback {

    boolean isClose;
    /**
     * Read from the "flag" extra. When true, leaving by the back button or the back key also
     * starts Hai360Activity.
     */
    boolean mFlag;
    Button mGetCode;
    EditText mUserName;
    EditText mPassword;
    EditText mVerifeCode;
    View mPorgress;
    private CheckBox mProtocolBox;
    private CouponResultBean2 mRegisterResultBean;
    /**
     * Result of the captcha request. register() takes verifySessionId from it, or sends a null
     * session id while it is unset.
     */
    VerifySessionBean mSessionImgResultBean;

    View mViewEmail;
    private final int IS_EMAIL = 1;
    private final int IS_PHONE = 0;
    private final int IS_NO_EMAIL_PHONE = -1;
    /**
     * Starts as IS_NO_EMAIL_PHONE. register() and the get_code click treat every value other than
     * IS_EMAIL the same way, as the phone path.
     */
    int isEmailOrPhone = IS_NO_EMAIL_PHONE;
    Handler mHandler = new Handler();
    private final int TOTAL_TIME = 60;
    /**
     * mCurTime starts at TOTAL_TIME (60) and isThreadRun starts false. getPhoneCode sends a
     * request and starts a countdown only while both still hold, so a tap during a running
     * countdown does nothing.
     */
    int mCurTime = TOTAL_TIME;
    boolean isThreadRun = false;

    boolean RegisterPressed = false;

    /**
     * Image loader options that show the same placeholder drawable while loading, for an empty URI
     * and on failure, and that cache images in memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon_category_tj)
            .showImageForEmptyUri(R.drawable.default_icon_category_tj)
            .showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory().cacheOnDisc().build();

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
        // Resets the flag that getPhoneCode raises when it starts its countdown thread.
        isThreadRun = false;
    }

    private void prepareView() {
        findViewById(R.id.session_img).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        mUserName = (EditText) findViewById(R.id.user_name);
        // Prefills the account from the "user_name" extra. With no extra, setText receives null
        // and the field is left empty.
        mUserName.setText(getIntent().getStringExtra("user_name"));
        mPassword = (EditText) findViewById(R.id.password);
        mVerifeCode = (EditText) findViewById(R.id.verify_code);
        mProtocolBox = (CheckBox) findViewById(R.id.protocol_check);
        mGetCode = (Button) findViewById(R.id.get_code);
        mViewEmail = findViewById(R.id.view_email);
        findViewById(R.id.register).setOnClickListener(this); // 立即注册
        findViewById(R.id.protocol_url).setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mPorgress = findViewById(R.id.session_progress);

        mUserName.addTextChangedListener(mUserNameTextWatcher);

        mPassword.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    private void readProtocol() {
        Intent browse = new Intent(this, BrowserActivity.class);
        browse.putExtra("APP_URL", "http://m.shop.example/about/agreement.html");
        startActivity(browse);
    }

    /**
     * 1. 获取验证会话
     */

    final void getSession() {
        // Shows the captcha area and a progress view in place of the get-code button while the
        // captcha request runs. The previous image is cleared so an old captcha is not shown next
        // to a new session.
        mViewEmail.setVisibility(View.VISIBLE);
        mGetCode.setVisibility(View.GONE);
        mPorgress.setVisibility(View.VISIBLE);

        RequestSender.requestCaptcha(mSessionListener);

        ImageView img = (ImageView) findViewById(R.id.session_img);
        img.setImageBitmap(null);
    }

    private RequestSender.Callback mSessionListener = new SessionCallback(this);

    /**
     * 2. 获取手机验证码
     */
    final void getPhoneCode() {
        // Hides the captcha area because this path asks for a code, with type "reg", for the
        // number typed in mUserName.
        mViewEmail.setVisibility(View.GONE);

        // Both conditions must hold. For example, after one tap isThreadRun is true, so a second
        // tap during the countdown sends no second request.
        if (mCurTime == TOTAL_TIME && !isThreadRun) {
            isThreadRun = true;
            RequestSender.requestValidCode(mUserName.getText().toString().trim(), "reg", mGetValidCodeServerListener);
            new Thread(new CountdownTask(this)).start();
        }
    }

    RequestSender.Callback mPhoneListener = new PhoneCodeCallback(this);

    /**
     * 3. 注册
     */

    private void register() {

        RegisterPressed = true;
        String userName = mUserName.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            App.showShortToast(getString(R.string.tip_email_phone_is_empty));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            App.showShortToast(getString(R.string.tip_is_pass));
            return;
        }

        // Checks run in order and stop at the first failure: empty name, empty password, length
        // outside 6 to 16 after trimming, empty code, unchecked agreement. For example "abc12" (5
        // characters) is rejected, while a 16-character password passes.
        if (password.length() < 6 || password.length() > 16) {
            App.showLongToast(getString(R.string.tip_pass_length));
            return;
        }

        String verifyCode = mVerifeCode.getText().toString().trim();

        if (TextUtils.isEmpty(verifyCode)) {
            App.showShortToast(getString(R.string.tip_code_is_empty));
            return;
        }

        if (!mProtocolBox.isChecked()) {
            App.showShortToast("请先阅读并同意用户协议");
            return;
        }

        // Progress is shown only after every check passes. The keyboard is closed using the
        // password field's window token.
        showProgress();
        hideSystemKeyBoard(mPassword);
        String sessionId = null;

        if (mSessionImgResultBean != null) {
            sessionId = mSessionImgResultBean.verifySessionId;
        }

        // Only IS_EMAIL sends the registration directly. The phone path first checks the number
        // through mPhoneListener, which handles the rest of that flow.
        if (isEmailOrPhone == IS_EMAIL) {
            RequestSender.requestRegister(userName, password, verifyCode, sessionId, null, this);
        } else {
            RequestSender.requestPhoneValidate(userName, mPhoneListener);
        }

    }

    public void hideSystemKeyBoard(View view) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                Analytics.onEvent(this, "register_back");
                if (mFlag) {
                    Intent intent = new Intent(this, Hai360Activity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.session_img:
                // Taps on the image are ignored while the captcha progress view is visible, so
                // repeated taps do not start another captcha request while one is in progress.
                if (mPorgress.getVisibility() != View.VISIBLE) {
                    getSession();
                }
                break;
            case R.id.get_code:
                String userName = mUserName.getText().toString().trim();

                // For an email account this button fetches a fresh captcha session. Otherwise it
                // starts the same phone check that register() uses.
                if (isEmailOrPhone == IS_EMAIL) {
                    getSession();
                } else {
                    RequestSender.requestPhoneValidate(userName, mPhoneListener);
                }

                break;
            case R.id.register:
                /** 立即注册 **/
                register();
                break;
            case R.id.protocol_url:
                readProtocol();
                break;
        }

    }

    TextWatcher mUserNameTextWatcher = new UserNameWatcher(this);

    View.OnFocusChangeListener mOnFocusChangeListener = new PasswordFocusListener(this);

    RequestSender.Callback mGetValidCodeServerListener = new GetValidCodeListener(this);


    private void onUserNameExit() {
        String titleStr = getString(R.string.register_fail) + ":";
        String messageStr = getString(R.string.accounts) + ":" + mUserName.getText().toString() + "," + getString(R.string.existed);

        // GoLoginClickListener handles the login button. The re-input button has no listener, so
        // it only closes the dialog.
        new AlertDialog.Builder(this).setTitle(titleStr).setMessage(messageStr).setPositiveButton(getString(R.string.go_login), new GoLoginClickListener(this)).setNegativeButton(getString(R.string.reinput), null).show();
    }

    private void showRewardDailog() {
        // The popup text is the discount value followed by 元. The popup fills the window and is
        // anchored at the bottom of the decor view.
        new RewardPopupWindow(this, mRegisterResultBean.discountValue + "元")
                .setConfirmListener(new RegisterClickListener(this))
                .setCloseListener(new RewardCloseListener(this))
                .showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
    }

    /**
     * 注册请求结果
     */
    @Override
    public void onResponse(BaseResultBean resultBean) {
        if (resultBean.isSucceed()) {
            Analytics.onEvent(this, "register_submit", getString(R.string.register_success));

            // Success results are cast to CouponResultBean2, so the registration request must
            // deliver that type.
            CouponResultBean2 registerBean = (CouponResultBean2) resultBean;
            // A reward popup appears only when couponCode is 0 and discountName is non-empty, and
            // the progress view is dismissed here. Otherwise the progress view stays up while the
            // app logs in with the trimmed name and password.
            if (registerBean.couponCode == 0 && !TextUtils.isEmpty(registerBean.discountName)) {
                mRegisterResultBean = registerBean;
                showRewardDailog();
                dismissProgress();
            } else {
                RequestSender.requestLogin(mUserName.getText().toString().trim(), mPassword.getText().toString().trim(), mLoginListener);
            }
        } else {
            Analytics.onEvent(this, "register_submit", "注册失败 code:" + resultBean.code);
            // A failure with code -11 opens the dialog built by onUserNameExit. Any other failure
            // shows the server's msg. Both failure cases dismiss the progress view.
            if (resultBean.code == -11) {
                onUserNameExit();
            } else {
                App.showShortToast(resultBean.msg);
            }
            dismissProgress();
        }
    }

    RequestSender.Callback mLoginListener = new RegisterResultListener(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否按下了返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Analytics.onEvent(this, "注册_返回");
            // With mFlag set, the back key opens Hai360Activity, finishes, and consumes the event.
            // Without it, the default back handling runs.
            if (mFlag) {
                Intent intent = new Intent(this, Hai360Activity.class);
                startActivity(intent);
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Full-screen popup shown after registration. The confirm and close buttons take their
     * listeners from the activity through the chained setters.
     */
    private static final class RewardPopupWindow extends PopupWindow implements
            View.OnClickListener {
        private View contentView;
        private Activity activity;
        private String message;

        public RewardPopupWindow(Activity activity, String message) {
            super(activity);
            this.message = message;
            this.activity = activity;
            // initView runs inside the constructor, so contentView exists before
            // setConfirmListener or setCloseListener is called.
            initView(activity);
        }

        /**
         * Left empty on purpose. initView registers it on button1 and on the root view, so taps
         * there are consumed until setConfirmListener replaces button1's listener.
         */
        @Override
        public void onClick(View v) {
        }

        public RewardPopupWindow setConfirmListener(
                View.OnClickListener listener) {
            // Replaces the empty listener that initView set on button1. It returns this so the
            // calls can be chained.
            contentView.findViewById(R.id.button1).setOnClickListener(listener);
            return this;
        }

        public RewardPopupWindow setCloseListener(View.OnClickListener listener) {
            contentView.findViewById(R.id.close).setOnClickListener(listener);
            return this;
        }

        private void initView(Context context) {
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.dialog_register_reward, null);
            contentView.findViewById(R.id.button1).setOnClickListener(this);
            contentView.setOnClickListener(this);
            setContentView(contentView);

            // Matching the parent in both directions and making the popup focusable keep input
            // inside the popup while it is shown.
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setBackgroundDrawable(new BitmapDrawable());
            setTouchable(true);
            ((TextView) contentView.findViewById(R.id.textView2)).setText(message);
        }

    }

}
