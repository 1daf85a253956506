/*
 * Caches a card row's info and status text views, looked up once at inflation and stored as the
 * row's tag, so recycled rows skip findViewById.
 */
package com.zenbevio.secure.dialog;

import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.R;

class BankCardViewHolder {
    final BankCardAdapter adapter;
    TextView infoView;
    TextView statusView;

    public BankCardViewHolder(BankCardAdapter adapter, View convertView) {
        super();
        this.adapter = adapter;
        infoView = (TextView) convertView.findViewById(R.id.ll_bankcardinfo);
        statusView = (TextView) convertView.findViewById(R.id.ll_bankcard_status);
    }
}
