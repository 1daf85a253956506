/*
 * Caches a bank row's root view, name, state label and check icon for BankItemAdapter's rebinding.
 */
package com.zenbevio.secure.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevio.secure.R;

class BankItemViewHolder {

	final BankItemAdapter adapter;
	View itemView;
	TextView nameView;
	TextView stateView;
	ImageView selectedIcon;

	public BankItemViewHolder(BankItemAdapter adapter, View parent) {
		super();
		this.adapter = adapter;
		// The root is kept so the adapter can toggle the whole row's enabled state.
		this.itemView = parent;
		nameView = (TextView)parent.findViewById(R.id.ll_bankcard_name);
		stateView = (TextView)parent.findViewById(R.id.ll_bankcard_state);
		selectedIcon = (ImageView)parent.findViewById(R.id.ll_bankcard_select);
	}
	
}
