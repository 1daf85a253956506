/*
 * Collects feedback text and an email address and submits them through AddressApi with a
 * FeedbackCallback. The email field is prefilled with the signed-in user's name when that name is
 * a valid email. Other buttons show a customer-service number with a copy action, open an email
 * chooser, or copy an account name.
 */
package com.daldalia.hai360.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.utils.ValidationUtils;
import com.elnofen.hai360.R;

public class FeedbackActivity extends BaseActivity implements OnClickListener {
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
		// Prefills only when a user is signed in and their user name passes the email check.
		if (App.userInfo != null
				&& ValidationUtils.isEmail(App.userInfo.userName))
			mEmail.setText(App.userInfo.userName);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.email1).setOnClickListener(this);
		findViewById(R.id.weixin).setOnClickListener(this);
	}

	private void feedback() {
		String content = mContent.getText().toString().trim();
		if (TextUtils.isEmpty(content))
			App.showToast("请输入建议反馈");
		else {
			String email = mEmail.getText().toString().trim();
			// Content must not be empty. A blank email is allowed only for a signed-in user and is
			// then sent as an empty string. A non-blank email must pass the email check.
			if (TextUtils.isEmpty(email) && App.userInfo == null)
				App.showToast("请输入邮箱");
			else if (!TextUtils.isEmpty(email) && !ValidationUtils.isEmail(email))
				App.showToast("请输入正确的邮箱地址");
			else {
				// Progress is shown before the request, and the result goes to a FeedbackCallback
				// that holds this activity.
				showProgress();
				AddressApi.submitFeedback(content, email, new FeedbackCallback(this));
			}
		}
	}

	private void copyQQ() {
		// Copying is done by CopyQqListener. The cancel button has no listener, so it only closes
		// the dialog.
		new AlertDialog.Builder(this).setTitle("客服QQ:").setMessage("100000000")
				.setPositiveButton("复制", new CopyQqListener(this))
				.setNegativeButton("取消", null).show();
	}

	private void sendEmail() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle email. EXTRA_EMAIL takes
		// an array of addresses.
		intent.setType("message/rfc822");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"ShopApp海外购_Android意见反馈");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "service@shopapp.example" });
		startActivity(Intent.createChooser(intent, "Select email application."));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back)
			finish();
		else if (v.getId() == R.id.submit)
			feedback();
		else if (v.getId() == R.id.qq)
			copyQQ();
		else if (v.getId() == R.id.email1)
			sendEmail();
		else if (v.getId() == R.id.weixin) {
			ClipboardUtil.copy("loveshopapp");
			App.showToast("\"loveshopapp\"已复制");
		}
	}
}
