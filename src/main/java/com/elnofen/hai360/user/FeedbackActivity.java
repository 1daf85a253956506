/*
 * Collects feedback text and a reply email, checks both, and sends them through
 * RequestSender.sendFeedback with a FeedbackCallback bound to this activity. The same screen
 * offers other contact routes: a dialog to copy a support QQ number, an email chooser, and copying
 * an account name. Every button goes through one onClick dispatcher keyed on view id.
 */
package com.elnofen.hai360.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.utils.DeviceUtils;
import com.elnofen.hai360.utils.EmailPhoneValidator;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText mContent;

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
		// The email field is prefilled only when someone is logged in and their user name is
		// itself a valid email.
		if (App.loginInfo != null && EmailPhoneValidator.isEmail(App.loginInfo.userName)) {
			mEmail.setText(App.loginInfo.userName);
		}
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.email1).setOnClickListener(this);
		findViewById(R.id.weixin).setOnClickListener(this);
	}

	/**
	 * Checks run in order: content first, then an empty email, then email format. Only input that
	 * passes all three is sent, and because both values are trimmed, whitespace-only input counts
	 * as empty.
	 */
	private void feedback() {
		String content = mContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			App.showShortToast("请输入建议反馈");
			return;
		}
		String email = mEmail.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			App.showShortToast("请输入邮箱");
		} else if (!EmailPhoneValidator.isEmail(email)) {
			App.showShortToast("请输入正确的邮箱地址");
		} else {
			// Progress is shown before the request, and the callback is given this activity.
			showProgress();
			RequestSender.sendFeedback(
					content, email,
					new FeedbackCallback(
							this));
		}
	}
	
	private void copyQQ() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("客服QQ:")
				.setMessage("800000000")
				.setPositiveButton("复制", new CopyQqListener(this))
				.setNegativeButton("取消", null).show();
	}
	
	private void sendEmail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The "message/rfc822" type limits the chooser to apps that handle email.
		intent.setType("message/rfc822");
		String mailBody = "Shop海外购_Android意见反馈";
		intent.putExtra(Intent.EXTRA_SUBJECT, mailBody);
		// EXTRA_EMAIL expects an array of recipient addresses, even for a single one.
		String[] mailto = { "service@shop.example" };
		intent.putExtra(Intent.EXTRA_EMAIL, mailto);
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
			DeviceUtils.copyToClipboard("shopservice");
			App.showShortToast("\"shopservice\"已复制");
		}
	}
}
