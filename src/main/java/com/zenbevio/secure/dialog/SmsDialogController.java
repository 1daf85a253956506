/*
 * Runs the SMS payment dialog for saved cards and shows the order amount and goods name. It
 * preselects a card from the pay params' card info and lets the user switch cards through
 * BankCardListDialog. It requests SMS codes under a countdown and submits the typed code with the
 * card-info token. Listener classes share its package-visible fields and call back into showCard,
 * confirmPay and resendSms. show must run before resendSms, since timeCount is assigned there.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.util.DialogUtils;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.List;

public class SmsDialogController {
	Context context = null;
	PayInfo payParams;
	private CommonDialog dialog = null;
	private TextView goodsInfoView;
	private View cardLayout;
	private TextView bankChooseView;
	InputSmsEditText authCodeInput;
	Button resendButton;
	TextView sendInfoView;

	BankCard selectedCard;
	SendSmsTimeCount timeCount;
	BankCardListDialog cardDialog = null;

	public SmsDialogController(Context context, PayInfo params) {
		this.context = context;
		payParams = params;
	}

	/**
	 * Stores the card as the selection used by confirmPay and resendSms, then renders bank name,
	 * type and last digits.
	 */
	final void showCard(BankCard card) {
		selectedCard = card;
		
		String debitStr = context.getString(R.string.ll_bankcard_debit);
		String cardTypStr;//已经选定的卡类型,默认是借记卡
		//判断是否是信用卡
		if (selectedCard.cardType.equals("1")) {
			cardTypStr = context.getString(R.string.ll_bankcard_credit);
		} else {
			cardTypStr = debitStr;
		}
		
		String no = selectedCard.cardNo;
		String cardCode;
		// Keeps the last four characters, e.g. 1234567890123456 gives 3456; shorter numbers are
		// shown whole.
		if (no.length() >= 4) {
			cardCode = no.substring(no.length() - 4);
		} else {
			cardCode = no;
		}
		
		String bankChoose = context.getString(R.string.ll_bankcard_info,
				selectedCard.bankName, cardTypStr, cardCode);
		
		bankChooseView.setText(bankChoose);
	}
	
	private void createDialog() {
		dialog = new CommonDialog(context);
		
		View rootView = LayoutInflater.from(context).inflate(R.layout.ll_dialog_select_sms, null);
		
		//订单信息
		goodsInfoView = (TextView) rootView.findViewById(R.id.ll_goods_info);
		//银行卡布局
		cardLayout = rootView.findViewById(R.id.ll_layout_choose_bankcard);
		//银行卡信息
		bankChooseView = (TextView) rootView.findViewById(R.id.ll_choose_bank);
		//输入框
		authCodeInput = (InputSmsEditText) rootView.findViewById(R.id.ll_auth_code);
		
		//重新发送短信
		resendButton = (Button) rootView.findViewById(R.id.ll_resend_button);
		
		//短信发送信息
		sendInfoView = (TextView) rootView.findViewById(R.id.ll_sms_send_info);
		
		// Wrapped in a font tag so Html.fromHtml below renders the amount in color.
		String amountStr = "<font color='#fe5000'>¥"
				+ payParams.getOrder().amount
				+ "</font>";
		
		String goodsInfo = context.getString(R.string.ll_googds_info, amountStr, payParams.getOrder().goodsName);
		goodsInfoView.setText(Html.fromHtml(goodsInfo));
		
		//选择默认的银行卡信息
		if (payParams.getCardInfo() != null) {
			selectDefaultCard();
		}
		
		//确认支付按钮
		dialog.addButton(new ConfirmClickListener(this), R.string.ll_confirm_pay, R.layout.ll_dialog_btn_bright);
		
		//点击选择银行卡
		cardLayout.setOnClickListener(new ChooseBankClickListener(this));
		
		//重新发送短信
		resendButton.setOnClickListener(new ResendClickListener(this));
		
		dialog.layoutButtons();
		
		dialog.setTitleText(R.string.ll_title);
		dialog.setTitleIcon(R.drawable.ll_dialog_logo);
		dialog.setTitleRightIcon(R.drawable.ll_icon_more, new PayIntroClickListener(this));
		
		dialog.addBodyView(rootView);
		
		//取消对话框时通知支付取消
		dialog.setOnCancelListener(new PayCancelListener(this));
	}

	/**
	 * Scans from last to first, skipping disabled or excluded cards. The first usable card with
	 * status "0" met this way wins. Otherwise defaultCard ends as the usable card nearest the
	 * front, e.g. [A status 1, B disabled, C status 2] selects A. With no usable card, nothing is
	 * shown and selectedCard keeps its value.
	 */
	private void selectDefaultCard() {
		List<BankCard> list = payParams.getCardInfo().cards;
		BankCard defaultCard = null;
		BankCard preferredCard = null;
		
		for (int i = list.size()-1; i >= 0; i--) {
			BankCard p = list.get(i);
			if (CardUtils.isCardDisabled(p) || CardUtils.isCardExcluded(payParams.getCardInfo(), p)) {
				//跳过不可选的银行卡
				continue;
			}
			
			//状态为"0"的卡优先选中
			if (p.status.equals("0")) {
				preferredCard = p;
				break;
			}
			defaultCard = p;
		}
		
		if (preferredCard != null) {
			showCard(preferredCard);
		} else if (defaultCard != null) {
			showCard(defaultCard);
		}
	}

	final void confirmPay() {
		BankCard card = selectedCard;
		String sid = "";
		String msg = authCodeInput.getText().toString().trim();
		if (TextUtils.isEmpty(msg)) {
			Toast.makeText(context, R.string.ll_error_sms, Toast.LENGTH_SHORT).show();
			return;
		}

		PaySmsTask task = new PaySmsTask(this, context, payParams, card, R.string.ll_pay_msg);
		// Parameters go in the order card-info token, empty sid, typed code; the selected card is
		// passed to the task separately.
		task.execute(new String[]{payParams.getCardInfo().token, sid, msg });
	}

	final void resendSms() {
		BankCard card = selectedCard;
		// Reads the phone and number of selectedCard, so a card must already be selected.
		String phone = DialogUtils.formatPhone(card.phone);
		// Passes the current card's formatted number and the amount to the input before every
		// request, since the selection can change between sends.
		authCodeInput.updateSmsInfo(DialogUtils.formatCardNo(card.cardNo), payParams.getOrder().amount);
		ResendSmsTask task = new ResendSmsTask(this, context, payParams, card, 0, phone);
		task.execute(new String[]{payParams.getCardInfo().token, "", "" });
		timeCount.start();
	}


	public void show() {
		if (dialog == null) {
			createDialog();
		}
		
		// Each show passes 1 to getTimeCount and re-attaches this controller's listener; unlike
		// SmsAuthDialog, no code is sent automatically.
		timeCount = SendSmsTimeCount.getTimeCount(1);
		timeCount.setTimeTickListener(tickListener);
		
		dialog.show();
	}

	public void dismiss() {
		DialogUtils.dismiss(dialog);
		// Also closes the card list dialog last opened from ChooseBankClickListener.
		DialogUtils.dismiss(cardDialog);
	}

	public boolean isShowing() {
		return (dialog != null) ? dialog.isShowing() : false;
	}

	/**
	 * Both listeners are built during construction; callback is handed to BankCardListDialog and
	 * tickListener to the timer.
	 */
	DialogCallback callback = new SmsCardCallback(this);
	SendSmsTimeCount.OnTimeTick tickListener = new CountdownTickListener(this);

	/**
	 * Returns early without a selection or card info. It falls back to selectDefaultCard only when
	 * the selected card's id is absent from a non-empty list; otherwise the selection is left as
	 * it is.
	 */
	public void refreshCards() {
		if (selectedCard == null || payParams.getCardInfo() == null) {
			return;
		}

		List<BankCard> list = payParams.getCardInfo().cards;

		BankCard selected = null;
		for (int i = 0; i < list.size(); i++) {
			BankCard p = list.get(i);
			if (p.cardId.equals(selectedCard.cardId)) {
				selected = list.get(i);
			}
		}

		if (selected == null && !list.isEmpty()) {
			selectDefaultCard();
		}
	}
	
}
