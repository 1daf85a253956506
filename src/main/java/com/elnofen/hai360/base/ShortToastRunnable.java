/*
 * Main-thread task posted by App that shows text in the shared App toast. It creates the toast
 * with short duration if none exists, and later messages reuse that toast and its duration.
 */
package com.elnofen.hai360.base;

import android.widget.Toast;

final class ShortToastRunnable implements Runnable {
    final String text;
    
    ShortToastRunnable(String text) {
        this.text = text;
    }
    
    @Override
    public void run() {
        if (App.toast == null) {
            App.toast = Toast.makeText(App.getInstance(), "", Toast.LENGTH_SHORT);
        }
        // 此toast只用来显示文字，不显示ICON或者布局
        // 避免二次创建toast，此处直接使用setText
        App.toast.setText(text);
        App.toast.show();
    }
}
