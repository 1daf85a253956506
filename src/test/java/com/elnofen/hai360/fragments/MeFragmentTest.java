/*
 * Hosts MeFragment alone in a plain FragmentActivity and checks its logged-out and logged-in
 * views. It also checks the order counts and points taken from the server, the screen each entry
 * starts, and the avatar flow from the picker through CroppedActvity to an upload. openMeTab must
 * run first: it sets host and me, and executePendingTransactions makes rootView exist before any
 * lookup. Logins happen outside the fragment through AccountSupport, so host.pause().resume() is
 * used to make the fragment show the new state. open pops the host's next started intent, so it
 * returns the intent of that click.
 */
package com.elnofen.hai360.fragments;

import static com.elnofen.hai360.user.AccountSupport.SERVER;
import static com.elnofen.hai360.user.AccountSupport.await;
import static com.elnofen.hai360.user.AccountSupport.login;
import static com.elnofen.hai360.user.AccountSupport.newMobile;
import static com.elnofen.hai360.user.AccountSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.LoginResultBean;
import com.elnofen.hai360.user.CroppedActvity;
import com.elnofen.hai360.user.LoginActivity;
import com.elnofen.hai360.user.OrderType;
import com.elnofen.hai360.user.RegisterActivity;
import com.elnofen.hai360.user.ScoreListActivity;
import com.elnofen.hai360.user.SettingsActivity;
import com.elnofen.hai360.user.address.AddressListActivity;
import com.elnofen.hai360.user.order.OrderListActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luminous.pick.CustomGalleryActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Login from the Me tab, the Me tab, avatar. */
@RunWith(AppTestRunner.class)
public class MeFragmentTest {
    private ActivityController<FragmentActivity> host;
    private MeFragment me;

    private void openMeTab() {
        // A bare FragmentActivity keeps the test to this one fragment, without the main screen's
        // other tabs.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        me = MeFragment.newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commit();
        host.get().getSupportFragmentManager().executePendingTransactions();
    }

    private String text(int id) {
        return ((TextView) me.rootView.findViewById(id)).getText().toString();
    }

    /** A count of 0 hides its badge; other tests may have paid, cancelled or completed the seed orders. */
    private void assertCount(int count, int id) {
        if (count == 0) {
            assertEquals(View.GONE, me.rootView.findViewById(id).getVisibility());
        } else {
            assertEquals(String.valueOf(count), text(id));
        }
    }

    /** Clicks an entry and returns the screen it started. */
    private Intent open(int id) {
        me.rootView.findViewById(id).performClick();
        // Each call consumes one recorded intent, so the assertions that follow one another each
        // see their own click.
        return shadowOf(host.get()).getNextStartedActivity();
    }

    @Test
    public void loginFromTheMeTabShowsTheUserAndLoadsTheCart() {
        openMeTab();
        // Logged out: the login panel shows, and the login button starts LoginActivity.
        assertEquals(View.VISIBLE, me.rootView.findViewById(R.id.unlogin_view).getVisibility());
        assertEquals(LoginActivity.class.getName(), open(R.id.login_btn).getComponent().getClassName());
        login(StubServer.TEST_USER, StubServer.TEST_PASSWORD);
        // Pausing and resuming lets the fragment pick up the login done outside it.
        host.pause().resume();
        assertEquals(View.VISIBLE, me.rootView.findViewById(R.id.logined_info_view).getVisibility());
        assertEquals(App.loginInfo.userName, text(R.id.tv_username));
        // The server ties the fragment's current session to the test user.
        assertEquals(StubServer.TEST_USER, SERVER.sessionAccount(App.loginInfo.sid));
        // Logging in also left cart data in App.
        assertNotNull(App.getCartInfo());
    }

    @Test
    public void meTabShowsTheServersOrderCountsAndPointsAndOpensItsEntries() {
        openMeTab();
        // While logged out, the address entry leads to LoginActivity instead of the address list.
        assertEquals(LoginActivity.class.getName(), open(R.id.user_address).getComponent().getClassName());
        assertEquals(RegisterActivity.class.getName(), open(R.id.register_btn).getComponent().getClassName());
        login(StubServer.TEST_USER, StubServer.TEST_PASSWORD);
        host.pause().resume();
        int unpaid = 0, unreceived = 0;
        for (JsonElement e : SERVER.orders(StubServer.TEST_USER)) {
            JsonObject o = e.getAsJsonObject();
            // Orders with status 3, 4 or 5 count in neither badge; of the rest, pay_status 0 is
            // unpaid and anything else is unreceived. Orders with statuses 1, 2 and 4, where the
            // first is unpaid and the second paid, give 1 unpaid and 1 unreceived.
            if ("345".contains(o.get("order_status").getAsString())) continue;
            if (o.get("pay_status").getAsInt() == 0) unpaid++;
            else unreceived++;
        }
        String points = String.valueOf(SERVER.points(StubServer.TEST_USER));
        // The points arrive on their own, so the test waits for the text before checking the
        // counts.
        await(() -> points.equals(text(R.id.tvPoint)));
        assertCount(unpaid, R.id.unpayment_num);
        assertCount(unreceived, R.id.unreceive_num);
        Intent orders = open(R.id.paymented);
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(OrderType.UNRECEIVED, orders.getIntExtra("order_type", -1));
        assertEquals(OrderType.UNPAYMENT, open(R.id.unpayment).getIntExtra("order_type", -1));
        // The score screen receives the points shown, as a CharSequence extra.
        assertEquals(points, open(R.id.user_score).getCharSequenceExtra(ScoreListActivity.INTENT_PARAM_SCORE).toString());
        assertEquals(AddressListActivity.class.getName(), open(R.id.user_address).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), open(R.id.user_settings).getComponent().getClassName());
    }

    @Test
    public void pickedImageIsCroppedUploadedAndKeptAsTheAvatar() throws Exception {
        // A new mobile number registers a separate user, so changing the avatar leaves the shared
        // test user as it was.
        String mobile = newMobile();
        register(mobile, "secret1");
        openMeTab();
        String before = App.loginInfo.userHead;
        me.rootView.findViewById(R.id.user_head).performClick();
        // Item 1 of the avatar dialog starts the gallery picker, as the next assertion checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        assertEquals(CustomGalleryActivity.class.getName(), pick.getComponent().getClassName());
        // A 400x300 PNG written into App.imagesDir is returned below as the picked file.
        File photo = new File(App.imagesDir, "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result carries the file path under single_path; the fragment answers by
        // starting the crop screen for a result.
        shadowOf(host.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("single_path", photo.getPath()));
        Intent crop = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        // The crop activity is built by hand from the fragment's intent, because Robolectric does
        // not run started activities by itself.
        CroppedActvity cropped = Robolectric.buildActivity(CroppedActvity.class, crop).setup().get();
        cropped.findViewById(R.id.cropped_submit).performClick();
        await(cropped::isFinishing);
        // The crop screen's own result code goes back to the fragment; the wait below then sees
        // userHead change once the upload is done.
        shadowOf(host.get()).receiveResult(crop, shadowOf(cropped).getResultCode(), null);
        await(() -> !before.equals(App.loginInfo.userHead));
        // The new avatar must equal the server's record for this user and the value saved in the
        // login cache.
        assertEquals(SERVER.headIco(mobile), App.loginInfo.userHead);
        assertEquals(App.loginInfo.userHead, ((LoginResultBean) new LoginResultBean().loadFromCache(host.get())).userHead);
    }
}
