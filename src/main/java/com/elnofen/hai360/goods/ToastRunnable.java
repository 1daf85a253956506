/*
 * Shows a message as a long toast on the browser screen and hides its progress layout, work that
 * must run on the main thread.
 */
package com.elnofen.hai360.goods;

import android.view.View;
import android.widget.Toast;

class ToastRunnable implements Runnable {
    final BrowserActivity owner;
    final String message;

    ToastRunnable(BrowserActivity browseractivity, String s) {
        owner = browseractivity;
        message = s;
    }

    @Override
    public void run() {
        Toast.makeText(owner, message, Toast.LENGTH_LONG).show();
        owner.progresslayout.setVisibility(View.INVISIBLE);
    }
}
