/*
 * Shows an SMS verification dialog for a card already chosen, with the card number, amount and
 * masked phone. On show it requests a code if the shared countdown is idle, and it submits the
 * typed code with the order number and sign. Listener classes call back into confirmSms and
 * resendSms, and SmsCountdownListener updates resendButton, so those members are package-visible.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.util.DialogUtils;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

public class SmsAuthDialog {
	Context context = null;
	private PayInfo payParams;
	private CommonDialog dialog = null;
	private InputSmsEditText authCodeInput;
	Button resendButton;
	private TextView sendInfoView;
	private SendSmsTimeCount timeCount;
	private BankCard card;
	private String orderNo, orderSign;

	public SmsAuthDialog(Context context, PayInfo params, BankCard bankCard, String order, String sign) {
		this.context = context;
		payParams = params;
		card = bankCard;
		
		// An empty or null order falls back to the token from the pay params' card info.
		if (!TextUtils.isEmpty(order)) {
			orderNo = order;
		} else {
			orderNo = payParams.getCardInfo().token;
		}
		
		orderSign = sign;
	}
	
	private void createDialog() {
		dialog = new CommonDialog(context);
		
		View rootView = LayoutInflater.from(context).inflate(R.layout.ll_dialog_sms, null);
		
		//输入框
		authCodeInput = (InputSmsEditText) rootView.findViewById(R.id.ll_auth_code);
		
		authCodeInput.updateSmsInfo(DialogUtils.formatCardNo(card.cardNo), payParams.getOrder().amount);
		
		//重新发送短信
		resendButton = (Button) rootView.findViewById(R.id.ll_resend_button);
		
		//短信发送信息
		sendInfoView = (TextView) rootView.findViewById(R.id.ll_sms_send_info);
		
        String phone = card.phone;
        // Numbers of 11 or more characters keep the first three and everything from index 7, e.g.
        // 12345678901 becomes 123****8901; shorter numbers are shown unmasked.
        if (phone.length() >= 11) {
        	StringBuilder builder = new StringBuilder();
        	builder.append(phone.substring(0, 3)).append("****").append(phone.substring(7));
        	phone = builder.toString();
        }
		
		//通告动态口令发送状态
		String showSmsInfo = context.getString(R.string.ll_pay_sms_phone_show, phone);
		sendInfoView.setText(showSmsInfo);
		
		//确认按钮
		dialog.addButton(new SmsConfirmClickListener(this), R.string.ll_ok, R.layout.ll_dialog_btn_bright);
		
		//重新发送短信
		resendButton.setOnClickListener(new SmsResendClickListener(this));
		
		dialog.layoutButtons();
		
		dialog.setTitleText(R.string.ll_title_pay_confirm);
		dialog.setTitleIcon(0);
		dialog.setTitleRightIcon(R.drawable.ll_icon_more, new SmsIntroClickListener(this));
		
		dialog.addBodyView(rootView);
	}
	
	final void confirmSms() {
		String msg = authCodeInput.getText().toString().trim();
		if (TextUtils.isEmpty(msg)) {
			Toast.makeText(context, R.string.ll_error_sms, Toast.LENGTH_SHORT).show();
			return;
		}

		SmsPayTask task = new SmsPayTask(this, context, payParams, card, R.string.ll_pay_msg);
		// Parameters are passed in the order order number, sign, typed code.
		task.execute(new String[]{orderNo, orderSign, msg });
	}

	final void resendSms() {
		SmsResendTask task = new SmsResendTask(this, context, payParams, card, 0);
		// Same three-slot layout as confirmSms, with the code slot left empty.
		task.execute(new String[]{orderNo, orderSign, "" });
		// Starting the countdown right after queuing the request makes SmsCountdownListener
		// disable the resend button until it finishes.
		timeCount.start();
	}
	
	/**
	 * Built when the object is constructed, so show can attach it to the timer on every call.
	 */
	SendSmsTimeCount.OnTimeTick tickListener = new SmsCountdownListener(this);
	
	public void show() {
		if (dialog == null) {
			createDialog();
		}

		// Each show passes 3 to getTimeCount and re-attaches this listener. A code is sent
		// automatically only when that countdown has finished, so reopening during a countdown
		// sends nothing new.
		timeCount = SendSmsTimeCount.getTimeCount(3);
		timeCount.setTimeTickListener(tickListener);

		if (timeCount.isFinish()) {
			resendSms();
		}

		dialog.show();
	}

	public void dismiss() {
		DialogUtils.dismiss(dialog);
	}
	
}
