/*
 * Runs the SMS verification step for the session's bank card. It shows the bound phone number
 * masked, and it sends a code request on entry only when the shared countdown from
 * SendSmsTimeCount.getTimeCount(2) reports finished. The resend button restarts the countdown and
 * sends again. The next button submits the typed code through SmsSendCallback. Both requests send
 * the phone and the card number's last four characters.
 */
package com.zenbevio.secure.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.R;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.task.SendSmsRequest;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.GoodsInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

public class PayAuthSms extends BaseActivity implements View.OnClickListener {

	private TextView infoView;
	private InputSmsEditText codeInput;
	Button nextButton;
	Button resendButton;
	private PayInfo userModel;
	private SendSmsTimeCount timeCounter;
	/**
	 * Receives countdown ticks; attached to the counter in onCreate.
	 */
	private SendSmsTimeCount.OnTimeTick tickListener = new SmsCountdownListener(
			this);
	private BankCard bankCard;

	/**
	 * Without a bank card nothing happens, and the countdown does not start. The countdown starts
	 * before the request is sent. Numbers longer than four characters are cut to their last four,
	 * so "1234567890" becomes "7890". The third argument is the literal "find_signs".
	 */
	private void resendSms() {
		if (bankCard == null) {
			return;
		}
		// start count down
		timeCounter.start();

		String account = bankCard.cardNo;
		if (account.length() > 4) {
			account = account.substring(account.length() - 4);
		}
		// send sms
		new SendSmsRequest(this, userModel, 0).execute(bankCard.phone,
				account,
				"find_signs");
	}

	/**
	 * Sends the phone number, the last four characters of the card number and the code with spaces
	 * removed, so a code typed as "12 34" is sent as "1234".
	 */
	private void submitCode() {
		if (bankCard == null) {
			return;
		}
		String code = codeInput.getText().toString();
		code = code.replaceAll(" ", "");
		String account = bankCard.cardNo;
		if (account.length() > 4) {
			account = account.substring(account.length() - 4);
		}
		new SmsSendCallback(this, this, userModel,
				R.string.ll_authidcard_msg).execute(bankCard.phone,
				account, code);
	}

	private void bindViews() {
		nextButton = ((Button) this.findViewById(R.id.ll_next_button));
		codeInput = ((InputSmsEditText) this.findViewById(R.id.ll_auth_code));
		resendButton = (Button) findViewById(R.id.ll_resend_button);
		infoView = (TextView) this.findViewById(R.id.ll_sms_send_info);
		infoView.setText(Html.fromHtml(buildSendInfo()));
	}

	private void bindListeners() {
		nextButton.setOnClickListener(this);
		codeInput.addTextChangedListener(new SmsCodeTextWatcher(this));
		resendButton.setOnClickListener(this);
	}

	/**
	 * Returns "" without a card. Phones of 11 or more characters keep the first three and
	 * everything from index 7, with "****" between, so "12345678901" becomes "123****8901".
	 * Shorter phones are shown unmasked.
	 */
	private String buildSendInfo() {
		String info = "";
		if (bankCard != null) {
			String phone = bankCard.phone;
			if (phone.length() >= 11) {
				phone = phone.substring(0, 3) + "****" + phone.substring(7);
			}
			info = getString(R.string.ll_sms_send_info, phone);
		}
		return info;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_next_button) {
			submitCode();
		} else if (id == R.id.ll_resend_button) {
			resendSms();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_payauth_sms);
		userModel = SessionManager.getPayInfo(sessionKey);
		// bankCard must be set before bindViews, which builds the info text from it.
		GoodsInfo model = userModel.getGoodsInfo();
		if (model != null) {
			bankCard = model.bankCard;
		}
		bindViews();
		bindListeners();
		timeCounter = SendSmsTimeCount.getTimeCount(2);
		timeCounter.setTimeTickListener(tickListener);
		// An SMS is sent automatically only if the counter is finished; otherwise the user waits
		// for the running countdown and can use the resend button.
		if (timeCounter.isFinish()) {
			resendSms();
		}
	}
}
