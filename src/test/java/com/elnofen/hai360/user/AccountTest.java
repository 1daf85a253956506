/*
 * Exercises login refusals, registration by phone and by e-mail, and password reset through the
 * real screens. It uses AccountSupport to type into fields, click, and await toasts or state
 * changes. Verification codes are read back from SERVER for the right purpose, so the tests enter
 * exactly what the server issued. Assertions check the app side (App.loginInfo, toasts, result
 * intents) and the server side (passwords, sessions, existing users).
 */
package com.elnofen.hai360.user;

import static com.elnofen.hai360.user.AccountSupport.SERVER;
import static com.elnofen.hai360.user.AccountSupport.await;
import static com.elnofen.hai360.user.AccountSupport.login;
import static com.elnofen.hai360.user.AccountSupport.newMobile;
import static com.elnofen.hai360.user.AccountSupport.register;
import static com.elnofen.hai360.user.AccountSupport.registerForm;
import static com.elnofen.hai360.user.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Login refusals, register, forgotten password (the login itself: fragments.MeFragmentTest). */
@RunWith(AppTestRunner.class)
public class AccountTest {

    @Test
    public void loginRefusesAWrongPasswordAndAnEmptyField() {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        // Only the user name is filled in, so the first click stops at the empty-password check,
        // with the expected toast.
        type(a, R.id.user_name, StubServer.TEST_USER);
        a.findViewById(R.id.login).performClick();
        await(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.password, "wrong-password");
        a.findViewById(R.id.login).performClick();
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must leave the static loginInfo null.
        assertNull(App.loginInfo);
    }

    @Test
    public void registerByPhoneAndByEmailLogsTheUserIn() {
        String mobile = newMobile();
        register(mobile, "secret1");
        assertTrue(SERVER.checkPassword(mobile, "secret1"));
        // sessionAccount maps the sid the app holds back to an account, which shows the app is
        // logged in as the newly registered user.
        assertEquals(mobile, SERVER.sessionAccount(App.loginInfo.sid));
        // The address is built from a fresh mobile so that each run gets an unused account, and
        // the "@" makes registerForm take the captcha path.
        String email = "u" + mobile + "@mail.example";
        register(email, "secret2");
        assertEquals(email, SERVER.sessionAccount(App.loginInfo.sid));
    }

    @Test
    public void registerRefusesAWrongCodeAndOffersLoginForAnExistingAccount() {
        String mobile = newMobile();
        ActivityController<RegisterActivity> c = registerForm(mobile, "secret1");
        RegisterActivity a = c.get();
        // Appending "9" makes the code one digit longer than the one issued, so it can never
        // match.
        type(a, R.id.verify_code, SERVER.lastSmsCode(mobile, "reg") + "9");
        a.findViewById(R.id.register).performClick();
        await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Switching the name to the seeded existing user makes the screen offer login in a dialog
        // instead of registering.
        type(a, R.id.user_name, StubServer.TEST_USER);
        a.findViewById(R.id.register).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(a::isFinishing);
        // Result code 1 and the "user_name" extra hand the existing account back to whichever
        // screen started registration.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(StubServer.TEST_USER, shadowOf(a).getResultIntent().getStringExtra("user_name"));
        assertNull(App.loginInfo);
        // Neither attempt may have created an account for the new mobile.
        assertFalse(SERVER.hasUser(mobile));
        c.pause().stop().destroy();
    }

    @Test
    public void resetByPhoneLetsTheUserLogInWithTheNewPassword() {
        String mobile = newMobile();
        register(mobile, "oldpass");
        // The reset screen chooses its next step from the account: a mobile leads to
        // ResetMobileActivity, while an e-mail stays on this screen, as the last test shows.
        ResetPasswordActivity reset = Robolectric.setupActivity(ResetPasswordActivity.class);
        type(reset, R.id.user_name, mobile);
        reset.findViewById(R.id.submit).performClick();
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it pops, since locals captured by a lambda
        // cannot be reassigned.
        await(() -> (next[0] = shadowOf(reset).getNextStartedActivity()) != null);
        ActivityController<ResetMobileActivity> c = Robolectric.buildActivity(ResetMobileActivity.class, next[0]).setup();
        ResetMobileActivity code = c.get();
        code.findViewById(R.id.get_code).performClick();
        await(() -> code.mGetValidCodeBean != null);
        // Reset codes are issued under the "find_pwd" purpose, not "reg".
        type(code, R.id.verify_code, SERVER.lastSmsCode(mobile, "find_pwd"));
        code.findViewById(R.id.next).performClick();
        await(() -> (next[0] = shadowOf(code).getNextStartedActivity()) != null);
        // The code screen is torn down before the password screen is built.
        c.pause().stop().destroy();
        ResetMobilePasswordActivity pass = Robolectric.buildActivity(ResetMobilePasswordActivity.class, next[0]).setup().get();
        type(pass, R.id.password, "newpass");
        pass.findViewById(R.id.submit).performClick();
        await(pass::isFinishing);
        // Clearing loginInfo makes login() start logged out, so the session checked next comes
        // from the new password.
        App.loginInfo = null;
        login(mobile, "newpass");
        assertEquals(mobile, SERVER.sessionAccount(App.loginInfo.sid));
    }

    @Test
    public void resetByEmailAsksTheServerToSendTheMail() {
        String email = "r" + newMobile() + "@mail.example";
        register(email, "secret1");
        ResetPasswordActivity reset = Robolectric.setupActivity(ResetPasswordActivity.class);
        type(reset, R.id.user_name, email);
        reset.findViewById(R.id.submit).performClick();
        // For an e-mail no screen is started; the message view appears and submit changes to its
        // resend label.
        await(() -> reset.findViewById(R.id.forget_msg).getVisibility() == View.VISIBLE);
        assertEquals("重新发送", ((TextView) reset.findViewById(R.id.submit)).getText().toString());
    }
}
