/*
 * Caches the title text view of a section header row for BankCardAdapter.
 */
package com.zenbevio.secure.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.R;

class TextItemViewHolder {

	final BankCardAdapter adapter;
	public TextView textView;

	public TextItemViewHolder(BankCardAdapter adapter, View parent) {
		super();
		this.adapter = adapter;
		textView = (TextView)parent.findViewById(R.id.ll_bankcardmanager_text);
	}
	
}
