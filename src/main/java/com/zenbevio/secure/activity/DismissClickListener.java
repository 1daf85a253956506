/*
 * Closes the activity's shared dialog when clicked, with no other effect on the activity or on any
 * payment result.
 */
package com.zenbevio.secure.activity;

import android.view.View;

import com.zenbevio.secure.util.DialogUtils;

class DismissClickListener
        implements android.view.View.OnClickListener {

    final BaseActivity activity;

    DismissClickListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.dismiss(activity.dialog);
    }
}
