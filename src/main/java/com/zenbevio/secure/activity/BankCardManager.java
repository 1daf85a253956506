/*
 * Lists the session's bank cards and lets the user unbind one. onCreate reads the session's
 * PayInfo and its GoodsInfo, wires a BankCardAdapter into the list, and fills it from
 * GoodsInfo.cards. Tapping a card row opens a confirmation dialog holding a BankCardClickListener
 * for that card. unbindCard runs BankCardRemoveCallback with the card's bindId and an expiry flag.
 * At most one confirmation dialog is tracked at a time, and it is dismissed in onDestroy.
 */
package com.zenbevio.secure.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbevio.secure.R;
import com.zenbevio.secure.adapter.BankCardAdapter;
import com.zenbevio.secure.adapter.CardListItem;
import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.util.DialogUtils;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.dialog.CommonDialog;
import com.zenbevio.secure.dialog.MessageDialogs;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.GoodsInfo;
import com.zenbevio.secure.model.PayInfo;

public class BankCardManager extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private PayInfo userModel;
	private BankCardAdapter cardAdapter;
	private ListView listView;
	GoodsInfo payInfo;
	CommonDialog unbindDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_bankcardmanager);
		setTitleButtonVisible(false);
		setTitleIcon(0);
		setTitle(R.string.ll_title_bankcardmanager);
		// If the session holds no PayInfo or no GoodsInfo, the list gets no adapter or click
		// listener and stays empty.
		userModel = SessionManager.getPayInfo(sessionKey);
		if (userModel != null) {
			payInfo = userModel.getGoodsInfo();
			if (payInfo != null) {
				listView = (ListView) findViewById(R.id.ll_card_list);
				cardAdapter = new BankCardAdapter(this, userModel);
				listView.setAdapter(cardAdapter);
				listView.setOnItemClickListener(this);
				refreshCards();
			}
		}
	}

	/**
	 * Does nothing when GoodsInfo or its card list is null; otherwise the adapter rebuilds its
	 * grouped rows from the list.
	 */
	final void refreshCards() {
		if (payInfo != null && payInfo.cards != null) {
			cardAdapter.setCards(payInfo.cards);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogUtils.dismissDialog(unbindDialog);
	}

	/**
	 * The second task argument is "1" when CardUtils.isExpired reports the card expired and "0"
	 * otherwise; the first is the card's bindId.
	 */
	final void unbindCard(BankCard card) {
		final String flag;
		if (CardUtils.isExpired(card)) {
			flag = "1";
		} else {
			flag = "0";
		}
		new BankCardRemoveCallback(this, this, userModel,
				R.string.ll_unbind_msg, card).execute(card.bindId, flag);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CardListItem item = cardAdapter.getEntry(position);
		// Section header rows hold a null card, so taps on them never open the dialog.
		if (item.card != null) {
			confirmUnbind(item.card);
		}
	}

	private void confirmUnbind(BankCard card) {
		// The previous dialog is dismissed before a new one is shown, so a second tap does not
		// stack dialogs.
		DialogUtils.dismissDialog(unbindDialog);
		unbindDialog = MessageDialogs.show(BankCardManager.this,
				getString(R.string.ll_unbind_msg_confirm), null, 0,
				new BankCardClickListener(this, card), R.string.ll_unbind_action);
	}
}
