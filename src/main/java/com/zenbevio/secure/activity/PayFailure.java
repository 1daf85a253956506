/*
 * Shows a failed payment's message and decides which actions to offer from the return code passed
 * in the intent. decodeReturnCode turns the code's hex prefix into a four-digit binary flag
 * string, and showFailure maps each digit to the pay-again button, the call-service view or the
 * back button. Back and onClose hand the parcelled PayResult to the session PayInfo; pay again
 * just finishes this screen.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.R;
import com.zenbevio.secure.util.DialogUtils;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;

public class PayFailure extends BaseActivity implements View.OnClickListener {

	private String retMsg;
	private String retCode;
	private View callView;
	private Button backButton;
	private Button payAgainButton;
	private TextView reasonView;
	private PayInfo userModel;
	private PayResult payResult;

	/**
	 * Button visibility changes only when the flag has exactly four digits; otherwise the layout
	 * defaults remain. For "0101", pay again is shown because digit 1 is '1', call service is
	 * hidden because digit 2 is '0', and back is shown because digit 3 is '1'.
	 */
	private void showFailure(final String code) {
		String flag = decodeReturnCode(code);
		reasonView.setText(retMsg);
		if (!DialogUtils.isEmpty(flag) && flag.length() == 4) {
			if (flag.charAt(0) != '1' && flag.charAt(1) != '1') {
				payAgainButton.setVisibility(View.GONE);
			} else {
				payAgainButton.setVisibility(View.VISIBLE);
			}
			if (flag.charAt(2) == '1') {
				callView.setVisibility(View.VISIBLE);
			} else {
				callView.setVisibility(View.GONE);
			}
			if (flag.charAt(3) == '1') {
				backButton.setVisibility(View.VISIBLE);
			} else {
				backButton.setVisibility(View.GONE);
			}
		}
	}

	// The hex prefix before the last four characters holds four button flags as binary digits.
	private String decodeReturnCode(final String code) {
		// Codes of four characters or fewer, and prefixes that are not hex, give "". For example,
		// a code "5" plus four more characters parses 5, giving "101", which is padded to "0101".
		// A prefix of 0 gives "0000", and a prefix above 15 gives more than four digits, which
		// showFailure does not act on.
		String flag = "";
		try {
			if (code.length() > 4) {
				String v = code.substring(0, code.length() - 4);
				Integer x = Integer.valueOf(v, 16);
				flag = Integer.toBinaryString(x);
				if (flag.length() == 1)
					flag = "000" + flag;
				else if (flag.length() == 2)
					flag = "00" + flag;
				else if (flag.length() == 3)
					flag = "0" + flag;
			}
		} catch (NumberFormatException e) {
			flag = "";
		}
		return flag;
	}

	private void bindListeners() {
		payAgainButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		callView.setOnClickListener(this);
	}

	private void bindViews() {
		reasonView = (TextView) findViewById(R.id.ll_failure_reason);
		payAgainButton = (Button) findViewById(R.id.ll_failure_pay_again);
		backButton = (Button) findViewById(R.id.ll_failure_back_business);
		callView = findViewById(R.id.ll_failure_call_service);
	}

	/**
	 * The result goes back through the session PayInfo, as the back button does.
	 */
	@Override
	public void onClose() {
		userModel.returnResult(payResult);
	}

	@Override
	public void onClick(View v) {
		// Pay again only closes this screen, returning to whatever screen is below it.
		if (v == payAgainButton) {
			finish();
		} else if (v == backButton) {
			userModel.returnResult(payResult);
		} else if (v == callView) {
			// Opens the dialer with the service phone from GoodsInfo; the number is not dialled
			// automatically.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ userModel.getGoodsInfo().servicePhone)));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_pay_failure);
		Bundle bundle = getIntent().getExtras();
		userModel = SessionManager.getPayInfo(sessionKey);
		// The failure result is read from the extras bundle, while the code and message are read
		// as string extras.
		payResult = bundle
				.getParcelable("PAY_RESULT_FAILURE");
		retCode = getIntent().getStringExtra(
				"PAY_RESULT_RETCODE");

		retMsg = getIntent().getStringExtra(
				"PAY_RESULT_RETMSG");

		// Views must be bound before showFailure, which sets their text and visibility.
		bindViews();
		showFailure(retCode);
		this.bindListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns false without calling super.onKeyDown, so the base class's back
		// handling is not run from here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
