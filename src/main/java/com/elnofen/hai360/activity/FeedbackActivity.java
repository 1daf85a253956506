/*
 * Feedback screen that validates the typed suggestion and email, then submits both through
 * ApiClient with a FeedbackCallback while a progress indicator shows. The email field is
 * pre-filled from the login result. The other buttons offer support contacts: a dialog with a
 * number that can be copied, an email composer, and a fixed account name copied to the clipboard.
 */
package com.elnofen.hai360.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.utils.ActivityHelper;
import com.elnofen.hai360.utils.PhoneUtils;

/**
 * 类描述： 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /** 输入内容 */
    private EditText mContent;
    /** 邮箱 */
    private EditText mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        prepareView();
    }

    private void prepareView() {
        mContent = (EditText) findViewById(R.id.content);
        mEmail = (EditText) findViewById(R.id.email);

        // Pre-fills only when a user is logged in and the user name passes the same
        // PhoneUtils.isValid check that feedback() applies to the email.
        if (Hai360Application.loginResult != null
                && PhoneUtils.isValid(Hai360Application.loginResult.userName)) {
            mEmail.setText(Hai360Application.loginResult.userName);
        }

        // 绑定事件
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.email1).setOnClickListener(this);
        findViewById(R.id.weixin).setOnClickListener(this);
    }

    /**
     * 功能描述：提交意见反馈
     */
    private void feedback() {

        String content = mContent.getText().toString().trim();

        // Checks run in order: empty content, empty email, invalid email. Each failure shows a
        // toast and returns before showProgress, so no request is sent.
        if (TextUtils.isEmpty(content)) {
            Hai360Application.showShortToast("请输入建议反馈");
            return;
        }

        String email = mEmail.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            Hai360Application.showShortToast("请输入邮箱");
            return;
        }

        if (!PhoneUtils.isValid(email)) {
            Hai360Application.showShortToast("请输入正确的邮箱地址");
            return;
        }

        showProgress();

        // Submission is asynchronous, and the result goes to a FeedbackCallback built with this
        // activity.
        ApiClient.submitFeedback(content, email, new FeedbackCallback(this));

    }

    /**
     * 功能描述：复制QQ
     */
    private void copyQQ() {
        // The negative button has no listener, so it only dismisses the dialog; copying is done by
        // CopyQqClickListener.
        new AlertDialog.Builder(this).setTitle("客服QQ:").setMessage("123456789")
                .setPositiveButton("复制", new CopyQqClickListener(this)).setNegativeButton("取消", null)
                .show();
    }

    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email, and EXTRA_EMAIL
        // must be a String array of recipients.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, "ShopApp海外购_Android意见反馈");
        intent.putExtra(Intent.EXTRA_EMAIL,
                new String[] {
                    "support@mail.example"
                });

        // createChooser makes the system ask every time instead of using a default app.
        startActivity(Intent.createChooser(intent, "Select email application."));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.submit) {
            feedback();
        } else if (v.getId() == R.id.qq) {
            copyQQ();
        } else if (v.getId() == R.id.email1) {
            sendEmail();
        } else if (v.getId() == R.id.weixin) {
            ActivityHelper.copyToClipboard("sample_account");
            Hai360Application.showShortToast("\"sample_account\"已复制");
        }
    }

}
