package com.zenbevio.secure.dialog;

import android.widget.RadioGroup;

import com.zenbevio.secure.R;

import java.util.List;

/**
 * Swaps the shared card adapter's list when the credit or debit radio button is chosen; any other
 * checked id leaves the list unchanged.
 */
class CardTypeListener implements RadioGroup.OnCheckedChangeListener {
    private final List creditCards;
    private final List debitCards;

    CardTypeListener(List  list1, List  list2) {
        this.creditCards = list1;
        this.debitCards = list2;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Writes to the static BankListDialog.adapter, so that adapter must already exist
        // before the group reports a change.
        if (checkedId == R.id.credit_card_rbtn)
            BankListDialog.adapter.setItems(this.creditCards);
        else if (checkedId == R.id.debit_card_rbtn)
            BankListDialog.adapter.setItems(this.debitCards);
    }
}
