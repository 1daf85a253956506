/*
 * Background thread started from the settings screen that deletes the direct entries of three app
 * directories, pads the work out to a minimum duration, clears the image loader's disk cache and
 * then posts CacheClearDoneRunnable to the activity's UI thread.
 */
package com.elnofen.hai360.user;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.base.App;

import java.io.File;

class CacheClearThread extends Thread {
    final SettingsActivity activity;

    CacheClearThread(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        long start = System.currentTimeMillis();
        // listFiles returns null when the directory does not exist, in which case there is
        // nothing to delete.
        File[] files = new File(App.imagesDir).listFiles();
        for (File file : files != null ? files : new File[0]) {
            // Only direct entries are removed, and the boolean result is ignored, so a non-empty
            // subdirectory stays because File.delete fails on it.
            file.delete();
        }
        File[] files1 = new File(App.filesDir).listFiles();
        for (File file : files1 != null ? files1 : new File[0]) {
            file.delete();
        }
        File[] files2 = new File(App.cameraDir).listFiles();
        for (File file : files2 != null ? files2 : new File[0]) {
            file.delete();
        }
        // Keep the progress shown for at least one second
        long delta = 1000 - (System.currentTimeMillis() - start);
        // Example: if deletion took 300 ms, delta is 700 and the thread sleeps 700 ms; if it took
        // 1200 ms, delta is -200 and there is no sleep.
        if (delta > 0) {
            try {
                Thread.sleep(delta);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        ImageLoader.getInstance().clearDiscCache();
        // The completion work touches views, so it is posted to the UI thread rather than run
        // here.
        activity.runOnUiThread(new CacheClearDoneRunnable(this));
    }
}
