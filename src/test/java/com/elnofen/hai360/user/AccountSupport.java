package com.elnofen.hai360.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Shared steps of the account tests: waiting for replies, logging in and registering through the app's screens. */
public final class AccountSupport {
    public static final StubServer SERVER = StubServer.current();
    private static final Random RANDOM = new Random();

    /** Runs the main looper until the condition holds (requests answer on their own thread, then post back). */
    public static void await(BooleanSupplier done) {
        // At most 1500 rounds of 20 ms, about 30 s, before the final assert fails.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            // Checks right after idling, so no sleep is spent once the reply has been handled.
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Sends one request and waits for its reply. */
    public static BaseResultBean send(Consumer<RequestSender.Callback> request) {
        // An array holds the reply, because the callback cannot assign a local variable.
        BaseResultBean[] reply = new BaseResultBean[1];
        request.accept(r -> reply[0] = r);
        await(() -> reply[0] != null);
        return reply[0];
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String newMobile() {
        // "139" plus 10000000 to 99999999 always makes an 11-digit mobile.
        return "139" + (10000000 + RANDOM.nextInt(90000000));
    }

    /** Logs in on the login screen and waits until it closes (after the cart has loaded). */
    public static LoginActivity login(String account, String password) {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        type(a, R.id.user_name, account);
        type(a, R.id.password, password);
        a.findViewById(R.id.login).performClick();
        // The screen finishes only after the cart has loaded, so returning here means the login is
        // complete.
        await(a::isFinishing);
        return a;
    }

    /**
     * Opens the register screen, asks for a code (SMS for a mobile, captcha for an e-mail) and fills in the
     * password and the code the server issued.
     */
    public static ActivityController<RegisterActivity> registerForm(String account, String password) {
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity a = c.get();
        type(a, R.id.user_name, account);
        a.findViewById(R.id.get_code).performClick();
        String[] code = new String[1];
        // For an e-mail, the captcha text is looked up once the image session exists. Until then
        // this stays null and the wait goes on.
        await(() -> (code[0] = account.contains("@")
                ? a.mSessionImgResultBean == null ? null : SERVER.captchaText(a.mSessionImgResultBean.verifySessionId)
                : SERVER.lastSmsCode(account, "reg")) != null);
        type(a, R.id.verify_code, code[0]);
        type(a, R.id.password, password);
        return c;
    }

    /** Registers, takes the reward popup's button (which logs in) and waits until the screen closes. */
    public static void register(String account, String password) {
        ActivityController<RegisterActivity> c = registerForm(account, password);
        // Records the popup already showing, so the wait below needs a new one and not a stale
        // one.
        PopupWindow[] popup = {shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()};
        PopupWindow earlier = popup[0];
        c.get().findViewById(R.id.register).performClick();
        await(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != earlier);
        popup[0].getContentView().findViewById(R.id.button1).performClick();
        await(c.get()::isFinishing);
        // Ends the screen's lifecycle, so it holds nothing into later tests.
        c.pause().stop().destroy();
    }
}
