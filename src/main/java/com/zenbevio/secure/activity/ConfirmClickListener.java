/*
 * Closes the payment screen's confirmation dialog when clicked. Nothing else on the activity is
 * changed.
 */
package com.zenbevio.secure.activity;

import android.view.View;

import com.zenbevio.secure.util.DialogUtils;

class ConfirmClickListener
        implements android.view.View.OnClickListener {

    final PayMain activity;

    ConfirmClickListener(PayMain paymain) {
        activity = paymain;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.dismiss(activity.confirmDialog);
    }
}
