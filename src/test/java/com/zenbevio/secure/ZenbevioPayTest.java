/*
 * Starts the card payment SDK from a plain shop activity and follows its screens from Plugin to
 * PayMain, then fills the new-card form and confirms. The answer comes back as a message to the
 * shop's Handler, which stores it in the result field. One test takes the server's default refusal
 * through PayFailure. The other switches PaySdkServer to a paid answer signed with the partner key
 * and checks ResultChecker.checkSign on genuine, altered and unsigned results.
 */
package com.zenbevio.secure;

import static com.elnofen.hai360.user.AccountSupport.await;
import static com.elnofen.hai360.user.AccountSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.elnofen.hai360.AppTestRunner;
import com.zenbevio.pay.utils.BaseHelper;
import com.zenbevio.pay.utils.PartnerConfig;
import com.zenbevio.pay.utils.ResultChecker;
import com.zenbevio.secure.activity.PayFailure;
import com.zenbevio.secure.activity.PayMain;
import com.zenbevio.secure.activity.Plugin;
import com.zenbevio.secure.demo.env.ZenbevioMain;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubserver.PaySdkServer;

/** Card payment through the SDK's screens against its billing stand-in (stubs/server PaySdkServer). */
@RunWith(AppTestRunner.class)
public class ZenbevioPayTest {
    /**
     * Null until the shop's Handler receives the SDK's answer on the main looper.
     */
    private String result;

    /**
     * Checks the started screen's class, then builds and sets that screen up from the very intent,
     * so it sees the same extras.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        // Idling lets work posted by the text change run before the next field is filled.
        ShadowLooper.idleMainLooper();
    }

    /** Starts the SDK as the shop does, fills the new-card form and pays; returns the form. */
    private PayMain pay() {
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        // The nanoTime order number makes each run a new order.
        ZenbevioMain.startPay(shop, "P" + System.nanoTime(), "buyer", "Milk powder", "128.00", null,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        result = (String) msg.obj;
                    }
                });
        PayMain form = next(next(shop, Plugin.class), PayMain.class);
        type(form, R.id.ll_bankcard_number, "6222021234567890123");
        // The bank details section appears only after the card number is taken.
        await(() -> form.findViewById(R.id.ll_layout_bank_info).getVisibility() == View.VISIBLE);
        type(form, R.id.ll_username, "张三");
        type(form, R.id.ll_user_idcard, "110105199003070033");
        type(form, R.id.ll_phone_number, "13812345678");
        View resend = form.findViewById(R.id.ll_resend_button);
        // The code button must be enabled once name, ID and phone are filled.
        assertTrue(resend.isEnabled());
        resend.performClick();
        type(form, R.id.ll_auth_code, "123456");
        View confirm = form.findViewById(R.id.ll_next_button);
        // Confirm is enabled only once the auth code is in.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        return form;
    }

    @Test
    public void paymentIsRefusedAndTheShopGetsTheFailure() throws Exception {
        PayMain form = pay();
        PayFailure failure = next(form, PayFailure.class);
        assertEquals("支付未完成", text(failure, R.id.ll_failure_reason));
        failure.findViewById(R.id.ll_failure_back_business).performClick();
        await(() -> result != null);
        JSONObject json = BaseHelper.string2JSON(result);
        // By default the server refuses, and the shop gets ret_code B1004 with result_pay FAILURE.
        assertEquals("B1004", json.optString("ret_code"));
        assertEquals("FAILURE", json.optString("result_pay"));
        assertTrue(form.isFinishing() && failure.isFinishing());
    }

    @Test
    public void paidAnswerPassesTheSignCheckAndATamperedOneFails() throws Exception {
        // The finally block puts the server back to refusing so that other tests keep the default.
        PaySdkServer.answerPaid(PartnerConfig.MD5_KEY);
        try {
            PayMain form = pay();
            await(() -> result != null);
            assertEquals("SUCCESS", BaseHelper.string2JSON(result).optString("result_pay"));
            // checkSign gives 2 for the answer as signed, 1 once its text is changed after
            // signing, and 0 for an answer that has no sign field at all.
            assertEquals(2, new ResultChecker(result).checkSign());
            assertEquals(1, new ResultChecker(result.replace("交易成功", "ok")).checkSign());
            assertEquals(0, new ResultChecker("{\"ret_code\":\"0000\",\"result_pay\":\"SUCCESS\"}").checkSign());
            assertTrue(form.isFinishing());
        } finally {
            PaySdkServer.answerUnpaid();
        }
    }
}
