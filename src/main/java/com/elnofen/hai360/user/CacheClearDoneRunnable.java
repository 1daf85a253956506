/*
 * Runs on the UI thread after the cache-clearing thread finishes, showing a short success toast
 * and then hiding the settings screen's progress indicator.
 */
package com.elnofen.hai360.user;

import com.elnofen.hai360.base.App;

class CacheClearDoneRunnable implements Runnable {
    final CacheClearThread thread;

    CacheClearDoneRunnable(CacheClearThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        App.showShortToast("成功清理");
        thread.activity.dismissProgress();
    }
}
