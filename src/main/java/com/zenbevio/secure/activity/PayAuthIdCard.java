/*
 * Asks the user to enter an ID number for the session's bank card and submits it. A header built
 * from the card's bank name, type label and last four digits is rendered as HTML above the input.
 * CardIdTextWatcher watches the input. The next button strips spaces and passes the number to
 * BankCardSaveCallback.
 */
package com.zenbevio.secure.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevio.secure.R;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.GoodsInfo;
import com.zenbevio.secure.model.PayInfo;

public class PayAuthIdCard extends BaseActivity implements View.OnClickListener {

	Button nextButton;
	EditText idInput;
	private TextView authInfoView;
	PayInfo userModel;

	private void bindViews() {
		nextButton = ((Button) this.findViewById(R.id.ll_next_button));
		idInput = ((EditText) this.findViewById(R.id.ll_idcard_number));
		authInfoView = (TextView) this.findViewById(R.id.ll_auth_info);
		// fromHtml is needed because buildAuthInfo wraps parts in font tags.
		authInfoView.setText(Html.fromHtml(buildAuthInfo()));
	}

	private void bindListeners() {
		nextButton.setOnClickListener(this);
		idInput.addTextChangedListener(new CardIdTextWatcher(this));
	}

	/**
	 * Returns "" when there is no bank card. The type label is the credit string for cardType "1"
	 * and the debit string otherwise. Card numbers of four or more characters keep only their last
	 * four, so "6222001234" becomes "1234", while shorter numbers are shown whole. The fourth
	 * format argument is a coloured literal 4.
	 */
	private String buildAuthInfo() {
		String info = "";
		// userModel must already be set; onCreate loads it before bindViews.
		GoodsInfo model = userModel.getGoodsInfo();
		BankCard card = null;
		if (model != null) {
			card = model.bankCard;
		}
		if (card != null) {
			String info2 = getString(R.string.ll_bankcard_debit);
			if (card.cardType.equals("1"))
				info2 = getString(R.string.ll_bankcard_credit);
			String accNo = card.cardNo;
			if (accNo.length() >= 4) {
				accNo = accNo.substring(accNo.length() - 4);
			}
			info = getString(R.string.ll_auth_info, card.bankName, info2,
					"<font color='#fe5000'>" + accNo + "</font>",
					"<font color='#fe5000'>4</font>");
		}
		return info;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_next_button) {
			String id = idInput.getText().toString();
			// Spaces from input formatting are removed before sending, so "12 34" is sent as
			// "1234".
			id = id.replaceAll(" ", "");
			new BankCardSaveCallback(this, this, userModel,
					R.string.ll_authidcard_msg, id).execute(id);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_payauth);
		userModel = SessionManager.getPayInfo(sessionKey);
		// Views are bound before listeners because bindListeners uses nextButton and idInput.
		bindViews();
		bindListeners();
	}
}
