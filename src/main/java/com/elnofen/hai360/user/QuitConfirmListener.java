/*
 * Click handler for the positive button of the logout confirmation dialog; it cancels the dialog
 * first and then asks SettingsActivity to log out.
 */
package com.elnofen.hai360.user;

import android.app.AlertDialog;
import android.view.View;

class QuitConfirmListener implements View.OnClickListener {
    final SettingsActivity activity;
    final AlertDialog dialog;

    QuitConfirmListener(SettingsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.logout();
    }
}
