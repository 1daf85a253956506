/*
 * Drives the bank lookup for a card-number prefix. It updates the payment screen only while the
 * queried prefix still equals the prefix currently in the input. Otherwise the result is stale
 * because the user has typed further. In every case it records the last queried prefix and whether
 * the card length is still unknown.
 */
package com.zenbevio.secure.activity;

import android.content.Context;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.task.BankQueryTask;

import org.json.JSONObject;

/**
 * 银行卡号查询
 */
class BankItemLoadTask extends BankQueryTask {

    final PayMain activity;

    BankItemLoadTask(PayMain paymain, Context context, PayInfo payInfo, int loadType) {
        super(context, payInfo,loadType);
        activity = paymain;
    }

    @Override
    public void onStart() {
        if (!this.isCancelled()) {
            // The prefix is recorded even when it no longer matches the input, so the activity
            // knows which query ran last.
            activity.lastQueryPrefix = prefix;
            if (prefix.equals(activity.getCardNumberPrefix())) {
                // 0 is VISIBLE and 8 is GONE. Until a bank is found, the manual bank chooser is
                // shown and the card-type row is hidden.
                activity.chooseBankLayout.setVisibility(0);
                activity.bankCardTypeLayout.setVisibility(8);
            }
            // The length stays variable until onBankFound supplies a fixed one.
            activity.variableLength = true;
        }
    }

    @Override
    public void onBankFound(BankItem bankitem, String s, String s1) {
        if (!this.isCancelled()) {
            activity.lastQueryPrefix = s;
            if (s.equals(activity.getCardNumberPrefix())) {
                activity.showBankItem(bankitem, 1);
                activity.chooseBankLayout.setVisibility(8);
                // s1 is the card length returned for this bank, and it is kept only when the
                // prefix matches. variableLength is still cleared even if the result is stale.
                activity.cardLength = s1;
            }
            activity.variableLength = false;
        }
    }

    @Override
    protected void onComplete(JSONObject json) {
        super.onComplete(json);
        // Clears the activity's reference to this task once it completes.
        activity.bankQueryTask = null;
    }
}
