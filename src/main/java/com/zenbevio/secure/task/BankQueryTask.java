package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;

import org.json.JSONObject;

/**
 * Finds the bank of a card number from its first digits. Arguments: the prefix and the amount
 * check flag. The answer is the bank and the card number's length.
 */
public class BankQueryTask extends BaseTask {
	public String cardPrefix = "";
	protected String prefix = "";

	public BankQueryTask(Context context, PayInfo payInfo, int messageId) {
		super(context, payInfo, messageId, "bankcardbin", "card_no", "flag_amt_limit");
	}

	@Override
	public void execute(String... args) {
		// args[0] is required; calling without arguments throws.
		prefix = cardPrefix = args[0];
		super.execute(args);
	}

	@Override
	public void onSuccess(JSONObject json) {
		// The answer is read as a BankItem: bank_name, bank_code, card_type and status.
		onBankFound(new BankItem(json), prefix, json.optString("card_length"));
	}

	public void onBankFound(BankItem bankItem, String prefix, String cardLength) {
	}
}
