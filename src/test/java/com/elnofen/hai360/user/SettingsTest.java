/*
 * Drives the settings, about, contact-us, logout, message-setting and feedback screens. It checks
 * cache files, the test-mode preference, started intents, dialogs and what the server recorded.
 * Confirmation dialogs are answered through ShadowDialog.getLatestDialog, and each click that
 * sends a request is followed by await. Tests that need an account log in or register first, and
 * reset the static App.loginInfo themselves before logging in again.
 */
package com.elnofen.hai360.user;

import static com.elnofen.hai360.user.AccountSupport.SERVER;
import static com.elnofen.hai360.user.AccountSupport.await;
import static com.elnofen.hai360.user.AccountSupport.login;
import static com.elnofen.hai360.user.AccountSupport.newMobile;
import static com.elnofen.hai360.user.AccountSupport.register;
import static com.elnofen.hai360.user.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.ConfigPreferences;
import com.elnofen.hai360.bean.LoginResultBean;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Settings, about, contact us, logout; message settings; feedback. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        // One file is put in each cache folder so that clearing can be observed; createNewFile
        // returns false if the name is already taken, which fails the assert.
        for (String dir : new String[] {App.imagesDir, App.filesDir, App.cameraDir}) {
            assertTrue(new File(dir, "old.tmp").createNewFile());
        }
        SettingsActivity a = Robolectric.setupActivity(SettingsActivity.class);
        a.findViewById(R.id.settings_clear).performClick();
        await(() -> "成功清理".equals(ShadowToast.getTextOfLatestToast()));
        for (String dir : new String[] {App.imagesDir, App.filesDir, App.cameraDir}) {
            // Each folder must still exist and be empty; list() on a folder that is missing
            // returns null and throws here.
            assertEquals(0, new File(dir).list().length);
        }
    }

    @Test
    public void twentyTapsOnTheAboutIconToggleTestMode() {
        // The test compares against the starting value because test mode is a stored preference
        // that may already be on.
        boolean before = ConfigPreferences.getInstance().isTestMode();
        AboutActivity a = Robolectric.setupActivity(AboutActivity.class);
        // Nineteen taps must not change the mode; the twentieth flips it.
        for (int i = 0; i < 19; i++) a.findViewById(R.id.about_icon).performClick();
        assertEquals(before, ConfigPreferences.getInstance().isTestMode());
        a.findViewById(R.id.about_icon).performClick();
        assertEquals(!before, ConfigPreferences.getInstance().isTestMode());
    }

    @Test
    public void contactUsOffersToCallTheService() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.tv_contact_us).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        ContactUSActivity a = Robolectric.buildActivity(ContactUSActivity.class, intent).setup().get();
        a.findViewById(R.id.tel).performClick();
        // The positive button leads to an ACTION_DIAL intent, which opens the dialer with the
        // number without placing a call.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:"));
    }

    @Test
    public void logoutEndsTheServerSessionAndClearsUserAndCart() {
        login(StubServer.TEST_USER, StubServer.TEST_PASSWORD);
        // The sid is saved first because logout sets loginInfo to null.
        String sid = App.loginInfo.sid;
        SettingsActivity a = Robolectric.setupActivity(SettingsActivity.class);
        a.findViewById(R.id.unlogin_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> App.loginInfo == null);
        assertNull(SERVER.sessionAccount(sid));
        assertNull(App.getCartInfo());
        // A fresh LoginResultBean must find nothing in the cache, so the login would not come back
        // after a restart.
        assertNull(new LoginResultBean().loadFromCache(a));
    }

    /** Switches promotion messages off or on and waits for the server's answer. */
    private void switchPromotions(boolean on) {
        // Each call opens a new screen, and one click flips its switch; the wait ends once
        // msgEnable reaches the wanted value from the server's answer.
        MessageSettingActivity a = Robolectric.setupActivity(MessageSettingActivity.class);
        a.findViewById(R.id.message_receiver).performClick();
        await(() -> a.msgEnable == on);
    }

    @Test
    public void messageSettingIsStoredByTheServerAndComesBackOnLogin() {
        String mobile = newMobile();
        register(mobile, "secret1");
        switchPromotions(false);
        // This is the value the server holds for a fresh account after promotions are switched
        // off.
        assertEquals(0x02, SERVER.messageBits(mobile));
        App.loginInfo = null;
        // Logging in again shows that the setting comes back from the server rather than from the
        // old loginInfo.
        login(mobile, "secret1");
        assertFalse(App.loginInfo.messageReceiverEnable);
        // Switching promotions off must leave the order notifications on.
        assertTrue(App.loginInfo.orderReceiverEnable);
        switchPromotions(true);
        App.loginInfo = null;
        login(mobile, "secret1");
        assertTrue(App.loginInfo.messageReceiverEnable);
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyTextIsRefused() {
        FeedbackActivity a = Robolectric.setupActivity(FeedbackActivity.class);
        type(a, R.id.email, "fan@mail.example");
        // With only the e-mail filled in, submit is refused with a toast and the screen stays
        // open.
        a.findViewById(R.id.submit).performClick();
        await(() -> "请输入建议反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // The number from newMobile makes the text unique, so the contains check below cannot
        // match feedback sent by another run.
        String text = "更多商品 " + newMobile();
        type(a, R.id.content, text);
        a.findViewById(R.id.submit).performClick();
        await(a::isFinishing);
        // The server records feedback as the text followed by the e-mail in angle brackets.
        assertTrue(SERVER.feedback().contains(text + " <fan@mail.example>"));
    }
}
