/*
 * Starts a password reset from an account entry. The screen prefills the field from the "email"
 * extra and sends the trimmed value to ApiClient.findPassword with the "find_pwd" purpose and a
 * ResetEmailCallback that holds the entered value. It closes itself when an activity started with
 * REQUEST_CODE returns RESULT_OK.
 */
package com.elnofen.hai360.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.api.ApiClient.ApiCallback;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.BaseResultBean;

public class ResetPasswordActivity  extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Request code shared with ResetMobileActivity, which uses it to start and recognise
	 * ResetMobilePasswordActivity.
	 */
	public static final int REQUEST_CODE = 110;
	EditText mEmail;
	Button mSubmit;
	private boolean isFirst = true; 
	
	ApiCallback mPhoneListener = new ApiCallback() {
		@Override
		public void onResponse(BaseResultBean response) {
			disMissProgress();
			if(response.isSuccess()){
				if(isFirst){
					isFirst = false;
				}
			}
		}		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		prepareView();
	}

	private void prepareView() {
		mEmail = (EditText) findViewById(R.id.user_name);
		String mobile = getIntent().getStringExtra("email");
		// The field is prefilled only when the extra is non-empty, so a missing extra leaves
		// whatever the layout sets.
		if(!TextUtils.isEmpty(mobile))
		{
			mEmail.setText(mobile);
		}
		findViewById(R.id.back).setOnClickListener(this);
		mSubmit = (Button) findViewById(R.id.submit);
		mSubmit.setOnClickListener(this);
	}

	private void resetPassword() {
		String email = mEmail.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			Hai360Application.showShortToast(R.string.tip_email_phone_is_empty);
		} else {
			// Progress is shown and the keyboard hidden before the request; the callback receives
			// the entered value along with this activity.
			showProgress();
			hideSystemKeyBoard(mEmail);
			ApiClient.findPassword(email,"find_pwd", new ResetEmailCallback(this,email));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
			break;
		}
		case R.id.submit: {
			if (isFirst) {
				isFirst = false;
			}
			resetPassword();
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE: {
			// Only RESULT_OK closes this screen; any other result leaves it open so the user can
			// try again.
			if (resultCode==RESULT_OK ) {
				finish();
			}
			
			break;
		}
		default:
			break;
		}
	}
	
	public void hideSystemKeyBoard(View selectEditView) {  
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.hideSoftInputFromWindow(selectEditView.getWindowToken(),0);  
    }   
	  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
