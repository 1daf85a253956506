/*
 * Robolectric tests of background features against the stub server: the service started after
 * login shows a price-drop tip and a count on the Me tab, the push alias and tags follow login,
 * message settings and logout, the APK downloader saves the file and starts the installer, an
 * empty login reaches the analytics agent, and an ad-conversion report reaches the server. Each
 * test drives screens or calls directly. It then polls with await until the asynchronous result
 * appears. It reads what was recorded from static fields of JPushInterface and MobclickAgent and
 * from the stub server's report list.
 */
package com.elnofen.hai360;

import static com.elnofen.hai360.user.AccountSupport.SERVER;
import static com.elnofen.hai360.user.AccountSupport.await;
import static com.elnofen.hai360.user.AccountSupport.login;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.EventKeys;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.GdtResultBean;
import com.elnofen.hai360.fragments.MeFragment;
import com.elnofen.hai360.service.BackgroundService;
import com.elnofen.hai360.user.LoginActivity;
import com.elnofen.hai360.user.MessageSettingActivity;
import com.elnofen.hai360.user.SettingsActivity;
import com.elnofen.hai360.utils.ApkDownloader;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** Price-drop watcher, push, app update, analytics, ad-conversion report. */
@RunWith(AppTestRunner.class)
public class BackgroundJobsTest {

    /**
     * Looks up a view inside the MeFragment among the activity's fragments; if no such fragment is
     * attached it throws AssertionError, so the test fails with a plain message.
     */
    private static View meView(Hai360Activity a, int id) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) return f.getView().findViewById(id);
        }
        throw new AssertionError("no Me tab");
    }

    @Test
    public void aDroppedFavouriteShowsTheTipOnTheMainScreenAndTheCountOnTheMeTab() {
        login(StubServer.TEST_USER, StubServer.TEST_PASSWORD);
        Hai360Activity a = Robolectric.setupActivity(Hai360Activity.class);
        // Robolectric only records the service start, so the test checks its target and then
        // creates the service and runs startCommand itself.
        Intent start = shadowOf(a).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(BackgroundService.class, start).create().startCommand(0, 1);
        // The tip appears only after the service's asynchronous check finishes, so this polls
        // instead of asserting once.
        await(() -> a.mTipView.getVisibility() == View.VISIBLE);
        // The default push builder must be a custom one whose layout really contains an ImageView
        // and a TextView at the ids it names; inflating the layout checks that.
        CustomPushNotificationBuilder push = (CustomPushNotificationBuilder) JPushInterface.defaultBuilder;
        View n = LayoutInflater.from(a).inflate(push.layout, null);
        assertTrue(n.findViewById(push.iconId) instanceof ImageView && n.findViewById(push.textId) instanceof TextView);

        // A fresh activity must pick up the drop recorded by the service and show the count text
        // and the tips view on the Me tab.
        Hai360Activity again = Robolectric.setupActivity(Hai360Activity.class);
        assertEquals("1件降价", ((TextView) meView(again, R.id.tvSaveNum)).getText().toString());
        assertEquals(View.VISIBLE, meView(again, R.id.tips).getVisibility());
    }

    @Test
    public void pushAliasFollowsTheLoginAndTagsFollowTheMessageSettings() throws Exception {
        LoginActivity l = login(StubServer.TEST_USER, StubServer.TEST_PASSWORD);
        // The alias is the MD5 of the user name as 32 lowercase hex digits. BigInteger(1, …) reads
        // the digest as positive, and %032x keeps leading zeros, so a digest starting with byte
        // 0x0a still begins "0a".
        byte[] md5 = MessageDigest.getInstance("MD5").digest(App.loginInfo.userName.getBytes());
        assertEquals(String.format("%032x", new BigInteger(1, md5)), JPushInterface.alias);
        String orders = l.getString(R.string.RECEIVE_LOGISTICS_MESSAGE);
        String sales = l.getString(R.string.RECEIVE_SALES_PROMOTION_MESSAGE);

        MessageSettingActivity m = Robolectric.setupActivity(MessageSettingActivity.class);
        // Turning message receiving off leaves only the logistics tag, and turning it back on
        // restores both.
        m.findViewById(R.id.message_receiver).performClick();
        await(() -> !App.loginInfo.messageReceiverEnable);
        assertEquals(new HashSet<>(Arrays.asList(orders)), JPushInterface.tags);
        m.findViewById(R.id.message_receiver).performClick();
        await(() -> App.loginInfo.messageReceiverEnable);
        assertEquals(new HashSet<>(Arrays.asList(orders, sales)), JPushInterface.tags);

        // Clearing the tags shows that logout sets them again itself rather than leaving the
        // earlier value in place.
        JPushInterface.tags = null;
        SettingsActivity s = Robolectric.setupActivity(SettingsActivity.class);
        s.findViewById(R.id.unlogin_btn).performClick();
        // Logout asks for confirmation first, so the dialog's positive button must be clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> App.loginInfo == null);
        assertEquals("", JPushInterface.alias);
        assertEquals(new HashSet<>(Arrays.asList(orders, sales)), JPushInterface.tags);
    }

    @Test
    public void theDownloaderSavesTheServedApkAndAsksToInstallIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new ApkDownloader(SERVER.apkUrl()).startDownload();
        // The one-slot array lets the lambda hand back the intent it found.
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // saved in the app's own folder and handed to the installer through the app's FileProvider
        assertEquals("content://com.elnofen.hai360.fileprovider/download/app.apk", install[0].getData().toString());
        // Without the read grant the installer could not open the content URI.
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(ApkDownloader.DOWNLOAD_DIR, "app.apk");
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/app.apk"), apk);
        // The saved file must match, byte for byte, what the stub server serves at the same URL.
        try (InputStream served = new URL(SERVER.apkUrl()).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void aScreensEventReachesTheAnalyticsAgentWithKeyAndLabel() {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        // Clicking login with empty fields must log the login key joined by ":" to the tip text,
        // as the last recorded event.
        a.findViewById(R.id.login).performClick();
        assertEquals(EventKeys.login + ":" + a.getString(R.string.tip_email_phone_is_empty),
                MobclickAgent.events.get(MobclickAgent.events.size() - 1));
    }

    @Test
    public void theConversionReportReachesTheServerWithItsParameters() {
        String[] tag = new String[1];
        // The callback stores the response's pTag, and the non-null tag tells await that the
        // request has finished.
        RequestSender.reportGdtConversion("app1", "ACTIVATE_APP", "ANDROID", "u7", "m7", "1700000000", "127.0.0.1",
                "sk", "ek", r -> tag[0] = ((GdtResultBean) r).pTag);
        await(() -> tag[0] != null);
        JsonObject sent = SERVER.gdtReports().get(SERVER.gdtReports().size() - 1).getAsJsonObject();
        assertEquals("ACTIVATE_APP", sent.get("conv_type").getAsString());
        assertEquals("m7", sent.get("muid").getAsString());
        assertEquals("ek", sent.get("encrypt_key").getAsString());
        // The server received nine fields, as many as the string arguments passed.
        assertEquals(9, sent.size());
    }
}
