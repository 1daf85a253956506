/*
 * Click listener for the payment dialog's top-right title icon; it starts the PayIntro activity
 * from the owning dialog's activity.
 */
package com.zenbevio.secure.dialog;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.PayIntro;

class PayIntroClickListener2 implements View.OnClickListener {
    final PaymentDialog owner;

    PayIntroClickListener2(PaymentDialog paymentDialog) {
        this.owner = paymentDialog;
    }

    @Override
    public void onClick(View view) {
        this.owner.activity.startActivity(new Intent(this.owner.activity, PayIntro.class));
    }
}
