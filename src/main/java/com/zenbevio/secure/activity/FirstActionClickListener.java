/*
 * Forwards a click to the activity's onFirstAction, so the activity itself decides what the first
 * button does.
 */
package com.zenbevio.secure.activity;

import android.view.View;

class FirstActionClickListener
        implements android.view.View.OnClickListener {

    final BaseActivity activity;

    FirstActionClickListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onClick(View view) {
        activity.onFirstAction();
    }
}
