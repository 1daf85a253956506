/*
 * Caches the three text views of a card row so BankCardAdapter can rebind recycled rows without
 * new findViewById lookups.
 */
package com.zenbevio.secure.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.R;

class BankCardViewHolder {

	final BankCardAdapter adapter;
	public TextView nameView;
	public TextView numberView;
	public TextView statusView;

	public BankCardViewHolder(BankCardAdapter adapter, View parent) {
		super();
		this.adapter = adapter;
		nameView = (TextView)parent.findViewById(R.id.ll_bankcardmanager_bankcard);
		numberView = (TextView)parent.findViewById(R.id.ll_bankcardmanager_bankcardno);
		statusView = (TextView)parent.findViewById(R.id.ll_bankcardmanager_status);
	}
	
}
