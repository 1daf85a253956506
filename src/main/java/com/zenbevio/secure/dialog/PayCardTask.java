/*
 * PayTask subclass that PaymentDialog starts after pattern verification. onStart and onFailure do
 * nothing here. onResult passes the result to the inherited resultCallback, and onVerify hands the
 * returned fastId back to PaymentDialog to open SMS authentication.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;

import com.zenbevio.secure.task.PayTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;

class PayCardTask extends PayTask {
    final PaymentDialog owner;
    private final String signCode;
    PayCardTask(PaymentDialog paymentDialog, Context context, PayInfo payData, BankCard selectedCard, int loadMsg, String s) {
        super(context, payData, selectedCard, loadMsg);
        this.owner = paymentDialog;
        this.signCode = s;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(PayResult result) {
        resultCallback.onPayResult(result);
    }

    @Override
    public void onFailure(PayResult result, String message) {
    }

    @Override
    public void onVerify(String fastId) {
        // Uses the owner's selectedCard at the time of verification, not the card given to the
        // constructor, plus the signCode stored at construction as tn.
        PaymentDialog.startPayFor(this.owner, this.owner.selectedCard, fastId, this.signCode);
    }
}
