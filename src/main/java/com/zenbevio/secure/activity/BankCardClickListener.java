/*
 * Click handler that unbinds the card captured at construction through BankCardManager.unbindCard,
 * then dismisses that manager's unbindDialog via DialogUtils, in that order.
 */
package com.zenbevio.secure.activity;

import android.view.View;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.util.DialogUtils;

class BankCardClickListener implements View.OnClickListener {
    final BankCardManager manager;
    private final BankCard bankCardItem;

    BankCardClickListener(BankCardManager manager, BankCard bankCardItem) {
        this.manager=manager;
        this.bankCardItem = bankCardItem;
    }

    @Override
    public void onClick(View v) {
        manager.unbindCard(bankCardItem);
        DialogUtils.dismissDialog(manager.unbindDialog);
    }
}
