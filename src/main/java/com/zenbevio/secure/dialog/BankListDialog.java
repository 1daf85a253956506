/*
 * Shows a card-picking dialog built from a layout with a tab group and a list. The list is filled
 * through a shared adapter with one of two card lists. Item clicks go to a BankItemClickListener
 * holding the caller's callback and the dialog. Tab changes go to a CardTypeListener given both
 * lists.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zenbevio.secure.R;
import com.zenbevio.secure.adapter.BankItemAdapter;
import com.zenbevio.secure.model.BankItem;

import java.util.List;

/**
 * <p>选择银行卡</p>
 */
public class BankListDialog {
	/**
	 * Static, so every call to show replaces the adapter that an earlier dialog's list may still
	 * be using.
	 */
	static BankItemAdapter adapter;

	public static void show(Context context, List<BankItem> list, List<BankItem> list2, BankItem bankItem, BankSelectCallback callback) {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.ll_dialog_bank_list, null);
		final RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.card_tab_rg);
		ListView listView = (ListView) rootView.findViewById(R.id.card_list);
		
		CommonDialog dialog = new CommonDialog(context);
		adapter = new BankItemAdapter(context);
		
		adapter.setSelectedItem(bankItem);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new BankItemClickListener(callback, dialog));

		radioGroup.setOnCheckedChangeListener(new CardTypeListener(list, list2));

		// A preselected item with cardType "0" opens on list2 and the debit tab; a null item or
		// any other type opens on list and the credit tab.
		if (bankItem != null && bankItem.cardType.equals("0")) {
			adapter.setItems(list2);
			radioGroup.check(R.id.debit_card_rbtn);
		} else {
			adapter.setItems(list);
			radioGroup.check(R.id.credit_card_rbtn);
		}

		dialog.addBodyView(rootView);
		dialog.setTitleText(0);
		dialog.show();
	}


}
