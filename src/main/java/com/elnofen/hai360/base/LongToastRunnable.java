/*
 * Main-thread task posted by App that shows text in the shared App toast. It uses long duration
 * only when it is the one creating that toast.
 */
package com.elnofen.hai360.base;

import android.widget.Toast;

final class LongToastRunnable implements Runnable {
    final String text;
    
    LongToastRunnable(String text) {
        this.text = text;
    }
    
    @Override
    public void run() {
        if (App.toast == null) {
            App.toast = Toast.makeText(App.getInstance(), "", Toast.LENGTH_LONG);
        }
        App.toast.setText(text);
        App.toast.show();
    }
}
