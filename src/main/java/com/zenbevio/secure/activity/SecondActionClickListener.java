/*
 * Forwards a click to the activity's onSecondAction, so the activity itself decides what the
 * second button does.
 */
package com.zenbevio.secure.activity;

import android.view.View;

class SecondActionClickListener
        implements android.view.View.OnClickListener {

    final BaseActivity activity;

    SecondActionClickListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onClick(View view) {
        activity.onSecondAction();
    }
}
