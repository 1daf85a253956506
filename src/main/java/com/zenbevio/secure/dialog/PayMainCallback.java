/*
 * Implements the DialogCallback that PaymentDialog holds. openPayMain launches the PayMain
 * activity, and onCardSelected makes the chosen card the owner's selection and updates its label.
 */
package com.zenbevio.secure.dialog;

import android.content.Intent;

import com.zenbevio.secure.activity.PayMain;
import com.zenbevio.secure.model.BankCard;

class PayMainCallback implements DialogCallback {
    final PaymentDialog owner;

    PayMainCallback(PaymentDialog paymentDialog) {
        this.owner = paymentDialog;
    }

    @Override
    public void openPayMain() {
        owner.activity.startActivity(new Intent(owner.activity, PayMain.class));
    }

    @Override
    public void onCardSelected(BankCard card) {
        owner.showSelectedCard(card);
    }

}
