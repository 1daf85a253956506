/*
 * Acts as a layout-less host that chooses which payment dialog to show from the session's
 * GoodsInfo. When cardListFlag is "true" (any case), a SignCodeController is shown. Otherwise
 * signType "2" or "5" opens a PaymentDialog and "4" opens an SmsDialogController. On every resume
 * the card list is checked; an invalid or empty list hands off to PayMain, and a valid one
 * refreshes whichever dialog is showing. All three dialogs are closed in onDestroy.
 */
package com.zenbevio.secure.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.dialog.PaymentDialog;
import com.zenbevio.secure.dialog.SignCodeController;
import com.zenbevio.secure.dialog.SmsDialogController;
import com.zenbevio.secure.model.GoodsInfo;
import com.zenbevio.secure.model.PayInfo;

import java.util.List;

public class PayBankList extends BaseActivity {

	private PayInfo userModel;
	private GoodsInfo payInfo;

	/**
	 * Each dialog field holds at most one instance; a new one replaces the old only after the old
	 * is closed.
	 */
	private SmsDialogController payCardTask = null;
	private PaymentDialog payQueryTask = null;
	private SignCodeController cardListTask = null;

	/**
	 * signType values other than "2", "5" and "4" open no dialog. A previous PaymentDialog is
	 * released and a previous SmsDialogController is dismissed before the new one is shown.
	 */
	private void startPayTask() {
		String signtype = payInfo.signType;

		if (signtype.equalsIgnoreCase("2")
				|| signtype.equalsIgnoreCase("5")) {
			if (payQueryTask != null) {
				payQueryTask.release();
			}
			payQueryTask = new PaymentDialog(this, userModel);
			payQueryTask.show();
		} else if (!signtype.equalsIgnoreCase("1")
				&& signtype.equalsIgnoreCase("4")) {
			// 先关闭现在的对话框
			if (payCardTask != null) {
				payCardTask.dismiss();
			}
			payCardTask = new SmsDialogController(PayBankList.this, userModel);
			payCardTask.show();
		}
	}

	private void startCardListTask() {
		if (cardListTask != null) {
			cardListTask.dismiss();
		}
		cardListTask = new SignCodeController(PayBankList.this, userModel);
		cardListTask.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userModel = SessionManager.getPayInfo(sessionKey);
		if (userModel != null) {
			payInfo = userModel.getGoodsInfo();
			// Assumes GoodsInfo is not null whenever PayInfo is present.
			if ("true".equalsIgnoreCase(payInfo.cardListFlag)) {
				startCardListTask();
			} else {
				startPayTask();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (payCardTask != null) {
			payCardTask.dismiss();
		}
		if (payQueryTask != null) {
			payQueryTask.release();
		}
		if (cardListTask != null) {
			cardListTask.dismiss();
		}
	}

	/**
	 * If GoodsInfo was never loaded, nothing happens. A null or empty list, or one rejected by
	 * CardUtils.isCardListValid, sends the user to PayMain and closes this screen. Otherwise the
	 * payment dialog is refreshed if it is showing, or else the SMS dialog.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (payInfo != null) {
			List cards = payInfo.cards;
			if (cards != null && !cards.isEmpty()
					&& CardUtils.isCardListValid(payInfo, cards)) {
				if (payQueryTask != null && payQueryTask.isShowing()) {
					payQueryTask.refreshSelectedCard();
				} else if (payCardTask != null && payCardTask.isShowing()) {
					payCardTask.refreshCards();
				}
			} else {
				// 切换到支付
				startActivity(new Intent(this, PayMain.class));
				finish();
			}
		}
	}
}
