/*
 * Runs the app in Robolectric outside the normal test task. main runs the launch test through
 * JUnitCore and turns its result into the process exit code. launch starts the activity that the
 * package manager resolves as the launcher, and show captures each screen. When that first screen
 * has a view_pager, launch also moves to the pager's last page, taps start and builds the activity
 * the click asked for, so three screens are captured in order; otherwise only one is. The shot
 * counter is shared by every show call and numbers the PNG files.
 */
package com.elnofen.hai360;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs the app's launcher activity (from the manifest) in Robolectric against the
 * stand-in shop server, prints the view tree of each screen it shows and writes a PNG of it to
 * target/screen-N.png. Not a test (its name does not end in Test): mvn -q test-compile exec:exec@run-app
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppLauncher {
    /**
     * Number of the last screenshot written; show pre-increments it, so the files start at
     * screen-1.png.
     */
    private int shot;

    public static void main(String[] args) {
        // Running the class as a JUnit suite makes AppTestRunner, and the servers it starts, apply
        // just as they do under the test task.
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name comes from the resolved launch intent, so this follows whichever activity
        // the manifest marks as the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        show(activity);
        // The guide: its last page shows the start button, which opens the main screen (home tab
        // filled from the server).
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        if (pager != null) {
            // The last page index is count - 1; a pager of 4 pages jumps to page 3.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            show(activity);
            activity.findViewById(R.id.start).performClick();
            // The click only records the intent in the shadow; the next activity is built by hand
            // from it.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get());
        }
    }

    private void show(Activity activity) throws Exception {
        // Thirty rounds of a 100 ms real sleep and a main-looper drain, about 3 s, give background
        // requests time to post their results before the capture.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        // An exact 480x800 measure and layout match the w480dp-h800dp-mdpi qualifier; at mdpi one
        // dp is one pixel, so the bitmap below has the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("screen: " + activity.getClass().getName());
        dump(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates target if it is missing.
        File out = new File("target/screen-" + (++shot) + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        // TextViews and their subclasses, such as buttons, also print their text in quotes.
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getName() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
