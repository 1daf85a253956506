package com.elnofen.hai360.base;

import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * The process's uncaught-exception handler. A crash is written to a file in App.logDir, then
 * handed on to the handler that was the default before, which ends the process. Made at start, it
 * also deletes in the background the crash files more than 14 days old.
 */
public class CacheManager implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public CacheManager(App app) {
        // The handler is read here, so this object must be made before it becomes the default
        // handler. If it were made after, it would hand each crash to itself.
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
        new CacheCleanupThread(this).start();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // The file is named crash_<millis>.log. logDir is joined without a separator, so it
            // must end with one.
            PrintWriter out = new PrintWriter(new FileWriter(App.logDir + "crash_" + System.currentTimeMillis() + ".log"));
            out.println("version: " + App.getVersionName() + ", android: " + Build.VERSION.RELEASE + ", device: "
                    + Build.BRAND + " " + Build.MODEL + ", thread: " + thread.getName());
            ex.printStackTrace(out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the files in App.logDir that OldFileFilter finds more than 14 days old.
     */
    void cleanCache() {
        // listFiles returns null when the directory is missing or cannot be read.
        File[] oldFiles = new File(App.logDir).listFiles(new OldFileFilter(this, System.currentTimeMillis()));
        if (oldFiles != null) {
            for (File file : oldFiles) {
                file.delete();
            }
        }
    }
}
