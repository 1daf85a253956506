/*
 * Runs the verification-code step of a mobile password reset. It shows the mobile number passed in
 * the intent, asks the server for a code and, in parallel, runs a 60-second countdown thread that
 * updates the code button through the main-thread Handler. It then checks the typed code with the
 * server and, on success, opens ResetMobilePasswordActivity for a result. The click handler, the
 * countdown thread, the request callback and onDestroy all read and write isThreadRun and
 * mCurTime. When the password screen returns RESULT_OK, this screen passes that result to its own
 * caller and finishes.
 */
package com.elnofen.hai360.activity;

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

import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.api.ApiClient.ApiCallback;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.GetValidCodeBean;
import com.elnofen.hai360.utils.PhoneUtils;

import java.lang.ref.WeakReference;

public class ResetMobileActivity  extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key for the mobile number; ResetMobilePasswordActivity reads the same key.
	 */
	public static String ACTION_MOBILE = "mobile";
	Button mGetCode;
	Handler mHandler = new Handler();
	/**
	 * Set only by a successful code request, so next() refuses to validate until a code has been
	 * requested in this screen.
	 */
	GetValidCodeBean mGetValidCodeBean ;
	public String mMobile;
	private final int TOTAL_TIME = 60;
	/**
	 * Seconds left on the countdown; it equals TOTAL_TIME only when no countdown is active, which
	 * getPhoneCode needs before it sends a new request.
	 */
	int mCurTime = TOTAL_TIME;	
	/**
	 * True from the moment a code is requested until the countdown ends or the request fails;
	 * clearing it makes the countdown loop exit at its next check.
	 */
	boolean isThreadRun = false;
	private EditText mVerifeCode;
	private TextView mTipMobile;
	
	ApiCallback mGetValidCodeServerListener=new ApiCallback() {
		@Override
		public void onResponse(BaseResultBean response) {
			if(response.isSuccess()){//如果请求返回有效值
				mGetValidCodeBean = (GetValidCodeBean)response;
				Toast.makeText(ResetMobileActivity.this,"验证码已发送到您的手机上！",Toast.LENGTH_SHORT).show();
			} else {//如果获取不到请求结果
				mGetValidCodeBean = null;
				Toast.makeText(ResetMobileActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
				// Clearing the flag stops the countdown thread within about one second, and the
				// posted reset restores the button right away instead of waiting for that.
				isThreadRun = false;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mGetCode.setText("免费获取");
						mCurTime = TOTAL_TIME;
						mGetCode.setEnabled(true);
						}
				});
			}
		}
	};
	
	ApiCallback mValidmobileServerListener = new ApiCallback() {
		@Override
		public void onResponse(BaseResultBean response) {
			disMissProgress();
			
			// On success, forwards the mobile number and uses REQUEST_CODE so onActivityResult can
			// recognise the password screen's answer.
			if(response.isSuccess()){//如果请求返回有效值
				
				Intent intent = new Intent(ResetMobileActivity.this,ResetMobilePasswordActivity.class);
				intent.putExtra(ResetMobileActivity.ACTION_MOBILE, mMobile);
				startActivityForResult(intent, ResetPasswordActivity.REQUEST_CODE);
			} else {//如果获取不到请求结果
				Toast.makeText(ResetMobileActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_reset_mobile);
		prepareView();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Ends the countdown loop at its next check so it stops posting button updates after the
		// screen is gone.
		isThreadRun  = false;
	}
	
	private void prepareView() {
		findViewById(R.id.back).setOnClickListener(this);
		mTipMobile = (TextView)findViewById(R.id.tip_mobile);
		mMobile = getIntent().getStringExtra(ACTION_MOBILE);
		
		mTipMobile.setText(getString(R.string.checked_mobile)+":"+mMobile);
		mVerifeCode = (EditText)findViewById(R.id.verify_code);
		mGetCode = (Button)findViewById(R.id.get_code);
		mGetCode.setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
	}
	
	
	private void getPhoneCode(){
		// A new request needs both an idle counter and no running thread; after a countdown or a
		// failure, mCurTime returns to 60 and isThreadRun to false, which re-opens this guard.
		if (mCurTime == TOTAL_TIME && !isThreadRun) {
			isThreadRun = true;
			ApiClient.requestValidCode(mMobile, "find_pwd", mGetValidCodeServerListener);	
			// The countdown starts at the same time as the request, so the button is disabled
			// while the reply is still pending.
			new Thread(new CountdownRunnable(this)).start();
		} 
	}
	
	/**
	 * Ticks once per second on a background thread, decrementing mCurTime before posting the
	 * label, so the first label shows 59 and the loop ends after 60 ticks unless isThreadRun is
	 * cleared first.
	 */
	static class CountdownRunnable implements Runnable{

		WeakReference<ResetMobileActivity> mActRef;
		
		public CountdownRunnable(ResetMobileActivity activity){
			mActRef = new WeakReference<ResetMobileActivity>(activity);
		}
		
		@Override
		public void run() {
			// The weak reference is resolved once at the start; if the activity is already gone,
			// no countdown runs.
			ResetMobileActivity activity = mActRef.get();
			if(activity == null){
				return;
			}
			int step = 1000;
			while (activity.isThreadRun
					&& activity.mCurTime > 0) {
				try {
					
					activity.mCurTime--;
					activity.mHandler.post(new Runnable() {
						@Override
						public void run() {
							ResetMobileActivity activity = mActRef.get();
							if(activity == null){
								return;
							}
							activity.mGetCode.setText(activity.mCurTime + "秒");
							activity.mGetCode.setEnabled(false);
						}
					});
					
					Thread.sleep(step);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
			activity.isThreadRun = false;
			
			// After the loop ends, whether by timeout or by a cleared flag, the button is
			// re-enabled and mCurTime is reset to TOTAL_TIME on the main thread, re-opening
			// getPhoneCode's guard.
			activity.mHandler.post(new Runnable() {
				@Override
				public void run() {
					ResetMobileActivity activity = mActRef.get();
					if(activity == null){
						return;
					}
					activity.mGetCode.setText("免费获取");
					activity.mCurTime = activity.TOTAL_TIME;
					activity.mGetCode.setEnabled(true);
				}
			});
		}	
	}
	
	
	private void next(){
		
		final String code = mVerifeCode.getText().toString().trim();
		if(TextUtils.isEmpty(code)) {
			Toast.makeText(ResetMobileActivity.this,R.string.tip_valid_is_empty,Toast.LENGTH_SHORT).show();
			return;
		}
		// A code typed without a successful request in this screen is rejected with a prompt to
		// request one.
		if(mVerifeCode == null || mGetValidCodeBean == null) {
			Toast.makeText(ResetMobileActivity.this,R.string.tip_get_valid,Toast.LENGTH_SHORT).show();
			return;
		}
		showProgress();
		// Uses the same purpose tag as the code request so the server checks the code against the
		// same request.
		ApiClient.validateMobile(mMobile, "find_pwd",code, mValidmobileServerListener);
	}
	
	public void hideSystemKeyBoard(View selectEditView) {  
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
        imm.hideSoftInputFromWindow(selectEditView.getWindowToken(),0); 
    }   

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
			break;
		}
		case R.id.next:{
			next();
			break;
		}
		case R.id.get_code:{
			// A code is requested only when PhoneUtils accepts the number; otherwise the tap does
			// nothing.
			if(PhoneUtils.isMobileValid(mMobile,getApplicationContext())){
				getPhoneCode();
			} 
			break;
		}
		default:
			break;
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the password screen closes this one, passing its data back up;
		// other results leave the user here.
		if(requestCode==ResetPasswordActivity.REQUEST_CODE) {
			if(resultCode==RESULT_OK) {
				setResult(RESULT_OK,data);
				finish();
			}
		}
	}
	
}
