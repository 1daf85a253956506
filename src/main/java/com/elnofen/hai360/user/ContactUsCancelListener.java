/*
 * Click handler for the cancel button of a dialog shown from the contact-us screen; clicking it
 * cancels the dialog and does nothing else.
 */
package com.elnofen.hai360.user;

import android.app.AlertDialog;
import android.view.View;

class ContactUsCancelListener implements View.OnClickListener {
    final ContactUSActivity activity;
    final AlertDialog dialog;

    ContactUsCancelListener(ContactUSActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
