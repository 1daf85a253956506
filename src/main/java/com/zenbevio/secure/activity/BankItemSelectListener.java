/*
 * Shows the bank that the user picks in the bank selection dialog on the payment screen, passing
 * mode 2 to showBankItem.
 */
package com.zenbevio.secure.activity;

import com.zenbevio.secure.dialog.BankSelectCallback;
import com.zenbevio.secure.model.BankItem;

class BankItemSelectListener implements BankSelectCallback {

    final PayMain activity;

    BankItemSelectListener(PayMain paymain) {
        activity = paymain;
    }

    @Override
    public void onItemSelected(BankItem bankitem) {
        activity.showBankItem(bankitem, 2);
    }
}
