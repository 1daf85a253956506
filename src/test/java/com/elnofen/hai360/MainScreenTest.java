/*
 * Tests the first-run guide and the main Hai360Activity. It covers tab selection and the checked
 * state of each tab, the back key returning to the home tab before a timed double-back exit, and
 * the cart badge count read from the server. Started activities are checked through the intents
 * the shadow records, which started reads. The guide test depends on the order of its two
 * launches: the second GuideActivity finds that the first launch has already happened and forwards
 * at once.
 */
package com.elnofen.hai360;

import static com.elnofen.hai360.user.AccountSupport.SERVER;
import static com.elnofen.hai360.user.AccountSupport.await;
import static com.elnofen.hai360.user.AccountSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.ShoppingCartResultBean;
import com.google.gson.JsonElement;

import java.time.Duration;

import kim.widget.MyTabItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.StubServer;

/** Guide on the first launch only, tabs, back to the home tab, double-back exit, cart badge. */
@RunWith(AppTestRunner.class)
public class MainScreenTest {
    /**
     * One down event is reused for every press; the tests call onKeyDown directly with it.
     */
    private final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /**
     * Pops the next started intent, so each call consumes one; it throws NullPointerException when
     * nothing was started.
     */
    private static String started(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void guideShowsOnTheFirstLaunchOnlyAndItsStartButtonOpensTheMainScreen() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        View start = guide.findViewById(R.id.start);
        assertFalse(guide.isFinishing());
        // The start button stays hidden until the last page; index 3 is taken as that last page.
        assertEquals(View.INVISIBLE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(Hai360Activity.class.getName(), started(guide));
        assertTrue(guide.isFinishing());

        // This second launch comes in the same test, so what the first launch stored makes it
        // finish and forward without showing the guide.
        GuideActivity again = Robolectric.setupActivity(GuideActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(Hai360Activity.class.getName(), started(again));
    }

    @Test
    public void tabsSwitchBackReturnsHomeAndTwoBacksInTimeExit() {
        Hai360Activity a = Robolectric.setupActivity(Hai360Activity.class);
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        MyTabItem home = (MyTabItem) a.findViewById(R.id.main_tab1), cart = (MyTabItem) a.findViewById(R.id.main_tab3);
        cart.performClick();
        // Tabs are numbered from 1 and pages from 0, so main_tab3 maps to pager index 2.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(cart.isChecked());
        assertFalse(home.isChecked());
        // Moving the pager directly, without a click, must still move the checked state to tab 4.
        pager.setCurrentItem(3);
        assertTrue(((MyTabItem) a.findViewById(R.id.main_tab4)).isChecked());
        assertFalse(cart.isChecked());

        // The first back press off the home tab only returns home; the next press, made on home,
        // arms the exit.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.isChecked());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertFalse(a.isFinishing());
        // Steps the clock frame by frame: the home slider's fling only ends as time goes on.
        for (long end = SystemClock.uptimeMillis() + 6000; SystemClock.uptimeMillis() < end; ) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            if (looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis()) looper.runOneTask();
        }
        a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertFalse("the exit is disarmed after its time", a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(a.isFinishing());
    }

    @Test
    public void cartBadgeShowsTheServersCartCount() {
        login(StubServer.TEST_USER, StubServer.TEST_PASSWORD);
        // A one-element array lets the lambda set the flag that await polls.
        boolean[] added = new boolean[1];
        // Stores the new cart the way the app's add-to-cart callbacks do.
        RequestSender.addToShoppingCart("1013002", 2, false, r -> {
            App.setCartInfo((ShoppingCartResultBean) r);
            added[0] = true;
        });
        await(() -> added[0]);
        int count = 0;
        // The expected badge is the sum of count over both the goods and product arrays of every
        // group in the server's cart; lines of 2 and 3 give 5.
        for (JsonElement group : SERVER.cart(StubServer.TEST_USER)) {
            for (String kind : new String[]{"goods", "product"}) {
                for (JsonElement line : group.getAsJsonObject().getAsJsonArray(kind)) {
                    count += line.getAsJsonObject().get("count").getAsInt();
                }
            }
        }
        Hai360Activity a = Robolectric.setupActivity(Hai360Activity.class);
        TextView badge = (TextView) a.findViewById(R.id.shoppingcart_number);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Counts above 99 are shown as 99+, so 120 would read 99+.
        assertEquals(count > 99 ? "99+" : String.valueOf(count), badge.getText().toString());
    }
}
